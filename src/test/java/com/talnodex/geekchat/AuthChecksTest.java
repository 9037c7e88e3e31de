/*
 * Drives the account screens under Robolectric against the test server, using the inherited
 * helpers to fill forms, wait for the dialog that carries a given string and read the intents the
 * app starts. Accounts that must already exist are made over HTTP with signUpElsewhere, so the app
 * learns of them only from the server's answers. Each test checks one of two things: that bad
 * input is stopped on the phone, because no loader ever showed, or that a server error comes up as
 * one specific dialog. Several tests end on the main screen and read the stored user from
 * AppPreferences.
 */
package com.talnodex.geekchat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account screens' input checks and the error branches that the sign-in, sign-up and splash handle. */
public class AuthChecksTest extends AuthFlows {

    @Test
    public void theSignInFormRejectsTooShortAUsernameOrPasswordAndSendsNothing() {
        // With no stored user, openAuth lands on the sign-up form, so the sign-in link has to be
        // tapped before the sign-in checks apply.
        UPAuthActivity auth = openAuth();
        click(auth, R.id.link_sign_in);
        // A two-letter username is paired with a valid password, so the only error that can appear
        // is the username one.
        type(auth, R.id.user_username, "ab");
        type(auth, R.id.user_password, "secret1");
        click(auth, R.id.user_profile_ok);
        // dialogWith only matches dialogs that are showing, so dismissing this one keeps the next
        // lookup from finding it again.
        dialogWith(string(R.string.invalid_username)).dismiss();
        type(auth, R.id.user_username, "ada_l");
        type(auth, R.id.user_password, "abc");
        click(auth, R.id.user_profile_ok);
        dialogWith(string(R.string.invalid_password)).dismiss();
        // loaderShown scans every dialog shown during the test, so false means neither attempt
        // reached the server.
        assertFalse(loaderShown());
    }

    @Test
    public void signUpShowsWhatIsWrongWithTheAccountDetails() {
        // Puts this username and email on the server first, so the duplicate checks further down
        // have something to collide with.
        signUpElsewhere("taken_name", "taken@example.com", "secret1");
        UPAuthActivity auth = openAuth();
        // The password stays valid for every attempt, so each refusal comes from the username or
        // email field alone.
        type(auth, R.id.user_password, "secret1");

        type(auth, R.id.user_username, "new_name");
        type(auth, R.id.user_email, "not-an-email");
        click(auth, R.id.user_profile_ok);
        dialogWith(string(R.string.invalid_email)).dismiss();
        assertFalse(loaderShown());

        // This email is well formed but already registered, so the refusal comes back from the
        // server rather than from the phone.
        type(auth, R.id.user_email, "taken@example.com");
        click(auth, R.id.user_profile_ok);
        dialogWith(string(R.string.talkchain_warning_msg_user_email_exists_error)).dismiss();

        // The email is emptied so that the next refusal can only come from the username, with its
        // space and '!'.
        type(auth, R.id.user_email, "");
        type(auth, R.id.user_username, "bad name!");
        click(auth, R.id.user_profile_ok);
        dialogWith(string(R.string.edit_profile_username_is_not_valid)).dismiss();

        // A taken username offers to sign in instead, which switches the form.
        type(auth, R.id.user_username, "taken_name");
        click(auth, R.id.user_profile_ok);
        // The positive button of the taken-username dialog is the offer to sign in instead.
        click(((AlertDialog) dialogWith(string(R.string.auth_username_already_taken))).getButton(DialogInterface.BUTTON_POSITIVE));
        // The submit button's label is polled until it reads as sign-in, which shows that the form
        // really switched.
        waitFor(() -> string(R.string.talkchain_userform_button_sign_in)
                .equals(((Button) auth.findViewById(R.id.user_profile_ok)).getText().toString()));
        // The fields still hold the username and password created at the start, so this sign-in
        // succeeds.
        click(auth, R.id.user_profile_ok);
        next(UPMainActivity.class);
        assertEquals("taken_name", AppPreferences.getInstance().getMainUser().getUsername());
    }

