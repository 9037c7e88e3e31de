/*
 * Shared constants for the REST layer: the API host name, HTTP header names and the JSON
 * content-type value, the page size for people lists, the log tag, and key names for client,
 * session, app, platform, device, SDK and locale fields.
 */
package com.talnodex.geekchat.core.rest;

public class ApiConstants {

    public static final String HOSTNAME = "chat-api.example";

    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_TYPE_VALUE = "application/json; charset=utf-8";
    public static final String HEADER_COMMUNITY = "X-Afty-Community";
    public static final String HEADER_DEVICE_ID = "device_id";

    /**
     * Page size that ApiService sends, together with the caller's cursor, on the friends,
     * followers and recommended-users requests.
     */
    public static final int PEOPLE_PAGE_SIZE = 15;
    /**
     * Log tag that ApiService uses when it logs errors passing through its scheduler wrapper.
     */
    public static final String TAG = "ApiService";

    public static final String KEY_CLIENT_ID = "client_id";
    public static final String KEY_SESSION_ID = "session_id";

    public static final String KEY_APP_PACKAGE_NAME = "app_package_name";
    public static final String KEY_APP_TITLE = "app_title";
    public static final String KEY_APP_VERSION_NAME = "app_version_name";
    public static final String KEY_APP_VERSION_CODE = "app_version_code";

    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_PLATFORM_VERSION = "platform_version";

    public static final String KEY_MAKE = "make";
    public static final String KEY_MODEL = "model";

    public static final String KEY_SDK = "sdk";
    public static final String KEY_SDK_VERSION = "sdk_version";

    public static final String KEY_LOCALE = "locale";
}
