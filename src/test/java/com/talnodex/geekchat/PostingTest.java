/*
 * Covers the text post and discussion or roleplay screens opened from the main screen's floating
 * button, checking each result against what the server stores. Screens are chained by hand: next()
 * gets the started activity, and returnResult hands its result back to the screen that started it.
 * Pickers for photo, crop, tags, setting, friends and list dialogs are driven through their views,
 * each followed by an idle of the main looper so the result is applied. A small HTTP client at the
 * end reads the server directly, sending the app's own device id for the user under test.
 */
package com.talnodex.geekchat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.posting.UPAddFriendsActivity;
import com.talnodex.geekchat.core.ui.posting.UPCreateGroupActivity;
import com.talnodex.geekchat.core.ui.posting.UPCreatePostActivity;
import com.talnodex.geekchat.core.ui.posting.UPEditSettingActivity;
import com.talnodex.geekchat.core.ui.posting.UPFriendSearchActivity;
import com.talnodex.geekchat.core.ui.posting.UPSelectTagsActivity;
import com.talnodex.geekchat.core.ui.posting.models.GroupVM;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 (create a text post) and J12 (create a discussion or a roleplay), from the main screen's FAB. */
public class PostingTest extends AppTest {

    @Test
    public void createsATextPostThatShowsInTheFeed() {
        UPMainActivity main = signUp("poster");
        UPCreatePostActivity post = openFromFab(main, R.string.main_fab_create_post, UPCreatePostActivity.class);
        ((EditText) post.findViewById(R.id.postEditText)).setText("Hello from the posting test");
        post.findViewById(R.id.postSubmitButton).performClick();
        // Submitting sends the post; the screen finishes only after the server accepts it.
        waitFor(post::isFinishing);
        // The feed learns of the new post only from this result.
        returnResult(main, post);
        waitFor(() -> shows(main.getWindow().getDecorView(), "Hello from the posting test"));

        // Only this post exists for the new user, so the first group returned is the one just
        // made.
        JsonObject created = myGroups().get(0).getAsJsonObject();
        assertEquals("Hello from the posting test", created.get("name").getAsString());
        // A text post is stored as a public group with chat off.
        assertFalse(created.get("chat_enabled").getAsBoolean());
        assertTrue(created.get("public").getAsBoolean());
    }

    @Test
    public void postSubmitRules() {
        UPMainActivity main = signUp("hasty");
        // A blank text is not sent.
        UPCreatePostActivity post = openFromFab(main, R.string.main_fab_create_post, UPCreatePostActivity.class);
        ((EditText) post.findViewById(R.id.postEditText)).setText("   \n ");
        // Text that is only spaces and a newline counts as blank.
        post.findViewById(R.id.postSubmitButton).performClick();
        // Idling runs anything the click queued, so a request, had one been made, would already
        // show on the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(post.isFinishing());
        assertEquals(0, myGroups().size());

        // Past the server's rate limit (30 posts a minute), its 429 text is shown and the screen stays.
        for (int i = 1; i <= 30; i++) {
            if (i > 1) post = openFromFab(main, R.string.main_fab_create_post, UPCreatePostActivity.class);
            ((EditText) post.findViewById(R.id.postEditText)).setText("Post number " + i);
            post.findViewById(R.id.postSubmitButton).performClick();
            // Each post must finish before the next screen opens, so the server counts all 30.
            waitFor(post::isFinishing);
        }
        UPCreatePostActivity tooMany = openFromFab(main, R.string.main_fab_create_post, UPCreatePostActivity.class);
        ((EditText) tooMany.findViewById(R.id.postEditText)).setText("Post number 31");
        tooMany.findViewById(R.id.postSubmitButton).performClick();
        // The server's 429 text is shown as is in a dialog.
        waitFor(() -> dialogTexts().contains("You are posting too fast. Please wait a minute."));
        assertFalse(tooMany.isFinishing());
        // Still 30 stored: the 31st was refused.
        assertEquals(30, myGroups().size());

        // Offline nothing is sent.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf((ConnectivityManager) tooMany.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        tooMany.findViewById(R.id.postSubmitButton).performClick();
        // Checked at once, without waiting: the screen tests the connection before making any
        // request.
        assertTrue(dialogTexts().contains(tooMany.getString(R.string.no_internet_connection_on_request)));
        assertFalse(tooMany.isFinishing());
    }

