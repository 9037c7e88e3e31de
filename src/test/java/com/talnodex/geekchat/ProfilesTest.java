/*
 * Robolectric tests that drive the app's profile screens while a second account, held in a Phone,
 * acts over HTTP against the stub server. Each test signs up fresh accounts named with the random
 * suffix n, moves between screens by clicking views and menu items, and uses frames to retry a
 * condition until the UI has caught up. It then checks the server's view through GET calls.
 * Screens started for a result are built by nextFor, which keeps the starting Intent, and
 * deliverResult later hands the finished screen's result code and data back to the caller. The
 * field main must be set by a sign-up before ownProfile is used.
 */
package com.talnodex.geekchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.profile.UPDetailBioActivity;
import com.talnodex.geekchat.core.ui.profile.UPEditUserInfoActivity;
import com.talnodex.geekchat.core.ui.profile.UPMainUserProfileActivity;
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity;
import com.talnodex.geekchat.core.ui.profile.badges.UPProfileBadgesActivity;
import com.talnodex.geekchat.core.ui.profile.discussions.UPUserDiscussionsActivity;
import com.talnodex.geekchat.core.ui.settings.UPSettingsActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import server.SettingsProbe;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J25–J34: profiles, with a second user acting from their own phone over HTTP. */
public class ProfilesTest extends AppTest {

    /**
     * Always five digits: 10000 plus nextInt(90000), which is 0 to 89999, gives 10000 to 99999,
     * e.g. 42 gives "10042". JUnit builds a new instance for each test, so each test gets its own
     * suffix, which makes name clashes on the shared server unlikely but not impossible.
     */
    private final String n = String.valueOf(10000 + new Random().nextInt(90000));
    /**
     * Set by openOthersProfile, j31, j33 and j34. ownProfile clicks its menu, so it holds null
     * until one of those runs.
     */
    private UPMainActivity main;

    /** The other user starts a public discussion and writes in it, so it heads the feed. */
    private Phone otherWithDiscussion() {
        Phone other = Phone.signUp("grace" + n);
        JsonObject group = new JsonObject();
        group.addProperty("name", "Compilers " + n);
        group.addProperty("public", true);
        group.addProperty("chat_enabled", true);
        // The PUT reply carries the new group's _id, which the message below needs as its target.
        String groupId = other.call("PUT", "groups", group).getAsJsonObject().get("_id").getAsString();
        other.call("POST", "messages", Phone.body("group", groupId, "text", "who likes parsers?"));
        return other;
    }

    /** Signs up and opens the other user's profile from the avatar of the feed row of their discussion. */
    private UPProfileActivity openOthersProfile(Phone other) {
        main = signUp("ada" + n);
        // A one-element array because a lambda can only capture effectively final locals; the
        // condition stores the found row here as a side effect.
        View[] row = new View[1];
        // rowWith returns null until the feed has bound the row, so frames keeps retrying until it
        // appears.
        frames(() -> (row[0] = rowWith(main.getWindow().getDecorView(), "Compilers " + n)) != null);
        row[0].findViewById(R.id.message_user_avatar).performClick();
        UPProfileActivity profile = next(UPProfileActivity.class);
        // The profile loads after the screen opens, so a non-empty name marks the point where its
        // fields can be read.
        frames(() -> ((TextView) profile.findViewById(R.id.profileTextName)).getText().length() > 0);
        return profile;
    }