    @Test
    public void aWrongPasswordOffersSupportAndAPasswordReset() {
        signUpElsewhere("alan_turing", null, "enigma1");
        // The device has a mail app and a browser.
        handles(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse(string(R.string.reset_password_url))));
        UPAuthActivity auth = openAuth();
        click(auth, R.id.link_sign_in);
        type(auth, R.id.user_username, "alan_turing");
        // The password differs from the one registered, which produces the invalid-login dialog.
        type(auth, R.id.user_password, "bombe99");

        click(auth, R.id.user_profile_ok);
        // The positive button leads to support; started polls until the app has launched an
        // intent.
        click(((AlertDialog) dialogWith(string(R.string.talkchain_warning_msg_invalid_login_or_pass))).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());

        // The dialog closed with the last tap, so the form is submitted again to bring it back for
        // the neutral button.
        click(auth, R.id.user_profile_ok);
        click(((AlertDialog) dialogWith(string(R.string.talkchain_warning_msg_invalid_login_or_pass))).getButton(DialogInterface.BUTTON_NEUTRAL));
        Intent reset = started();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertEquals(string(R.string.reset_password_url), reset.getDataString());

        // With the registered password the same form now signs in.
        type(auth, R.id.user_password, "enigma1");
        click(auth, R.id.user_profile_ok);
        next(UPMainActivity.class);
        assertEquals("alan_turing", AppPreferences.getInstance().getMainUser().getUsername());
    }

    @Test
    public void aBlockedUserCannotLogIn() {
        // blockUser takes the id that signUpElsewhere parsed from the server's reply.
        SERVER.blockUser(signUpElsewhere("mallory", null, "secret1"));
        UPAuthActivity auth = openAuth();
        click(auth, R.id.link_sign_in);
        type(auth, R.id.user_username, "mallory");
        type(auth, R.id.user_password, "secret1");
        click(auth, R.id.user_profile_ok);
        AlertDialog blocked = (AlertDialog) dialogWith(string(R.string.talkchain_warning_msg_login_blocked_string));
        assertEquals(string(R.string.customer_support), blocked.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void theSplashOfABlockedUserOffersSupport() {
        // The sign-up goes through the app so that a session is stored; the block then hits an
        // account the splash already knows.
        signUp("eve_blocked");
        SERVER.blockUser(AppPreferences.getInstance().getMainUserId());
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        AlertDialog blocked = (AlertDialog) dialogWith(string(R.string.talkchain_warning_msg_login_blocked_string));
        assertEquals(string(R.string.customer_support), blocked.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aSessionTheServerRejectsIsClearedAndSignInOpens() {
        signUp("nomad");
        // The stored session moves to a device that the server does not know.
        newDevice();
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        next(UPAuthActivity.class);
        // A null main user shows that the stored session was wiped, not just left behind.
        assertNull(AppPreferences.getInstance().getMainUser());
    }

    @Test
    public void aCameraAvatarIsCroppedAndUploaded() throws Exception {
        // Both permissions are granted up front, so the avatar picker goes straight to its
        // chooser.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UPAuthActivity auth = openAuth();
        click(auth, R.id.message_user_avatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes the photo where the app asked.
        try (OutputStream out = app().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The 480×640 JPEG is real image data, so the cropper can decode it.
            out.write(photo(480, 640));
        }
        // The result carries no data intent; the photo is read back from the output URI the app
        // put in its own request.
        shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = started();
        // The cropper runs on the app's own intent, and its result code and intent are passed back
        // to the sign-up screen as the system would.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(auth).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        type(auth, R.id.user_username, "ansel_a");
        type(auth, R.id.user_password, "yosemite");
        click(auth, R.id.user_profile_ok);
        next(UPMainActivity.class);
        String id = AppPreferences.getInstance().getMainUserId();
        // The upload happens after the main screen opens, so both objects, the thumbnail and the
        // full image keyed by the new user's id, are polled until they are served.
        waitFor(() -> http("GET", "/s3/" + id + "_thumb.jpg", null, null).code == 200
                && http("GET", "/s3/" + id + ".jpg", null, null).code == 200);
    }

    /**
     * Registers a minimal ResolveInfo for the intent, carrying only package and activity names,
     * which is enough for the shadow package manager to report a handler.
     */
    private static void handles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "com.example.handler.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.example.handler";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
