package com.talnodex.geekchat.core;

/**
 * Names of the app's own analytics events.
 */
public class AppEventsConstants {
    public static final String EVENT_REQUEST_AD = "request_ad";
}
