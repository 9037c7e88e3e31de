/*
 * Groups badge swags into categories and orders lists by category name: sortBadges buckets VMSwag
 * items in a HashMap keyed by category and sorts the buckets, while sortProfileSwags drops
 * uncategorised entries before sorting.
 */
package com.talnodex.geekchat.core.utils

import android.util.Log
import com.talnodex.geekchat.core.rest.model.ResponseSwagInfo
import com.talnodex.geekchat.core.rest.model.SwagType
import com.talnodex.geekchat.core.ui.settings.badges.models.BadgeCategoryModel
import com.talnodex.geekchat.core.viewmodel.models.VMSwag

object SwagUtils {

    val TAG: String? = SwagUtils::class.java.simpleName

    const val COINS_SWAG_SKU = "coin"

    fun sortBadges(swags: List<VMSwag>): ArrayList<BadgeCategoryModel> {
        //TODO May need optimization for big data set

        val badges = HashMap<String, BadgeCategoryModel>()

        // Keeps only BADGE swags with a non-empty category, so each bucket key is a real name.
        val filteredBadges = swags.filterTo(ArrayList()) { it.type == SwagType.BADGE && !it.category.isNullOrEmpty() }

        for (swag in filteredBadges) {
            val categoryName = swag.category

            // The first swag of a category creates its model, and later ones are appended in input
            // order.
            if (badges.containsKey(categoryName)) {
                badges[categoryName]?.badges?.add(swag)

            } else if (categoryName != null) {
                badges.put(categoryName, BadgeCategoryModel(categoryName, arrayListOf(swag)))
            } else {
                Log.d(TAG, "Category is null")
            }
        }

        val badgesCategoriesList = ArrayList(badges.values)

        // Only first characters are compared, so "Apps" and "Art" tie and keep the order the
        // HashMap yields.
        badgesCategoriesList.sortWith(Comparator { badge, badge2 -> badge.category[0].compareTo(badge2.category[0]) })

        return badgesCategoriesList
    }

    fun sortProfileSwags(swags: List<ResponseSwagInfo>): ArrayList<ResponseSwagInfo> {
        //This filter filters out swags with null categories.
        val filtered = swags.filter { it.swag.category != null }
        val swagList = ArrayList(filtered)
        if (swagList.size > 1) {
            // The sort is stable, and an empty category passes the filter and sorts first.
            swagList.sortBy { it.swag.category }
        }

        return swagList
    }
}
