package io.socket;

/**
 * Replacement of the old socket.io client's acknowledgement type for this build (see SocketIO):
 * answers an event for which the server asked an acknowledgement.
 */
public interface IOAcknowledge {

    void ack(Object... args);
}
