/*
 * Tests the discussion details screen, opened from a discussion's menu, for a plain member, a
 * moderator and the creator. The other accounts act through Phone, which calls the server under
 * its own identity, while the user under test works the app's screens; Phone.get then reads back
 * what the screens sent. The helpers walk from the feed row to the info screen to the details menu
 * item, idling the main looper after each step so that posted UI work runs before any assertion.
 * The per-test suffix n keeps usernames and discussion names unique on a shared server.
 */
package com.talnodex.geekchat;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity;
import com.talnodex.geekchat.core.ui.discussion.details.UPViewGroupDetailsActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.posting.UPEditSettingActivity;
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21–J23: a discussion's details from its info screen's menu, as an ordinary member, a moderator and the creator. */
public class DetailsTest extends AppTest {

    /**
     * nanoTime modulo 10^9 in base 36 is at most six characters, for example 123456789 becomes
     * "21i3v9"; JUnit builds a new instance per test, so each test gets its own suffix.
     */
    private final String n = Long.toString(System.nanoTime() % 1_000_000_000L, 36);

    @Test
    public void j21_anOrdinaryMemberSeesTheDetailsReadOnly() {
        Phone owner = Phone.signUp("keeper" + n);
        // The setting text given here is what the read-only setting screen is expected to show
        // further down.
        String quest = owner.createGroup("Quest " + n, true, true, "A city under the sea", owner.tagId("Gaming"));
        // The owner's message makes them a recently active member, whom the members grid later
        // shows.
        owner.postMessage(quest, "welcome aboard");

        // The member signs up through the app and is never added by Phone, so the screen treats
        // them as an ordinary reader.
        UPViewGroupDetailsActivity details = openDetails(signUp("diver" + n), "Quest " + n);
        View screen = details.getWindow().getDecorView();
        assertEquals("Quest " + n, text(details, R.id.talkchain_posting_discussions_topic));
        assertTrue(texts(screen).contains(details.getString(R.string.recently_active_members_label)));
        // The tag label is matched exactly, trailing space included.
        assertTrue(texts(screen).contains("#Gaming "));
        assertFalse(details.findViewById(R.id.talkchain_posting_discussions_topic).isEnabled());
        assertFalse(details.findViewById(R.id.talkchain_posting_discussion_selectTagsLayout).isEnabled());
        assertFalse(details.findViewById(R.id.talkchain_posting_discussion_selectPrivacyLayout).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.talkchain_posting_discussion_chooseImage).getVisibility());
        // details.view holds the activity's bound views; for a member both the submit control and
        // the blocked section are hidden.
        assertEquals(View.GONE, details.view.groupSubmitView.getVisibility());
        assertEquals(View.GONE, details.view.blockedMembersView.getVisibility());

        // The setting opens read-only.
        details.findViewById(R.id.talkchain_posting_discussion_roleplay_settings_layout).performClick();
        UPEditSettingActivity setting = next(UPEditSettingActivity.class);
        assertEquals("A city under the sea", text(setting, R.id.edit_setting_text));
        // A null key listener means the field takes no typing, and with no save item the setting
        // cannot be stored.
        assertNull(((EditText) setting.findViewById(R.id.edit_setting_text)).getKeyListener());
        assertNull(shadowOf(setting).getOptionsMenu().findItem(R.id.menu_item_save_bio));

        // A member opens their profile, with no actions.
        shadowOf(Looper.getMainLooper()).idle();
        // The grid shows the username with its first letter capitalised, so "keeper…" is tapped as
        // "Keeper…".
        assertTrue(tap(grid(details), "Keeper" + n));
        // assertStarted checks that the profile screen was launched and returns its intent, whose
        // extra must be the owner's id.
        assertEquals(owner.userId, assertStarted(UPProfileActivity.class).getStringExtra("profile_user_id"));

