package io.socket;

/**
 * Replacement of the old socket.io client's exception for this build (see SocketIO): a failed
 * connection or transport.
 */
public class SocketIOException extends Exception {

    public SocketIOException(String message) {
        super(message);
    }

    public SocketIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
