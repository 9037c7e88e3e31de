package com.talnodex.geekchat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity;
import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DiscussionTest extends AppTest {

    @Test
    public void twoUsersChatLiveInOneDiscussion() {
        Person bob = new Person("bob_" + System.nanoTime() % 100000);
        String groupId = bob.createDiscussion("Retro games");
        bob.post(groupId, "hello from bob");

        UPDiscussionInfoActivity info = openInfo(signUp("ann_" + System.nanoTime() % 100000), "Retro games");
        waitFor(() -> shows(info, "hello from bob"));
        info.findViewById(R.id.groupInfoLastMessageContainer).performClick();
        DiscussionChatActivity chat = next(DiscussionChatActivity.class);
        waitFor(() -> shows(chat, "hello from bob"));

        EditText text = chat.findViewById(R.id.chat_message_edit_text);
        text.setText("hi bob");
        chat.findViewById(R.id.chat_button_send).performClick();
        waitFor(() -> bob.messages(groupId).size() == 2 && shows(chat, "\u2713D"));
        assertEquals("hi bob", bob.messages(groupId).get(0).getAsJsonObject().get("text").getAsString());

        bob.post(groupId, "welcome, ann");
        waitFor(() -> shows(chat, "welcome, ann"));
    }

    /** Opens the discussion from its row in the feed, as the user does. */
    static UPDiscussionInfoActivity openInfo(UPMainActivity main, String name) {
        View[] row = new View[1];
        waitFor(() -> (row[0] = find(main.getWindow().getDecorView(), R.id.discussion_text_title, name)) != null);
        row[0].performClick();
        return next(UPDiscussionInfoActivity.class);
    }

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) if (t.contains(text)) return true;
        return false;
    }

    static View find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
