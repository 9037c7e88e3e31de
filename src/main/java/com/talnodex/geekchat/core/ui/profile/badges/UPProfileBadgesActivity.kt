/*
 * Shows a user's badges in a grid and, on the signed-in user's own profile, lets them pick one
 * badge and remove badges. onCreate reads the user id and name from the intent extras, builds the
 * adapter, sets up the grid and toolbar, then loadData fills the adapter from the API. Which badge
 * is selected is held only in the isChecked flags of the adapter's items. Pressing back returns
 * the checked badge, or null, under SELECTED_BADGE_KEY with RESULT_OK.
 */
package com.talnodex.geekchat.core.ui.profile.badges

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.View
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.SwagType
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.profile.badges.adapters.ProfileBadgesAdapter
import com.talnodex.geekchat.core.ui.profile.badges.interfaces.OnBadgeItemClickListener
import com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel
import com.talnodex.geekchat.core.utils.ImageHelper
import com.talnodex.geekchat.core.utils.SwagUtils
import kotlinx.android.synthetic.main.activity_profile_badges.*

class UPProfileBadgesActivity: UPBaseActivity(), OnBadgeItemClickListener {
    companion object {
        const val USER_ID_KEY = "Uiq2zg9ax"
        const val SELECTED_BADGE_KEY = "Jk12KOq"
        const val USER_NAME_KEY = "pk32kjlSkl7q"
    }

    private lateinit var userId: String
    lateinit var userName: String

    lateinit var adapter: ProfileBadgesAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_profile_badges
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // userId has to be assigned before initAdapter, because the long-press behaviour is chosen
        // by comparing it with the main user id.
        userId = intent.extras!!.getString(USER_ID_KEY)
        userName = intent.extras!!.getString(USER_NAME_KEY)
        initAdapter()
        // The column count is fixed once here from the screen width, before any data arrives.
        profileBadgesRecyclerView.layoutManager = GridLayoutManager(this, calculateSpanCount())
        profileBadgesRecyclerView.adapter = adapter

        setSupportActionBar(profileBadgesToolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // Only another user's profile gets a title naming them; the owner's profile keeps the
            // default toolbar title.
            if (userId != appPreferences.mainUserId) {
                supportActionBar!!.title = getString(R.string.talkchain_user_badges_label, userName)
            }
        }
        loadData()
    }

    private fun initAdapter() {
        // Only the owner of the profile gets the badge menu
        var onLongClickListener: ((View, UserBadgeModel) -> Unit)? = if (userId == appPreferences.mainUserId) {
            { view, swag ->
                showBadgePopupMenu(view, swag)
            }
        } else {
            null
        }
        // The adapter starts with an empty list; loadData replaces its contents once the request
        // succeeds.
        adapter = ProfileBadgesAdapter(ArrayList(), this, onLongClickListener)
    }

    private fun loadData() {
        showLoader()
        apiService.getUsersSwags(userId)
                .doAfterTerminate {
                    hideLoader()
                }
                .subscribe({ swags ->
                    val badges = swags.filter { a -> a.swag.type == SwagType.BADGE }
                    // Only BADGE-type swags are kept, ordered by SwagUtils, and every mapped model
                    // starts unchecked.
                    val sortedSwags = SwagUtils.sortProfileSwags(badges).map { badge ->
                        UserBadgeModel(
                                badge.id,
                                badge.swag.id,
                                ImageHelper.getBadgeImageFullUrl(badge.swag.sku),
                                badge.swag.category,
                                badge.swag.sku,
                                badge.swag.status,
                                badge.swag.type.ordinal,
                                false,
                                badge.swag.title
                        )
                    }
                    // The stored badge is pre-selected only on the owner's profile: the item whose
                    // id matches is checked and all others are set unchecked.
                    if (appPreferences.userBadge != null) {
                        if (userId == appPreferences.mainUserId) {
                            sortedSwags.forEach { swag ->
                                swag.isChecked = swag.id == appPreferences.userBadge.id
                            }
                        }
                    }
                    adapter.replaceElements(sortedSwags)
                }, { error ->
                    showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                    logger.e(TAG, error)
                })
    }

    private fun showBadgePopupMenu(view: View, badge: UserBadgeModel) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.inflate(R.menu.user_badge_menu)
        // Any item other than remove just dismisses the popup; returning true marks the click as
        // handled either way.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_item_remove_badge -> {
                    removeUserBadge(badge)
                }
                else -> popupMenu.dismiss()
            }
            true
        }
        popupMenu.show()
    }

    fun removeUserBadge(badge: UserBadgeModel) {
        showLoader()
        // The server delete is keyed by swagInfoId, while the stored-badge check below compares
        // the item's id.
        apiService.deleteUserSwag(appPreferences.mainUserId, badge.swagInfoId)
                .doAfterTerminate { hideLoader() }
                .subscribe({
                    adapter.removeBadge(badge)
                    // If the removed badge is the stored one, the stored selection is cleared so
                    // it does not point at a deleted badge.
                    if (badge.id == appPreferences.userBadge?.id) appPreferences.removeUserBadge()
                }, {
                    showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                })
    }

    // Selection is single-choice. For example, if badge A is checked and B is tapped, A is
    // unchecked and its row redrawn, then B is checked. Tapping B again unchecks it and leaves
    // nothing selected.
    override fun onBadgeClick(badge: UserBadgeModel) {
        if (userId != appPreferences.mainUserId) {
            return
        }
        if (!badge.isChecked) {
            val selectedBadges = adapter.badges.filter { a -> a.isChecked }
            if (selectedBadges.isNotEmpty()) {
                val selectedBadge = selectedBadges.first()
                selectedBadge.isChecked = false
                adapter.notifyItemChanged(adapter.badges.indexOf(selectedBadge))
            }
            badge.isChecked = true
        } else {
            badge.isChecked = false
        }
        adapter.notifyItemChanged(adapter.badges.indexOf(badge))
    }

    override fun onBackPressed() {
        // The result must be set before super.onBackPressed(), which finishes the activity.
        setResult(Activity.RESULT_OK, formResultIntent(getSelectedBadge()))
        super.onBackPressed()
    }

    private fun getSelectedBadge(): UserBadgeModel? {
        return adapter.badges.firstOrNull{ it.isChecked }
    }

    private fun formResultIntent(badge: UserBadgeModel?): Intent {
        return Intent().putExtra(SELECTED_BADGE_KEY, badge)
    }

    private fun calculateSpanCount(): Int {
        val displayMetrics = this.resources.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        val widthInDp = this.resources.getDimension(R.dimen.profile_badge_view_size) / displayMetrics.density
        // Divides the screen width by one badge's width, both in dp, and rounds down. For example,
        // 1080 px at density 3 gives 360 dp; a 270 px badge gives 90 dp, so there are 4 columns.
        return Math.floor((dpWidth / widthInDp).toDouble()).toInt()
    }
}