    @Test
    public void createsADiscussionWithPhotoAndTagsThatShowsInTheFeed() throws Exception {
        UPMainActivity main = signUp("founder");
        UPCreateGroupActivity create = openFromFab(main, R.string.main_fab_create_group, UPCreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.talkchain_posting_discussions_topic)).setText("Robots in fiction");
        pickPhoto(create);
        List<String> tags = pickTags(create, 2);
        // A selected tag shows with a hash before its name.
        assertTrue(shows(create.findViewById(R.id.talkchain_posting_discussion_selectedTags_textview), "#" + tags.get(1)));

        submit(create);
        waitFor(create::isFinishing);
        // The created group comes back in the result intent under CREATED_GROUP_KEY.
        GroupVM result = (GroupVM) shadowOf(create).getResultIntent()
                .getSerializableExtra(UPCreateGroupActivity.CREATED_GROUP_KEY);
        // The server holds two images named by the group id: id_full.jpg and id.jpg.
        assertEquals(200, AuthFlows.http("GET", "/s3/" + result.getId() + "_full.jpg", null, null).code);
        assertEquals(200, AuthFlows.http("GET", "/s3/" + result.getId() + ".jpg", null, null).code);
        JsonObject created = myGroups().get(0).getAsJsonObject();
        assertEquals(result.getId(), created.get("_id").getAsString());
        assertEquals("Robots in fiction", created.get("name").getAsString());
        // Both tags picked on the tags screen reached the server.
        assertEquals(2, created.getAsJsonArray("tags").size());
        assertTrue(created.get("has_photo").getAsBoolean());
        assertFalse(created.get("roleplay").getAsBoolean());