    @Test
    public void j25j26_profileFromAFeedRowShowsTheUserAndFollowCountsOnTheServer() {
        Phone other = otherWithDiscussion();
        UPProfileActivity profile = openOthersProfile(other);
        // Signed up as "grace"+n, but the profile shows the name with a capital first letter.
        assertEquals("Grace" + n, text(profile, R.id.profileTextName));
        // One discussion, the group made in otherWithDiscussion.
        assertEquals("1", text(profile, R.id.profileDiscussionsCounter));
        assertTrue(whiteReadsOn(profile.findViewById(R.id.profileTags)));
        frames(() -> profile.findViewById(R.id.profileButtonStartConversation).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.profileKarmaContainer).performClick();
        // The karma container opens a dialog whose texts include "Karma"; it is dismissed so the
        // next tap reaches the profile.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Karma"));
        ShadowDialog.getLatestDialog().dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // a tap comes after the last one's frame
        profile.findViewById(R.id.profileButtonFollow).performClick();
        frames(() -> profile.findViewById(R.id.profileTextFollow).getVisibility() == View.VISIBLE);
        assertEquals("You follow Grace" + n, text(profile, R.id.profileTextFollow));
        assertEquals("Unfollow", text(profile, R.id.profileButtonFollow));
        // The follow is checked on the server, not only in the label.
        assertEquals(1, other.get("users/" + other.userId).get("followers_count").getAsInt());

        // A direct message from the other user reaches the open profile live.
        other.call("POST", "directmessages", Phone.body("recipient", AppPreferences.getInstance().getMainUserId(), "text", "hi ada"));
        frames(() -> "hi ada".equals(text(profile, R.id.lastMessageText)));
        // Once a conversation exists, the start-conversation button is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.profileButtonStartConversation).getVisibility());

        profile.findViewById(R.id.profileButtonFollow).performClick();
        frames(() -> "Follow".equals(text(profile, R.id.profileButtonFollow)));
        // A second tap unfollows, and the server count drops back from 1 to 0.
        assertEquals(0, other.get("users/" + other.userId).get("followers_count").getAsInt());
    }

    @Test
    public void j25_aFirstDirectMessageShowsOnTheOpenProfileLive() {
        Phone other = otherWithDiscussion();
        UPProfileActivity profile = openOthersProfile(other);
        String me = AppPreferences.getInstance().getMainUserId();
        frames(() -> profile.findViewById(R.id.profileButtonStartConversation).getVisibility() == View.VISIBLE);
        // The message is sent only after the server reports a socket for this user, so the app is
        // connected when the message is pushed.
        waitFor(() -> SettingsProbe.sockets(SERVER, me) > 0);
        other.call("POST", "directmessages", Phone.body("recipient", me, "text", "saw your profile"));
        frames(() -> shows(profile.getWindow().getDecorView(), "saw your profile"));
    }

    @Test
    public void j27_ignoreDisablesFollowUntilStopped() {
        Phone other = otherWithDiscussion();
        UPProfileActivity profile = openOthersProfile(other);
        Button follow = profile.findViewById(R.id.profileButtonFollow);
        assertTrue(follow.isEnabled());

        // The same menu item toggles: this first click ignores, and the one below stops ignoring.
        Shadows.shadowOf(profile).clickMenuItem(R.id.menu_item_ignore_user);
        frames(() -> !follow.isEnabled());
        assertEquals("You ignore Grace" + n, text(profile, R.id.profileTextFollow));
        // Ignoring is also kept in the locally stored main user.
        assertTrue(AppPreferences.getInstance().getMainUser().getIgnoredUsers().contains(other.userId));

        Shadows.shadowOf(profile).clickMenuItem(R.id.menu_item_ignore_user);
        frames(follow::isEnabled);
        assertFalse(AppPreferences.getInstance().getMainUser().getIgnoredUsers().contains(other.userId));
    }

