/*
 * Drives account flows end to end through the app's screens under Robolectric. Each outcome is
 * checked in the main user that AppPreferences stores and, where it adds something, in a login
 * made outside the app whose HTTP status shows what the server holds. Waiting goes through
 * AppTest: next polls the main looper until the app asks for an activity, checks its class and
 * starts it, and waitFor polls a condition for up to 15 seconds. Each test runs as a fresh device
 * with a random ANDROID_ID.
 */
package com.talnodex.geekchat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talnodex.geekchat.core.ui.activity.UPCreateAccountSimpleActivity;
import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.settings.UPSettingsActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01–J05: sign up, restore the session, guest, log in, guest upgrade, through the app's screens. */
public class AccountsTest extends AuthFlows {

    @Test
    public void signUpReachesTheMainScreenAsTheNewUser() {
        signUp("ada_lovelace");
        assertEquals("ada_lovelace", AppPreferences.getInstance().getMainUser().getUsername());
        // AppTest.signUp always types the password secret1, which is why the outside login uses
        // it. The 200 status shows the server accepted the new account.
        assertEquals(200, loginElsewhere("username", "ada_lovelace", "secret1"));
    }

    @Test
    public void signUpWithAGalleryAvatarUploadsTheThumbAndTheFullImage() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UPAuthActivity auth = openAuth();
        click(auth, R.id.message_user_avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = started();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // Writes a 640 by 480 photo into the cache and hands its file Uri back as if the user had
        // picked it.
        File picked = new File(app().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), photo(640, 480));
        shadowOf(auth).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = started();
        // The crop screen is really run, and its own result code and intent are fed back, so the
        // app gets exactly what the cropper produced.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(auth).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        type(auth, R.id.user_username, "charles_babbage");
        type(auth, R.id.user_email, "charles@example.com");
        type(auth, R.id.user_password, "engine1");
        click(auth, R.id.user_profile_ok);
        next(UPMainActivity.class);
        String id = AppPreferences.getInstance().getMainUserId();
        // next does not wait for the uploads, so both paths are polled. For a user id u they are
        // /s3/u_thumb.jpg and /s3/u.jpg.
        waitFor(() -> http("GET", "/s3/" + id + "_thumb.jpg", null, null).code == 200
                && http("GET", "/s3/" + id + ".jpg", null, null).code == 200);
        assertEquals(200, loginElsewhere("email", "charles@example.com", "engine1"));
    }

    @Test
    public void theSplashRestoresTheStoredSession() {
        signUp("grace_hopper");
        // The app starts again on the same device.
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        // newDevice runs only before each test, so this second splash sees the same device id and
        // the session that signUp stored.
        next(UPMainActivity.class);
        assertEquals("grace_hopper", AppPreferences.getInstance().getMainUser().getUsername());
    }

    @Test
    public void aGuestGetsAGuestAccount() {
        UPAuthActivity auth = openAuth();
        click(auth, R.id.link_guestuser_signin);
        next(UPMainActivity.class);
        String username = AppPreferences.getInstance().getMainUser().getUsername();
        assertTrue(username, username.startsWith("guest_"));
        // The name has 29 characters in all: the six-character guest_ prefix plus 23 more.
        assertEquals(29, username.length());
        // A login from outside with the password "password" must fail for the guest name, so the
        // server answers 401.
        assertEquals(401, loginElsewhere("username", username, "password"));
    }

    @Test
    public void logInWithTheEmail() {
        signUpElsewhere("linus_t", "linus@example.com", "penguin1");
        UPAuthActivity auth = openAuth();
        click(auth, R.id.link_sign_in);
        // The email goes into the username field; the stored username linus_t shows the login
        // reached that account.
        type(auth, R.id.user_username, "linus@example.com");
        type(auth, R.id.user_password, "penguin1");
        click(auth, R.id.user_profile_ok);
        next(UPMainActivity.class);
        assertEquals("linus_t", AppPreferences.getInstance().getMainUser().getUsername());
    }

    @Test
    public void theKeyboardsDoneOnThePasswordLogsIn() {
        // No email is given, so this account can be reached only by its username.
        signUpElsewhere("ken_t", null, "unix1969");
        UPAuthActivity auth = openAuth();
        click(auth, R.id.link_sign_in);
        type(auth, R.id.user_username, "ken_t");
        type(auth, R.id.user_password, "unix1969");
        // A soft keyboard's action comes without a key event.
        ((EditText) auth.findViewById(R.id.user_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        next(UPMainActivity.class);
        assertEquals("ken_t", AppPreferences.getInstance().getMainUser().getUsername());
    }

    @Test
    public void aGuestCreatesAFullAccountWhichNeedsAnEmail() {
        UPAuthActivity auth = openAuth();
        click(auth, R.id.link_guestuser_signin);
        UPMainActivity main = next(UPMainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_item_main_settings);
        UPSettingsActivity settings = next(UPSettingsActivity.class);
        click(settings, R.id.setting_my_profile);
        // Opening my profile as a guest first shows a warning, and its positive button leads on to
        // the create-account form.
        AlertDialog warning = (AlertDialog) dialogWith(string(R.string.talkchain_warning_guest_user_create_account_warning));
        click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        UPCreateAccountSimpleActivity form = next(UPCreateAccountSimpleActivity.class);

        type(form, R.id.username, "margaret_h");
        type(form, R.id.password, "apollo11");
        type(form, R.id.profile, "Flight software");
        click(form, R.id.create_account);
        // The first attempt leaves the email empty, so the form shows the invalid_email dialog. It
        // is dismissed before the email is filled in.
        dialogWith(string(R.string.invalid_email)).dismiss();
        type(form, R.id.email, "margaret@example.com");
        click(form, R.id.create_account);
        waitFor(form::isFinishing);
        assertEquals("margaret_h", AppPreferences.getInstance().getMainUser().getUsername());
        assertEquals(200, loginElsewhere("email", "margaret@example.com", "apollo11"));
    }
}
