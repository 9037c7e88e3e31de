/*
 * Converts between Date objects and a fixed timestamp string format, and turns elapsed time into
 * display text. That text is either a relative age such as "5 minutes ago " or "5m", or a
 * membership duration built from plural resources. Elapsed-time math uses fixed-length units
 * rather than calendar arithmetic. One shared SimpleDateFormat handles both parsing and formatting
 * under a lock, because that class keeps mutable state between calls.
 */
package com.talnodex.geekchat.core.utils;

import android.content.res.Resources;

import com.talnodex.geekchat.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class DateUtils {

    /**
     * daysBetween multiplies this by 1000 to get a day length in milliseconds.
     */
    public static final long SECONDS_IN_DAY = 86400;
    private static final int DAYS_IN_MONTH = 30;
    /**
     * Matches the date pattern used by the AppPreferences Gson instance.
     */
    public static final String DATE_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat(DATE_FORMAT_STRING, Locale.US);

    /**
     * isEmptyDate treats this sentinel, null, and any date at epoch zero the same way.
     */
    private static final Date NULL_DATE = new Date(0L);

    public static boolean isEmptyDate(Date date) {
        return date == null || date == NULL_DATE ||  date.getTime() == 0L;
    }

    public static int daysBetweenNow(Date d1) {  // Data != null
        return daysBetween(d1, new Date());
    }

    /**
     * Positive when d1 is earlier than d2. Integer division truncates toward zero, so 47 hours
     * apart counts as 1 day, and -47 hours counts as -1.
     */
    public static int daysBetween(Date d1, Date d2) {
        // Data != null
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * SECONDS_IN_DAY));
    }

    public static String timeDiffBetweenNow(Date date) { // Data != null
        return timeDiffBetweenNow(date, true);
    }

    public static long secondsBetweenNow(Date date) { // Data != null
        return (long) Math.ceil((new Date().getTime() - date.getTime()) / 1000);
    }

    /**
     * Converts the elapsed seconds into each unit once; the first threshold that fits then picks
     * the unit. For example, 90 seconds gives minutes = 1, which returns "1 minute ago " in long
     * form or "1m" in short form. Weeks, months and years round up, so 8 days shows as 2 weeks.
     * Future dates give a negative interval and return "just now". Anything past the year tier
     * falls back to an absolute date in the default locale.
     */
    public static String timeDiffBetweenNow(Date date, boolean isSortForm) { // Data != null
        final long interval = (long) Math.ceil((new Date().getTime() - date.getTime()) / 1000);
        final double minutes = Math.ceil(TimeUnit.MINUTES.convert(interval, TimeUnit.SECONDS));
        final double hours = Math.ceil(TimeUnit.HOURS.convert(interval, TimeUnit.SECONDS));
        final double dayInterval = Math.ceil(TimeUnit.DAYS.convert(interval, TimeUnit.SECONDS));
        final double weeks = Math.ceil(dayInterval / 7);
        final double month = Math.ceil(dayInterval / 30);
        final double years = Math.ceil(dayInterval / 365);

        if (interval <= 1) {
            return "just now";
        } else if (interval < 60) {
            return getText(interval, "second ago", "seconds ago", "s", isSortForm);
        } else if (minutes < 60) {
            return getText(minutes, "minute ago", "minutes ago", "m", isSortForm);
        } else if (hours < 24) {
            return getText(hours, "hour ago", "hours ago", "h", isSortForm);
        } else if (dayInterval < 7) {
            return getText(dayInterval, "day ago", "days ago", "d", isSortForm);
        } else if (weeks < 4) {
            return getText(weeks, "week ago", "weeks ago", "w", isSortForm);
        } else if (month < 12) {
            return getText(month, "month ago ", "months ago", "mo", isSortForm);
        } else if(years < 4) {
            return getText(years, "year ago", "years ago", "y", isSortForm);
        }
        return new SimpleDateFormat("E MM/dd/yy 'at' hh:mm aaa", Locale.getDefault()).format(date);
    }

    /**
     * When isSortForm is true, it returns the spaced long form with a trailing space, using the
     * singular label only when the count is not above 1. When false, it returns the compact
     * number-plus-suffix form. The count is truncated to int in both cases.
     */
    private static String getText(double number, String singleLabel, String multipleLabel,
                                  String shortLabel, boolean isSortForm) {
        return isSortForm
                ? String.format("%s %s ", String.valueOf((int) number), number > 1 ? multipleLabel : singleLabel)
                : String.format("%s%s", String.valueOf((int) number), shortLabel);
    }

    /**
     * Shows whole years plus leftover months once at least a year has passed, otherwise months,
     * otherwise days. For example, a 400-day gap yields 1 year and 1 month, and a gap of under a
     * day yields a zero-day count.
     */
    public static CharSequence generateTimeTextForUser(Resources resources, Date joinDate) {
        final long diff = new Date().getTime() - joinDate.getTime();
        final int yearsCount = calculateYearsCount(diff);
        String currentTime;
        if (yearsCount > 0) {
            // The months are counted from the remainder left after removing whole years, using the
            // same divisor as calculateYearsCount, so the two must stay in step.
            final int monthCount = calculateMonthCount(diff - DateUtils.calculateYearsCount(diff) * 31449600000L);
            if (monthCount > 0) {
                currentTime = resources.getQuantityString(R.plurals.talkchain_unit_time_year, yearsCount, yearsCount)
                        + " and " + resources.getQuantityString(R.plurals.talkchain_unit_time_month, monthCount, monthCount);
            } else {
                currentTime = resources.getQuantityString(R.plurals.talkchain_unit_time_year, yearsCount, yearsCount);
            }
        } else {
            int monthCount = calculateMonthCount(diff);
            if (monthCount > 0) {
                currentTime = resources.getQuantityString(R.plurals.talkchain_unit_time_month, monthCount, monthCount);
            } else {
                int daysCount = calculateDaysCount(diff);
                currentTime = resources.getQuantityString(R.plurals.talkchain_unit_time_day, daysCount, daysCount);
            }
        }
        return resources.getString(R.string.talkchain_profile_text_member_for, currentTime);
    }

    /**
     * Returns null for a null date. Formatting holds the shared formatter's lock.
     */
    public static String dateToString(Date date) {
        String str = null;
        if (date != null) {
            synchronized (DATE_FORMAT) {
                str = DATE_FORMAT.format(date);
            }
        }

        return str;
    }

    /**
     * Null input and unparseable text both yield null; unparseable text also prints its stack
     * trace.
     */
    public static Date parseDate(String dateStr) {
        if (dateStr == null) {
            return null;
        }
        try {
            synchronized (DATE_FORMAT) {
                return DATE_FORMAT.parse(dateStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each of these helpers truncates toward zero through long division and then casts the result
     * to int.
     */
    private static int calculateYearsCount(long time) {
        return (int) (time / 31449600000L);
    }

    private static int calculateMonthCount(long time) {
        return (int) (time / 2592000000L);
    }

    private static int calculateDaysCount(long time) {
        return (int) (time / 86400000L);
    }
}
