/*
 * Tests of My Activity's three tabs: groups (0), conversations (1) and notifications (2). A
 * `Partner` acts through server calls while the signed-up user checks the result in the UI and,
 * through `myDevice`, on the server. Helpers open the screen on a tab, find a tab's list by its
 * page class, and fetch bound rows after the main looper idles. Helpers also invoke popup menu
 * items through the Robolectric shadow. After each test, `partnerOffline` takes the partner
 * offline.
 */
package com.talnodex.geekchat;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;
import com.talnodex.geekchat.core.ui.chat.DirectChatActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.myactivity.UPMyFeedActivity;
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J35–J37: My Activity's tabs, with a partner acting from their own device. */
public class MyActivityTest extends AppTest {

    /**
     * Each test sets this field; it stays null if a test fails before creating its partner, which
     * `partnerOffline` checks.
     */
    private Partner partner;

    @After
    public void partnerOffline() {
        if (partner != null) partner.offline();
    }

    /** The user's own device, only to read what the server holds for the user. */
    private static Partner myDevice() {
        // Uses the signed-up user's id and this device's id from `deviceId()`.
        return new Partner(AppPreferences.getInstance().getMainUserId(), null,
                deviceId());
    }

    private static UPMyFeedActivity openMyActivity(UPMainActivity main, int tab) {
        // Opens My Activity from the main screen's menu, then selects the tab with the given
        // index.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_item_main_my_activity);
        UPMyFeedActivity myActivity = next(UPMyFeedActivity.class);
        ((TabLayout) myActivity.findViewById(R.id.myfeed_activity_tab_layout)).getTabAt(tab).select();
        return myActivity;
    }

