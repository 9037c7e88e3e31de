/*
 * Orders interactions for a sectioned list. Each interaction is mapped to a section by its type
 * string. The result lists sections in ascending section order, and each section keeps the order
 * produced by the comparator. The work runs inside an Observable subscribed on the io scheduler,
 * which emits one list and then completes. isSameTypeInteractions reuses the same type mapping.
 */
package com.talnodex.geekchat.core.utils

import com.talnodex.geekchat.core.ui.myactivity.model.InteractionSectionType
import com.talnodex.geekchat.core.viewmodel.models.VMInteraction
import rx.Observable
import rx.schedulers.Schedulers

object InteractionUtils {

    fun sortInteractions(interactions: List<VMInteraction>): Observable<ArrayList<VMInteraction>> {
        return Observable.create<ArrayList<VMInteraction>> {

            // Buckets keep insertion order, so each one receives its interactions already in
            // comparator order. The HashMap's own key order is never used for output.
            val interactionHeadersMap = HashMap<InteractionSectionType, ArrayList<VMInteraction>>()

            // Unchecked interactions come first; within the same state, newest first
            interactions.sortedWith(Comparator { tmpInteraction1, tmpInteraction2 ->
                when {
                    tmpInteraction1.isChecked && tmpInteraction2.isChecked -> tmpInteraction2.createDate.compareTo(tmpInteraction1.createDate)
                    !tmpInteraction1.isChecked && !tmpInteraction2.isChecked -> tmpInteraction2.createDate.compareTo(tmpInteraction1.createDate)
                    // In mixed states a checked first argument sorts after an unchecked one, and
                    // the else branch covers the reverse. Example: checked A at 5, unchecked B at
                    // 3 and unchecked C at 7 sort as C, B, A.
                    tmpInteraction1.isChecked && !tmpInteraction2.isChecked -> 1
                    else -> -1
                }
            }).forEach { interaction ->
                val interactionSectionType = getInteractionSectionType(interaction)
                val interactions = interactionHeadersMap[interactionSectionType]
                if (interactions != null) {
                    interactions.add(interaction)
                } else {
                    interactionHeadersMap[interactionSectionType] = arrayListOf(interaction)
                }
            }

            val sortedInteractions = ArrayList<VMInteraction>()

            // Sections with no interactions have no key, so they add nothing. An empty input emits
            // an empty list.
            interactionHeadersMap.keys.sortedBy { it.order }.forEach {
                // The key comes from the map's own key set, so the lookup always finds its bucket.
                sortedInteractions.addAll(interactionHeadersMap[it]!!)
            }

            it.onNext(sortedInteractions)
            it.onCompleted()

        }.subscribeOn(Schedulers.io())
    }

    fun getInteractionSectionType(interaction: VMInteraction): InteractionSectionType {
        // Type strings are matched exactly and case-sensitively. Any unlisted type falls into
        // OTHER.
        return when (interaction.type) {
            "Follow",
            "Like.Comment",
            "Like.Message",
            "Like.Group" -> InteractionSectionType.LIKES_FOLLOWS
            "Mention" -> InteractionSectionType.MENTIONS
            "NewFriendGroup",
            "NewFriendPost" -> InteractionSectionType.FRIEND_ACTIVITY
            "GroupInvite" -> InteractionSectionType.GROUP_INVITES
            else -> InteractionSectionType.OTHER
        }
    }

    fun isSameTypeInteractions(i1: VMInteraction, i2: VMInteraction): Boolean {
        return getInteractionSectionType(i1) == getInteractionSectionType(i2)
    }
}
