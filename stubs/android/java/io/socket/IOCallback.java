package io.socket;

import com.google.gson.JsonElement;

/**
 * Replacement of the old socket.io client's callback for this build (see SocketIO), with Gson
 * arguments.
 */
public interface IOCallback {

    void onDisconnect();

    /**
     * Called once the connection can carry events.
     */
    void onConnect();

    void onMessage(String data, IOAcknowledge ack);

    void onMessage(JsonElement json, IOAcknowledge ack);

    /**
     * Every event that the server emits, with its arguments converted to Gson. ack is null unless
     * the server asked for an acknowledgement.
     */
    void on(String event, IOAcknowledge ack, JsonElement... args);

    void onError(SocketIOException socketIOException);
}
