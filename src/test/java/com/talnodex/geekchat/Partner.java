package com.talnodex.geekchat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import server.SettingsProbe;

/**
 * The other person of a job, on their own device: plain HTTP calls to the server replacement
 * with their own device_id header, and their own socket, whose received events are recorded.
 */
class Partner {

    final Phone phone;
    final String id;
    final String username;
    final String deviceId;
    final List<String[]> events = new CopyOnWriteArrayList<>();   // {event, first argument}
    private Socket socket;

    /** A device already bound to a user (the user's own, to read what the server holds). */
    Partner(String id, String username, String deviceId) {
        this.phone = Phone.of(deviceId, id);
        this.id = id;
        this.username = username;
        this.deviceId = deviceId;
    }

    Partner(String username) {
        this.phone = Phone.signUp(username);
        this.username = username;
        this.deviceId = phone.deviceId;
        this.id = phone.userId;
    }

    /** Connects this person's socket and records what it receives. */
    Partner online() throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        options.query = "device_id=" + deviceId;
        socket = IO.socket(AppTest.SERVER.socketHost(), options);
        for (String event : new String[]{"direct", "receipt", "typing:start", "typing:stop", "follow", "like", "mention"}) {
            socket.on(event, args -> events.add(new String[]{event, args.length > 0 ? String.valueOf(args[0]) : null}));
        }
        socket.connect();
        AppTest.waitFor(socket::connected);
        // The server sends its connect packet before it records the socket as this user's.
        AppTest.waitFor(() -> SettingsProbe.sockets(AppTest.SERVER, id) > 0);
        return this;
    }

    void offline() {
        if (socket != null) socket.disconnect();
    }

    boolean received(String event, String containing) {
        for (String[] e : events) {
            if (e[0].equals(event) && (containing == null || (e[1] != null && e[1].contains(containing)))) return true;
        }
        return false;
    }

    void emit(String event, String conversation) throws Exception {
        JSONObject payload = new JSONObject();
        payload.put("conversation", conversation);
        payload.put("type", 1);
        socket.emit(event, payload);
    }

    String sendDm(String to, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("recipient", to);
        body.addProperty("text", text);
        return call("POST", "directmessages", body).getAsJsonObject().get("_id").getAsString();
    }

    /** The direct messages with the other user, newest first. */
    com.google.gson.JsonArray messagesWith(String other) {
        return call("GET", "users/" + id + "/conversations/" + other + "/messages", null).getAsJsonArray();
    }

    JsonElement call(String method, String path, JsonObject body) {
        return phone.call(method, path, body);
    }

    /** The HTTP status of the call. */
    int status(String method, String path, JsonObject body) {
        return phone.status(method, path, body);
    }
}
