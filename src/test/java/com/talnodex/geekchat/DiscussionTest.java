/*
 * Drives the discussion screens under Robolectric against the server. A second account made
 * through Phone posts messages and reads server state, while the signed-up app user works the info
 * card and the chat. Each test makes its own discussion and reaches it as a user would: from the
 * feed row through openInfo, then through the card's last message with openChat or openChatScreen.
 * Socket and HTTP replies come back asynchronously, so every check on their effects goes through
 * waitFor. The helpers find views by id and trailing text with a recursive walk of the view tree,
 * read popup menus from the window roots, and read a screen's Rx subscriptions by reflection to
 * tell when its requests are done.
 */
package com.talnodex.geekchat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.geekchat.core.ui.LikeView;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import javax.imageio.ImageIO;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import server.SettingsProbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A discussion: its info card (J15), its live chat (J16), the actions on a message (J17) and on the discussion (J18–J20). */
public class DiscussionTest extends AppTest {

    /**
     * Appends the nanosecond clock modulo one million, giving up to six digits; for example prefix
     * "bob_" at nanoTime 12345678901 gives "bob_678901". Two names collide only if the remainders
     * match.
     */
    private static String name(String prefix) {
        return prefix + System.nanoTime() % 1000000;
    }

    @Test
    public void twoUsersChatLiveInOneDiscussion() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Retro games");
        bob.postMessage(groupId, "hello from bob");

        // The chat is reached the user's way, from feed row to info card to last message. By then
        // the discussion already exists with one message.
        DiscussionChatActivity chat = openChat(openInfo(signUp(name("ann_")), "Retro games"));
        waitFor(() -> shows(chat, "hello from bob"));

        type(chat, "hi bob");
        chat.findViewById(R.id.chat_button_send).performClick();
        // Waits until the server holds both messages and the chat shows the marker string used
        // after each send. The next assertion takes index 0 as the newest message.
        waitFor(() -> bob.messages(groupId).size() == 2 && shows(chat, "\u2713D"));
        assertEquals("hi bob", text(bob.messages(groupId).get(0)));
        // The first post joins the discussion, on the server and in the stored user.
        waitFor(() -> AppPreferences.getInstance().getUserGroupsIds().contains(groupId));
        // Two members means the creator plus the user who just posted.
        assertEquals(2, bob.group(groupId).get("member_count").getAsInt());

