/*
 * Static helpers for Android UI chores: opening store pages and URLs, composing a support email,
 * formatting counts and karma for display, building a bio-length label with a bold span, reading
 * the installed version code, quitting the app, and wrapping a context with the dialog theme. The
 * intent-launching helpers first check whether an installed activity can handle the intent. If
 * none can, they fall back to a system chooser started from the application context with a
 * new-task flag.
 */
package com.talnodex.geekchat.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.AppDelegate;

import java.util.Locale;

public class AppUtils {

    /**
     * Tries the market: URI first. If starting that activity throws, it falls back to the web
     * store page through viewUrl, which does its own handler check.
     */
    public static void openAppInMarket(@NonNull final Context context) {
        try {
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())
                    )
            );
        } catch (Exception e) {
            viewUrl(context, "http://play.google.com/store/apps/details?id=" + context.getPackageName());
        }
    }

    /**
     * Null or empty URLs are ignored without any feedback.
     */
    public static void viewUrl(@NonNull Context context, @Nullable String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent urlOpener = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (isIntentHandlerExists(context, urlOpener)) {
                context.startActivity(urlOpener);
            } else {
                sendIntentWithChooser(urlOpener);
            }
        }
    }

    /**
     * resolveActivity returns null when no installed activity matches the intent.
     */
    private static boolean isIntentHandlerExists(final Context context, @NonNull final Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * sendSupportEmail fills the placeholders in order with the app version, the user id and the
     * device id.
     */
    private static final String EMAIL_FOOTER_TEMPLATE = "----------------------------------\nApp version: %s\nUser Id: %s\nDevice Id: %s\nPlatform: Android";

    /**
     * Starts the chooser from the application context rather than the caller's, which is why
     * FLAG_ACTIVITY_NEW_TASK is needed for startActivity to work outside an activity.
     */
    private static void sendIntentWithChooser(@NonNull final Intent someIntent) {
        final Intent chooser = Intent.createChooser(someIntent, "Open with");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppDelegate.getInstance().getContext().startActivity(chooser);
    }

    public static void sendSupportEmail(final Context context, @Nullable final String userId) {
        // A null or empty user id is reported as "unknown". The subject uses the stored community
        // name, which is empty if none was saved.
        final String tmpUserId = TextUtils.isEmpty(userId) ? "unknown" : userId;

        final String communityName = AppPreferences.getInstance().getCommunityName();
        final String emailBody = String.format(EMAIL_FOOTER_TEMPLATE, "1.6.6 (18297)", tmpUserId, UserUtils.getDeviceID(context));
        final String subject = context.getString(R.string.talkchain_email_support_subject, communityName);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppDelegate.getInstance().getConstants().getSupportEmail()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);

        if (isIntentHandlerExists(context, emailIntent)) {
            context.startActivity(emailIntent);
        } else {
            sendIntentWithChooser(emailIntent);
        }
    }

    /**
     * Picks the unit by magnitude: 999 gives "999", 1234 gives "1.2k", 123456 gives "123k" and
     * 2500000 gives "2.5M". From 100000 upward the decimal is dropped.
     */
    public static String getMsgCount(int messages) {
        if (messages < 1000) {
            return String.format(Locale.US, "%s", messages);
        }
        if (messages < 100000) {
            return String.format(Locale.US, "%1.1fk", messages / 1000.0);
        }
        if (messages < 1000000) {
            return String.format(Locale.US, "%1.0fk", messages / 1000.0);
        }
        return String.format(Locale.US, "%1.1fM", messages / 1000000.0);
    }

    /**
     * Uses the same scale as getMsgCount but has no millions tier, so 2500000 renders as "2500k".
     */
    public static String getPeopleCount(int messages) {
        if (messages < 1000) {
            return String.format(Locale.US, "%s", messages);
        }
        if (messages < 100000) {
            return String.format(Locale.US, "%1.1fk", messages / 1000.0);
        }
        return String.format(Locale.US, "%1.0fk", messages / 1000.0);
    }

    /**
     * Truncates rather than rounds, so 1999 gives "1k". Values of 100000 or more return null, and
     * callers must handle a null label.
     */
    public static String getUnreadCount(final int unreadCount) {
        if (unreadCount < 1000) {
            return String.format(Locale.US, "%s", unreadCount);
        } else if (unreadCount < 100000) {
            return String.format(Locale.US, "%1dk", unreadCount / 1000);
        }

        return null;
    }

    /**
     * Rounds to a whole number first, so 999.6 becomes 1000 and takes the thousands branch. The
     * scaled value is passed to the thousand or million string resource, whose format decides the
     * shown precision.
     */
    public static String getKarma(final Context context, double karma) {
        karma = Math.round(karma);
        if (karma < 1000) {
            return String.format(Locale.US, "%d", (long) karma);
        } else if (karma < 1000000) {
            return context.getString(R.string.thousend_score_pattern, (double) (float) karma / 1000.0);
        }

        return context.getString(R.string.milion_score_pattern, (double) (float) karma / 1000000.0);
    }

    public static SpannableString getBioCharactersCountString(@NonNull final Context context, @Nullable final String bio) {
        final int currentBioLength = TextUtils.isEmpty(bio) ? 0 : bio.length();
        final SpannableString bioLengthSpannableString = new SpannableString(context.getString(R.string.user_bio_chars_counter, currentBioLength));
        // The bold span starts one character after the digits of the length, so the resource text
        // is expected to begin with the number followed by a single separator. For example, length
        // 42 bolds from index 3 to the end.
        bioLengthSpannableString.setSpan(new StyleSpan(Typeface.BOLD), String.valueOf(currentBioLength).length() + 1, bioLengthSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return bioLengthSpannableString;
    }


    /**
     * Returns Integer.MAX_VALUE when the package lookup fails.
     */
    public static int getVersion() {
        PackageInfo pInfo;
        final Context context = AppDelegate.getInstance().getContext();
        try {
            pInfo = AppDelegate.getInstance().getContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MAX_VALUE;
        }
        return pInfo.versionCode;
    }

    /**
     * Below Lollipop, it finishes every activity in the task and then ends the process with
     * System.exit. From Lollipop on, it finishes the task and removes it from recents without
     * ending the process.
     */
    public static void forceQuit(@NonNull final Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.finishAffinity();
            System.exit(0);
        } else {
            context.finishAndRemoveTask();
        }
    }

    /**
     * Applies the app's dialog style on top of the given context, for building alert dialogs.
     */
    public static ContextThemeWrapper getAlertDialogContext(Context context) {
        return new ContextThemeWrapper(context, R.style.TalkChainUP_DialogStyle);
    }
}
