package com.talnodex.geekchat.core.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;

/**
 * Shares plain text through the platform's share sheet (an ACTION_SEND chooser), so the user
 * picks the app to share with.
 */
public class SharingUtils {

    /**
     * Invites to a discussion by name, with the community's download link.
     */
    public static void shareDiscussionNative(@NonNull Context context, String discussionName) {
        ResponseCommunity community = AppPreferences.getInstance().getCommunity();
        String text = context.getString(R.string.share_discussion_text, discussionName,
                community.getName(), community.getDownloadUrl());
        share(context, discussionName, text);
    }

    /**
     * Shares a chat message as "sender: text", with the discussion name as the subject. An
     * attached image is shared by its URL.
     */
    public static void shareChatMessageNative(@NonNull Context context, String senderName, String messageText,
                                              String discussionName, @Nullable String photoUrl) {
        String text = context.getString(R.string.talkchain_chat_message_with_sender_template, senderName, messageText);
        if (!TextUtils.isEmpty(photoUrl)) {
            text = text + "\n" + photoUrl;
        }
        share(context, discussionName, text);
    }

    private static void share(@NonNull Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_title)));
    }
}