        bob.postMessage(groupId, "welcome, ann");
        waitFor(() -> shows(chat, "welcome, ann"));
    }

    @Test
    public void infoCardShowsTheDiscussionAndItsNewMessagesLive() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Board games");
        bob.postMessage(groupId, "first move");

        UPDiscussionInfoActivity first = openInfo(signUp(name("ann_")), "Board games");
        waitFor(() -> shows(first, "first move"));
        assertEquals("Board games", ((TextView) first.findViewById(R.id.groupInfoName)).getText().toString());
        assertTrue(whiteReadsOn(first.findViewById(R.id.groupInfoTags)));
        assertEquals("1", ((TextView) first.findViewById(R.id.groupInfoMessagesCount)).getText().toString());
        // The creator's name is shown with its first letter upper-cased, so "bob_678901" appears
        // as "Bob_678901".
        assertTrue(shows(first, bob.username.substring(0, 1).toUpperCase() + bob.username.substring(1)));
        // Only the creator or an admin may make it private.
        assertFalse(menuItemVisible(first, R.id.groupInfoToolbar, R.id.talkchain_menu_make_group_private));

        // Ann joins by posting, then goes Home to the card, which her socket keeps up to date.
        DiscussionChatActivity chat = openChat(first);
        type(chat, "my move");
        chat.findViewById(R.id.chat_button_send).performClick();
        waitFor(() -> shows(chat, "\u2713D"));
        // Home from the chat starts an info card, and next() yields that card. The assertions that
        // follow run on it, not on first.
        Shadows.shadowOf(chat).clickMenuItem(android.R.id.home);
        UPDiscussionInfoActivity info = next(UPDiscussionInfoActivity.class);
        // Its own last-message request must be back first: a late reply shows the message it was served.
        waitFor(() -> loaded(info) && shows(info, "my move") && "2".equals(((TextView) info.findViewById(R.id.groupInfoMessagesCount)).getText().toString()));

        // The count goes from 2 to 3 with no reload, so it can only come from the card's live
        // update.
        bob.postMessage(groupId, "second move");
        waitFor(() -> shows(info, "second move"));
        assertEquals("3", ((TextView) info.findViewById(R.id.groupInfoMessagesCount)).getText().toString());
    }

    @Test
    public void infoCardOfADiscussionWithoutMessagesShowsItsFirstOneLive() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Empty stage");
        UPDiscussionInfoActivity first = openInfo(signUp(name("ann_")), "Empty stage");
        // Ann opens the chat from the card's prompt, which joins the discussion's room, and goes Home to the card.
        waitFor(() -> loaded(first));
        // Without a last message the card offers this button. It is clicked only after
        // loaded(first), when the card's requests have been handled.
        first.findViewById(R.id.groupInfoButtonStartConversation).performClick();
        DiscussionChatActivity chat = next(DiscussionChatActivity.class);
        // Polls the server probe until at least one socket sits in the discussion's room, so that
        // a message posted later has a listener.
        waitFor(() -> SettingsProbe.roomSockets(SERVER, groupId) > 0);
        Shadows.shadowOf(chat).clickMenuItem(android.R.id.home);
        UPDiscussionInfoActivity info = next(UPDiscussionInfoActivity.class);
        // The card it comes back to must still show the start button, meaning it has no last
        // message yet when bob posts.
        waitFor(() -> loaded(info) && info.findViewById(R.id.groupInfoButtonStartConversation).getVisibility() == View.VISIBLE);

        bob.postMessage(groupId, "anyone here?");
        waitFor(() -> shows(info, "anyone here?"));
    }

    @Test
    public void sendButtonRulesDraftAndMention() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Comics talk");
        bob.postMessage(groupId, "who reads comics?");

        ActivityController<DiscussionChatActivity> chatScreen = openChatScreen(openInfo(signUp(name("ann_")), "Comics talk"));
        DiscussionChatActivity chat = chatScreen.get();
        waitFor(() -> shows(chat, "who reads comics?"));
        View send = chat.findViewById(R.id.chat_button_send);
        // With an empty box, send is disabled. The next lines show that whitespace alone counts as
        // empty too.
        assertFalse(send.isEnabled());
        type(chat, "   ");
        assertFalse(send.isEnabled());

        // The clear (x) button asks first when the text is long, and clears short text at once.
        type(chat, "a message longer than twenty characters");
        // This text is 39 characters, long enough for a confirm dialog, so the text must still be
        // there until the positive button is pressed.
        tapClear(chat);
        AlertDialog caution = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(caution.getWindow().getDecorView()).contains("Clear the message you are typing?"));
        assertEquals("a message longer than twenty characters", edit(chat).getText().toString());
        caution.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's action run before the box is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", edit(chat).getText().toString());
        type(chat, "short");
        tapClear(chat);
        assertEquals("", edit(chat).getText().toString());
        // Leaving three spaces in the box shows that the mention is appended after existing text,
        // not put in its place.
        type(chat, "   ");

        // A tapped username is called into the text.
        TextView row = (TextView) find(chat.getWindow().getDecorView(), R.id.message_text, "who reads comics?");
        Spanned spanned = (Spanned) row.getText();
        // Clicks the first clickable span in the message text, which the assertion below shows is
        // the sender's username.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(row);
        // The mention is added as "@" plus the username plus a trailing space. Whitespace followed
        // by a mention is enough to enable send.
        assertEquals("   @" + bob.username + " ", edit(chat).getText().toString());
        assertTrue(send.isEnabled());

        // The draft is kept per discussion: Home goes to the info card, and the chat opened again shows it.
        Shadows.shadowOf(chat).clickMenuItem(android.R.id.home);
        // The first chat goes through pause, stop and destroy before a second chat is built from
        // the card, as leaving the screen would do.
        chatScreen.pause().stop().destroy();
        DiscussionChatActivity again = openChat(next(UPDiscussionInfoActivity.class));
        // The restored draft comes back trimmed: "   @name " returns as "@name".
        assertEquals("@" + bob.username, edit(again).getText().toString());
        // Only bob's message is on the server, so the draft was never sent.
        assertEquals(1, bob.messages(groupId).size());
    }

    @Test
    public void olderMessagesLoadWhenScrolledBack() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Long thread");
        // Twenty-five messages are one more page than the first load holds.
        for (int i = 1; i <= 25; i++) bob.postMessage(groupId, "message number " + i);

        DiscussionChatActivity chat = openChat(openInfo(signUp(name("ann_")), "Long thread"));
        waitFor(() -> shows(chat, "message number 25"));
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        // The first page holds 20 of the 25 messages.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the last loaded position, 19, brings in the remaining 5. Scrolling then to
        // 24 renders the oldest message.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        waitFor(() -> shows(chat, "message number 1"));
    }

    @Test
    public void anImageAloneIsUploadedAndShown() throws IOException {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Photo corner");
        bob.postMessage(groupId, "post your pictures");

        DiscussionChatActivity chat = openChat(openInfo(signUp(name("ann_")), "Photo corner"));
        waitFor(() -> shows(chat, "post your pictures"));
        attachPicture(chat);
        // An image with no text is enough to enable send.
        assertTrue(chat.findViewById(R.id.chat_button_send).isEnabled());

        chat.findViewById(R.id.chat_button_send).performClick();
        waitFor(() -> bob.messages(groupId).size() == 2 && shows(chat, "\u2713D"));
        JsonObject sent = bob.messages(groupId).get(0).getAsJsonObject();
        // A message with only an image is stored on the server with this text.
        assertEquals("Image attachment", text(sent));
        String photoUrl = sent.get("photo_url").getAsString();
        // Fetches the uploaded photo and its thumbnail, whose URL adds "_thumb" before ".jpg"; for
        // example ".../a.jpg" becomes ".../a_thumb.jpg".
        assertEquals(200, status(photoUrl));
        assertEquals(200, status(photoUrl.replace(".jpg", "_thumb.jpg")));
        View row = rowOf(chat, "Image attachment");
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_attachment).getVisibility());
    }

    @Test
    public void removingTheOnlyAttachmentDisablesSend() throws IOException {
        Phone bob = Phone.signUp(name("bob_"));
        bob.postMessage(bob.createDiscussion("Sketch corner"), "show your sketches");
        DiscussionChatActivity chat = openChat(openInfo(signUp(name("ann_")), "Sketch corner"));
        waitFor(() -> shows(chat, "show your sketches"));
        attachPicture(chat);
        // Reopens the image options now that a picture is attached. Position 1 is then the remove
        // entry.
        chat.findViewById(R.id.chat_pick_image_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // remove image
        // With no attachment and no text, send goes back to disabled.
        assertFalse(chat.findViewById(R.id.chat_button_send).isEnabled());
    }

    /** Attaches a picture from the gallery: the gallery returns it, the app crops it, then attaches it. */
    private static void attachPicture(DiscussionChatActivity chat) throws IOException {
        // The read permission is granted first, so that picking the gallery starts it straight
        // away rather than asking for the permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.chat_pick_image_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // gallery
        ShadowActivity shadow = Shadows.shadowOf(chat);
        // Answers the gallery request the chat just started with the picture file's Uri, as a
        // gallery app would return it.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        // The chat then starts the cropper for a result. The cropper is built and set up for real,
        // so its own result code and intent can be handed back to the chat.
        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        shadow.receiveResult(cropRequest.intent, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
    }

    @Test
    public void aFailedMessageIsResent() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Quiet room");
        bob.postMessage(groupId, "be nice");

        UPMainActivity main = signUp(name("ann_"));
        String annId = AppPreferences.getInstance().getMainUserId();
        DiscussionChatActivity chat = openChat(openInfo(main, "Quiet room"));
        waitFor(() -> shows(chat, "be nice"));

        // Blocking the signed-up user on the server makes her next post fail.
        bob.call("PUT", "groups/" + groupId + "/block/" + annId, new JsonObject());
        type(chat, "let me in");
        chat.findViewById(R.id.chat_button_send).performClick();
        // Waits for the failed row to show its error container. The row lookup is repeated because
        // the first one may still be null.
        waitFor(() -> rowOf(chat, "let me in") != null
                && rowOf(chat, "let me in").findViewById(R.id.message_sending_error_container).getVisibility() == View.VISIBLE);
        // The server still holds only bob's message, so nothing went through.
        assertEquals(1, bob.messages(groupId).size());

        // Unblocking comes before the resend, so the second attempt succeeds.
        bob.call("DELETE", "groups/" + groupId + "/block/" + annId, null);
        rowOf(chat, "let me in").findViewById(R.id.message_error_resend_button).performClick();
        waitFor(() -> bob.messages(groupId).size() == 2 && shows(chat, "\u2713D"));
        assertEquals("let me in", text(bob.messages(groupId).get(0)));
    }

    @Test
    public void likesCopyShareReportAndRemoveAMessage() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Anime club");
        String bobsMessage = bob.postMessage(groupId, "best opening ever");

        DiscussionChatActivity chat = openChat(openInfo(signUp(name("ann_")), "Anime club"));
        waitForRow(chat, "best opening ever");

        // Ann likes Bob's message; the server holds the like.
        LikeView like = rowOf(chat, "best opening ever").findViewById(R.id.message_likes);
        // The like count changes on screen at once, before any server reply is awaited.
        like.performClick();
        assertEquals(1, like.getTotalLikes());
        // Then waits for the server to record exactly one like on bob's message, the newest one at
        // index 0.
        waitFor(() -> bob.messages(groupId).get(0).getAsJsonObject().getAsJsonArray("likes").size() == 1);

        // Ann's own message, liked by Bob, shows the like live.
        type(chat, "agreed");
        chat.findViewById(R.id.chat_button_send).performClick();
        waitFor(() -> bob.messages(groupId).size() == 2 && shows(chat, "\u2713D"));
        // The newest message is the one just sent, so its id belongs to the signed-up user's
        // message.
        String annsMessage = bob.messages(groupId).get(0).getAsJsonObject().get("_id").getAsString();
        bob.like(annsMessage);
        waitFor(() -> ((LikeView) rowOf(chat, "agreed").findViewById(R.id.message_likes)).getTotalLikes() == 1);

        // A long press copies the text.
        rowOf(chat, "best opening ever").findViewById(R.id.message_text).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("best opening ever", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Report is offered on others' messages, remove on one's own.
        assertFalse(popupOffers(chat, "best opening ever", "Remove"));
        clickPopupItem(chat, "best opening ever", "Report");
        waitFor(() -> "The message was reported.".equals(ShadowToast.getTextOfLatestToast()));

        // Share starts a chooser, and the shared intent rides inside it as EXTRA_INTENT. Only the
        // ": message" ending of its text is checked.
        clickPopupItem(chat, "best opening ever", "Share");
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(": best opening ever"));

        assertFalse(popupOffers(chat, "agreed", "Report"));
        clickPopupItem(chat, "agreed", "Remove");
        // Waits until the removed message no longer shows in the chat.
        waitFor(() -> !shows(chat, "agreed"));
        assertEquals(1, bob.messages(groupId).size());
        // After the removal, the only message left on the server is bob's original one, matched by
        // id.
        assertEquals(bobsMessage, bob.messages(groupId).get(0).getAsJsonObject().get("_id").getAsString());
    }

    @Test
    public void reportShareAndMakeADiscussionPrivate() {
        Phone bob = Phone.signUp(name("bob_"));
        String groupId = bob.createDiscussion("Sci-fi shelf");
        bob.postMessage(groupId, "dune or foundation?");

        UPMainActivity main = signUp(name("ann_"));
        String annId = AppPreferences.getInstance().getMainUserId();
        UPDiscussionInfoActivity info = openInfo(main, "Sci-fi shelf");
        waitFor(() -> shows(info, "dune or foundation?"));

        // Report from the info card: a dialog.
        Shadows.shadowOf(info).clickMenuItem(R.id.menu_item_report_message);
        // Waits for a dialog whose text holds the report confirmation. The dialog can come after
        // the request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The discussion was reported as inappropriate."));
        // The report dialog is closed before the next menu action.
        ShadowDialog.getLatestDialog().dismiss();

        // Share from the info card: the platform's share sheet.
        Shadows.shadowOf(info).clickMenuItem(R.id.menu_item_share_discussion);
        // The card's share goes through a chooser too. The discussion's name must be in the shared
        // text.
        Intent shared = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Sci-fi shelf"));

        // Bob hands the discussion over to Ann; she makes it private from the chat.
        JsonObject owner = new JsonObject();
        // Setting created_by to the app user's id makes her the creator, which is what the
        // make-private menu item checks.
        owner.addProperty("created_by", annId);
        bob.call("POST", "groups/" + groupId, owner);
        info.findViewById(R.id.groupInfoLastMessageContainer).performClick();
        DiscussionChatActivity chat = next(DiscussionChatActivity.class);
        // Now that she is the creator, the chat's toolbar offers making the discussion private.
        assertTrue(menuItemVisible(chat, R.id.chat_toolbar, R.id.talkchain_menu_make_group_private));
        Shadows.shadowOf(chat).clickMenuItem(R.id.talkchain_menu_make_group_private);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the server's public flag to turn false.
        waitFor(() -> !bob.group(groupId).get("public").getAsBoolean());
        // The private confirmation comes as a toast with a custom TextView view, which popupText
        // reads.
        waitFor(() -> "The discussion is private now.".equals(popupText()));
        // Once the discussion is private, the item is hidden again.
        assertFalse(menuItemVisible(chat, R.id.chat_toolbar, R.id.talkchain_menu_make_group_private));

        // Report from the chat: a popup.
        Shadows.shadowOf(chat).clickMenuItem(R.id.menu_item_report_message);
        waitFor(() -> "The discussion was reported.".equals(popupText()));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the discussion from its row in the feed, as the user does. */
    static UPDiscussionInfoActivity openInfo(UPMainActivity main, String name) {
        // A one-element array lets the lambda store the view it found, since captured locals must
        // be effectively final.
        View[] row = new View[1];
        // Titles are matched by suffix, so the first visible title ending in name wins.
        waitFor(() -> (row[0] = find(main.getWindow().getDecorView(), R.id.discussion_text_title, name)) != null);
        row[0].performClick();
        UPDiscussionInfoActivity info = next(UPDiscussionInfoActivity.class);
        // The card loads the discussion and its last message separately.
        waitFor(() -> ((TextView) info.findViewById(R.id.groupInfoName)).getText().length() > 0);
        return info;
    }

    /** Whether the screen's requests have all come back and been handled on the main thread. */
    static boolean loaded(Activity screen) {
        // Reads the screen's private compositeSubscription field by reflection. The screen must
        // declare a field by that name.
        CompositeSubscription requests = ReflectionHelpers.getField(screen, "compositeSubscription");
        // RxJava's CompositeSubscription guards its set with its own monitor, so the set is read
        // under the same lock.
        synchronized (requests) {
            Set<Subscription> subscriptions = ReflectionHelpers.getField(requests, "subscriptions");
            // A null set means no subscriptions are held. Otherwise every request must have
            // finished, and a finished request reports isUnsubscribed.
            return subscriptions == null || subscriptions.stream().allMatch(Subscription::isUnsubscribed);
        }
    }

    /** Opens the chat from the info card's last message. */
    static DiscussionChatActivity openChat(UPDiscussionInfoActivity info) {
        // Returns only the activity. Tests that need to drive the lifecycle call openChatScreen
        // instead.
        return openChatScreen(info).get();
    }

    /**
     * Returns the controller so that a test can pause, stop and destroy the chat itself.
     */
    static ActivityController<DiscussionChatActivity> openChatScreen(UPDiscussionInfoActivity info) {
        // Its last message opens the chat once the discussion itself has loaded (its name shows).
        waitFor(() -> info.findViewById(R.id.lastMessageContainer).getVisibility() == View.VISIBLE
                && ((TextView) info.findViewById(R.id.groupInfoName)).getText().length() > 0);
        // The tap goes to the outer last-message container, which holds the lastMessageContainer
        // waited for above.
        info.findViewById(R.id.groupInfoLastMessageContainer).performClick();
        Intent[] intent = new Intent[1];
        // Polls for the started intent, since the card may start the chat only after a reply.
        waitFor(() -> (intent[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Fails unless the started screen is the chat.
        assertEquals(DiscussionChatActivity.class.getName(), intent[0].getComponent().getClassName());
        // setup() takes the chat through create, start and resume, with the card's intent as its
        // own.
        return Robolectric.buildActivity(DiscussionChatActivity.class, intent[0]).setup();
    }

    static EditText edit(Activity chat) {
        return chat.findViewById(R.id.chat_message_edit_text);
    }

    static void type(Activity chat, String text) {
        // setText runs the box's text watchers, as typing would, which is what updates the send
        // button.
        edit(chat).setText(text);
    }

    /**
     * Reads the text field of a server message object. The message must be a JSON object with a
     * string text field.
     */
    static String text(com.google.gson.JsonElement message) {
        return message.getAsJsonObject().get("text").getAsString();
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The chat row whose message text ends with the given text. */
    static View rowOf(Activity chat, String text) {
        // Walks up from the matching text view until the parent is a RecyclerView, so the result
        // is the row's item view. It is null when no visible text matches.
        View view = find(chat.getWindow().getDecorView(), R.id.message_text, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    static View waitForRow(Activity chat, String text) {
        View[] row = new View[1];
        waitFor(() -> (row[0] = rowOf(chat, text)) != null);
        return row[0];
    }

    /**
     * A depth-first search where the first match wins. A view matches if it has the id, is a
     * TextView, has its own visibility flag set to VISIBLE, and its text ends with the given text.
     */
    static View find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().endsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text box's clear (x) icon at its end. */
    static void tapClear(Activity chat) {
        EditText edit = edit(chat);
        // Sends a single ACTION_UP, 2 px inside the right padding and halfway down. For example, a
        // 400 px box with 40 px right padding gets x = 358. No ACTION_DOWN is sent.
        edit.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                edit.getWidth() - edit.getPaddingRight() - 2, edit.getHeight() / 2f, 0));
    }

    static boolean menuItemVisible(Activity activity, int toolbarId, int itemId) {
        // Invalidating, then idling the looper, makes the toolbar menu be prepared again from the
        // current state before the item's visibility is read.
        activity.invalidateOptionsMenu();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(toolbarId)).getMenu().findItem(itemId).isVisible();
    }

    /** Opens a message's "more" popup and returns its list of items. */
    static ListView openPopup(Activity chat, String messageText) {
        // The popup opens in its own window, so after idling, the window roots are searched from
        // the last one back for a ListView.
        rowOf(chat, messageText).findViewById(R.id.message_more_button).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = findList(windows.getRootView(names[i]));
            if (list != null) return list;
        }
        // Fails when no window holds a list.
        throw new AssertionError("no popup menu");
    }

    /**
     * Compares each item's string form to the title. The index is -1 if no item matches.
     */
    static int position(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) if (title.equals(String.valueOf(adapter.getItem(i)))) return i;
        return -1;
    }

    /**
     * Each call opens the popup anew.
     */
    static boolean popupOffers(Activity chat, String messageText, String title) {
        ListView list = openPopup(chat, messageText);
        return position(list, title) >= 0;
    }

    static void clickPopupItem(Activity chat, String messageText, String title) {
        ListView list = openPopup(chat, messageText);
        int position = position(list, title);
        assertTrue(title + " offered", position >= 0);
        // Clicks with the adapter's own item id for that position.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    /**
     * Null when there is no toast, or when its view is not a TextView.
     */
    static String popupText() {
        return ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() instanceof TextView
                ? ((TextView) ShadowToast.getLatestToast().getView()).getText().toString() : null;
    }

    /**
     * The same cache file is written again on each call.
     */
    static File picture() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        // A 320×240 gradient: red grows with x and blue with y. For example, x = 160 gives red
        // 160*255/320 = 127.
        for (int x = 0; x < 320; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, (x * 255 / 320) << 16 | (y * 255 / 240));
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * Opens a connection and returns only the HTTP status code.
     */
    static int status(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (IOException e) {
            // Wrapped as an unchecked exception so that callers need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }
}
