package io.socket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import io.socket.parser.Packet;
import io.socket.parser.Parser;
import okhttp3.OkHttpClient;

/**
 * Replacement of the old socket.io client (io.socket.SocketIO) for this build: the members that
 * the app calls, handing on to the served io.socket:socket.io-client 1.0.2 (Engine.IO v3).
 * Each instance is one connection of its own (no multiplexing, no automatic reconnection: the
 * caller connects again with a new instance). Every event that the server emits, "message"
 * included, reaches IOCallback.on with its org.json arguments converted to Gson; onMessage is
 * never called, since socket.io 1.x carries plain messages as "message" events.
 */
public class SocketIO {

    private static SSLContext defaultSslContext;

    private String query;
    private volatile Socket socket;

    public SocketIO() {
    }

    /**
     * Used for https hosts.
     */
    public static void setDefaultSSLSocketFactory(SSLContext sslContext) {
        defaultSslContext = sslContext;
    }

    public boolean isConnected() {
        Socket current = socket;
        return current != null && current.connected();
    }

    /**
     * Appended to the handshake query, e.g. "&device_id=abc&device_version=42".
     */
    public void setQueryString(String query) {
        this.query = query;
    }

    public void connect(URL url, final IOCallback callback) {
        if (url == null) {
            callback.onError(new SocketIOException("No socket.io host"));
            return;
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        // WebSocket from the start: an event emitted while the connection moved from polling to
        // WebSocket was now and then lost on its way (the server never saw a room join).
        options.transports = new String[]{WebSocket.NAME};
        if (query != null) {
            options.query = query.startsWith("&") ? query.substring(1) : query;
        }
        if (defaultSslContext != null && "https".equalsIgnoreCase(url.getProtocol())) {
            OkHttpClient client = httpsClient(defaultSslContext);
            options.callFactory = client;
            options.webSocketFactory = client;
        }
        final Socket created;
        try {
            created = IO.socket(url.toURI(), options);
        } catch (URISyntaxException | RuntimeException e) {
            callback.onError(new SocketIOException("Bad socket.io host " + url, e));
            return;
        }
        socket = created;
        final String namespace = url.getPath().isEmpty() ? "/" : url.getPath();
        final Set<String> listened = ConcurrentHashMap.newKeySet();
        // Sees each packet before the socket does, so that a listener for a new event name is in
        // place when the socket emits it (the socket keeps its own buffering and acks).
        created.io().on(Manager.EVENT_PACKET, args -> {
            Packet<?> packet = (Packet<?>) args[0];
            if ((packet.type == Parser.EVENT || packet.type == Parser.BINARY_EVENT)
                    && namespace.equals(packet.nsp) && packet.data instanceof JSONArray) {
                final String event = ((JSONArray) packet.data).optString(0, null);
                if (event != null && listened.add(event)) {
                    created.on(event, eventArgs -> deliver(callback, event, eventArgs));
                }
            }
        });
        created.on(Socket.EVENT_CONNECT, args -> callback.onConnect());
        created.on(Socket.EVENT_DISCONNECT, args -> callback.onDisconnect());
        // One failure is reported once, whichever of these events tells of it first.
        final AtomicBoolean failed = new AtomicBoolean();
        created.on(Socket.EVENT_CONNECT_ERROR, args -> fail(callback, failed, "Connection failed", args));
        created.on(Socket.EVENT_CONNECT_TIMEOUT, args -> fail(callback, failed, "Connection timed out", args));
        created.on(Socket.EVENT_ERROR, args -> fail(callback, failed, "Socket error", args));
        created.connect();
    }

    /**
     * Gson arguments are sent as their org.json counterparts; other values go as they are.
     */
    public void emit(String event, Object... args) {
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            converted[i] = args[i] instanceof JsonElement ? toOrgJson((JsonElement) args[i]) : args[i];
        }
        Socket current = socket;
        if (current != null) {
            current.emit(event, converted);
        }
    }

    public void disconnect() {
        Socket current = socket;
        if (current != null) {
            current.disconnect();
        }
    }

    private static void deliver(IOCallback callback, String event, Object[] args) {
        int count = args.length;
        IOAcknowledge ack = null;
        if (count > 0 && args[count - 1] instanceof Ack) {
            final Ack serverAck = (Ack) args[count - 1];
            ack = ackArgs -> serverAck.call(Arrays.stream(ackArgs)
                    .map(a -> a instanceof JsonElement ? toOrgJson((JsonElement) a) : a).toArray());
            count--;
        }
        JsonElement[] elements = new JsonElement[count];
        for (int i = 0; i < count; i++) {
            elements[i] = toGson(args[i]);
        }
        callback.on(event, ack, elements);
    }

    private static void fail(IOCallback callback, AtomicBoolean failed, String message, Object[] args) {
        if (failed.getAndSet(true)) return;
        Object cause = args.length > 0 ? args[0] : null;
        callback.onError(cause instanceof Throwable
                ? new SocketIOException(message + ": " + cause, (Throwable) cause)
                : new SocketIOException(cause == null ? message : message + ": " + cause));
    }

    private static JsonElement toGson(Object value) {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return new JsonParser().parse(value.toString());
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return JsonNull.INSTANCE;
    }

    private static Object toOrgJson(JsonElement element) {
        try {
            if (element instanceof JsonObject) {
                return new JSONObject(element.toString());
            } else if (element instanceof JsonArray) {
                return new JSONArray(element.toString());
            } else if (element instanceof JsonPrimitive) {
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (primitive.isBoolean()) return primitive.getAsBoolean();
                if (primitive.isNumber()) return primitive.getAsNumber();
                return primitive.getAsString();
            }
            return JSONObject.NULL;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static OkHttpClient httpsClient(SSLContext sslContext) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) Arrays.stream(factory.getTrustManagers())
                    .filter(m -> m instanceof X509TrustManager).findFirst().orElseThrow(IllegalStateException::new);
            return new OkHttpClient.Builder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
