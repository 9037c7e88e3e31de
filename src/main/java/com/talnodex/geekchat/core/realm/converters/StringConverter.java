/*
 * Wraps plain strings in RealmString objects so a list of strings can sit in a RealmList, and
 * unwraps them again. Both directions keep order and size and map a null list to null.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.RealmString;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts Strings to realmstring and other way around
 */

public class StringConverter {

    public static RealmList<RealmString> convertStringsListToRealmList(List<String> strings) {
        if (strings == null) {
            return null;
        }

        RealmList<RealmString> realmStringList = new RealmList<>();

        // Every string gets its own new wrapper, duplicates included: ["a", "a"] gives two
        // separate RealmString objects.
        for(String string: strings) {
            RealmString realmString = new RealmString();
            realmString.setString(string);

            realmStringList.add(realmString);
        }

        return realmStringList;

    }

    public static List<String> convertRealmListToStringsList(RealmList<RealmString> realmStringList) {
        if(realmStringList == null) {
            return null;
        }

        List<String> convertedList = new ArrayList<>();

        // Each element must be non-null, since getString() is called on it; a wrapper holding a
        // null string yields a null entry.
        for(RealmString realmString : realmStringList) {
            convertedList.add(realmString.getString());
        }

        return convertedList;
    }
}
