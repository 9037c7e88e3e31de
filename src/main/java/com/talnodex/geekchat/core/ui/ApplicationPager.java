/*
 * Static helpers that open profile, discussion and chat screens from any Context. The profile
 * route depends on whether the id is the stored main user's. Each chat route first fetches the
 * group or user through ApiService and starts the activity with it as an extra only when the
 * request emits. Errors are logged under TAG.
 */
package com.talnodex.geekchat.core.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.ui.chat.DirectChatActivity;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity;
import com.talnodex.geekchat.core.ui.profile.UPMainUserProfileActivity;
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

public class ApplicationPager {
    public static final String TAG = "ApplicationPager";
    public static void openProfile(Context context, String id) {
        // The signed-in user's own id opens the main-user profile with no extra; any other id is
        // passed as profile_user_id.
        if(AppPreferences.getInstance().getMainUserId().equals(id)) {
            Intent intent = new Intent(context, UPMainUserProfileActivity.class);
            context.startActivity(intent);
        }else {
            Intent intent = new Intent(context, UPProfileActivity.class);
            intent.putExtra("profile_user_id", id);
            context.startActivity(intent);
        }
    }

    public static void openDiscussion(@NonNull Context context, @NonNull String discussionId) {
        UPDiscussionInfoActivity.startActivity(context, discussionId);
    }

    public static void openDiscussionChat(@NonNull Context context, @NonNull String discussionId) {
        // The chat screen opens only after the fetch emits, so a failed request opens nothing, and
        // the Context is held by the lambda until then.
        ApiService.getInstance().getGroup(discussionId).subscribe(group -> {
            context.startActivity(new Intent(context, DiscussionChatActivity.class).putExtra("Ai20JjGxdd2", group));
        }, throwable -> AppDelegate.getInstance().getLogger().e(TAG, throwable));
    }

    public static void openConversationChat(@NonNull Context context, String userId) {
        ApiService.getInstance().getUser(userId).subscribe(user -> {
            context.startActivity(new Intent(context, DirectChatActivity.class).putExtra("17sZ8Ko4", user));
        }, throwable -> AppDelegate.getInstance().getLogger().e(TAG, throwable));
    }

}
