package com.talnodex.geekchat;

import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.GCMUtils;

import android.app.Application;
import android.content.ContentProviderClient;
import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Robolectric gives each test a new application but keeps the static fields of the previous test: the
 * app's singletons would still hold the last application (its preferences, its component, its socket),
 * ButterKnife's click debouncer could stay shut, FileProvider would map the last test's folders.
 * A device starts them anew with each process; this does the same, before a test drives the app.
 */
final class FreshProcess {

    private static final String FILE_PROVIDER = "com.talnodex.geekchat.fileprovider";

    private FreshProcess() {
    }

    static void start() {
        ChatManager oldChat = ReflectionHelpers.getStaticField(ChatManager.class, "INSTANCE");
        if (oldChat != null) oldChat.disconnect();
        ReflectionHelpers.setStaticField(ChatManager.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(ChatManager.class, "semaphore", new Semaphore(1));
        ReflectionHelpers.setStaticField(ApiService.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(AppPreferences.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(GCMUtils.class, "preferences", AppPreferences.getInstance());
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps its folders in a static cache, made when the application made the provider.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Application app = RuntimeEnvironment.getApplication();
        ContentProviderClient files = app.getContentResolver().acquireContentProviderClient(FILE_PROVIDER);
        files.getLocalContentProvider().attachInfo(app, app.getPackageManager().resolveContentProvider(FILE_PROVIDER, 0));
        files.release();
    }
}
