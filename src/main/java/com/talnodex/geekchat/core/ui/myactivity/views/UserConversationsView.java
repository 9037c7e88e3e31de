/*
 * Direct-message form of the selectable feed view. It pairs the conversation model with its
 * adapter and presenter and adds one callback, so that a remove action on a conversation reaches
 * the presenter as a leave request.
 */
package com.talnodex.geekchat.core.ui.myactivity.views;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.geekchat.core.ui.myactivity.adapters.DirectMessagesAdapter;
import com.talnodex.geekchat.core.ui.myactivity.presenters.DirectMessagesViewPresenter;
import com.talnodex.geekchat.core.viewmodel.models.VMUserConversation;

public class UserConversationsView extends
        SelectableActivitiesView<VMUserConversation, DirectMessagesAdapter, DirectMessagesViewPresenter> {

    public UserConversationsView(Context context) {
        super(context);
    }

    public UserConversationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserConversationsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserConversationsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setAdapter(DirectMessagesAdapter adapter) {
        // Calling super first keeps the RecyclerView attachment and the long-press selection
        // wiring. The presenter field is read only when the remove action fires.
        super.setAdapter(adapter);
        adapter.setOnRemoveConversationClickListener(conversation -> presenter.onConversationLeaveClicked(conversation));
    }

}
