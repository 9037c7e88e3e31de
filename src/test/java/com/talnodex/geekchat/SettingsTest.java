/*
 * Drives the settings screens end to end under Robolectric against the in-process server that
 * SERVER names. Each test signs up a new user, opens settings from the main menu and clicks
 * through to one sub-screen. It then checks the app's stored user with AppPreferences and the
 * server's records with SettingsProbe queries. Screens are followed by taking the next started
 * activity's intent and building that activity, so each step needs the previous click to have
 * launched it. Server replies arrive asynchronously and are awaited by polling with waitFor. The
 * helpers at the end locate dialogs, search views, tags and badges, and FakeContacts supplies a
 * two-entry contacts provider for the invite flow.
 */
package com.talnodex.geekchat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.posting.widget.TagView;
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity;
import com.talnodex.geekchat.core.ui.settings.UPSettingsActivity;
import com.talnodex.geekchat.core.ui.settings.UPWebBrowserActivity;
import com.talnodex.geekchat.core.ui.settings.badges.UPBadgesActivity;
import com.talnodex.geekchat.core.ui.settings.badges.adapters.BadgesAdapter;
import com.talnodex.geekchat.core.ui.settings.coins.UPCoinsActivity;
import com.talnodex.geekchat.core.ui.settings.coins.UPInviteFriendsActivity;
import com.talnodex.geekchat.core.ui.settings.ignored.IgnoredUsersActivity;
import com.talnodex.geekchat.core.ui.settings.interests.UPMyInterestsActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import server.SettingsProbe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    /**
     * Logging out must clear the user both locally and on the server, then lead back through the
     * splash screen to sign-in.
     */
    @Test
    public void logOutClearsTheStoredUserAndReturnsToSignIn() {
        UPSettingsActivity settings = openSettings(signUp("logout_user"));
        // Read before the click, so the server check afterwards names the device that this session
        // used.
        String device = deviceId();

        settings.findViewById(R.id.settings_log_out).performClick();

        Intent splash = nextIntent();
        assertEquals(UPSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(AppPreferences.getInstance().getMainUser());
        // The server no longer ties that device to any user.
        assertNull(SettingsProbe.deviceUser(SERVER, device));
        // The splash intent is really started here; with no stored user it must forward to the
        // auth screen, which next() waits for.
        Robolectric.buildActivity(UPSplashActivity.class, splash).setup();
        next(UPAuthActivity.class);
    }

    /**
     * A push switch is sent to the server's device record, and a tap that the server rejects is
     * reverted in the UI.
     */
    @Test
    public void aPushSwitchReachesTheServersDeviceAndIsUndoneOnFailure() {
        UPSettingsActivity settings = openSettings(signUp("push_user"));
        SwitchCompat dms = settings.findViewById(R.id.settings_direct_messages_notifications_switch);
        // A new sign-up starts with direct-message notifications on.
        assertTrue(dms.isChecked());

        settings.findViewById(R.id.settings_push_notifications_direct_messages).performClick();
        // The server's switch array has the direct-message flag first; only that flag turns false,
        // and the other two stay true.
        waitFor(() -> !SettingsProbe.deviceSwitches(SERVER, deviceId())[0]);
        assertArrayEquals(new boolean[]{false, true, true}, SettingsProbe.deviceSwitches(SERVER, deviceId()));
        // The local copy of the device is updated too, and the switch reflects it.
        waitFor(() -> AppPreferences.getInstance().getMainUserDevice() != null
                && !AppPreferences.getInstance().getMainUserDevice().isDMNotificationsEnabled());
        assertFalse(dms.isChecked());

        // The server drops the device's session (signed out elsewhere): the next tap fails and is undone.
        AuthFlows.http("POST", "/account/logout", "{}", deviceId());
        // The tap below fails on the server; once the error dialog shows, the switch must be
        // checked again, as it was before the tap.
        SwitchCompat interactions = settings.findViewById(R.id.settings_interaction_notifications_switch);
        settings.findViewById(R.id.settings_push_notifications_interactions).performClick();
        waitForDialog(settings.getString(R.string.settings_unable_to_change_notifications_error_message));
        assertTrue(interactions.isChecked());
    }

    /**
     * Searching interests, picking an existing tag and creating a new one are saved to the server
     * and to the stored user once the screen is left.
     */
    @Test
    public void anInterestAddedAndATagCreatedAreSaved() {
        UPSettingsActivity settings = openSettings(signUp("interest_user"));
        settings.findViewById(R.id.setting_my_interests).performClick();
        UPMyInterestsActivity interests = next(UPMyInterestsActivity.class);
        SearchView search = searchView(interests, R.id.myInterestsToolbar, R.id.menu_item_my_interests_search);

        // The query is three characters long but only one letter, and it still gets the two-symbol
        // warning, so the surrounding spaces do not count.
        search.setQuery(" a ", true);
        assertEquals(interests.getString(R.string.small_query_warning_two_symbols), ShadowToast.getTextOfLatestToast());

        // A lower-case query finds the tag named "Gaming"; clicking its view selects it.
        search.setQuery("gaming", true);
        waitFor(() -> tagView(interests, "Gaming") != null);
        tagView(interests, "Gaming").performClick();

        // No tag "Pinball" exists, so the app asks whether to create it; confirming adds its tag
        // view.
        search.setQuery("Pinball", true);
        waitForDialog(interests.getString(R.string.tag_add_msg)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> tagView(interests, "Pinball") != null);

        interests.onBackPressed(); // leaves the search results
        interests.onBackPressed(); // sends the interests
        String me = AppPreferences.getInstance().getMainUserId();
        // Sending is asynchronous; the activity finishes once it is done, and only then are both
        // names expected on the server, in the order they were added.
        waitFor(interests::isFinishing);
        assertEquals(Arrays.asList("Gaming", "Pinball"), SettingsProbe.interestNames(SERVER, me));
        assertEquals(2, AppPreferences.getInstance().getMainUser().getInterests().size());
    }

    /**
     * Ignoring a user from their profile, then un-ignoring them in settings, removes the row and
     * clears the ignore on the server and locally.
     */
    @Test
    public void stoppingToIgnoreAUserRemovesTheRowAndUpdatesTheServer() {
        String carol = AuthFlows.signUpElsewhere("carol", null, "secret1");
        UPMainActivity main = signUp("ignoring_user");
        String me = AppPreferences.getInstance().getMainUserId();
        // The user ignores Carol from her profile, as the app opens it.
        UPProfileActivity profile = Robolectric.buildActivity(UPProfileActivity.class,
                new Intent(main, UPProfileActivity.class).putExtra("profile_user_id", carol)).setup().get();
        // The profile was opened with the "profile_user_id" extra as the app passes it; its ignore
        // menu item sends the request, which the wait below confirms on the server.
        Shadows.shadowOf(profile).clickMenuItem(R.id.menu_item_ignore_user);
        waitFor(() -> SettingsProbe.ignoredUsers(SERVER, me).contains(carol));

        UPSettingsActivity settings = openSettings(main);
        settings.findViewById(R.id.setting_ignored_users).performClick();
        IgnoredUsersActivity ignored = next(IgnoredUsersActivity.class);
        RecyclerView list = ignored.findViewById(R.id.ignoredUsersRecyclerView);
        // Rows bind asynchronously; exactly one row, the ignored user, is expected.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList("Carol"), texts(list));

        // The row's stop-ignore button removes it from the adapter and sends the change.
        list.getChildAt(0).findViewById(R.id.stopIgnoreUser).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(SettingsProbe.ignoredUsers(SERVER, me).isEmpty());
        assertFalse(AppPreferences.getInstance().getMainUser().getIgnoredUsers().contains(carol));
    }

    /**
     * Buying a badge found by search spends coins and takes it out of the shop; a badge dearer
     * than the balance shows the empty-balance dialog and is not bought.
     */
    @Test
    public void redeemingABadgeLowersTheBalanceAndTooFewCoinsShowTheEmptyBalanceDialog() {
        UPSettingsActivity settings = openSettings(signUp("badge_user"));
        String me = AppPreferences.getInstance().getMainUserId();
        // A new sign-up has 10 coins on the server.
        assertEquals(Integer.valueOf(10), SettingsProbe.swags(SERVER, me).get("coin"));
        settings.findViewById(R.id.settings_badges).performClick();
        UPBadgesActivity badges = next(UPBadgesActivity.class);
        waitFor(() -> badgeView(badges, "gamer") != null);
        assertTrue(badgeView(badges, "gamer").isShown());

        // bought from a search result, it stays out of the shop once the search is cleared
        SearchView search = searchView(badges, R.id.badges_toolbar, R.id.menu_item_badges_search);
        // The query is typed but not submitted; the shop still filters, leaving out the default
        // badge and showing the searched one.
        search.setQuery("inker", false);
        waitFor(() -> badgeView(badges, "gamer") == null && badgeView(badges, "inker") != null);
        badgeView(badges, "inker").performClick(); // costs 5
        waitForDialog(badges.getString(R.string.talkchain_redeem_pop_up_label)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The balance drops from 10 to 5 after paying 5.
        waitFor(() -> Integer.valueOf(5).equals(SettingsProbe.swags(SERVER, me).get("coin")));
        assertEquals(Integer.valueOf(1), SettingsProbe.swags(SERVER, me).get("inker"));
        // Once owned, the badge leaves the search results.
        waitFor(() -> badgeView(badges, "inker") == null);
        // Clearing the query restores the full shop, but the bought badge stays out.
        search.setQuery("", false);
        waitFor(() -> badgeView(badges, "speedrunner") != null);
        assertNull(badgeView(badges, "inker"));

        // With 5 coins left, a badge at 15 cannot be afforded.
        badgeView(badges, "speedrunner").performClick(); // costs 15
        waitForDialog(badges.getString(R.string.talkchain_balance_empty));
        // No purchase reached the server.
        assertFalse(SettingsProbe.swags(SERVER, me).containsKey("speedrunner"));
    }

    /**
     * The invite flow: a denied contacts permission blocks the screen, and once permissions are
     * granted, checked contacts are invited by e-mail or SMS and the balance rises.
     */
    @Test
    public void invitingContactsReachesTheServerSendsAnSmsAndRaisesTheBalance() {
        // Registers FakeContacts under the contacts authority, so the invite screen reads its two
        // rows.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Registers an "isms" binder service so that SmsManager calls have a service to reach;
        // asBinder hands out a plain Binder for the registration.
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() { // the phone's SMS service
            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        UPSettingsActivity settings = openSettings(signUp("invite_user"));
        String me = AppPreferences.getInstance().getMainUserId();

        settings.findViewById(R.id.settings_coins).performClick();
        // The controller is kept so the coins screen can be paused and resumed at the end.
        ActivityController<UPCoinsActivity> coins = nextController(UPCoinsActivity.class);
        TextView balance = coins.get().findViewById(R.id.coins_balance);
        waitFor(() -> "10 coins".contentEquals(balance.getText()));

        // the contacts refused: the invite screen does not open
        coins.get().findViewById(R.id.coins_invite_friends_button).performClick();
        // The click produced a permission request intent asking for the contacts permission alone.
        Intent ask = nextIntent();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        // Feeds back a denied result, as if the user had refused the prompt.
        Shadows.shadowOf(coins.get()).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_CONTACTS})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals(coins.get().getString(R.string.please_grant_contacts_permissions), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Both permissions are granted ahead of the next click, so the invite screen opens
        // directly.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        coins.get().findViewById(R.id.coins_invite_friends_button).performClick();
        UPInviteFriendsActivity invite = next(UPInviteFriendsActivity.class);
        RecyclerView contacts = invite.findViewById(R.id.recyclerView);
        // Rows follow the provider's order.
        assertEquals(Arrays.asList("Ann Email", "Bob Phone"), texts(contacts));

        // Submitting with nothing checked shows an error dialog instead of sending.
        invite.findViewById(R.id.submitButton).performClick();
        waitForDialog(invite.getString(R.string.no_friend_checked_to_invite_err_msg));

        // Checks both rows, then submits.
        contacts.getChildAt(0).performClick();
        contacts.getChildAt(1).performClick();
        invite.findViewById(R.id.submitButton).performClick();
        waitFor(invite::isFinishing);
        // Two invited contacts raise the balance from 10 to 12.
        assertEquals(Integer.valueOf(12), SettingsProbe.swags(SERVER, me).get("coin"));
        waitFor(() -> !SettingsProbe.invitedEmails(SERVER, me).isEmpty());
        // Only the contact with an e-mail address is sent to the server as an e-mail invite.
        assertEquals(Collections.singletonList("ann@example.org"), SettingsProbe.invitedEmails(SERVER, me));
        // The contact with only a phone number gets a multipart SMS instead, recorded by the
        // shadow SmsManager.
        ShadowSmsManager.TextMultipartParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("+15550100", sms.getDestinationAddress());
        assertTrue(String.join("", sms.getParts()).startsWith("Join me on GeekChat"));

        coins.pause().resume(); // back on the coins screen
        // The resumed coins screen reloads and shows the new balance.
        waitFor(() -> "12 coins".contentEquals(balance.getText()));
    }

    /**
     * The help item opens the in-app browser on the FAQ page with the FAQ title.
     */
    @Test
    public void theHelpPageOpensInTheWebView() {
        UPSettingsActivity settings = openSettings(signUp("help_user"));
        settings.findViewById(R.id.settings_help_and_faq).performClick();
        UPWebBrowserActivity browser = next(UPWebBrowserActivity.class);
        WebView webView = browser.findViewById(R.id.talkchain_web_browser_webkit);
        assertEquals("http://company.example/faq.html", Shadows.shadowOf(webView).getLastLoadedUrl());
        assertEquals(browser.getString(R.string.talkchain_label_fag), browser.getSupportActionBar().getTitle());
    }

    // ---------------------------------------------------------------- helpers

    /** Two contacts on the phone: one with an e-mail address, one with a phone number. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Each row holds an id, a display name, an e-mail address and a phone number, with null
         * where the contact has none.
         */
        private static final String[][] CONTACTS = {{"1", "Ann Email", "ann@example.org", null}, {"2", "Bob Phone", null, "+15550100"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPath().equals("/contacts")) {
                // Each row adds two values, so the caller's projection must name exactly two
                // columns, with the id first and the name second.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String[] c : CONTACTS) cursor.addRow(new Object[]{c[0], c[1]});
                return cursor;
            }
            // Only "/data/emails" reads the e-mail column; every other path is answered from the
            // phone column.
            int column = uri.getPath().equals("/data/emails") ? 2 : 3;
            // Takes the contact id from the first selection argument or, without any, from the
            // selection's digits, e.g. "contact_id = 2" gives "2".
            String contactId = selectionArgs != null ? selectionArgs[0] : selection.replaceAll("\\D", "");
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            // Null entries are skipped, so asking for the e-mails of the phone-only contact
            // returns an empty cursor.
            for (String[] c : CONTACTS) if (c[0].equals(contactId) && c[column] != null) cursor.addRow(new Object[]{c[column]});
            return cursor;
        }

        /**
         * The provider has nothing to set up; returning true marks it as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Clicks Settings in the main activity's menu, then waits for and builds the settings activity
     * that the click started.
     */
    private static UPSettingsActivity openSettings(UPMainActivity main) {
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_item_main_settings);
        return next(UPSettingsActivity.class);
    }

    /**
     * Polls until the application records a started activity; the one-element array lets the
     * lambda pass the intent out. Each call takes one intent off the shadow's queue, so
     * consecutive calls see consecutive starts.
     */
    private static Intent nextIntent() {
        Intent[] holder = new Intent[1];
        waitFor(() -> (holder[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return holder[0];
    }

    /**
     * Like next(), but fails if the started activity is not the expected class, and returns the
     * controller for later lifecycle calls.
     */
    private static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The dialog on top, once it shows the message. */
    private static AlertDialog waitForDialog(String message) {
        // Waits for the latest dialog to be showing with exactly this message; an earlier dialog,
        // or a hidden one, does not count.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
            return text != null && message.contentEquals(text.getText());
        });
        // The latest dialog is assumed to be an AlertDialog; the cast fails otherwise.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The toolbar's menu can be inflated after setup, so the item is waited for; expanding it
     * creates the SearchView returned.
     */
    private static SearchView searchView(Activity activity, int toolbarId, int itemId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        waitFor(() -> toolbar.getMenu().findItem(itemId) != null);
        MenuItem item = toolbar.getMenu().findItem(itemId);
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    /**
     * Every child of the container is cast to TagView. The match is case-sensitive and exact, and
     * null is returned when no tag has the name.
     */
    private static TagView tagView(UPMyInterestsActivity activity, String name) {
        ViewGroup container = activity.findViewById(R.id.myInterestsContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            TagView tag = (TagView) container.getChildAt(i);
            if (tag.getTagModel().getName().equals(name)) return tag;
        }
        return null;
    }

    /** The shop's picture of a badge, by its sku, or null when the shop does not offer it. */
    private static View badgeView(UPBadgesActivity activity, String sku) {
        // Each row of the outer list is a category holding its own list of badges. The first sku
        // match ends the search.
        RecyclerView categories = activity.findViewById(R.id.badges_recycler_view);
        for (int i = 0; i < categories.getChildCount(); i++) {
            RecyclerView badges = categories.getChildAt(i).findViewById(R.id.badge_category_recycler_view);
            BadgesAdapter adapter = (BadgesAdapter) badges.getAdapter();
            for (int j = 0; j < adapter.getBadges().size(); j++) {
                if (adapter.getBadges().get(j).getSku().equals(sku)) {
                    // Only laid-out rows have a holder, so a badge the adapter holds but that is
                    // not laid out also gives null.
                    RecyclerView.ViewHolder holder = badges.findViewHolderForAdapterPosition(j);
                    return holder == null ? null : holder.itemView.findViewById(R.id.badge_view);
                }
            }
        }
        return null;
    }
}
