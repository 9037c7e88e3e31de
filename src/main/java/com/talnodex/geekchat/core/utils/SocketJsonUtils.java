package com.talnodex.geekchat.core.utils;

import com.google.gson.JsonObject;

/**
 * Payloads of the socket events the app emits.
 */
public final class SocketJsonUtils {

    private SocketJsonUtils() {
    }

    /**
     * For typing:start and typing:stop:
     * {"user":{"_id":userId,"username":username},"conversation":conversationId,"type":type}.
     */
    public static JsonObject getTypingEventJson(String userId, String username,
                                                String conversationId, int type) {
        JsonObject user = new JsonObject();
        user.addProperty("_id", userId);
        user.addProperty("username", username);

        JsonObject event = new JsonObject();
        event.add("user", user);
        event.addProperty("conversation", conversationId);
        event.addProperty("type", type);
        return event;
    }

    /**
     * For join:group and leave:group: {"_id":groupId,"name":groupName}; the name may be null.
     */
    public static JsonObject getGroupEventJson(String groupId, String groupName) {
        JsonObject event = new JsonObject();
        event.addProperty("_id", groupId);
        event.addProperty("name", groupName);
        return event;
    }
}
