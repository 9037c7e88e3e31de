package com.talnodex.geekchat.core.ui.settings.coins

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.utils.PermissionUtils

/**
 * The coins screen: the user's coin balance, kept as the quantity of their "coin" swag, and the way
 * to earn more, inviting friends.
 */
class UPCoinsActivity : UPBaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_coins
    }

    override fun getToolbarRes(): Int {
        return R.id.coins_toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.run {
            title = getString(R.string.coins_title)
            setDisplayHomeAsUpEnabled(true)
        }

        findViewById<Button>(R.id.coins_invite_friends_button).setOnClickListener {
            // The invite screen reads the contacts as it is created.
            PermissionUtils.requestNonCriticalPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), {
                if (it) startActivity(Intent(this, UPInviteFriendsActivity::class.java))
            }, getString(R.string.please_grant_contacts_permissions))
        }
    }

    override fun onResume() {
        super.onResume()
        // Loaded on every return, since inviting friends raises the balance.
        loadBalance()
    }

    private fun loadBalance() {
        showLoader()
        compositeSubscription.add(apiService.getUsersSwags(appPreferences.mainUserId)
                .doAfterTerminate { hideLoader() }
                .subscribe({ swags ->
                    // A user without a coin swag has no coins yet.
                    val balance = swags.firstOrNull { it.swag.sku == "coin" }?.quantity ?: 0
                    findViewById<TextView>(R.id.coins_balance).text =
                            resources.getQuantityString(R.plurals.coins_count, balance, balance)
                }, {
                    logger.e(TAG, it)
                    showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                }))
    }
}
