/*
 * Checks direct chat between the app user and a Partner, which acts on its own through HTTP calls
 * and, once online() is called, through a socket that records the events it receives. Each test
 * signs up the app user, opens the chat through ApplicationPager and uses waitFor to watch for
 * effects on either side. The partner field is shared with the @After method, so a partner that
 * went online is taken offline even when a test fails.
 */
package com.talnodex.geekchat;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.ui.chat.DirectChatActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.SettingsProbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J24: direct messages between the user (through the app) and a partner (their own device). */
public class DirectMessagesTest extends AppTest {

    private Partner partner;

    @After
    public void partnerOffline() {
        // partner is null when a test failed before creating one.
        if (partner != null) partner.offline();
    }

    private DirectChatActivity openChat(UPMainActivity main, String partnerId) {
        // Opens the direct chat for the partner's id; next waits for that activity.
        ApplicationPager.openConversationChat(main, partnerId);
        return next(DirectChatActivity.class);
    }

    private static List<String> screen(DirectChatActivity chat) {
        return texts(chat.getWindow().getDecorView());
    }

    @Test
    public void messagesGoBothWaysLiveWithDeliveredAndReadStatuses() throws Exception {
        // The partner goes online before the app user exists, so its socket is already listening
        // when the first message arrives.
        partner = new Partner("bob_dm").online();
        UPMainActivity main = signUp("alice_dm");
        String me = AppPreferences.getInstance().getMainUserId();
        DirectChatActivity chat = openChat(main, partner.id);

        ((EditText) chat.findViewById(R.id.chat_message_edit_text)).setText("hello bob");
        chat.findViewById(R.id.chat_button_send).performClick();
        waitFor(() -> partner.received("direct", "hello bob"));
        // A check mark followed by D is the delivered marker in the chat's text; a later R marks
        // the message as read.
        waitFor(() -> screen(chat).contains("\u2713D"));

        // Bob opens it: the receipt turns the status to read.
        String sent = partner.messagesWith(me).get(0).getAsJsonObject().get("_id").getAsString();
        partner.call("PUT", "directmessages/" + sent + "/read", null);
        waitFor(() -> screen(chat).contains("\u2713R"));

        // Bob answers: it shows at once, and the app marks it read on the server.
        String answer = partner.sendDm(me, "hi alice");
        waitFor(() -> screen(chat).stream().anyMatch(t -> t.contains("hi alice")));
        // The app marks the answer read without any further step, which the server records as
        // receipt_status 2 and pushes to the partner as a receipt for the answer's id.
        waitFor(() -> partner.messagesWith(me).get(0).getAsJsonObject().get("receipt_status").getAsInt() == 2);
        waitFor(() -> partner.received("receipt", answer));
    }

    @Test
    public void typingShowsBothWays() throws Exception {
        partner = new Partner("bob_t").online();
        UPMainActivity main = signUp("alice_typing");
        String me = AppPreferences.getInstance().getMainUserId();
        DirectChatActivity chat = openChat(main, partner.id);
        waitFor(() -> SettingsProbe.sockets(SERVER, me) > 0); // the event goes to Alice's connected sockets

        partner.emit("typing:start", me);
        // The title shows the partner's name with its first letter capitalised and an ellipsis
        // while the partner is typing.
        waitFor(() -> String.valueOf(chat.getSupportActionBar().getTitle()).equals("Bob_t is typing\u2026"));
        partner.emit("typing:stop", me);
        waitFor(() -> String.valueOf(chat.getSupportActionBar().getTitle()).equals("Bob_t"));

        ((EditText) chat.findViewById(R.id.chat_message_edit_text)).setText("h");
        waitFor(() -> partner.received("typing:start", "alice_typing"));
        waitFor(() -> partner.received("typing:stop", "alice_typing"));
    }

    @Test
    public void olderMessagesLoadWhenScrollingBack() {
        partner = new Partner("bob_history");
        UPMainActivity main = signUp("alice_history");
        String me = AppPreferences.getInstance().getMainUserId();
        // 25 messages are one more than a page of 20 can hold, so the five oldest arrive only on
        // demand.
        for (int i = 1; i <= 25; i++) partner.sendDm(me, "note " + i);
        DirectChatActivity chat = openChat(main, partner.id);
        RecyclerView list = chat.findViewById(R.id.chat_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Scrolling to the last loaded row asks for the older page, which brings the count to 25.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        // endsWith is used because the row's text may carry more than the message itself.
        waitFor(() -> screen(chat).stream().anyMatch(t -> t.endsWith("note 1")));
    }

    @Test
    public void blockedSendingReportAndIgnoreFromTheMenu() throws Exception {
        partner = new Partner("bob_menu");
        UPMainActivity main = signUp("alice_menu");
        String me = AppPreferences.getInstance().getMainUserId();
        DirectChatActivity chat = openChat(main, partner.id);

        // Bob ignores Alice: her message is refused (403) and offered for resending.
        partner.call("PUT", "users/" + me + "/ignore", null);
        ((EditText) chat.findViewById(R.id.chat_message_edit_text)).setText("are you there");
        chat.findViewById(R.id.chat_button_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You cannot send messages to this user."));
        ShadowDialog.getLatestDialog().dismiss();
        // The failed message stays in the list with its resend button showing.
        waitFor(() -> chat.findViewById(R.id.message_error_resend_button).isShown());

        Shadows.shadowOf(chat).clickMenuItem(R.id.menu_item_report_user);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("The user was reported."));
        ShadowDialog.getLatestDialog().dismiss();

        Shadows.shadowOf(chat).clickMenuItem(R.id.menu_item_ignore_user);
        // Ignoring closes the chat, adds the partner to the stored user's ignored list, and makes
        // the server refuse the partner's own messages with 403.
        waitFor(chat::isFinishing);
        assertEquals("You ignore this user now.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.getInstance().getMainUser().getIgnoredUsers().contains(partner.id));
        assertEquals(403, partner.status("POST", "directmessages", dm(me, "hello?")));
    }

    /**
     * Builds the request body for a direct message: recipient id and text.
     */
    private static com.google.gson.JsonObject dm(String to, String text) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("recipient", to);
        body.addProperty("text", text);
        return body;
    }
}
