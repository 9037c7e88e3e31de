package com.talnodex.geekchat;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.facebook.soloader.SoLoader;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.GCMUtils;

import java.lang.reflect.Field;

import io.realm.Realm;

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
        newProcess();
        setStatic(GCMUtils.class, "preferences", AppPreferences.getInstance());
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
    }

    /**
     * Robolectric makes a new application for each test in the same JVM: the app's singletons of
     * the last one are dropped, as a new process would start without them (and its socket closed).
     */
    private static void newProcess() {
        ChatManager chatManager = (ChatManager) getStatic(ChatManager.class, "INSTANCE");
        if (chatManager != null) chatManager.disconnect();
        setStatic(ChatManager.class, "INSTANCE", null);
        setStatic(AppPreferences.class, "INSTANCE", null);
        setStatic(ApiService.class, "INSTANCE", null);
    }

    private static Object getStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
