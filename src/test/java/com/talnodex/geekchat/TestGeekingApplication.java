package com.talnodex.geekchat;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.GCMUtils;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Semaphore;

import butterknife.internal.DebouncingOnClickListener;
import io.realm.Realm;
import server.StubServer;

/**
 * The host's part under Robolectric: the server replacement runs in-process and the app's host
 * settings point at it before the app starts; Fresco's native loader has no library folder here.
 * Robolectric makes a new application for each test in the same JVM but keeps the static fields of
 * the last one: each application here starts as a new process would.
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
        // FileProvider keeps the folders of the last application in a static cache.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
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
        // The app's singletons of the last application are dropped (AppTest closed its socket);
        // ChatManager reads AppDelegate as its class loads, so this follows the application's start.
        ReflectionHelpers.setStaticField(ChatManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(ChatManager.class, "semaphore", new Semaphore(1));
        ReflectionHelpers.setStaticField(ApiService.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(GCMUtils.class, "preferences", AppPreferences.getInstance());
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
    }
}
