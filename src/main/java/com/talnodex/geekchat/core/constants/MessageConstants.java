/*
 * Integer message states: sending 0, delivered 1 and read 2 rise in order, while the error state
 * stands apart at 99.
 */
package com.talnodex.geekchat.core.constants;

public class MessageConstants {
    public static final int STATUS_MESSAGE_SENDING = 0;
    public static final int STATUS_MESSAGE_DELIVERED = 1;
    public static final int STATUS_MESSAGE_READ = 2;

    public static final int STATUS_MESSAGE_SENDING_ERROR = 99;
}
