/*
 * Checks the launcher path with no stored user: setting up the splash activity must start the
 * sign-in activity, and that screen must show some text.
 */
package com.talnodex.geekchat;

import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.auth.UPAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensSignInWhenNoUserIsStored() {
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        UPAuthActivity auth = next(UPAuthActivity.class);
        assertTrue(texts(auth.getWindow().getDecorView()).size() > 0);
    }
}
