package com.talnodex.geekchat;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.facebook.soloader.SoLoader;

import server.StubServer;

/**
 * The host's part under Robolectric: the server replacement runs in-process and the app's host
 * settings point at it before the app starts; Fresco's native loader has no library folder here.
 */
public class TestGeekingApplication extends GeekingApplication {

    static final StubServer SERVER = StubServer.start(0, 0);

    static {
        System.setProperty("geekchat.api.host", SERVER.apiHost());
        System.setProperty("geekchat.socket.host", SERVER.socketHost());
    }

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // A device creates the manifest's content providers as the process starts, before the
        // application; Robolectric on first use. Facebook's SDK starts in its provider, and Chuck's
        // interceptor writes to its provider's URI, known once the provider is made.
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).release();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
