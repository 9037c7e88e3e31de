/*
 * Robolectric tests that drive the app's screens against the test server `SERVER` and check what
 * the app shows or sends back. Each test signs up a new user, then either acts through the views
 * or changes server state: the minimum app version, a block, a silence or the push token. It then
 * waits with `frames` or `waitFor` until the UI or the server reflects the change. `shows` and
 * `rowWith` find dialogs and list rows by their visible text, and the suffix `n` keeps those
 * searches on what this test created.
 */
package com.talnodex.geekchat;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.bosong.frescozoomablelib.zoomable.ZoomableDraweeView;
import com.talnodex.geekchat.core.ui.activity.ImageViewActivity;
import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.settings.UPSettingsActivity;
import com.talnodex.geekchat.core.ui.settings.coins.UPCoinsActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import server.SettingsProbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

/** J46–J48: an image full screen, moderation and upgrade notices from the socket, the push token on the server. */
public class LiveTest extends AppTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own suffix from
     * `unique()`.
     */
    private final String n = unique();

    @Test
    public void j46_anAttachmentOpensFullScreen() {
        // A second user builds the group and posts the photo before the viewer exists, so the
        // viewer's feed already lists the group when it opens.
        Phone other = Phone.signUp("lens" + n);
        String groupId = other.createGroup("Photos " + n, true, false, null);
        // An 8×8 red bitmap compressed to JPEG at quality 90 gives real image bytes to upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String photoUrl = other.uploadImage(jpeg.toByteArray());
        // The message carries the group id, its text and the uploaded image's URL under
        // "photo_url".
        other.call("POST", "messages", Phone.body("group", groupId, "text", "look " + n, "photo_url", photoUrl));

        UPMainActivity main = signUp("viewer" + n);
        // A one-slot array lets the lambda store the row it finds, since a lambda cannot assign a
        // local variable.
        View[] row = new View[1];
        // The condition both searches and stores, so once it holds, `row[0]` is the row showing
        // the group's name.
        frames(() -> (row[0] = rowWith(main.getWindow().getDecorView(), "Photos " + n)) != null);
        row[0].findViewById(R.id.discussion_text_title).performClick();
        UPDiscussionInfoActivity info = next(UPDiscussionInfoActivity.class);
        View lastMessage = info.findViewById(R.id.groupInfoLastMessageContainer);
        // Both the last message and the title must be bound before the tap; `texts(...).contains`
        // needs one text equal to the string, not a substring.
        frames(() -> texts(lastMessage).contains("look " + n) && texts(info.getWindow().getDecorView()).contains("Photos " + n));
        lastMessage.performClick();
        DiscussionChatActivity chat = next(DiscussionChatActivity.class);
        // The match text starts with ": " before the message text.
        frames(() -> (row[0] = rowWith(chat.findViewById(R.id.chat_recycler_view), ": look " + n)) != null);
        View attachment = row[0].findViewById(R.id.message_attachment);
        assertEquals(View.VISIBLE, attachment.getVisibility());
        attachment.performClick();

        ImageViewActivity image = next(ImageViewActivity.class);
        // The full-screen screen receives the photo URL as its intent data.
        assertEquals(photoUrl, image.getIntent().getDataString());
        ZoomableDraweeView zoomable = image.findViewById(R.id.zoomableImageView);
        assertNotNull(zoomable.getController());
        assertFalse(image.isFinishing());
    }

    @Test
    public void j47_blockedEventShowsTheBlockedDialogAndUpgradeTheUpgradeDialog() {
        // The `finally` block puts the minimum back to 0 even when the wait fails, so later tests
        // are not shown the upgrade dialog.
        SERVER.setMinimumVersionAndroid(2);
        try {
            // The socket connects when the sign-up authenticates; this app's version 1 is below the minimum.
            signUp("moder" + n);
            waitFor(() -> shows(ShadowDialog.getLatestDialog(), "A new version of the app is available. Please update to keep using it."));
        } finally {
            SERVER.setMinimumVersionAndroid(0);
        }
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so Back does not dismiss it.
        assertFalse(Shadows.shadowOf(upgrade).isCancelable());
        ((AlertDialog) upgrade).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] store = new Intent[1];
        // The positive button starts an activity; the wait stores its intent so the store link can
        // be checked.
        waitFor(() -> (store[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("market://details?id=com.talnodex.geekchat", store[0].getDataString());

        // Coins opens over Settings, then Back: as on a device, Settings starts again before Coins is stopped and destroyed.
        ActivityController<UPSettingsActivity> below = Robolectric.buildActivity(UPSettingsActivity.class).setup().pause();
        ActivityController<UPCoinsActivity> closed = Robolectric.buildActivity(UPCoinsActivity.class).setup();
        below.stop();
        closed.pause();
        below.restart().resume();
        closed.stop().destroy();

        String me = AppPreferences.getInstance().getMainUserId();
        // The block arrives while Settings is the resumed screen, so the dialog's negative button
        // is expected to finish Settings.
        SERVER.blockUser(me);
        waitFor(() -> shows(ShadowDialog.getLatestDialog(), "Your account has been blocked. Contact us if you think this is a mistake."));
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertFalse(Shadows.shadowOf(blocked).isCancelable());
        ((AlertDialog) blocked).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(below.get()::isFinishing);

        // The next start: authentication answers 409, and the splash screen tells of the block.
        UPSplashActivity splash = Robolectric.buildActivity(UPSplashActivity.class).setup().get();
        // This text is read from the string resource rather than written out, so the check follows
        // whatever the resource holds.
        String loginBlocked = splash.getString(R.string.talkchain_warning_msg_login_blocked_string);
        // This searches every dialog shown so far, not only the latest one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> shows(d, loginBlocked)));
    }

    @Test
    public void j47_silencedEventShowsItsDialogWhoseOkClosesTheScreen() {
        UPMainActivity main = signUp("hush" + n);
        String me = AppPreferences.getInstance().getMainUserId();
        // The silence is sent only after the server counts at least one socket for the user, so
        // the app is connected to receive the event.
        waitFor(() -> SettingsProbe.sockets(SERVER, me) > 0);
        SERVER.silenceUser(me);
        waitFor(() -> shows(ShadowDialog.getLatestDialog(), "You have been temporarily blocked from sending messages."));
        Dialog silenced = ShadowDialog.getLatestDialog();
        assertFalse(Shadows.shadowOf(silenced).isCancelable());
        ((AlertDialog) silenced).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tapping OK on the silence dialog finishes the main screen.
        waitFor(main::isFinishing);
    }

    @Test
    public void j48_theTokenReachesTheServersDeviceRecord() throws ClassNotFoundException {
        signUp("pushy" + n);
        // Sign-up registers the device, so the server's record for this device id already holds
        // the current Firebase token.
        String deviceId = deviceId();
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, SettingsProbe.deviceToken(SERVER, deviceId));

        // The push service hands out a new token (its stored one is gone) and starts the refresh service.
        SharedPreferences iid = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.google.firebase.iid.FirebaseInstanceId", 0);
        // `commit` writes synchronously, so the next `getToken` call sees no stored token.
        iid.edit().clear().commit();
        String fresh = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        assertNotEquals(token, fresh);
        // The push service starts the app's handler of its token refresh action.
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This resolves the service this package declares for the refresh action; a null result
        // would mean the app has no handler.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveService(refresh, 0);
        assertNotNull(handler);
        // The controller is built for the resolved class by name and receives the same intent the
        // push service would send.
        ServiceController<? extends Service> service = Robolectric.buildService(
                Class.forName(handler.serviceInfo.name).asSubclass(Service.class), refresh);
        // `startCommand` is called with flags 0 and start id 1.
        service.create().startCommand(0, 1);
        waitFor(() -> fresh.equals(SettingsProbe.deviceToken(SERVER, deviceId)));
        // After sending the token, the handler stops itself.
        waitFor(() -> Shadows.shadowOf(service.get()).isStoppedBySelf());
        // The new token is also stored in the local device record.
        assertEquals(fresh, AppPreferences.getInstance().getMainUserDevice().notificationToken);
    }

    /**
     * Returns false for a null or hidden dialog; otherwise one of the window's texts must equal
     * `text` exactly.
     */
    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /**
     * Searches depth-first for the first RecyclerView and returns its first child whose texts,
     * joined with newlines, contain `text` as a substring. For example, a row showing "Photos x"
     * and "3 members" joins to "Photos x\n3 members" and matches "Photos x".
     */
    private static View rowWith(View view, String text) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = ((ViewGroup) view).getChildAt(i);
                if (String.join("\n", texts(row)).contains(text)) return row;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowWith(((ViewGroup) view).getChildAt(i), text);
                if (row != null) return row;
            }
        }
        // Leaves, and groups with no matching row, give null, so the search moves on to the next
        // sibling.
        return null;
    }
}
