/*
 * Acts as another user over plain HTTP against the test server, identified to it only by the
 * device_id header that each request carries. signUp makes a new account under a fresh device id,
 * while of() wraps an existing device and user id to read what the server holds. call() carries
 * every JSON request: open() sets the method, header and optional body, the response is read, any
 * status of 400 or more fails the test with the body, and the rest is parsed as JSON. uploadImage
 * stores an image and its thumbnail through signed URLs that the server hands out.
 */
package com.talnodex.geekchat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Another person's phone in a job test: plain HTTP calls to the server replacement under its own device id. */
final class Phone {

    /**
     * The only identity the server sees: open() puts it in the device_id header of every request.
     */
    final String deviceId;
    /**
     * Set by of() or signUp(); username is set only by signUp().
     */
    String userId;
    String username;

    private Phone(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The phone of the user under test (the app sends its ANDROID_ID as device_id), to read what the server holds. */
    static Phone of(String deviceId, String userId) {
        Phone phone = new Phone(deviceId);
        phone.userId = userId;
        return phone;
    }

    static Phone signUp(String username) {
        // A random UUID with its dashes removed is 32 hex characters; the first 16 become the
        // device id.
        Phone phone = new Phone(UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", "secret1");
        body.addProperty("device_id", phone.deviceId);
        body.addProperty("device_type", "android");
        // The new user's id comes back as _id in the POST users response.
        phone.userId = phone.call("POST", "users", body).getAsJsonObject().get("_id").getAsString();
        phone.username = username;
        return phone;
    }

    /** Creates a public group and returns its id: a discussion, a roleplay (with a summary) or a post (chat off). */
    String createGroup(String name, boolean chatEnabled, boolean roleplay, String summary, String... tagIds) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("public", true);
        body.addProperty("chat_enabled", chatEnabled);
        body.addProperty("roleplay", roleplay);
        // The summary is sent only when given, as a roleplay needs one.
        if (summary != null) body.addProperty("content_summary", summary);
        JsonArray tags = new JsonArray();
        // With no tag ids the request still carries an empty tags array.
        for (String tagId : tagIds) tags.add(tagId);
        body.add("tags", tags);
        // Groups are created with PUT groups; the response's _id is the new group.
        return call("PUT", "groups", body).getAsJsonObject().get("_id").getAsString();
    }

    /** Creates a public discussion with the community's first tag; returns its id. */
    String createDiscussion(String name) {
        // The first tag of GET community is used, so the discussion never needs a tag name.
        JsonObject tag = call("GET", "community", null).getAsJsonObject().getAsJsonArray("tags").get(0).getAsJsonObject();
        return createGroup(name, true, false, null, tag.get("_id").getAsString());
    }

    /** Posts a message to the group; returns its id. */
    String postMessage(String groupId, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("group", groupId);
        body.addProperty("text", text);
        return call("POST", "messages", body).getAsJsonObject().get("_id").getAsString();
    }

    void like(String messageId) {
        // An empty JSON object is sent, so the like request carries a JSON body rather than none.
        call("PUT", "messages/" + messageId + "/like", new JsonObject());
    }

    /** The group's messages as the server holds them, newest first. */
    JsonArray messages(String groupId) {
        return call("GET", "groups/" + groupId + "/messages", null).getAsJsonArray();
    }

    JsonObject group(String groupId) {
        return get("groups/" + groupId);
    }

    /** The id of the community tag with that name. */
    String tagId(String name) {
        // Tags are matched by exact name; an unknown name ends in an AssertionError.
        for (JsonElement tag : call("GET", "community", null).getAsJsonObject().getAsJsonArray("tags")) {
            if (name.equals(tag.getAsJsonObject().get("name").getAsString())) {
                return tag.getAsJsonObject().get("_id").getAsString();
            }
        }
        throw new AssertionError("no tag " + name);
    }

    JsonElement call(String method, String path, JsonObject body) {
        try {
            HttpURLConnection connection = open(method, path, body);
            int status = connection.getResponseCode();
            // A status of 400 or more is read from the error stream; either stream may be null,
            // and read() turns that into an empty string.
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            // Error statuses fail the test with the method, path, status and server text, e.g.
            // "POST users: 409 ...".
            if (status >= 400) throw new AssertionError(method + " " + path + ": " + status + " " + text);
            // An empty body becomes an empty JsonObject, so callers of bodyless replies such as a
            // follow still get an object.
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The HTTP status of the call. */
    int status(String method, String path, JsonObject body) {
        try {
            // Unlike call(), any status is returned rather than failed, for checks that expect the
            // server to refuse.
            return open(method, path, body).getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private HttpURLConnection open(String method, String path, JsonObject body) throws IOException {
        // The path is joined after a single slash, so callers pass it without a leading one.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTest.SERVER.apiHost() + "/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("device_id", deviceId);
        // A null body sends no content type and no output, as for a GET.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reading stops at the end of the stream, where read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    JsonObject get(String path) {
        return call("GET", path, null).getAsJsonObject();
    }

    static JsonObject body(String... kv) {
        JsonObject o = new JsonObject();
        // Arguments are key and value pairs, e.g. body("a", "1", "b", "2") gives
        // {"a":"1","b":"2"}; an odd count runs past the array on the last key.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
    /** Uploads a JPEG the way the app does (a signed URL from app/s3/signature, then PUT, with its thumbnail) and returns its public URL. */
    String uploadImage(byte[] jpeg) {
        // One random key names both files: the image as key.jpg and its thumbnail as
        // key_thumb.jpg, both with the same bytes.
        String key = UUID.randomUUID().toString();
        for (String name : new String[]{key + ".jpg", key + "_thumb.jpg"}) {
            // The server answers the signature request with a signed URL as a JSON string, which
            // the PUT then goes to.
            String url = call("GET", "app/s3/signature?acl=public-read&content_type=image/jpeg&key=" + name, null).getAsString();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "image/jpeg");
                // The ACL header repeats the acl=public-read that was signed in the URL.
                connection.setRequestProperty("x-amz-acl", "public-read");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jpeg);
                }
                // Any status but 200 fails the test with the name of the file.
                if (connection.getResponseCode() != 200) throw new AssertionError("PUT " + name + ": " + connection.getResponseCode());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The image's public URL is served by the test server under s3 by the key, without the
        // thumbnail suffix.
        return AppTest.SERVER.apiHost() + "/s3/" + key + ".jpg";
    }
}
