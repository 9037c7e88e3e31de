/*
 * Builds the settings screen, binding each settings row to an action: opening profile, badge,
 * coin, interest and ignored-user screens, web pages, support contact, logout, and three
 * push-notification switches. Four account rows go through guestUserHandler, so guests get a
 * warning dialog instead of the action. Notification switches are toggled locally, sent to the
 * server together, then reset from the stored device record. Badge selection returns through
 * onActivityResult, which updates the server and then local preferences.
 */
package com.talnodex.geekchat.core.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.widget.LinearLayout
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.AppDelegate
import com.talnodex.geekchat.core.rest.model.ResponseBadge
import com.talnodex.geekchat.core.ui.ApplicationPager
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity
import com.talnodex.geekchat.core.ui.profile.badges.UPProfileBadgesActivity
import com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel
import com.talnodex.geekchat.core.ui.settings.badges.UPBadgesActivity
import com.talnodex.geekchat.core.ui.settings.coins.UPCoinsActivity
import com.talnodex.geekchat.core.ui.settings.ignored.IgnoredUsersActivity
import com.talnodex.geekchat.core.ui.settings.interests.UPMyInterestsActivity
import com.talnodex.geekchat.core.utils.AppUtils
import com.talnodex.geekchat.core.utils.UserUtils
import com.talnodex.geekchat.core.utils.halfSecondThrottleOnClick

class UPSettingsActivity : UPBaseActivity() {

    /**
     * Assigned in initToolBar and then installed as the support action bar.
     */
    lateinit var toolbar: Toolbar

    /**
     * The three switches are lateinit and must be bound in onCreate before
     * updateNotificationSwitches reads or writes them, or access throws.
     */
    private lateinit var directMessagesSwitch: SwitchCompat
    private lateinit var discussionMessagesSwitch: SwitchCompat
    private lateinit var interactionsSwitch: SwitchCompat

    override fun getContentViewId(): Int {
        return R.layout.activity_settings
    }

