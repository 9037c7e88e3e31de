package com.talnodex.geekchat.core;

import android.support.annotation.NonNull;

import com.talnodex.geekchat.core.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Remembers which phone contacts were invited, so they are not offered again, and when invites
 * were sent, so only a limited number of invites a day earns a coin.
 */
public class InviteManager {

    private static final int MAX_REWARDED_INVITES_PER_DAY = 10;
    private static final long REWARD_PERIOD_MILLIS = TimeUnit.DAYS.toMillis(1);

    private final AppPreferences appPreferences;

    public InviteManager(@NonNull AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    public boolean isContactInvited(long contactId) {
        return appPreferences.getInvitedContactIds().contains(contactId);
    }

    /**
     * Stores the contact as invited and records the time of this invite.
     */
    public void addInvitedContactId(long contactId) {
        List<Long> invitedIds = appPreferences.getInvitedContactIds();
        if (!invitedIds.contains(contactId)) {
            invitedIds.add(contactId);
            appPreferences.saveInvitedContactIds(invitedIds);
        }

        List<Long> inviteDates = getRecentInviteDates();
        inviteDates.add(System.currentTimeMillis());
        appPreferences.saveLastInviteDates(inviteDates);
    }

    /**
     * True while the invites of the last day, the one just added included, are within the daily
     * reward limit.
     */
    public boolean canInviteContact() {
        return getRecentInviteDates().size() <= MAX_REWARDED_INVITES_PER_DAY;
    }

    // Invite times older than the reward period are dropped
    private List<Long> getRecentInviteDates() {
        long periodStart = System.currentTimeMillis() - REWARD_PERIOD_MILLIS;
        List<Long> recentDates = new ArrayList<>();
        for (Long date : appPreferences.getLastInviteDates()) {
            if (date != null && date > periodStart) {
                recentDates.add(date);
            }
        }
        return recentDates;
    }
}
