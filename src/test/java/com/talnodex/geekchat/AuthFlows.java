package com.talnodex.geekchat;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;

import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import javax.imageio.ImageIO;

/** What the account tests share: the screens up to sign-in, the dialogs shown, and calls from other phones. */
abstract class AuthFlows extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String string(@StringRes int id) {
        return app().getString(id);
    }

    /** From the launcher to the sign-in screen (no user stored). */
    static UPAuthActivity openAuth() {
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        return next(UPAuthActivity.class);
    }

    /**
     * Taps a view once the main looper has moved on: ButterKnife's click handlers ignore a tap until the
     * frame after the last one.
     */
    static void click(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.performClick();
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The next intent that the app started, whatever it starts. */
    static Intent started() {
        Intent[] holder = new Intent[1];
        waitFor(() -> (holder[0] = Shadows.shadowOf(app()).getNextStartedActivity()) != null);
        return holder[0];
    }

    /** Waits until a dialog that shows the text is on screen. */
    static Dialog dialogWith(String text) {
        Dialog[] holder = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    holder[0] = d;
                    return true;
                }
            }
            return false;
        });
        return holder[0];
    }

    /** Whether the loader ("please wait") came up, that is, whether a request went out. */
    static boolean loaderShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (texts(d.getWindow().getDecorView()).contains(string(R.string.talkchain_please_wait))) return true;
        }
        return false;
    }

    static final class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    /** A plain HTTP call to the server replacement (another phone, or a look at what it serves). */
    static Reply http(String method, String path, String jsonBody, String deviceId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.apiHost() + path).openConnection();
            c.setRequestMethod(method);
            if (deviceId != null) c.setRequestProperty("device_id", deviceId);
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new Reply(code, body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Someone signs up on another phone; returns the new user's id. */
    static String signUpElsewhere(String username, String email, String password) {
        Reply r = http("POST", "/users", "{\"username\":\"" + username + "\",\"email\":" + (email == null ? "null" : "\"" + email + "\"")
                + ",\"password\":\"" + password + "\",\"device_id\":\"" + UUID.randomUUID() + "\",\"device_type\":\"android\"}", null);
        if (r.code != 200) throw new AssertionError(r.body);
        return new com.google.gson.JsonParser().parse(r.body).getAsJsonObject().get("_id").getAsString();
    }

    /** Logs in from another phone: the status the server answers. */
    static int loginElsewhere(String field, String login, String password) {
        return http("POST", "/users/login", "{\"" + field + "\":\"" + login + "\",\"password\":\"" + password
                + "\",\"device_id\":\"" + UUID.randomUUID() + "\",\"device_type\":\"android\"}", null).code;
    }

    /** A real JPEG photo of the given size. */
    static byte[] photo(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x40);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
