package com.talnodex.geekchat;

import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.utils.AppPreferences;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric keeps the app's static state from one test to the next in the same JVM, where a
 * device would start a new process: the lazy singletons that hold the earlier test's preferences
 * and socket, and the in-memory Realm's tables. This drops them, as a new process would have
 * none, so that each test is its own device.
 */
final class FreshProcess {

    private FreshProcess() {
    }

    static void reset() {
        try {
            ChatManager chatManager = (ChatManager) field(ChatManager.class, "INSTANCE").get(null);
            if (chatManager != null) chatManager.disconnect();
            field(ChatManager.class, "INSTANCE").set(null, null);
            field(AppPreferences.class, "INSTANCE").set(null, null);
            field(ApiService.class, "INSTANCE").set(null, null);
            ((Map<?, ?>) field(Class.forName("io.realm.Realm"), "TABLES").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
