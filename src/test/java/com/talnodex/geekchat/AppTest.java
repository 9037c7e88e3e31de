package com.talnodex.geekchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.ObjIntConsumer;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Base of the job tests: the app against the server replacement; each test is a new device. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTest {

    protected static final StubServer SERVER = TestGeekingApplication.SERVER;

    @Before
    public void newDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
    }

    /**
     * A test ends as its process would stop: the socket closes, and what the app still had on its
     * way lands now rather than in the next test's start (where it finds no application).
     */
    @After
    public void quiet() throws InterruptedException {
        ChatManager chat = ReflectionHelpers.getStaticField(ChatManager.class, "INSTANCE");
        if (chat != null) chat.disconnect();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 250) {
            if (!Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper, at least once, until the condition holds (the app's network calls run on
     * Rx threads; ButterKnife turns its clicks back on in the frame after a click).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        until(condition, () -> Shadows.shadowOf(Looper.getMainLooper()).idle(), end);
    }

    /** Takes the step every 20 ms until the condition holds; fails once the end has passed. */
    private static void until(BooleanSupplier condition, Runnable step, long end) {
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            step.run();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the next activity that the app asked for, once it has asked. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent[] holder = new Intent[1];
        waitFor(() -> (holder[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!type.getName().equals(holder[0].getComponent().getClassName())) {
            throw new AssertionError("started " + holder[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, holder[0]).setup().get();
    }

    /** Signs up through the app's own screens, from the launcher to the main screen. */
    protected static UPMainActivity signUp(String username) {
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        UPAuthActivity auth = next(UPAuthActivity.class);
        ((EditText) auth.findViewById(R.id.user_username)).setText(username);
        ((EditText) auth.findViewById(R.id.user_password)).setText("secret1");
        auth.findViewById(R.id.user_profile_ok).performClick();
        return next(UPMainActivity.class);
    }

    /** Whether white text (a tag chip, a selected tab) reads on the view's own colour. */
    protected static boolean whiteReadsOn(View view) {
        return view.getBackground() instanceof ColorDrawable
                && ColorUtils.calculateContrast(Color.WHITE, ((ColorDrawable) view.getBackground()).getColor()) >= 4.5;
    }

    /** This device's id, which the app sends as device_id. */
    protected static String deviceId() {
        return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    protected static String unique() {
        return Long.toString(System.nanoTime(), 36);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the dialog on screen. */
    protected static List<String> dialogTexts() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    protected static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts that a screen shows. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Whether a text shown in the view contains the given one. */
    protected static boolean shows(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.contains(text)) return true;
        }
        return false;
    }

    /**
     * The holder of the list's row showing the text, each row laid out by holderAt, found once: a row
     * removed meanwhile is absent; null if absent.
     */
    protected static RecyclerView.ViewHolder holderWith(RecyclerView list, String text,
                                                        BiFunction<RecyclerView, Integer, RecyclerView.ViewHolder> holderAt) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holderAt.apply(list, i);
            if (holder != null && String.join("\n", texts(holder.itemView)).contains(text)) return holder;
        }
        return null;
    }

    /** Taps the shown text: the nearest view under it that takes clicks. */
    protected static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Runs what is due on the main looper, frames included. */
    protected static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Like waitFor, and lets frames pass (lists lay out their rows on a frame). */
    protected static void frames(BooleanSupplier condition) {
        until(condition, () -> Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)),
                System.currentTimeMillis() + 15000);
    }

    /**
     * Scrolls the list to its last row while the phone is offline, then, back online, to its top and to its last row
     * again: the scroll that a user makes to load the next page once the network is back.
     */
    protected static void scrollToTheEndOfflineThenOnline(RecyclerView list, ObjIntConsumer<RecyclerView> scrollTo) {
        ConnectivityManager connectivity = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        NetworkInfo info = connectivity.getNetworkInfo(network);
        int last = list.getAdapter().getItemCount() - 1;
        Shadows.shadowOf(connectivity).clearAllNetworks();
        scrollTo.accept(list, last);
        Shadows.shadowOf(connectivity).addNetwork(network, info);
        scrollTo.accept(list, 0);
        scrollTo.accept(list, last);
    }

    /** The next screen that the app asked for, once what is due has run. */
    protected static Intent assertStarted(Class<?> screen) {
        settle();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