    /** The list of the tab's page. */
    private static RecyclerView list(UPMyFeedActivity myActivity, int tab) {
        // Pages are matched by their class's simple name because the pager's child order is not
        // taken as the tab order; `pages[tab]` pairs each tab index with its page class.
        ViewPager pager = myActivity.findViewById(R.id.myfeed_activity_pager);
        String[] pages = {"GroupsView", "UserConversationsView", "MyFeedView"};
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getClass().getSimpleName().equals(pages[tab])) {
                return pager.getChildAt(i).findViewById(R.id.myfeed_view_items_list);
            }
        }
        // Reached when no child of the pager has that class.
        throw new AssertionError("no page " + pages[tab]);
    }

    private static View row(RecyclerView list, int position) {
        // Idling the main looper runs pending layout and binding; a position that is not laid out
        // gives a null holder, and the next line then throws NullPointerException.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void popupItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the latest popup's click listener directly with the menu item that has this id.
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** An unread row is highlighted. */
    private static int background(View row) {
        // Only a ColorDrawable background works here; any other background throws
        // ClassCastException.
        return ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor();
    }

    private static int highlight(UPMyFeedActivity activity) {
        // The colour is resolved without a theme.
        return activity.getResources().getColor(R.color.talkchain_highlight, null);
    }

    private static String unreadMarker(UPMainActivity main) {
        TextView count = main.findViewById(R.id.talkchain_notification_count);
        // An empty string means no marker, whether the count view is missing or hidden; otherwise
        // this returns its text, such as "1".
        return count == null || count.getVisibility() != View.VISIBLE ? "" : count.getText().toString();
    }

    @Test
    public void discussionsTabListsTogglesPushAndLeaves() {
        partner = new Partner("bob_groups");
        UPMainActivity main = signUp("alice_groups");
        String me = AppPreferences.getInstance().getMainUserId();
        JsonObject group = new JsonObject();
        group.addProperty("name", "Retro Games");
        JsonArray invites = new JsonArray();
        invites.add(me);
        group.add("invites", invites);
        // The partner creates the group with the user invited and reads its id from "_id".
        String groupId = partner.call("PUT", "groups", group).getAsJsonObject().get("_id").getAsString();

        UPMyFeedActivity myActivity = openMyActivity(main, 0);
        RecyclerView groups = list(myActivity, 0);
        waitFor(() -> texts(groups).contains("Retro Games"));

        // The switch must add the group id to the server's "push_notification_groups"; the check
        // looks for the id in that field's JSON text.
        row(groups, 0).findViewById(R.id.myFeedGroupNotificationsSwitch).performClick();
        waitFor(() -> myDevice().call("GET", "users/" + me, null).getAsJsonObject()
                .get("push_notification_groups").toString().contains(groupId));

        row(groups, 0).findViewById(R.id.myFeedGroupMore).performClick();
        popupItem(R.id.menu_item_leave_group);
        waitFor(() -> !texts(groups).contains("Retro Games"));
        // Leaving the group removes it both on the server and from the local push list.
        assertEquals(0, partner.call("GET", "users/" + me + "/groups", null).getAsJsonArray().size());
        assertFalse(AppPreferences.getInstance().getPushNotificationGroups().contains(groupId));
    }

    @Test
    public void conversationsTabListsOpensAndDeletes() {
        partner = new Partner("bob_convo");
        UPMainActivity main = signUp("alice_convo");
        String me = AppPreferences.getInstance().getMainUserId();
        partner.sendDm(me, "ping from bob");

        UPMyFeedActivity myActivity = openMyActivity(main, 1);
        RecyclerView conversations = list(myActivity, 1);
        waitFor(() -> texts(conversations).stream().anyMatch(t -> t.contains("ping from bob")));
        // The unread conversation row carries the highlight colour.
        assertEquals(highlight(myActivity), background(row(conversations, 0).findViewById(R.id.myFeedDmContainer)));
        Shadows.shadowOf(myActivity).clickMenuItem(R.id.menu_item_mark_as_read);
        // The unsigned shift `>>>` keeps the alpha byte alone, for example 0x00FFFFFF >>> 24 = 0,
        // so a transparent background reads 0 where a signed shift of 0xFF... would give -1.
        assertEquals(0, background(row(conversations, 0).findViewById(R.id.myFeedDmContainer)) >>> 24);

        row(conversations, 0).findViewById(R.id.myFeedDmContainer).performClick();
        DirectChatActivity chat = next(DirectChatActivity.class);
        // The title shows the partner's name with its first letter capitalised, "Bob_convo" for
        // "bob_convo".
        assertEquals("Bob_convo", String.valueOf(chat.getSupportActionBar().getTitle()));
        waitFor(() -> texts(chat.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("ping from bob")));

        // The list still belongs to `myActivity`, so its row stays reachable after the chat opens.
        row(conversations, 0).findViewById(R.id.myFeedDmMore).performClick();
        popupItem(R.id.menu_item_leave_conversation);
        waitFor(() -> conversations.getAdapter().getItemCount() == 0);
        assertEquals(0, myDevice().call("GET", "users/" + me + "/conversations", null).getAsJsonArray().size());
    }

    /** As signUp, keeping the main screen's controller so that the user can come back to it. */
    private static ActivityController<UPMainActivity> signUpKeepingMainScreen(String username) {
        // This follows the splash and auth screens like `signUp`, but builds the main screen from
        // the started intent so its controller can drive the lifecycle later.
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        UPAuthActivity auth = next(UPAuthActivity.class);
        ((EditText) auth.findViewById(R.id.user_username)).setText(username);
        ((EditText) auth.findViewById(R.id.user_password)).setText("secret1");
        auth.findViewById(R.id.user_profile_ok).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(UPMainActivity.class, started[0]).setup();
    }

    @Test
    public void notificationsTabShowsLiveEventsOpensTargetAndMarksRead() {
        partner = new Partner("bob_notes");
        ActivityController<UPMainActivity> mainScreen = signUpKeepingMainScreen("alice_notes");
        UPMainActivity main = mainScreen.get();
        String me = AppPreferences.getInstance().getMainUserId();
        // The marker must be empty first, so a later "1" comes from this test's follow.
        waitFor(() -> unreadMarker(main).isEmpty());

        partner.call("PUT", "users/" + me + "/follow", null);
        waitFor(() -> unreadMarker(main).equals("1"));

        UPMyFeedActivity myActivity = openMyActivity(main, 2);
        // The main screen is paused and stopped, as it is while My Activity covers it.
        mainScreen.pause().stop();
        RecyclerView notifications = list(myActivity, 2);
        waitFor(() -> texts(notifications).stream().anyMatch(t -> t.contains("followed you")));

        // Tapping a follow notification opens the follower's profile, with the follower's id in
        // "profile_user_id".
        row(notifications, 0).findViewById(R.id.myfeed_interaction_container).performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UPProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(partner.id, opened.getStringExtra("profile_user_id"));

        // Marked read, the main screen's marker is gone when the user comes back to it.
        partner.call("DELETE", "users/" + me + "/follow", null);
        partner.call("PUT", "users/" + me + "/follow", null);
        // Unfollowing and then following again makes a second "followed you" entry, so the count
        // is 2.
        waitFor(() -> texts(notifications).stream().filter(t -> t.contains("followed you")).count() == 2);
        Shadows.shadowOf(myActivity).clickMenuItem(R.id.menu_item_mark_interactions_as_read);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();   // the tap is handled before the user goes back
        myActivity.finish();
        // The main screen restarts and resumes as it does after Back, and it must re-check the
        // unread count to clear its marker.
        mainScreen.restart().start().resume();
        waitFor(() -> unreadMarker(main).isEmpty());
    }
}