        returnResult(main, create);
        waitFor(() -> shows(main.getWindow().getDecorView(), "Robots in fiction"));
    }

    @Test
    public void createsAPrivateRoleplayWithAModeratorOnceEveryFieldIsSet() throws Exception {
        UPMainActivity main = signUp("gamemaster");
        // The follower exists before the screen opens, so the add friends list loads it.
        String friendId = follower("scribe");
        UPCreateGroupActivity create = openFromFab(main, R.string.main_fab_create_group, UPCreateGroupActivity.class);
        // Both warning texts are read from the screen's own resources.
        String discussionsWarning = create.getString(R.string.talkchain_warning_msg_for_discussions);
        String roleplaysWarning = create.getString(R.string.talkchain_warning_msg_for_roleplays);

        // A discussion needs a title, a photo and a tag.
        ((EditText) create.findViewById(R.id.talkchain_posting_discussions_topic)).setText("The last voyage");
        submit(create);
        // Each missing field shows the same discussion warning; the dialog is dismissed after each
        // check.
        assertTrue(dialogTexts().contains(discussionsWarning));
        ShadowDialog.getLatestDialog().dismiss();
        pickPhoto(create);
        submit(create);
        assertTrue(dialogTexts().contains(discussionsWarning));
        ShadowDialog.getLatestDialog().dismiss();
        pickTags(create, 1);

        // A roleplay also needs a setting and a writing style.
        create.findViewById(R.id.talkchain_posting_discussion_roleplay_switch_layout).performClick();
        submit(create);
        assertTrue(dialogTexts().contains(roleplaysWarning));
        ShadowDialog.getLatestDialog().dismiss();
        create.findViewById(R.id.talkchain_posting_discussion_roleplay_settings_layout).performClick();
        UPEditSettingActivity setting = next(UPEditSettingActivity.class);
        ((EditText) setting.findViewById(R.id.edit_setting_text)).setText("A ship adrift between stars");
        // The setting screen saves through its menu item; its result carries the text back once
        // returnResult delivers it.
        shadowOf(setting).clickMenuItem(R.id.menu_item_save_bio);
        returnResult(create, setting);
        shadowOf(Looper.getMainLooper()).idle();
        submit(create);
        assertTrue(dialogTexts().contains(roleplaysWarning));
        ShadowDialog.getLatestDialog().dismiss();
        create.findViewById(R.id.talkchain_posting_discussion_writingstyle_layout).performClick();
        // The writing style list dialog opens after a delay, so the test waits for a dialog that
        // has a list before choosing the first style.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        chooseItem(0);

        // Private, after its warning.
        create.findViewById(R.id.talkchain_posting_discussion_selectPrivacyLayout).performClick();
        assertTrue(dialogTexts().contains(create.getString(R.string.warning_make_group_private)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A follower joins, as moderator.
        tap(create.findViewById(R.id.talkchain_posting_discussion_groupfriends_grid),
                create.getString(R.string.talkchain_posting_add_button_label));
        UPAddFriendsActivity add = next(UPAddFriendsActivity.class);
        // The follower's row loads from the server, so waitFor retries the tap until it lands.
        waitFor(() -> tap(add.getWindow().getDecorView(), "scribe"));
        add.onBackPressed();
        returnResult(create, add);
        shadowOf(Looper.getMainLooper()).idle();
        // In the grid the friend shows with a capital first letter.
        assertTrue(tap(create.findViewById(R.id.talkchain_posting_discussion_groupfriends_grid), "Scribe"));
        chooseItem(2); // remove, view profile, promote to moderator

        submit(create);
        waitFor(create::isFinishing);
        JsonObject created = myGroups().get(0).getAsJsonObject();
        assertEquals("The last voyage", created.get("name").getAsString());
        assertTrue(created.get("roleplay").getAsBoolean());
        assertFalse(created.get("public").getAsBoolean());
        assertEquals("A ship adrift between stars", created.get("content_summary").getAsString());
        assertTrue(created.get("roleplay_style").isJsonObject());
        // Two members: the creator and the friend added.
        assertEquals(2, created.get("member_count").getAsInt());
        // The friend promoted in the grid is the group's first moderator.
        assertEquals(friendId, created.getAsJsonArray("moderators").get(0).getAsString());
    }

    @Test
    public void addFriendsAndItsSearchLoadTheNextPageWhenScrolledAgainAfterAnOfflineScroll() {
        String u = unique();
        signUp("gatherer" + u);
        String me = AppPreferences.getInstance().getMainUserId();
        // Sixteen followers: one more than the list's first page of 15.
        for (int i = 0; i < 16; i++) Phone.signUp("guest" + i + "x" + u).call("PUT", "users/" + me + "/follow", null);
        UPAddFriendsActivity add = Robolectric.buildActivity(UPAddFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UPAddFriendsActivity.class)).setup().get();
        RecyclerView list = add.findViewById(R.id.search_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        scrollToTheEndOfflineThenOnline(list, PostingTest::scrollTo);
        // The offline scroll shows the no-connection dialog instead of loading a page.
        assertTrue(dialogTexts().contains(add.getString(R.string.no_internet_connection_on_request)));
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        // The same in the friend search that its menu opens.
        shadowOf(add).clickMenuItem(R.id.menu_item_search_friends);
        UPFriendSearchActivity search = next(UPFriendSearchActivity.class);
        Toolbar bar = search.findViewById(R.id.users_list_toolbar);
        // The SearchView is found among the toolbar's direct children; submitting runs the search
        // at once.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof SearchView) ((SearchView) bar.getChildAt(i)).setQuery("guest", true);
        }
        RecyclerView found = search.findViewById(R.id.search_recycler_view);
        // The query guest matches all 16 followers; the first page again holds 15.
        waitFor(() -> found.getAdapter().getItemCount() == 15);
        scrollToTheEndOfflineThenOnline(found, PostingTest::scrollTo);
        waitFor(() -> found.getAdapter().getItemCount() == 16);
    }

    @Test
    public void leavingANewDiscussionAsksFirst() {
        UPMainActivity main = signUp("wanderer");
        UPCreateGroupActivity create = openFromFab(main, R.string.main_fab_create_group, UPCreateGroupActivity.class);
        String warning = create.getString(R.string.talkchain_leave_new_discussion_warning);
        // Back on a new discussion asks first instead of leaving.
        create.onBackPressed();
        assertTrue(dialogTexts().contains(warning));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(create.isFinishing());
        // The toolbar's home item asks the same question.
        shadowOf(create).clickMenuItem(android.R.id.home);
        assertTrue(dialogTexts().contains(warning));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the FAB's menu and taps the item with the given label. */
    private static <T extends Activity> T openFromFab(UPMainActivity main, int labelRes, Class<T> type) {
        View fab = main.findViewById(R.id.fab);
        // The menu's items can only be tapped once the menu is opened.
        assertTrue(tapMainButton(fab));
        assertTrue(tap(fab, main.getString(labelRes)));
        return next(type);
    }

    /** The FAB's main button: the one visible while the menu is closed. */
    private static boolean tapMainButton(View view) {
        // Depth first, it clicks the first visible FloatingActionButton; hidden subtrees are
        // skipped because the menu's item buttons stay hidden while it is closed.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof FloatingActionButton) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapMainButton(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Scrolls the list to the position, as a user's swipe would, and lays it out. */
    private static void scrollTo(RecyclerView list, int position) {
        // settle lets the list lay out and bind the rows that the scroll brought in.
        list.scrollToPosition(position);
        settle();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The result is delivered against the intent the finished screen was started with, with
        // its result code and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Choose image, gallery, a photo of the device's gallery; then the crop screen's result. */
    private static void pickPhoto(UPCreateGroupActivity create) throws Exception {
        // Granting storage access first lets the gallery pick go ahead without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        create.findViewById(R.id.talkchain_posting_discussion_chooseImage).performClick();
        // Item 1 of the image source dialog is the gallery.
        chooseItem(1);
        // The chooser intent is taken so the gallery's result answers its request.
        Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        // A 900 by 1200 blue bitmap is written as a JPEG at quality 90 to the app's cache,
        // standing for a gallery photo.
        Bitmap bitmap = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo opens the crop screen, whose result gives the screen its image.
        CropImageActivity crop = next(CropImageActivity.class);
        returnResult(create, crop);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the tags screen, checks the first count tags and goes back; returns their names. */
    private static List<String> pickTags(UPCreateGroupActivity create, int count) {
        create.findViewById(R.id.talkchain_posting_discussion_selectTagsLayout).performClick();
        UPSelectTagsActivity select = next(UPSelectTagsActivity.class);
        ViewGroup container = select.findViewById(R.id.talkchain_select_tag_tags_container);
        List<String> names = new ArrayList<>();
        // The first count children of the tag container are clicked; each must be a TextView,
        // whose text gives the tag's name.
        for (int i = 0; i < count; i++) {
            TextView tag = (TextView) container.getChildAt(i);
            tag.performClick();
            names.add(tag.getText().toString());
        }
        // Back closes the tags screen, and its result carries the checked tags.
        select.onBackPressed();
        returnResult(create, select);
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    private static void submit(UPCreateGroupActivity create) {
        // The submit view is reached through the screen's view field.
        create.view.groupSubmitView.performClick();
    }

    /** Taps an item of the list dialog on screen. */
    private static void chooseItem(int position) {
        // Idling first lets the dialog show and its list lay out before a child is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs the item's view, so the position must be among the list's
        // laid-out children.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- the server, over HTTP

    /** The groups that the user under test created, as the server holds them. */
    private static com.google.gson.JsonArray myGroups() {
        String me = myId();
        // owngroups is read with the app's own device id, so the server answers as the user under
        // test.
        return new JsonParser().parse(send("GET", "/users/" + me + "/owngroups", null, deviceId())).getAsJsonArray();
    }

    /** Another person signs up on their own phone and follows the user under test; returns their id. */
    private static String follower(String username) {
        // A full random UUID, dashes included, is this follower's device id.
        String device = UUID.randomUUID().toString();
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", "secret1");
        body.addProperty("device_id", device);
        body.addProperty("device_type", "android");
        // Sign-up sends no device_id header; the device goes in the body.
        String id = request("POST", "/users", body, null).get("_id").getAsString();
        // The follow comes from the new device, so the server counts the follower as following the
        // user under test.
        send("PUT", "/users/" + myId() + "/follow", null, device);
        return id;
    }

    /** The id of the user under test, as the app's main user. */
    private static String myId() {
        // The user under test's id, as the app stored it at sign-up.
        return new AppPreferences().getMainUserId();
    }

    private static JsonObject request(String method, String path, JsonObject body, String device) {
        return new JsonParser().parse(send(method, path, body, device)).getAsJsonObject();
    }

    private static String send(String method, String path, JsonObject body, String device) {
        try {
            // Paths here begin with a slash and are appended straight after the API host.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.apiHost() + path).openConnection();
            c.setRequestMethod(method);
            if (device != null) c.setRequestProperty("device_id", device);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Unlike Phone.call, an error status fails with the status but not the server's text.
            if (c.getResponseCode() >= 400) throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
            // A successful body is returned as UTF-8 text for the caller to parse.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
