/*
 * Replacement of Crashlytics Answers for this build (Fabric's SDK is served by no registry here): a
 * plain stand-in whose events are only logged.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A content-view event: its type, name and id.
 */
public class ContentViewEvent {

    private final Map<String, String> attributes = new LinkedHashMap<>();

    public ContentViewEvent putContentType(String contentType) {
        attributes.put("contentType", contentType);
        return this;
    }

    public ContentViewEvent putContentName(String contentName) {
        attributes.put("contentName", contentName);
        return this;
    }

    public ContentViewEvent putContentId(String contentId) {
        attributes.put("contentId", contentId);
        return this;
    }

    @Override
    public String toString() {
        return "contentView " + attributes;
    }
}
