/*
 * Base RecyclerView adapter for chat screens that keeps an in-memory message list and offers
 * helpers that bind the shared parts of a message row: the sender-prefixed text, delivery status,
 * image attachment and sender badge. Subclasses create and bind view holders. They call the
 * protected setup methods from their bind code, while callers change the list through the public
 * add, insert, update and remove methods. Each of those methods finds messages by matching getId()
 * and then sends the narrowest RecyclerView change notification it can. All list changes and
 * notifications are expected to happen on the UI thread, as RecyclerView requires.
 */
package com.talnodex.geekchat.core.ui.chat.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.constants.MessageConstants;
import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.ui.activity.ImageViewActivity;
import com.talnodex.geekchat.core.ui.chat.interfaces.Messageable;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the message model, which must expose an id and a mutable status. VH is the subclass's view
 * holder type.
 */
public abstract class BaseChatAdapter<T extends Messageable, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Backing data for the adapter, in display order. Any change made directly through this
     * protected field must be followed by a matching notify call, or RecyclerView's view of the
     * data goes stale.
     */
    protected ArrayList<T> list;
    /**
     * Used to read strings and colors, reach the clipboard service and start the image viewer
     * activity.
     */
    protected final Context context;
    /**
     * May be null. Subclasses must check it before calling it.
     */
    protected ResendMessageListener<T> resendMessageListener;

    protected BaseChatAdapter(Context context, ResendMessageListener<T> resendMessageListener) {
        this.context = context;
        this.resendMessageListener = resendMessageListener;
        list = new ArrayList<>();
    }

    public void clearList() {
        list.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * Appends messages after the current last item. For example, with 5 items already present,
     * adding 3 gives notifyItemRangeInserted(5, 3).
     */
    public void addAll(List<T> messages) {
        int offset = list.size();
        // An empty batch sends no notification at all.
        if (messages.isEmpty()) {
            return;
        }
        if (messages.size() > 1) {
            list.addAll(messages);
            notifyItemRangeInserted(offset, messages.size());
        } else {
            list.add(messages.get(0));
            notifyItemInserted(list.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Upserts by id. If a message with the same id is already present, it is replaced in place and
     * only that row is refreshed. Otherwise the message goes to position 0, ahead of every
     * existing item.
     */
    public void insertFirstMessage(T m) {
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(m.getId())){
                list.set(i, m);
                replaced = true;
                notifyItemChanged(i);
                break;
            }
        }
        if (!replaced) {
            list.add(0, m);
            notifyItemInserted(0);
        }
    }

    /**
     * Rebinds the given visible range widened by one row on each side, without going past either
     * end. For example, first=3 and last=7 with 10 items refreshes rows 2 to 8, while first=0 and
     * last=9 refreshes rows 0 to 9.
     */
    public void updateVisibleItems(int first, int last) {
        int start = first > 0 ? first - 1 : first;
        int end = last < (getItemCount() - 1) ? last + 1 : last;

        for (int i = start; i <= end; i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * Removes the first message whose id matches. An unknown id changes nothing and sends no
     * notification.
     */
    public void removeMessage(String m_id) {
        for (T message : list) {
            if (message.getId().equals(m_id)) {
                int position = list.indexOf(message);
                list.remove(message);
                notifyItemRemoved(position);
                // Leaving the loop right after the removal keeps the for-each iterator from
                // running on over a list that has just changed.
                break;
            }
        }
    }

    /**
     * Changes the status on the stored object itself, so the next bind of that row reads the new
     * value. Only the first match is updated.
     */
    public void updateMessageStatus(@NonNull String messageId, int status) {
        for (int i = 0; i < list.size(); i++) {
            if (messageId.equals(list.get(i).getId())) {
                list.get(i).setMessageStatus(status);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Does not copy the argument into the list. It only rebinds every row whose id matches, so the
     * caller must already have changed the stored instance.
     */
    public void updateMessage(T message) {
        for (int i = 0; i < list.size(); i++) {
            if (message.getId().equals(list.get(i).getId())) {
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns true when a message with this id was found and marked with the sending-error status,
     * and false if no row matched.
     */
    public boolean setMessageAsFailed(@NonNull String messageId) {
        boolean succeed = false;
        for (int i = 0; i < list.size(); i++) {
            if (messageId.equals(list.get(i).getId())) {
                list.get(i).setMessageStatus(MessageConstants.STATUS_MESSAGE_SENDING_ERROR);
                notifyItemChanged(i);
                succeed = true;
                break;
            }
        }
        return succeed;
    }

    /**
     * Shows the formatted sender-plus-text line and enables long-press copying of the bare message
     * text.
     */
    protected void setupMessageText(String senderName, String message, TextView textView) {
        textView.setText(formMessageText(senderName, message));
        enableMessageTextCopying(textView, message);
    }

    /**
     * Status indicators appear only on messages sent by the signed-in user. For anyone else's
     * message, the label is cleared and both the progress bar and error container are hidden.
     */
    protected void setupMessageStatus(String senderId, int status, TextView messageStatusTextView, ProgressBar progressBar, RelativeLayout errorSendingContainer) {
        if (senderId.equals(AppPreferences.getInstance().getMainUserId())) {
            switch (status) {
                case MessageConstants.STATUS_MESSAGE_SENDING:
                    messageStatusTextView.setText("S");
                    messageStatusTextView.setTypeface(null, Typeface.NORMAL);
                    messageStatusTextView.setTextColor(Color.DKGRAY);
                    // The progress bar is visible only while sending. In the delivered and read
                    // states it becomes INVISIBLE, which keeps its layout space so the row does
                    // not shift.
                    progressBar.setVisibility(View.VISIBLE);
                    errorSendingContainer.setVisibility(View.GONE);
                    break;
                case MessageConstants.STATUS_MESSAGE_DELIVERED:
                    messageStatusTextView.setText("\u2713D");
                    messageStatusTextView.setTypeface(null, Typeface.NORMAL);
                    messageStatusTextView.setTextColor(Color.DKGRAY);
                    progressBar.setVisibility(View.INVISIBLE);
                    errorSendingContainer.setVisibility(View.GONE);
                    break;
                case MessageConstants.STATUS_MESSAGE_READ:
                    messageStatusTextView.setText("\u2713R");
                    messageStatusTextView.setTypeface(null, Typeface.BOLD);
                    messageStatusTextView.setTextColor(Color.parseColor("#00a600"));
                    progressBar.setVisibility(View.INVISIBLE);
                    errorSendingContainer.setVisibility(View.GONE);
                    break;
                case MessageConstants.STATUS_MESSAGE_SENDING_ERROR:
                    messageStatusTextView.setText(R.string.empty_string);
                    messageStatusTextView.setTypeface(null, Typeface.NORMAL);
                    progressBar.setVisibility(View.INVISIBLE);
                    // The error container holds the resend button that the subclass wires to
                    // resendMessageListener.
                    errorSendingContainer.setVisibility(View.VISIBLE);
                    break;
                // Any unrecognised status hides every indicator.
                default:
                    messageStatusTextView.setText(R.string.empty_string);
                    messageStatusTextView.setTypeface(null, Typeface.NORMAL);
                    progressBar.setVisibility(View.GONE);
                    errorSendingContainer.setVisibility(View.GONE);
                    break;
            }
        } else {
            messageStatusTextView.setText(R.string.empty_string);
            messageStatusTextView.setTypeface(null, Typeface.NORMAL);
            progressBar.setVisibility(View.GONE);
            errorSendingContainer.setVisibility(View.GONE);
        }
    }

    protected void setupMessageAttachment(String imageUrl, SimpleDraweeView imageView) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads a thumbnail by rewriting ".jpg" to "_thumb.jpg", so ".../a.jpg" becomes
            // ".../a_thumb.jpg". A URL without ".jpg" is loaded as it stands.
            ImageHelper.displayImage(imageUrl.replace(".jpg", "_thumb.jpg"), imageView);
            imageView.setVisibility(View.VISIBLE);
            // A tap opens the full-size image at the original URL, not the thumbnail.
            imageView.setOnClickListener(view -> showAttachedImage(imageUrl));
        } else {
            // Recycled rows must hide the view, because an earlier bind may have shown it.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A null badge hides the image, and otherwise the badge thumbnail is loaded by its sku.
     */
    protected void setupMessageCreatorBadge(ResponseBadge badge, SimpleDraweeView imageView) {
        if (badge != null) {
            ImageHelper.displayBadgeThumb(badge.sku, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    protected void showAttachedImage(@NonNull String imageUrl) {
        Intent imageActivity = new Intent(context, ImageViewActivity.class);
        // The image viewer receives the URL as the intent's data URI.
        imageActivity.setData(Uri.parse(imageUrl));
        context.startActivity(imageActivity);
    }

    private void enableMessageTextCopying(TextView messageTextView, String message) {
        messageTextView.setOnLongClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies only the raw message text, without the sender name shown in the row.
            ClipData clip = ClipData.newPlainText("message text", message);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.talkchain_chat_message_text_copied, Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so no other long-click handling runs.
            return true;
        });
    }

    /**
     * Builds the shown line from a string template filled with the capitalized sender name and the
     * message text.
     */
    private SpannableString formMessageText(String senderName, String messageText) {
        String message = context.getString(R.string.talkchain_chat_message_with_sender_template, StringUtils.capitalizeFirstLetter(senderName), messageText);
        SpannableString spannableString = new SpannableString(message);
        // The spans cover the first senderName.length() characters, so they mark exactly the name
        // only when the template begins with it. For sender "bob", characters 0 to 3 are bold in
        // the primary color and the rest are black.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, senderName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.primary)), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.talkchain_black)), senderName.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Implemented by the screen that owns the adapter. It receives the list item whose resend
     * button was tapped.
     */
    public interface ResendMessageListener<T extends Messageable> {
        void onResendClicked(T message);
    }
}
