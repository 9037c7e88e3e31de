package com.talnodex.geekchat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The other person in a job: their own device, acting on the server replacement through plain HTTP. */
class Person {

    final String deviceId = UUID.randomUUID().toString();
    final String id, username;

    Person(String username) {
        this.username = username;
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", "secret1");
        body.addProperty("device_id", deviceId);
        body.addProperty("device_type", "android");
        id = call("POST", "users", body).getAsJsonObject().get("_id").getAsString();
    }

    /** Creates a public discussion with the community's first tag; returns its id. */
    String createDiscussion(String name) {
        JsonArray tags = new JsonArray();
        tags.add(call("GET", "community", null).getAsJsonObject().getAsJsonArray("tags").get(0).getAsJsonObject().get("_id"));
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("public", true);
        body.add("tags", tags);
        return call("PUT", "groups", body).getAsJsonObject().get("_id").getAsString();
    }

    /** Posts a message to the discussion; returns its id. */
    String post(String groupId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("text", text);
        body.addProperty("group", groupId);
        return call("POST", "messages", body).getAsJsonObject().get("_id").getAsString();
    }

    void like(String messageId) {
        call("PUT", "messages/" + messageId + "/like", new JsonObject());
    }

    /** The discussion's messages as the server holds them, newest first. */
    JsonArray messages(String groupId) {
        return call("GET", "groups/" + groupId + "/messages", null).getAsJsonArray();
    }

    JsonObject group(String groupId) {
        return call("GET", "groups/" + groupId, null).getAsJsonObject();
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
            if (c.getResponseCode() >= 300) throw new IllegalStateException(method + " " + path + ": " + c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
