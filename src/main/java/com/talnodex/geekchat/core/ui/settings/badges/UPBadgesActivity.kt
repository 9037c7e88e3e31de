/*
 * Shows the badges the user does not own yet, grouped by category and searchable, and lets the
 * user redeem one with coins. On create, a first request reads the user's swags to record their
 * ids, the coin balance and the coin entry's id. A second request then fetches every swag, drops
 * the owned ones, groups them through SwagUtils.sortBadges and caches the result in
 * badgeCategories for the adapter. Search text rebuilds a filtered copy of that cache for the
 * adapter and leaves the cache itself unchanged. A confirmed click calls buyBadge, which adds the
 * badge, removes it from the adapter and the cache, and posts the reduced coin balance.
 */
package com.talnodex.geekchat.core.ui.settings.badges

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Menu

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.realm.converters.SwagConverter
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.settings.badges.adapters.BadgesCategoryAdapter
import com.talnodex.geekchat.core.ui.settings.badges.interfaces.OnBadgeClickListener
import com.talnodex.geekchat.core.ui.settings.badges.models.BadgeCategoryModel
import com.talnodex.geekchat.core.utils.showAlertDialog
import com.talnodex.geekchat.core.utils.SwagUtils
import com.talnodex.geekchat.core.viewmodel.models.VMSwag

class UPBadgesActivity : UPBaseActivity(), OnBadgeClickListener {
	lateinit var recyclerView: RecyclerView

	lateinit var toolbar: Toolbar

	private lateinit var badgesCategoryAdapter: BadgesCategoryAdapter

	private lateinit var badgeCategories: ArrayList<BadgeCategoryModel>
	private lateinit var userSwagsIds: List<String>
	/**
	 * Stays -1 until the owned-swags response arrives, so before then onBadgeClick rejects every
	 * badge priced 0 or more.
	 */
	private var userCoinsBalance: Int = -1
	private lateinit var coinsId: String

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		toolbar = findViewById(R.id.badges_toolbar) as Toolbar
		recyclerView = findViewById(R.id.badges_recycler_view) as RecyclerView

		recyclerView.layoutManager = LinearLayoutManager(this)
		badgesCategoryAdapter = BadgesCategoryAdapter(arrayListOf(), this@UPBadgesActivity)
		recyclerView.adapter = badgesCategoryAdapter

		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		showLoader()
		apiService.getUsersSwags(appPreferences.mainUserId).flatMap {
			userSwagsIds = it.map { responseSwagInfo ->
				responseSwagInfo.swag.id
			}
			// With no entry whose sku is "coin", first() throws inside flatMap, and the error
			// branch shows the alert and finishes the activity.
			val coinsSwag = it.filter { it.swag.sku == "coin" }.first()
			userCoinsBalance = coinsSwag.quantity
			coinsId = coinsSwag.id
			return@flatMap apiService.fetchSwags()
		}.subscribe({ swags ->
			badgeCategories = SwagUtils.sortBadges(
                filterOwnedSwags(SwagConverter.toVMListFromResponse(swags)))
			badgesCategoryAdapter.replaceItems(badgeCategories)
			hideLoader()
		}, { error ->
			hideLoader()
			logger.e(TAG, error)
            showAlertDialog(R.string.talkchain_geeking_label, R.string.talkchain_warning_msg_unidentified_server_error,
                    R.string.talkchain_button_ok, {finish()})
		})
	}

	override fun getContentViewId(): Int {
		return R.layout.activity_badges
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.badges_activity_menu, menu)

		val item = menu.findItem(R.id.menu_item_badges_search)
		val searchView = item.actionView as SearchView
		searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
			override fun onQueryTextSubmit(queryString: String): Boolean {
				item.actionView.clearFocus()
				item.collapseActionView()

				hideKeyboard()
				sortBadges(queryString)
				return true
			}

			override fun onQueryTextChange(newText: String): Boolean {
				sortBadges(newText)
				return true
			}
		})

		return super.onCreateOptionsMenu(menu)
	}

	/**
	 * If a category's name contains the query, the whole category is kept. Otherwise only badges
	 * whose title or sku contains it are kept, and the category is dropped when none match. For
	 * example, the query "gold" on category "Metals" with skus gold_ring and silver keeps only
	 * gold_ring. An empty query matches every name and restores the full list.
	 */
	fun sortBadges(query: String) {
        val filteredBadges = badgeCategories.fold(ArrayList<BadgeCategoryModel>(), { acc, item ->
            if (!item.category.contains(query, ignoreCase = true)) {
                val itemBadges = ArrayList(item.badges.filter {
                    (it.title != null && it.title!!.contains(query, ignoreCase = true)) ||
                            it.sku.contains(query, ignoreCase = true)
                })
                if (itemBadges.isNotEmpty()) {
                    acc.add(BadgeCategoryModel(item.category, itemBadges))
                }

            } else {
                acc.add(item)
            }

            return@fold acc
        })
        badgesCategoryAdapter.replaceItems(filteredBadges)
        // The list content has been replaced, so the view returns to the first row.
        recyclerView.scrollToPosition(0)
    }

	private fun filterOwnedSwags(badges: List<VMSwag>): List<VMSwag> {
		return badges.filter { !userSwagsIds.contains(it.id) }
	}

	override fun onBadgeClick(badge: VMSwag) {
		// For example, a balance of 50 and a price of 30 opens the confirm dialog, while a price
		// of 60 shows the empty-balance message.
		if (userCoinsBalance >= badge.price) {
			showAlertDialog(R.string.talkchain_geeking_label,
					R.string.talkchain_redeem_pop_up_label, R.string.talkchain_button_ok,
					{
						buyBadge(badge)
					}, R.string.talkchain_button_cancel, {})
		} else {
			showAlertDialog(R.string.talkchain_geeking_label,
					R.string.talkchain_balance_empty, 0, {})
		}
	}

	private fun buyBadge(badge: VMSwag) {
		showLoader()
		// This fires when the add request ends, without waiting for the balance update chained
		// after it.
		apiService.addUserSwag(appPreferences.mainUserId, badge.id).doAfterTerminate {
			hideLoader()
		}.flatMap {
			badgesCategoryAdapter.removeBadge(badge.id)
			// The cache is pruned too, so later searches no longer show the bought badge or
			// categories left empty.
			badgeCategories.forEach { it.badges.removeAll { b -> b.id == badge.id } }
			badgeCategories.removeAll { it.badges.isEmpty() }
			// The new balance is computed locally, for example 50 - 30 = 20. The quantity the
			// server returns then replaces userCoinsBalance.
			return@flatMap apiService.updateUsersSwag(appPreferences.mainUserId, coinsId, userCoinsBalance - badge.price)
		}.subscribe ({
			userCoinsBalance = it.quantity
		},{
			logger.e(TAG, it)
		})
	}
}