    @Test
    public void j28_reportReachesTheServer() throws Exception {
        Phone other = otherWithDiscussion();
        UPProfileActivity profile = openOthersProfile(other);
        Shadows.shadowOf(profile).clickMenuItem(R.id.menu_item_report_user);
        frames(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The user was reported."));
        String me = AppPreferences.getInstance().getMainUserId();
        // Each flag is read as reporter id, kind and target id.
        assertTrue(flags().stream().anyMatch(f -> f[0].equals(me) && f[1].equals("user") && f[2].equals(other.userId)));
    }

    @Test
    public void j29_aUsersDiscussionsOpenFromTheProfileAndOneOpensItsChat() {
        Phone other = otherWithDiscussion();
        UPProfileActivity profile = openOthersProfile(other);
        profile.findViewById(R.id.discussionsLayout).performClick();
        UPUserDiscussionsActivity discussions = next(UPUserDiscussionsActivity.class);
        View[] row = new View[1];
        frames(() -> (row[0] = rowWith(discussions.getWindow().getDecorView(), "Compilers " + n)) != null);
        row[0].findViewById(R.id.user_discussion_container).performClick();
        // next asserts that the chat screen is the one started.
        next(DiscussionChatActivity.class);
    }

    @Test
    public void j30_aUsersBadgesOpenFromTheProfile() {
        Phone other = otherWithDiscussion();
        // A badge is put on the other user before the profile opens, so the counter reads 1.
        String badgeId = badgeSwagId(other);
        other.call("PUT", "users/" + other.userId + "/swags", Phone.body("swag", badgeId));
        UPProfileActivity profile = openOthersProfile(other);
        assertEquals("1", text(profile, R.id.profileBadgesCounter));
        profile.findViewById(R.id.badgesLayout).performClick();
        UPProfileBadgesActivity badges = next(UPProfileBadgesActivity.class);
        RecyclerView list = badges.findViewById(R.id.profileBadgesRecyclerView);
        // The badge list fills asynchronously, so its item count is polled.
        frames(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Badges of Grace" + n, badges.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void j31_chooseAndRemoveOwnActiveBadgeFromSettings() {
        main = signUp("ada" + n);
        String me = AppPreferences.getInstance().getMainUserId();
        // the badge bought beforehand (buying is a job of its own): the same device, over HTTP
        Phone own = Phone.of(deviceId(), me);
        String badgeId = badgeSwagId(own);
        own.call("PUT", "users/" + me + "/swags", Phone.body("swag", badgeId));

        Shadows.shadowOf(main).clickMenuItem(R.id.menu_item_main_settings);
        // Settings' own starting intent is not needed, so a throwaway array is passed.
        ActivityController<UPSettingsActivity> settings = nextFor(UPSettingsActivity.class, new Intent[1]);
        settings.get().findViewById(R.id.settings_my_bages).performClick();
        Intent[] request = new Intent[1];
        // The intent is kept so the badge screen's result can be handed back to settings.
        UPProfileBadgesActivity badges = nextFor(UPProfileBadgesActivity.class, request).get();
        RecyclerView list = badges.findViewById(R.id.profileBadgesRecyclerView);
        frames(() -> list.getChildCount() == 1);
        // Tapping the only badge chooses it; back then finishes the screen with its result.
        list.getChildAt(0).performClick();
        badges.onBackPressed();
        // Settings only saves the choice once it receives the result, so the server check below
        // must come after this.
        deliverResult(settings, request[0], badges);
        frames(() -> !own.get("users/" + me).get("badge").isJsonNull());
        assertEquals(badgeId, own.get("users/" + me).getAsJsonObject("badge").get("_id").getAsString());
        frames(() -> AppPreferences.getInstance().getUserBadge() != null);
        assertEquals(badgeId, AppPreferences.getInstance().getUserBadge().getId());

        settings.get().findViewById(R.id.settings_my_bages).performClick();
        UPProfileBadgesActivity again = next(UPProfileBadgesActivity.class);
        RecyclerView list2 = again.findViewById(R.id.profileBadgesRecyclerView);
        frames(() -> list2.getChildCount() == 1);
        // A long-click opens a popup menu whose first item removes the badge.
        list2.getChildAt(0).performLongClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        items.performItemClick(null, 0, 0);
        frames(() -> list2.getAdapter().getItemCount() == 0);
        // The message argument is the swags JSON, shown only when the assertion fails.
        assertTrue(own.call("GET", "users/" + me + "/swags", null).toString(), !own.call("GET", "users/" + me + "/swags", null).toString().contains(badgeId));
        assertTrue(own.get("users/" + me).get("badge").isJsonNull());
        // the own profile, as the app builds it for what this user sends
        assertNull(new ResponseUserProfile(AppPreferences.getInstance().getMainUser()).getBadge());
    }

    @Test
    public void j32_othersBioIsReadOnlyAndOwnBioIsSavedToTheServerAndTheProfile() {
        Phone other = otherWithDiscussion();
        UPProfileActivity profile = openOthersProfile(other);
        profile.findViewById(R.id.user_profile_bio_layout).performClick();
        UPDetailBioActivity othersBio = next(UPDetailBioActivity.class);
        EditText othersField = othersBio.findViewById(R.id.detail_user_bio);
        assertEquals("Tell others about yourself", othersField.getHint().toString());
        // No key listener means the field cannot be edited, so another user's bio is read-only.
        assertEquals(null, othersField.getKeyListener());

        ActivityController<UPMainUserProfileActivity> own = ownProfile();
        Intent[] request = new Intent[1];
        own.get().findViewById(R.id.user_profile_bio_layout).performClick();
        UPDetailBioActivity bio = nextFor(UPDetailBioActivity.class, request).get();
        ((EditText) bio.findViewById(R.id.detail_user_bio)).setText("I write compilers");
        Shadows.shadowOf(bio).clickMenuItem(R.id.menu_item_save_bio);
        // The save finishes the screen, so the server is read only after that.
        frames(bio::isFinishing);
        assertEquals("I write compilers", other.get("users/" + AppPreferences.getInstance().getMainUserId()).get("bio").getAsString());
        // The own profile shows the new bio only after it gets the bio screen's result.
        deliverResult(own, request[0], bio);
        frames(() -> "I write compilers".equals(text(own.get(), R.id.user_profile_text_bio)));
    }

    @Test
    public void j33_editOwnInfoChecksItsInputAndUpdatesTheServerAndTheProfile() {
        Phone other = Phone.signUp("grace" + n);
        main = signUp("ada" + n);
        ActivityController<UPMainUserProfileActivity> own = ownProfile();
        Intent[] request = new Intent[1];
        Shadows.shadowOf(own.get()).clickMenuItem(R.id.menu_item_edit_profile);
        UPEditUserInfoActivity edit = nextFor(UPEditUserInfoActivity.class, request).get();
        EditText username = edit.findViewById(R.id.user_username);
        EditText email = edit.findViewById(R.id.user_email);
        EditText password = edit.findViewById(R.id.user_password);
        // The username field starts with the name used at sign-up.
        assertEquals("ada" + n, username.getText().toString());

        // the account has no e-mail yet: it is required
        assertDialogOnSave(edit, "Please enter a valid e-mail address.");
        email.setText("ada" + n + "@example.com");
        username.setText("ab");
        // Each bad input is checked before the next field is fixed, so the dialogs appear in the
        // order the screen checks them: e-mail, then username length, then password length, then a
        // taken name.
        assertDialogOnSave(edit, "The username must be 3 to 30 characters long.");
        username.setText("ada_" + n);
        password.setText("abc");
        assertDialogOnSave(edit, "The password must be 4 to 25 characters long.");
        // An empty password passes, as the next dialog is about the username, not the password.
        password.setText("");
        // The other account's name, already on the server.
        username.setText(other.username);
        assertDialogOnSave(edit, "This username is already taken. Please choose another one.");

        username.setText("ada_" + n);
        password.setText("newsecret");
        ((EditText) edit.findViewById(R.id.user_bio)).setText("Lovelace");
        edit.findViewById(R.id.update_profile_info_button).performClick();
        frames(edit::isFinishing);
        JsonObject seen = other.get("users/" + AppPreferences.getInstance().getMainUserId());
        assertEquals("ada_" + n, seen.get("username").getAsString());
        assertEquals("Lovelace", seen.get("bio").getAsString());
        // The e-mail is checked on the locally stored user, not in the server reply.
        assertEquals("ada" + n + "@example.com", AppPreferences.getInstance().getMainUser().getEmail());
        deliverResult(own, request[0], edit);
        // The profile shows the new name capitalised once the edit result is delivered.
        frames(() -> ("Ada_" + n).equals(text(own.get(), R.id.profileTextName)));

        Shadows.shadowOf(own.get()).clickMenuItem(R.id.menu_item_edit_profile);
        UPEditUserInfoActivity unchanged = next(UPEditUserInfoActivity.class);
        // Saving with no field changed shows a toast instead of a dialog.
        unchanged.findViewById(R.id.update_profile_info_button).performClick();
        assertEquals("Nothing to update.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j34_ownProfileOpensFromTheMainMenuWithoutFollowing() {
        main = signUp("ada" + n);
        UPMainUserProfileActivity own = ownProfile().get();
        assertEquals("Ada" + n, text(own, R.id.profileTextName));
        // The own profile hides the follow button.
        assertEquals(View.GONE, own.findViewById(R.id.profileButtonFollow).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static String badgeSwagId(Phone phone) {
        // Returns the _id of the first swag in the catalogue whose type is "0".
        for (JsonElement swag : phone.call("GET", "swags", null).getAsJsonArray()) {
            if (swag.getAsJsonObject().get("type").getAsString().equals("0")) return swag.getAsJsonObject().get("_id").getAsString();
        }
        // Fails the test when the catalogue has no such swag.
        throw new AssertionError("no badge in the catalogue");
    }

    private ActivityController<UPMainUserProfileActivity> ownProfile() {
        // Needs main, so a sign-up must come first.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_item_main_profile);
        ActivityController<UPMainUserProfileActivity> own = nextFor(UPMainUserProfileActivity.class, new Intent[1]);
        // The name is filled in asynchronously; a non-empty name marks the profile as loaded.
        frames(() -> ((TextView) own.get().findViewById(R.id.profileTextName)).getText().length() > 0);
        return own;
    }

    private void assertDialogOnSave(Activity edit, String message) {
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // a tap comes after the last one's frame
        edit.findViewById(R.id.update_profile_info_button).performClick();
        // getLatestDialog can still return an earlier, dismissed dialog, so isShowing keeps one
        // with the same text from matching.
        frames(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        // Dismissing clears the way for the next save and its dialog.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void deliverResult(ActivityController<? extends Activity> caller, Intent request, Activity finished) {
        // Reads the result code and intent the finished screen set and passes them to the caller's
        // receiveResult, together with the intent that started the finished screen.
        Shadows.shadowOf(caller.get()).receiveResult(request, Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
    }

    /** Like next, and keeps the intent that started it (to hand its result back). */
    private static <T extends Activity> ActivityController<T> nextFor(Class<T> type, Intent[] intent) {
        // Takes the next started-activity intent, so each started intent is used once and in
        // order.
        frames(() -> (intent[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // setup runs the new activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity(type, intent[0]).setup();
    }

    @SuppressWarnings("unchecked")
    private static List<String[]> flags() throws Exception {
        // flags is private on StubServer, so it is read by reflection.
        Field field = StubServer.class.getDeclaredField("flags");
        field.setAccessible(true);
        synchronized (SERVER) {
            // The copy is made while holding SERVER's monitor, so the caller streams a snapshot
            // rather than the live list.
            return new java.util.ArrayList<>((List<String[]>) field.get(SERVER));
        }
    }

    /** The row of a list that shows the text. */
    private static View rowWith(View view, String text) {
        // The search goes down through view groups until it reaches a RecyclerView, then tests
        // only that list's direct children, whose texts must include the text.
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                View row = ((RecyclerView) view).getChildAt(i);
                if (texts(row).contains(text)) return row;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // When one child branch gives null, the search goes on with its next sibling, so a
                // list that has no match does not end the search.
                View row = rowWith(((ViewGroup) view).getChildAt(i), text);
                if (row != null) return row;
            }
        }
        // Null when no list row under view shows the text, including when view is neither a
        // RecyclerView nor a ViewGroup.
        return null;
    }
}
