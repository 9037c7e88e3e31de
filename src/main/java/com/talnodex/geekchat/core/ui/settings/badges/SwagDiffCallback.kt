package com.talnodex.geekchat.core.ui.settings.badges

import android.support.v7.util.DiffUtil

import com.talnodex.geekchat.core.viewmodel.models.VMSwag

class SwagDiffCallback(val oldList: List<VMSwag>, val newList: List<VMSwag>) : DiffUtil.Callback() {
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
			oldList[oldItemPosition].id == newList[newItemPosition].id

	override fun getOldListSize() = oldList.size

	override fun getNewListSize() = newList.size

	// A badge is redrawn when its image or its visibility changed
	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
			oldList[oldItemPosition].sku == newList[newItemPosition].sku &&
					oldList[oldItemPosition].isShown == newList[newItemPosition].isShown
}
