package com.talnodex.geekchat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Another person's phone: plain HTTP calls to the server replacement with its own device id. */
final class Phone {
    String deviceId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    String userId;
    String username;

    /** Signs a new user up on this phone. */
    static Phone signUp(String username) {
        Phone phone = new Phone();
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", "secret1");
        body.addProperty("device_id", phone.deviceId);
        body.addProperty("device_type", "android");
        phone.userId = phone.call("POST", "users", body).getAsJsonObject().get("_id").getAsString();
        phone.username = username;
        return phone;
    }

    /** A phone with an existing device (and its user). */
    static Phone of(String deviceId, String userId) {
        Phone phone = new Phone();
        phone.deviceId = deviceId;
        phone.userId = userId;
        return phone;
    }

    JsonObject get(String path) {
        return call("GET", path, null).getAsJsonObject();
    }

    JsonElement call(String method, String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppTest.SERVER.apiHost() + "/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("device_id", deviceId);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (c.getResponseCode() != 200) throw new AssertionError(method + " " + path + ": " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject body(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