    override fun initToolBar() {
        toolbar = findViewById(R.id.settings_toolbar)
        setSupportActionBar(toolbar)

        // The title and up arrow are applied only if an action bar exists after
        // setSupportActionBar; otherwise the block is skipped.
        supportActionBar?.run {
            title = getString(R.string.settings)
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views are looked up after super.onCreate, and the switches are bound before the
        // listeners and the initial switch sync run.
        directMessagesSwitch = findViewById(R.id.settings_direct_messages_notifications_switch)
        discussionMessagesSwitch = findViewById(R.id.settings_discussion_messages_notifications_switch)
        interactionsSwitch = findViewById(R.id.settings_interaction_notifications_switch)

        setupOnClickListeners()
        // Sets the switches from the stored device so the screen opens showing the saved
        // notification state.
        updateNotificationSwitches()
    }

    private fun setupOnClickListeners() {
        // Profile, interests, ignored users and my badges are wrapped in guestUserHandler, while
        // coins, badges, support and legal rows open for every user.
        findViewById<LinearLayout>(R.id.setting_my_profile).setOnClickListener { guestUserHandler { onMyProfileClick() } }

        findViewById<LinearLayout>(R.id.setting_my_interests).setOnClickListener { guestUserHandler { onMyInterestsClick() } }

        findViewById<LinearLayout>(R.id.setting_ignored_users).setOnClickListener { guestUserHandler { onIgnoredUsersClick() } }
        findViewById<LinearLayout>(R.id.settings_my_bages).setOnClickListener { guestUserHandler { onMyBadgesClick() } }

        findViewById<LinearLayout>(R.id.settings_coins).setOnClickListener { onCoinsClick() }
        findViewById<LinearLayout>(R.id.settings_badges).setOnClickListener { onBadgesClick() }

        findViewById<LinearLayout>(R.id.settings_app_support_and_feedback).setOnClickListener { onSupportAndFeedbackClick() }
        findViewById<LinearLayout>(R.id.settings_help_and_faq).setOnClickListener { onHelpAndFAQClick() }
        findViewById<LinearLayout>(R.id.settings_email_us).setOnClickListener { onEmailUsClick() }
        findViewById<LinearLayout>(R.id.settings_review_app).setOnClickListener { onReviewAppClick() }

        findViewById<LinearLayout>(R.id.settings_privacy_policy).setOnClickListener { onPrivacyPolicyClick() }
        findViewById<LinearLayout>(R.id.settings_terms_of_use).setOnClickListener { onTermsOfUseClick() }

        // Each notification row toggles a switch and sends a request, so these rows use
        // halfSecondThrottleOnClick instead of setOnClickListener.
        findViewById<LinearLayout>(R.id.settings_push_notifications_direct_messages).halfSecondThrottleOnClick { onDirectMessagesSwitchClick() }
        findViewById<LinearLayout>(R.id.settings_push_notifications_interactions).halfSecondThrottleOnClick { onInteractionSwitchClick() }
        findViewById<LinearLayout>(R.id.settings_push_notifications_posts_groups).halfSecondThrottleOnClick { onDiscussionsSwitchClick() }

        findViewById<LinearLayout>(R.id.settings_log_out).setOnClickListener { onLogOutClick() }
    }

    // Define action for logged in users. If user is guest, show guest user warning dialog
    internal fun guestUserHandler(authorizedUserAction: () -> Unit) {
        if (isGuestUser()) {
            showGuestUserWarningDialog()
        } else {
            authorizedUserAction()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the badges screen opened by onMyBadgesClick with RESULT_OK are
        // handled; other request codes and cancelled results fall through to the base class.
        if (requestCode == BADGES_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Get selected badge
            val badge = data?.extras?.getSerializable("Jk12KOq") as UserBadgeModel?


            badge?.let {
                // Check if new badge was selected
                if (UserUtils.isBadgeChanged(appPreferences, it)) {

                    // Refresh user info
                    apiService.updateUserBadge(
                            appPreferences.mainUserId,
                            badge.id)
                            .subscribe(
                                    { appPreferences.saveUserBadge(ResponseBadge.fromUserBadgeModel(badge)) },
                                    { showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error) })
                }
            }
        }
    }

    /**
     * Opens the profile of the stored main user id.
     */
    internal fun onMyProfileClick() {
        ApplicationPager.openProfile(this, appPreferences.mainUserId)
    }

    internal fun onMyBadgesClick() {
        // Started for a result with BADGES_ACTIVITY_REQUEST_CODE so that the chosen badge comes
        // back to onActivityResult.
        startActivityForResult(
                Intent(this, UPProfileBadgesActivity::class.java)
                        .putExtra("Uiq2zg9ax", appPreferences.mainUserId)
                        .putExtra("pk32kjlSkl7q", appPreferences.mainUsername),
                BADGES_ACTIVITY_REQUEST_CODE)
    }

    private fun onCoinsClick() {
        startActivity(Intent(this, UPCoinsActivity::class.java))
    }

    private fun onBadgesClick() {
        startActivity(Intent(this, UPBadgesActivity::class.java))
    }

    private fun onReviewAppClick() {
        AppUtils.openAppInMarket(this)
    }

    private fun onSupportAndFeedbackClick() {
        // Opens the discussion info screen for the support group id of the stored community.
        UPDiscussionInfoActivity.startActivity(this, appPreferences.community.supportGroup.id)
    }

    private fun onHelpAndFAQClick() {
        // The help URL comes from the app-wide constants, not from a resource string.
        val constants = AppDelegate.getInstance().constants;
        UPWebBrowserActivity.startActivity(
                this,
                constants.helpAndFaqUrl,
                getString(R.string.talkchain_label_fag))
    }

    private fun onEmailUsClick() {
        AppUtils.sendSupportEmail(this, appPreferences.mainUserId)
    }

    private fun onPrivacyPolicyClick() {
        // Unlike help and terms of use, this page address is fixed in code.
        UPWebBrowserActivity.startActivity(
                this,
                "http://company.example/privacy.html",
                getString(R.string.label_privacy_policy))
    }

    private fun onTermsOfUseClick() {
        val constants = AppDelegate.getInstance().constants;
        UPWebBrowserActivity.startActivity(
                this,
                constants.termOfUseUrl,
                getString(R.string.label_terms_of_use))
    }

    private fun onLogOutClick() {

        // The loader is hidden on both success and failure, so it never stays on screen after the
        // request ends.
        showLoader()

        // Uses the id of the stored device when one exists, and falls back to
        // UserUtils.getDeviceID otherwise.
        val id = appPreferences.mainUserDevice?.id ?: UserUtils.getDeviceID(this)
        apiService
                .logout(id)
                .subscribe({
                    hideLoader()
                    // The local logout runs only after the server call succeeds; on failure the
                    // user stays signed in and sees an error.
                    logout()
                }, { e ->
                    hideLoader()
                    showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                })
    }

    internal fun onIgnoredUsersClick() {
        startActivity(Intent(this, IgnoredUsersActivity::class.java))
    }

    internal fun onMyInterestsClick() {
        startActivity(Intent(this, UPMyInterestsActivity::class.java))
    }

    private fun onInteractionSwitchClick() {
        // The switch is toggled before updateNotifications, so the request carries the new value.
        // For example, if direct messages was on and the other two on, a tap sends false, true,
        // true.
        interactionsSwitch.toggle()
        updateNotifications()
    }

    private fun onDirectMessagesSwitchClick() {
        directMessagesSwitch.toggle()
        updateNotifications()
    }

    private fun onDiscussionsSwitchClick() {
        discussionMessagesSwitch.toggle()
        updateNotifications()
    }


    private fun updateNotifications() {

        // The subscription is added to compositeSubscription, and all three switch states are
        // always sent together, whichever one changed.
        compositeSubscription.add(
                apiService.updateNotificationSources(
                        directMessagesSwitch.isChecked,
                        discussionMessagesSwitch.isChecked,
                        interactionsSwitch.isChecked)
                        .doAfterTerminate {
                            // Runs after success or failure. On success the switches match the
                            // device just saved; on failure they revert to the previously stored
                            // values, undoing the local toggle.
                            updateNotificationSwitches()
                        }
                        .subscribe(
                                { device ->
                                    appPreferences.saveMainUserDevice(device)
                                },
                                { e ->
                                    showErrorMsg(R.string.settings_unable_to_change_notifications_error_message)
                                }))
    }

    private fun updateNotificationSwitches() {
        val device = appPreferences.mainUserDevice
        // With no stored device, each switch defaults to checked.
        interactionsSwitch.isChecked = device?.isInteractionNotificationsEnabled ?: true
        directMessagesSwitch.isChecked = device?.isDMNotificationsEnabled ?: true
        discussionMessagesSwitch.isChecked = device?.isNotificationStatusNewGroups ?: true
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise results from the badges screen.
         */
        private const val BADGES_ACTIVITY_REQUEST_CODE = 101
    }
}
