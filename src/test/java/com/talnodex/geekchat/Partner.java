package com.talnodex.geekchat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The other person of a job, on their own device: plain HTTP calls to the server replacement
 * with their own device_id header, and their own socket, whose received events are recorded.
 */
class Partner {

    final String id;
    final String username;
    final String deviceId;
    final List<String[]> events = new CopyOnWriteArrayList<>();   // {event, first argument}
    private Socket socket;

    /** A device already bound to a user (the user's own, to read what the server holds). */
    Partner(String id, String username, String deviceId) {
        this.id = id;
        this.username = username;
        this.deviceId = deviceId;
    }

    Partner(String username) {
        this.username = username;
        this.deviceId = "partner" + UUID.randomUUID().toString().replace("-", "").substring(0, 9);
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", "secret1");
        body.addProperty("device_id", deviceId);
        body.addProperty("device_type", "android");
        id = call("POST", "users", body).getAsJsonObject().get("_id").getAsString();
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
        Object[] answer = send(method, path, body);
        if ((int) answer[0] >= 400) throw new AssertionError(method + " " + path + " -> " + answer[0] + " " + answer[1]);
        String text = (String) answer[1];
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
    }

    /** The HTTP status of the call. */
    int status(String method, String path, JsonObject body) {
        return (int) send(method, path, body)[0];
    }

    private Object[] send(String method, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTest.SERVER.apiHost() + "/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("device_id", deviceId);
            c.setRequestProperty("Content-Type", "application/json");
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            return new Object[]{code, bytes.toString("UTF-8")};
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