        // Nothing can change, so back closes at once.
        details.onBackPressed();
        // Finishing at once means no leave-without-saving dialog stood in the way.
        assertTrue(details.isFinishing());
    }

    @Test
    public void j22_theCreatorEditsTheDiscussionAndItsInfoShowsTheEdit() {
        signUp("host" + n);
        // mine pairs this device's id with the stored user id, so the discussion is created with
        // the app user as its creator.
        Phone me = mine();
        String talk = me.createGroup("Plans " + n, true, false, null, me.tagId("Gaming"));
        // The discussion was made outside the screens, so the relaunch makes the feed load it.
        UPViewGroupDetailsActivity details = openDetails(relaunch(), "Plans " + n);
        EditText name = details.findViewById(R.id.talkchain_posting_discussions_topic);
        assertTrue(name.isEnabled());
        assertTrue(details.findViewById(R.id.talkchain_posting_discussion_selectTagsLayout).isEnabled());
        assertTrue(details.findViewById(R.id.talkchain_posting_discussion_selectPrivacyLayout).isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.talkchain_posting_discussion_chooseImage).getVisibility());
        assertEquals(View.VISIBLE, details.view.groupSubmitView.getVisibility());

        // Unchanged data warns; a blank name is refused.
        details.view.groupSubmitView.performClick();
        assertTrue(dialogTexts().contains(details.getString(R.string.warning_group_data_not_changed)));
        ShadowDialog.getLatestDialog().dismiss();
        // A name of only spaces counts as blank.
        name.setText("   ");
        details.view.groupSubmitView.performClick();
        assertTrue(dialogTexts().contains(details.getString(R.string.talkchain_warning_msg_for_discussions)));
        ShadowDialog.getLatestDialog().dismiss();

        // Back with changes asks first.
        name.setText("Weekend plans " + n);
        details.onBackPressed();
        assertTrue(dialogTexts().contains(details.getString(R.string.talkchain_leave_new_discussion_warning)));
        // The negative button keeps the screen open with the edit still in place.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(details.isFinishing());

        // The screen finishes only after the server accepts the rename, hence the wait on
        // isFinishing.
        details.view.groupSubmitView.performClick();
        waitFor(details::isFinishing);
        assertEquals("Weekend plans " + n, me.get("groups/" + talk).get("name").getAsString());
        // A fresh launch shows whether the feed and the info screen pick up the new name from the
        // server.
        UPMainActivity main = relaunch();
        waitFor(() -> tap(main.getWindow().getDecorView(), "Weekend plans " + n));
        UPDiscussionInfoActivity info = next(UPDiscussionInfoActivity.class);
        waitFor(() -> texts(info.getWindow().getDecorView()).contains("Weekend plans " + n));
    }

    @Test
    public void j23_theCreatorBlocksAMemberAndPromotesAnother() {
        signUp("chief" + n);
        Phone me = mine();
        String talk = me.createGroup("Crew " + n, true, false, null, me.tagId("Gaming"));
        // Both members post, so they appear in the members grid that the creator acts on.
        Phone rowdy = Phone.signUp("rowdy" + n);
        rowdy.postMessage(talk, "hi all");
        Phone mate = Phone.signUp("mate" + n);
        mate.postMessage(talk, "hello");
        UPDiscussionInfoActivity info = openInfo(relaunch(), "Crew " + n);
        // Its last message opens the chat once the discussion itself has loaded (its name shows).
        waitFor(() -> texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("hello", "Crew " + n)));
        info.findViewById(R.id.groupInfoLastMessageContainer).performClick();
        // This time the details screen is opened from the chat's menu; the Activity overload
        // handles both screens.
        UPViewGroupDetailsActivity details = openDetails(next(DiscussionChatActivity.class));
        assertEquals(View.GONE, details.view.blockedMembersView.getVisibility());

        // Block, after a warning: the member moves to the blocked section and is kept out of the chat.
        assertTrue(tap(grid(details), "Rowdy" + n));
        // The creator's menu has three items in this order: profile, block, promote.
        assertEquals(list(R.string.view_user_profile_menu_item, R.string.block_user_from_group_menu_item,
                R.string.promote_to_group_admin_menu_item), items());
        choose(details.getString(R.string.block_user_from_group_menu_item));
        // The warning names the user as registered, in lower case, while the grid shows the
        // capitalised form.
        assertTrue(dialogTexts().contains(details.getString(R.string.block_user_from_group_warning, "rowdy" + n)));
        press(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> details.view.blockedMembersView.getVisibility() == View.VISIBLE);
        assertTrue(texts(details.view.blockedMembersView).contains("Rowdy" + n));
        assertFalse(texts(grid(details)).contains("Rowdy" + n));
        assertTrue(me.get("groups/" + talk).get("blocked_users").toString().contains(rowdy.userId));
        // postMessage fails with an AssertionError for a refused call; refused becomes true only
        // when the message carries status 403, so any other failure still fails the test.
        boolean refused = false;
        try {
            rowdy.postMessage(talk, "let me back in");
        } catch (AssertionError e) {
            refused = e.getMessage().contains(": 403 ");
        }
        assertTrue(refused);

        // Unblock from the blocked section.
        assertTrue(tap(details.view.blockedMembersView, "Rowdy" + n));
        assertEquals(list(R.string.view_user_profile_menu_item, R.string.unblock_user_from_group_menu_item), items());
        choose(details.getString(R.string.unblock_user_from_group_menu_item));
        waitFor(() -> details.view.blockedMembersView.getVisibility() == View.GONE);
        // After the unblock the server's blocked list is empty again.
        assertEquals(0, me.get("groups/" + talk).getAsJsonArray("blocked_users").size());

        // A promotion stays on the phone until submit.
        assertTrue(tap(grid(details), "Mate" + n));
        choose(details.getString(R.string.promote_to_group_admin_menu_item));
        // Right after the choice the server still lists no moderators, which shows the promotion
        // is held on the phone.
        assertEquals(0, me.get("groups/" + talk).getAsJsonArray("moderators").size());
        details.view.groupSubmitView.performClick();
        waitFor(details::isFinishing);
        // After submit the moderators list is exactly the promoted member's id.
        assertEquals("[\"" + mate.userId + "\"]", me.get("groups/" + talk).get("moderators").toString());
    }

    @Test
    public void j22j23_aModeratorMayEditTheSettingAndBlockOnlyWhileAModerator() {
        Phone owner = Phone.signUp("captain" + n);
        String quest = owner.createGroup("Voyage " + n, true, true, "An old map", owner.tagId("Gaming"));
        Phone sailor = Phone.signUp("sailor" + n);
        sailor.postMessage(quest, "ahoy");
        UPMainActivity main = signUp("bosun" + n);
        // The owner makes the app user a moderator; the id of the first role-play style the server
        // lists is sent in the same request.
        JsonObject roles = new JsonObject();
        roles.add("moderators", new com.google.gson.JsonArray());
        roles.getAsJsonArray("moderators").add(AppPreferences.getInstance().getMainUserId());
        roles.addProperty("roleplay_style", owner.call("GET", "roleplaystyles", null).getAsJsonArray()
                .get(0).getAsJsonObject().get("_id").getAsString());
        owner.call("POST", "groups/" + quest, roles);

        // The discussion already exists when this user signs up, so the feed from the sign-up
        // shows it without a relaunch.
        UPViewGroupDetailsActivity details = openDetails(main, "Voyage " + n);
        // A moderator can change neither name, tags, writing style nor image, yet gets the submit
        // control and an enabled setting.
        assertFalse(details.findViewById(R.id.talkchain_posting_discussions_topic).isEnabled());
        assertFalse(details.findViewById(R.id.talkchain_posting_discussion_selectTagsLayout).isEnabled());
        assertFalse(details.findViewById(R.id.talkchain_posting_discussion_writingstyle_layout).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.talkchain_posting_discussion_chooseImage).getVisibility());
        assertEquals(View.VISIBLE, details.view.groupSubmitView.getVisibility());
        assertTrue(details.findViewById(R.id.talkchain_posting_discussion_roleplay_settings_layout).isEnabled());
        assertTrue(tap(grid(details), "Sailor" + n));
        // A moderator's menu lists block first, then profile, and has no promote item.
        assertEquals(list(R.string.block_user_from_group_menu_item, R.string.view_user_profile_menu_item), items());

        // Demoted meanwhile, the block is refused and says so.
        JsonObject demote = new JsonObject();
        demote.add("moderators", new com.google.gson.JsonArray());
        // An empty moderators list demotes the user on the server while the open screen still
        // shows the moderator menu.
        owner.call("POST", "groups/" + quest, demote);
        choose(details.getString(R.string.block_user_from_group_menu_item));
        press(AlertDialog.BUTTON_POSITIVE);
        // This refusal names the member in capitalised form.
        waitFor(() -> dialogTexts().contains(details.getString(R.string.talkchain_cant_block_user, "Sailor" + n)));
        ShadowDialog.getLatestDialog().dismiss();

        // The setting opens editable; its change is refused too, and the screen stays.
        details.findViewById(R.id.talkchain_posting_discussion_roleplay_settings_layout).performClick();
        UPEditSettingActivity setting = next(UPEditSettingActivity.class);
        ((EditText) setting.findViewById(R.id.edit_setting_text)).setText("A new map");
        // Saving sets the setting screen's result, which is handed to the details screen as the
        // system would.
        shadowOf(setting).clickMenuItem(R.id.menu_item_save_bio);
        shadowOf(details).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        details.view.groupSubmitView.performClick();
        // The server refuses the change, and the screen stays open with a generic error; the
        // server keeps the old setting.
        waitFor(() -> dialogTexts().contains(details.getString(R.string.talkchain_warning_msg_unidentified_server_error)));
        assertFalse(details.isFinishing());
        assertEquals("An old map", owner.get("groups/" + quest).get("content_summary").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher again, with the session saved: the main screen loads the feed anew. */
    private static UPMainActivity relaunch() {
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        return next(UPMainActivity.class);
    }

    /**
     * Turns string resources into their texts, in the given order, for comparison with items.
     */
    private static List<String> list(int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(RuntimeEnvironment.getApplication().getString(id));
        return out;
    }

    /** Taps the feed row of the discussion, then its info screen's "details" menu item. */
    private static UPViewGroupDetailsActivity openDetails(UPMainActivity main, String name) {
        return openDetails(openInfo(main, name));
    }

    private static UPDiscussionInfoActivity openInfo(UPMainActivity main, String name) {
        // The feed loads asynchronously, so the tap is retried until the row exists.
        waitFor(() -> tap(main.getWindow().getDecorView(), name));
        UPDiscussionInfoActivity info = next(UPDiscussionInfoActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    /** The "details" item of a discussion's menu (its info screen or its chat). */
    private static UPViewGroupDetailsActivity openDetails(android.app.Activity discussion) {
        // The shadow triggers the menu item as if it had been tapped, which starts the details
        // screen.
        shadowOf(discussion).clickMenuItem(R.id.talkchain_menu_group_details);
        UPViewGroupDetailsActivity details = next(UPViewGroupDetailsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private static View grid(UPViewGroupDetailsActivity details) {
        return details.findViewById(R.id.talkchain_posting_discussion_groupfriends_grid);
    }

    /** The items of the list dialog on screen. */
    private static List<String> items() {
        // The looper is drained so the list dialog is built before its adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
        return out;
    }

    /** Taps the item of the list dialog on screen. */
    private static void choose(String item) {
        // The position comes from the item's text, so menus that differ in order, as they do
        // between creator and moderator, still pick the right entry.
        int position = items().indexOf(item);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user under test's own phone, to set up what they hold and read what the server holds. */
    private static Phone mine() {
        return Phone.of(deviceId(), AppPreferences.getInstance().getMainUserId());
    }
}
