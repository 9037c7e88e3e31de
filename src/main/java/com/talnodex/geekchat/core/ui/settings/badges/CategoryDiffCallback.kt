package com.talnodex.geekchat.core.ui.settings.badges

import android.support.v7.util.DiffUtil

import com.talnodex.geekchat.core.ui.settings.badges.models.BadgeCategoryModel

class CategoryDiffCallback(val oldList: List<BadgeCategoryModel>, val newList: List<BadgeCategoryModel>) : DiffUtil.Callback() {
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
			oldList[oldItemPosition].category == newList[newItemPosition].category

	override fun getOldListSize() = oldList.size

	override fun getNewListSize() = newList.size

	// Contents match when both lists hold the same number of badges and no badge at a position has a different id
	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
			oldList[oldItemPosition].badges.size == newList[newItemPosition].badges.size &&
			oldList[oldItemPosition].badges.filterIndexed { index, vmSwag ->
				newList[newItemPosition].badges.size > index && vmSwag.id != newList[newItemPosition].badges[index].id
			}.isEmpty()
}
