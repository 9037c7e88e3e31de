package com.talnodex.geekchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start command (README): the app from its launcher activity against the server replacement,
 * following the activities that the app itself starts and printing what each screen shows.
 * Not a test: Surefire runs it only when named (-Dtest=Start).
 */
public class Start extends AppTest {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(UPSplashActivity.class).setup().get();
        while (screen != null) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getClass().getSimpleName() + " | " + screen.getTitle());
            System.out.println("   " + texts(screen.getWindow().getDecorView()));
            Intent intent = null;
            for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            screen = intent == null ? null
                    : Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
    }
}
