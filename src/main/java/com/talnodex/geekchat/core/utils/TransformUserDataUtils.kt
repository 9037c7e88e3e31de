/*
 * Turns lists of tags or interests into one hashtag string, and both methods build it the same
 * way.
 */
package com.talnodex.geekchat.core.utils

import com.talnodex.geekchat.core.rest.model.ResponseTag
import com.talnodex.geekchat.core.ui.posting.models.InterestModel
import kotlin.jvm.JvmStatic

object TransformUserDataUtils {

    @JvmStatic fun getUserTagsAsString(userTags: List<ResponseTag>?): String {

        // Null or empty lists give an empty string.
        if (null!= userTags && userTags.isNotEmpty()) {

            val sb = StringBuilder()

            // Each name becomes "#name " with a trailing space, so tags a and b give "#a #b ".
            for (t in userTags) {
                sb.append("#")
                sb.append(t.name)
                sb.append(" ")
            }

            return sb.toString()
        } else return ""
    }

    @JvmStatic fun getUserInterestsAsString(userTags: List<InterestModel>?): String {

        if (null != userTags && userTags.isNotEmpty()) {

            val sb = StringBuilder()

            for (t in userTags) {
                sb.append("#")
                sb.append(t.name)
                sb.append(" ")
            }

            return sb.toString()
        } else return ""
    }
}
