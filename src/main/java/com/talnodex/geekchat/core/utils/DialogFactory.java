/*
 * Builds preconfigured AlertDialog.Builder objects for loading, info, error, warning, confirmation
 * and scrolling-text dialogs, and leaves adding listeners and calling show() to the caller. The
 * public overloads turn string resource ids into text through the Context, then hand off to three
 * private getStructureDialog variants. Those helpers create the builder with the
 * TalkChainUP_DialogStyle theme and set the title and message; two of them also add a positive
 * button with a null listener. Each call returns a new builder, and no state is kept between
 * calls.
 */
package com.talnodex.geekchat.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.geekchat.R;

public class DialogFactory {

    /**
     * The layout is inflated with a null parent, so the root's layout params are ignored. No
     * buttons are added, so the dialog closes only programmatically, or through back or an outside
     * touch when isCancalbe is true.
     */
    public static AlertDialog.Builder getLoadingDialog(@NonNull Context context, @NonNull String infoText,
                                                       boolean isCancalbe) {
        View loadingDialogContent = LayoutInflater.from(context).inflate(R.layout.talkchain_dialog_loader_layout,
                null, false);
        ((TextView) loadingDialogContent.findViewById(R.id.talkchain_dialog_loader_loading_tv))
                .setText(infoText);
        return new AlertDialog.Builder(context, R.style.TalkChainUP_DialogStyle)
                .setView(loadingDialogContent)
                .setCancelable(isCancalbe);
    }

    /**
     * The resulting dialog has no title, only the message and an OK button that just dismisses it.
     */
    public static AlertDialog.Builder getInfoDialog(@NonNull Context context, @StringRes int message) {
        return getInfoDialog(context, context.getString(message));
    }

    public static AlertDialog.Builder getInfoDialog(@NonNull Context context, @NonNull String message) {
        return getStructureDialog(context, message, context.getString(R.string.talkchain_button_ok));
    }

    public static AlertDialog.Builder getInfoDialog(@NonNull Context context, @StringRes int titleId, @StringRes int messageId) {
        return getStructureDialog(context, context.getString(titleId), context.getString(messageId), context.getString(R.string.talkchain_button_ok));
    }

    /**
     * The helper used here sets no button, so the given text and listener make up the dialog's
     * only button.
     */
    public static AlertDialog.Builder getInfoDialog(@NonNull Context context, @StringRes int titleId, @StringRes int messageId,
                                                    @StringRes int positiveButtonText, DialogInterface.OnClickListener listener) {
        return getStructureDialog(context, titleId, messageId).setPositiveButton(positiveButtonText, listener);
    }

    public static AlertDialog.Builder getInfoDialog(@NonNull Context context, @StringRes int titleId, @StringRes int messageId,
                                                    @StringRes int positiveButtonText, @StringRes int negativeButtonText,
                                                    DialogInterface.OnClickListener positiveListener,
                                                    DialogInterface.OnClickListener negativeListener) {
        return getStructureDialog(context, titleId, messageId).setNegativeButton(negativeButtonText, negativeListener)
                .setPositiveButton(positiveButtonText, positiveListener);
    }

    /**
     * The helper first adds a positive button with the same text and a null listener. The
     * setPositiveButton call at the end replaces it, because a builder holds one positive button,
     * so positiveListener is the one that runs.
     */
    public static AlertDialog.Builder getInfoDialog(@NonNull Context context, String title, String message,
                                                    @StringRes int positiveButtonText, @StringRes int negativeButtonText,
                                                    DialogInterface.OnClickListener positiveListener,
                                                    DialogInterface.OnClickListener negativeListener) {
        return getStructureDialog(context, title, message, context.getString(positiveButtonText)).setNegativeButton(negativeButtonText, negativeListener)
                .setPositiveButton(positiveButtonText, positiveListener);
    }


    /**
     * The dialog is titled with the talkchain_error string and has a single OK button that only
     * dismisses it.
     */
    public static AlertDialog.Builder getErrorDialog(@NonNull Context context, @StringRes int messageId) {
        return getErrorDialog(context, context.getString(messageId));
    }

    /**
     * The dialog uses the warning_title resource and offers Cancel and OK, each wired to the given
     * listener. The String overload below instead uses talkchain_text_warning and shows only a
     * listener-less OK.
     */
    public static AlertDialog.Builder getWarningDialog(@NonNull Context context, @StringRes int messageId,
                                                       DialogInterface.OnClickListener yesClickListener,
                                                       DialogInterface.OnClickListener cancelClickListener) {
        return getStructureDialog(context, R.string.warning_title, messageId)
                .setNegativeButton(R.string.talkchain_button_cancel, cancelClickListener)
                .setPositiveButton(R.string.talkchain_button_ok, yesClickListener);
    }

    /**
     * The OK button gets a null listener, so a click only dismisses the dialog, because
     * AlertDialog buttons dismiss by default.
     */
    public static AlertDialog.Builder getErrorDialog(@NonNull Context context, String errorText) {
        return getStructureDialog(context, context.getString(R.string.talkchain_error),
                errorText, context.getString(R.string.talkchain_button_ok));
    }

    public static AlertDialog.Builder getWarningDialog(@NonNull Context context, String errorText) {
        return getStructureDialog(context, context.getString(R.string.talkchain_text_warning),
                errorText, context.getString(R.string.talkchain_button_ok));
    }

    /**
     * Message-only variant used by getInfoDialog(Context, String); it sets no title.
     */
    private static AlertDialog.Builder getStructureDialog(@NonNull Context context, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TalkChainUP_DialogStyle);
        builder.setMessage(message).setPositiveButton(buttonText, null);
        return builder;
    }

    private static AlertDialog.Builder getStructureDialog(@NonNull Context context, @NonNull String title,
                                                          @NonNull String message, @NonNull String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TalkChainUP_DialogStyle);
        builder.setTitle(title).setMessage(message).setPositiveButton(buttonText, null);
        return builder;
    }

    /**
     * No button is set here; callers must add their own, otherwise the dialog has no buttons at
     * all.
     */
    private static AlertDialog.Builder getStructureDialog(@NonNull Context context, @StringRes int titleId, @StringRes int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.TalkChainUP_DialogStyle);
        builder.setTitle(context.getString(titleId)).setMessage(context.getString(messageId));
        return builder;
    }

    public static AlertDialog.Builder getGroupAaDialog(Context context, String message) {
        // The cast requires the root of aa_dialog_view to be a ScrollView, otherwise a
        // ClassCastException is thrown. Long messages then scroll inside the dialog.
        ScrollView dialogContent = (ScrollView) LayoutInflater.from(context).inflate(R.layout.aa_dialog_view, null);
        TextView messageText = dialogContent.findViewById(R.id.aa_text_view);
        messageText.setText(message);
        // Unlike the other builders, this one uses the default dialog theme rather than
        // TalkChainUP_DialogStyle, and it adds no buttons.
        return new AlertDialog.Builder(context)
                .setView(dialogContent)
                .setCancelable(true);
    }
}
