/*
 * Tests RealmManager against Realm's default instance under Robolectric. JSON written with single
 * quotes is parsed by the app's Gson into REST models, turned into database models by the
 * converters, stored, and read back. Before each test, setUp saves a main user with id "me" and
 * clears stored data, so tests do not see one another's rows. The read flags checked here depend
 * on whether an author is "me". The tests cover conversations, groups, interactions and the
 * pruning of old interactions, idling the main looper wherever a write completes asynchronously.
 */
package com.talnodex.geekchat.core.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.talnodex.geekchat.core.dagger.modules.NetModule;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideGsonFactory;
import com.talnodex.geekchat.core.realm.converters.FullGroupConverter;
import com.talnodex.geekchat.core.realm.converters.InteractionConverter;
import com.talnodex.geekchat.core.realm.converters.UserConversationConverter;
import com.talnodex.geekchat.core.realm.dbmodels.DBInteraction;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseInteraction;
import com.talnodex.geekchat.core.rest.model.ResponseMainUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserConversation;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.viewmodel.models.VMUserConversation;

import com.google.gson.Gson;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** RealmManager storing what the REST models convert to, and reading it back, with "me" signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RealmManagerTest {

    /**
     * Built by the same factory that the app's NetModule uses, so field names and dates parse as
     * they do in the app; only the Gson is used, not the loopback host.
     */
    private static final Gson GSON = NetModule_ProvideGsonFactory.create(new NetModule("http://127.0.0.1")).get();
    /**
     * Quoted with single quotes so that read() turns it into a JSON string.
     */
    private static final String DATE = "'2024-05-01T12:30:45.123+0000'";

    private RealmManager manager;

    /**
     * Turns every single quote into a double quote, so test values cannot contain an apostrophe.
     */
    private static <T> T read(String json, Type type) {
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    /**
     * A discussion message with the fixed date, text "text " plus its id, and an author whose id
     * and username are the same; e.g. message("m1", "u2") has text "text m1".
     */
    private static String message(String id, String author) {
        return "{'_id':'" + id + "','_create_date':" + DATE + ",'text':'text " + id + "','created_by':{'_id':'"
                + author + "','username':'" + author + "'},'likes':[]}";
    }

    @Before
    public void setUp() {
        // The main user must be stored before the manager decides read states against it.
        AppPreferences.getInstance().saveMainUser(read("{'_id':'me','username':'me','groups':[]}", ResponseMainUser.class));
        // as DataModule provides it
        manager = new RealmManager(Realm.getDefaultInstance());
        // Clears any rows left in the default instance.
        manager.clearData();
    }

    /**
     * Three conversations: u2's last message is from u2 to "me" with the given id, u3's last
     * message is from "me", and u4 has no last message.
     */
    private List<ResponseUserConversation> conversations(String lastOfU2) {
        String partner = "{'_id':'u2','username':'u2'}";
        String me = "{'_id':'me','username':'me'}";
        return read("[{'_id':'u2','username':'u2','last_message':{'_id':'" + lastOfU2 + "','text':'hi','created_by':"
                + partner + ",'recipient':" + me + "}},"
                + "{'_id':'u3','username':'u3','last_message':{'_id':'d2','text':'yo','created_by':" + me
                + ",'recipient':{'_id':'u3','username':'u3'}}},"
                + "{'_id':'u4','username':'u4'}]",
                new TypeToken<List<ResponseUserConversation>>() {}.getType());
    }

    @Test
    public void conversations() {
        manager.insertOrUpdateConversation(UserConversationConverter.fromResponseUserConvesationList(conversations("d1")));

        // the partner's last message is unread; my own, or none, is read
        assertFalse(manager.getConversationById("u2").isChecked());
        assertTrue(manager.getConversationById("u3").isChecked());
        assertTrue(manager.getConversationById("u4").isChecked());
        // Only u2 is unread, so the count is 1.
        assertEquals(1, manager.getUnreadActivitiesCount());
        List<VMUserConversation> stored = UserConversationConverter.toVMListFromDBList(manager.getAllConversations());
        assertEquals(3, stored.size());

        // read, then the same last message again stays read; a new one is unread
        manager.updateUserConversationCheckedStateById("u2", true);
        // The same last message id d1 arrives again, and the stored read flag is kept.
        manager.insertOrUpdateConversation(UserConversationConverter.fromResponseUserConvesationList(conversations("d1")));
        assertTrue(manager.getConversationById("u2").isChecked());
        // A new id, d9, replaces the last message and marks the conversation unread.
        manager.insertOrUpdateConversation(UserConversationConverter.fromResponseUserConvesationList(conversations("d9")));
        assertFalse(manager.getConversationById("u2").isChecked());
        assertEquals("d9", manager.getConversationById("u2").getLastMessage().getId());

        // a direct message from someone new starts a conversation, unread
        ResponseDirectMessage dm = read("{'_id':'d5','_create_date':" + DATE + ",'text':'hello','community':'c1',"
                + "'created_by':{'_id':'u5','username':'eve'},'recipient':{'_id':'me','username':'me'}}",
                ResponseDirectMessage.class);
        // The sender u5 has no stored conversation, so one is created from the author's id and
        // username.
        manager.updateConversationLastMessage(dm.getCreatedBy(), dm);
        assertEquals("eve", manager.getConversationById("u5").getUsername());
        assertEquals("hello", manager.getConversationById("u5").getLastMessage().getText());
        assertEquals("c1", manager.getConversationById("u5").getLastMessage().getComminity());
        assertFalse(manager.getConversationById("u5").isChecked());
        // delivered twice, once read: stays read
        manager.updateUserConversationCheckedStateById("u5", true);
        // The same message id again leaves the read flag set.
        manager.updateConversationLastMessage(dm.getCreatedBy(), dm);
        assertTrue(manager.getConversationById("u5").isChecked());

        manager.removeConversation("u5");
        assertNull(manager.getConversationById("u5"));
        // Removing u5 leaves the three original conversations.
        assertEquals(3, manager.getAllConversations().size());

        manager.setAllUserConversationsChecked();
        // The main looper is idled before counting so that the change is visible.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.getUnreadActivitiesCount());
    }

    @Test
    public void groups() {
        // g1 has a last message from u2, and g2 has no last message.
        List<ResponseFullGroup> groups = read("[{'_id':'g1','name':'One','tags':[],'likes':[],'blocked_users':[],"
                + "'last_message':" + message("m1", "u2") + "},{'_id':'g2','name':'Two','blocked_users':[]}]",
                new TypeToken<List<ResponseFullGroup>>() {}.getType());
        manager.insertOrUpdateGroups(FullGroupConverter.fromResponseGroupList(groups));

        assertEquals(2, manager.getAllGroups().size());
        // A group whose last message is someone else's starts unread; one without a last message
        // starts read.
        assertFalse(manager.getGroupById("g1").isChecked());
        assertTrue(manager.getGroupById("g2").isChecked());
        assertEquals("text m1", FullGroupConverter.toVMFromDB(manager.getGroupById("g1")).getLastMessage().getText());

        // a live message: someone else's marks the group unread, mine marks it read
        ResponseDiscussionMessage live = read(message("m2", "u2").replace("'likes'", "'group':'g2','likes'"),
                ResponseDiscussionMessage.class);
        // The message's "group" field, added by the replace above, ties it to g2.
        manager.updateGroupLastMessage(live);
        assertFalse(manager.getGroupById("g2").isChecked());
        assertEquals("m2", manager.getGroupById("g2").getLastMessage().getId());
        // The group's last-modified time becomes the message's creation date.
        assertEquals(live.getCreateDate(), manager.getGroupById("g2").getLastModified());
        // A message by "me" marks the group read again.
        manager.updateGroupLastMessage(read(message("m3", "me").replace("'likes'", "'group':'g2','likes'"),
                ResponseDiscussionMessage.class));
        assertTrue(manager.getGroupById("g2").isChecked());
        // a group that isn't stored is not created
        manager.updateGroupLastMessage(read(message("m4", "u2").replace("'likes'", "'group':'g9','likes'"),
                ResponseDiscussionMessage.class));
        assertNull(manager.getGroupById("g9"));

        // Removing an unknown id such as "nope" does nothing and throws nothing.
        manager.removeGroup("g1");
        manager.removeGroup("nope");
        assertNull(manager.getGroupById("g1"));
        // Only g2 is left.
        assertEquals(1, manager.getAllGroups().size());
    }

    @Test
    public void interactions() {
        // A follow and a mention, both new and so unread.
        List<ResponseInteraction> response = read("[{'_id':'i1','_type':'Follow','_create_date':" + DATE
                + ",'created_by':{'_id':'u2','username':'u2'}},{'_id':'i2','_type':'Mention','_create_date':" + DATE
                + ",'created_by':{'_id':'u3','username':'u3'},'message':" + message("m1", "u3") + "}]",
                new TypeToken<List<ResponseInteraction>>() {}.getType());
        manager.insertOrUpdateInteractions(InteractionConverter.fromResponseInteractionList(response));
        // Both new interactions count as unread: 2.
        assertEquals(2, manager.getUnreadActivitiesCount());
        manager.updateInteractionCheckedStateById("i1", true);
        // known ids keep their flag
        manager.insertOrUpdateInteractions(InteractionConverter.fromResponseInteractionList(response));
        // Re-inserting kept i1 read, so only i2 is unread: 1.
        assertEquals(1, manager.getUnreadActivitiesCount());
        // The second interaction read back is the mention by u3.
        assertEquals("u3", InteractionConverter.toVMInteractionListFromDBInteractionList(manager.getAllInteractions())
                .get(1).getCreatedBy().getUsername());

        // A one-element array so the subscriber lambda can record completion.
        boolean[] stored = new boolean[1];
        manager.addOrUpdateUserNotificationsAsync(InteractionConverter.fromResponseInteractionList(
                read("[{'_id':'i3','_type':'Follow','_create_date':" + DATE + "}]",
                        new TypeToken<List<ResponseInteraction>>() {}.getType())))
                .subscribe(done -> stored[0] = true);
        // The async write completes only once the main looper runs.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored[0]);
        // i1, i2 and i3.
        assertEquals(3, manager.getAllInteractions().size());

        // Each call adds a new row even with the same amount: 3 + 2 = 5.
        manager.createCoinInteraction(5);
        manager.createCoinInteraction(5);
        assertEquals(5, manager.getAllInteractions().size());
    }

    /**
     * Ids are "<daysOld>-<checked>-<i>", e.g. "4-true-2". Each entry is i seconds older than
     * daysOld days, so ids are unique within a group. Read entries are marked after inserting,
     * since insertion leaves them unread.
     */
    private void addInteractions(int count, int daysOld, boolean checked) {
        List<DBInteraction> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DBInteraction interaction = new DBInteraction();
            interaction.setId(daysOld + "-" + checked + "-" + i);
            interaction.setType("Follow");
            interaction.setCreateDate(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysOld) - i * 1000L));
            list.add(interaction);
        }
        manager.insertOrUpdateInteractions(list);
        if (checked) {
            for (DBInteraction interaction : list) {
                manager.updateInteractionCheckedStateById(interaction.getId(), true);
            }
        }
    }

    @Test
    public void pruningOfOldInteractions() {
        // 20 or fewer: nothing goes, however old
        addInteractions(20, 30, true);
        // Pruning leaves these 20 alone despite their age, because the total is not above 20.
        manager.invalidateDataBase();
        assertEquals(20, manager.getAllInteractions().size());

        manager.clearData();
        addInteractions(5, 10, false);  // unread, older than a week: pruned
        addInteractions(5, 4, true);    // read, older than a day: pruned
        addInteractions(5, 3, false);   // unread, younger than a week: kept
        addInteractions(10, 2, true);   // the newest ten: never examined
        // 25 interactions in all; 10 are pruned.
        manager.invalidateDataBase();

        List<String> left = new ArrayList<>();
        for (DBInteraction interaction : manager.getAllInteractions()) {
            // Strips the trailing "-i", so "3-false-4" becomes "3-false".
            left.add(interaction.getId().substring(0, interaction.getId().lastIndexOf('-')));
        }
        // 25 - 10 = 15 remain: the 5 recent unread ones and the newest 10.
        assertEquals(15, left.size());
        assertEquals(5, left.stream().filter("3-false"::equals).count());
        assertEquals(10, left.stream().filter("2-true"::equals).count());
    }
}
