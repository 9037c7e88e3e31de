/*
 * Declares how to share a title, description and image URL to Facebook or Twitter with a social
 * token. It also holds an action string, two extra keys and the two source values that share
 * intents carry.
 */
package com.talnodex.geekchat.core.sharing;

import android.content.Context;

public interface AppShareProvider {
    String ACTION_SHARE_COMPLETE = "com.talnodex.geekchat.SHARE_COMPLETE";
    String ACTION_SOURCE_TWITTER = "twitter";
    String ACTION_SOURCE_FACEBOOK = "facebook";
    String EXTRA_SHARE_SOURCE = "share_source";
    String EXTRA_SHARE_REQUEST_TOKEN = "share_request_token";

    void shareOnFacebook(Context context, String socialToken, String title, String description, String imageUrl);
    void shareOnTwitter(Context context, String socialToken, String title, String description, String imageUrl);
}
