/*
 * Parses a login reply's main user with the app's Gson, saves it through the AppPreferences
 * singleton and reads it back, under Robolectric so that Android storage is available. The reply
 * mixes bare group ids with group objects and carries a device. Then it builds the author and
 * profile models that are derived from the stored user.
 */
package com.talnodex.geekchat.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.talnodex.geekchat.core.dagger.modules.NetModule;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideGsonFactory;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

/** The main user of a login reply, as the app's Gson reads it and AppPreferences keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppPreferencesTest {

    @Test
    public void mainUserWithGroupsAndDevice() {
        Gson gson = NetModule_ProvideGsonFactory.create(new NetModule("http://127.0.0.1")).get();
        // groups mixes the bare id 'g1' with a full group object; both must survive saving.
        ResponseMainUser user = gson.fromJson(("{'_id':'me','username':'ann','first_name':'Ann','admin':false,"
                + "'_last_modified':'2024-05-01T12:30:45.123+0000','_create_date':'2024-05-01T12:30:45.123+0000',"
                + "'interests':[{'_id':'t1','name':'Anime'}],'groups':['g1',{'_id':'g2','name':'Dragons','created_by':'u1'}],"
                + "'ignored_users':['u9'],'friends_count':2,'directmessages_sent_count':4,'score':1.5,"
                + "'device':{'_id':'dev1','type':'android','connected':true,'notification_status_dms':true,"
                + "'notification_status_new_groups':false}}").replace('\'', '"'), ResponseMainUser.class);

        AppPreferences preferences = AppPreferences.getInstance();
        preferences.saveMainUser(user);

        assertEquals("me", preferences.getMainUserId());
        assertEquals("ann", preferences.getMainUsername());
        // Ids are listed in reply order, including the one given only as a bare string.
        assertEquals(Arrays.asList("g1", "g2"), preferences.getUserGroupsIds());
        // Read back from preferences, so these assertions cover the saved form and not only the
        // parsed object.
        ResponseMainUser stored = preferences.getMainUser();
        assertEquals("Dragons", stored.getGroups().get(1).getName());
        assertEquals("u1", stored.getGroups().get(1).getCreatedBy());
        assertEquals(Arrays.asList("u9"), stored.getIgnoredUsers());
        assertEquals(4, stored.getDirectmessagesSentCount());
        // The same instant as the _create_date string in the reply.
        assertEquals(new Date(1714566645123L), stored.getCreateDate());
        assertEquals("Anime", stored.getInterests().get(0).getName());
        assertEquals("dev1", preferences.getMainUserDevice().id);
        assertTrue(preferences.getMainUserDevice().notificationStatusDms);

        // Removing by id leaves the other group in place.
        preferences.removeUserGroup("g1");
        assertEquals(Arrays.asList("g2"), preferences.getUserGroupsIds());

        // the main user as the author of what this device sends
        ResponseUser author = new ResponseUser(stored);
        assertEquals("ann", author.getUsername());
        // The author model keeps last-modified as a string, so it is parsed back to compare with
        // the stored Date.
        assertEquals(stored.getLastModified(), DateUtils.parseDate(author.getLastModified()));
        ResponseUserProfile profile = new ResponseUserProfile(stored);
        assertEquals("me", profile.getId());
        assertEquals(2, profile.getFriendsCount());
        // The profile's created date must equal the stored user's create date.
        assertEquals(stored.getCreateDate(), profile.getCreatedDate());
    }
}
