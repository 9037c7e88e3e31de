/*
 * Checks that JSON shaped like the backend's replies is read by the app's own Gson and survives
 * the converters' two steps: the response model goes to the database model, and then to the view
 * model. Each converter test parses one reply, converts it with fromResponseX and then toVMFromDB,
 * and asserts field by field on the result. The shared constants USER and MESSAGE are nested
 * inside larger replies, so one fixture exercises several converters. The last test checks a rule
 * the other tests depend on: a bare JSON string where an object is expected is read as that
 * object's id.
 */
package com.talnodex.geekchat.core.realm.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.talnodex.geekchat.core.dagger.modules.NetModule;
import com.talnodex.geekchat.core.dagger.modules.NetModule_ProvideGsonFactory;
import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseInteraction;
import com.talnodex.geekchat.core.rest.model.ResponseLastPublicMessage;
import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.talnodex.geekchat.core.rest.model.ResponseLimitedGroup;
import com.talnodex.geekchat.core.rest.model.ResponseRoleplayStyle;
import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserConversation;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.viewmodel.models.VMDiscussionMessage;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;
import com.talnodex.geekchat.core.viewmodel.models.VMInteraction;
import com.talnodex.geekchat.core.viewmodel.models.VMLike;
import com.talnodex.geekchat.core.viewmodel.models.VMTag;
import com.talnodex.geekchat.core.viewmodel.models.VMUserConversation;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** JSON of backend.md read by the app's Gson, then converted to the DB and view models. */
public class ConvertersTest {

    /**
     * Built through the generated Dagger factory, so the tests parse with the same Gson
     * configuration (date format, custom adapters) that the app's network layer gets.
     */
    static final Gson GSON = NetModule_ProvideGsonFactory.create(new NetModule("http://127.0.0.1")).get();
    static final String DATE = "'2024-05-01T12:30:45.123+0000'";
    /**
     * The instant that DATE names, so every date assertion compares parsed values against this one
     * Date.
     */
    static final Date WHEN = new Date(1714566645123L);
    static final String USER = "{'_id':'u1','username':'ann','first_name':'Ann','_last_modified':" + DATE
            + ",'interests':[{'_id':'t1','name':'Anime','order':2}],'badge':'b1','online':true}";
    static final String MESSAGE = "{'_id':'m1','_create_date':" + DATE + ",'receipt_status':1,'text':'hello',"
            + "'photo_url':'http://h/s3/p.jpg','created_by':" + USER + ",'group':'g1','community':'c1','pinned':true,"
            + "'likes':['u2','u3']}";

    static <T> T read(String json, Class<T> type) {
        // Lets fixtures be written with single quotes and no escaping; every single quote becomes
        // a double quote, so no text value in a fixture can hold an apostrophe.
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void fullGroup() {
        ResponseFullGroup response = read("{'_id':'g1','name':'Dragons','public':true,'roleplay':true,"
                + "'chat_enabled':true,'community':'c1','content_summary':'About','_create_date':" + DATE
                + ",'last_message_date':" + DATE + ",'tags':[{'_id':'t1','name':'Anime','order':2},'t2'],"
                + "'likes':[{'_id':'l1','created_by':'u2'},'u3'],'moderators':['u1'],'messages_count':5,"
                + "'member_count':3,'created_by':" + USER + ",'blocked_users':[{'_id':'u9','username':'bob'}],"
                + "'roleplay_style':'rs1','last_message':" + MESSAGE + "}", ResponseFullGroup.class);

        // Round trip through the database model, so a field that is dropped in either conversion
        // step fails here.
        VMFullGroup group = FullGroupConverter.toVMFromDB(FullGroupConverter.fromResponseFullGroup(response));

        assertEquals("g1", group.getId());
        assertEquals("Dragons", group.getTitle());
        assertTrue(group.isPublic() && group.isRoleplay() && group.isChatEnabled());
        assertEquals("c1", group.getCommunity());
        assertEquals("About", group.getContentSummary());
        assertEquals(WHEN, group.getCreateDate());
        assertEquals(WHEN, group.getLastMessageDate());
        // The tags list mixes a full object with the bare id 't2'; both must come out as tags, in
        // their original order.
        assertEquals(Arrays.asList("t1", "t2"), map(group.getTags(), VMTag::getId));
        // A bare tag id gives an empty name, not null.
        assertEquals(Arrays.asList("Anime", ""), map(group.getTags(), VMTag::getName));
        assertEquals(2, group.getTags().get(0).getOrder());
        // The object like keeps its id l1, but the bare 'u3' becomes a like with null id whose
        // creator is u3.
        assertEquals(Arrays.asList("l1", null), map(group.getLikes(), VMLike::getId));
        assertEquals(Arrays.asList("u2", "u3"), map(group.getLikes(), VMLike::getCreatedBy));
        assertEquals(Arrays.asList("u1"), group.getModerators());
        assertEquals(5, group.getMessagesCount());
        assertEquals(3, group.getMemberCount());
        assertEquals("ann", group.getCreatedBy().getUsername());
        assertEquals("Ann", group.getCreatedBy().getFirstName());
        assertTrue(group.getCreatedBy().isOnline());
        assertEquals("b1", group.getCreatedBy().getBadge().getId());
        assertEquals("Anime", group.getCreatedBy().getInterests().get(0).getName());
        assertEquals("bob", group.getBlockedUsers().get(0).getUsername());
        assertEquals("rs1", group.getRoleplayStyle().getId());
        assertEquals("hello", group.getLastMessage().getText());
        assertEquals("u1", group.getLastMessage().getCreatedBy().getId());
        // The plain group form keeps only the creator's id, although the full reply embeds a whole
        // user.
        assertEquals("u1", ResponseGroup.fromResponseFullGroup(response).getCreatedBy());

        // the limited form names its creator and style by id
        ResponseLimitedGroup limited = read("{'_id':'g1','name':'Dragons','created_by':'u1','roleplay_style':'rs1',"
                + "'tags':['t2']}", ResponseLimitedGroup.class);
        assertEquals("u1", limited.getCreatedById());
        assertEquals("rs1", limited.getRoleplayStyleId());
        assertEquals("t2", limited.getTags().get(0).getId());
        // A default-constructed limited group reports an empty creator id rather than null.
        assertEquals("", new ResponseLimitedGroup().getCreatedById());
    }

    @Test
    public void discussionMessageWithBareLikes() {
        // MESSAGE on its own, with likes given only as user ids and group and community as bare
        // ids.
        ResponseDiscussionMessage response = read(MESSAGE, ResponseDiscussionMessage.class);

        VMDiscussionMessage message = DiscussionMessageConverter.toVMFromDB(
                DiscussionMessageConverter.fromResponseDiscussionMessage(response));

        assertEquals("m1", message.getId());
        assertEquals(WHEN, message.getCreateDate());
        assertEquals(1, message.getReceiptStatus());
        assertEquals("hello", message.getText());
        assertEquals("http://h/s3/p.jpg", message.getPhotoUrl());
        assertTrue(message.isPinned());
        // The JSON has no removal flag, so this checks the default (false) after both conversions.
        assertFalse(message.isRemoved());
        assertEquals("ann", message.getCreatedBy().getUsername());
        // The bare ids 'g1' and 'c1' come through as objects carrying those ids.
        assertEquals("g1", message.getGroup().getId());
        assertEquals("c1", message.getCommunity().getId());
        assertEquals(Arrays.asList("u2", "u3"), map(message.getLikes(), VMLike::getCreatedBy));
        // Bare likes have no like id of their own, so every id is null.
        assertEquals(Arrays.asList(null, null), map(message.getLikes(), VMLike::getId));
    }

    @Test
    public void conversation() {
        // The last message here has its own nested users, and a badge given as a full object
        // rather than an id.
        ResponseUserConversation response = read("{'_id':'u2','username':'bob','last_message_date':" + DATE
                + ",'_last_modified':" + DATE + ",'badge':{'_id':'s1','sku':'star','category':'fan','status':1,'type':0},"
                + "'last_message':{'_id':'d1','text':'hi','created_by':{'_id':'u2','username':'bob','friend_status':3},"
                + "'recipient':{'_id':'u1','username':'ann'},'comminity':'c1','receipt_status':2,'_create_date':" + DATE
                + "}}", ResponseUserConversation.class);

        VMUserConversation conversation = UserConversationConverter.toVMFromDB(
                UserConversationConverter.fromResponseUserConversation(response));

        assertEquals("u2", conversation.getId());
        assertEquals("bob", conversation.getUsername());
        assertEquals(WHEN, conversation.getLastMessageDate());
        assertEquals(WHEN, conversation.getLastModified());
        assertEquals("star", conversation.getBadge().getSku());
        assertEquals("fan", conversation.getBadge().getCategory());
        assertEquals("d1", conversation.getLastMessage().getId());
        assertEquals("hi", conversation.getLastMessage().getText());
        assertEquals("bob", conversation.getLastMessage().getCreatedBy().getUsername());
        assertEquals(3, conversation.getLastMessage().getCreatedBy().getFriendStatus());
        assertEquals("ann", conversation.getLastMessage().getRecipient().getUsername());
        // The key 'comminity' and its getter share this spelling, so the value is carried under
        // that name.
        assertEquals("c1", conversation.getLastMessage().getComminity());
        assertEquals(2, conversation.getLastMessage().getReceiptStatus());
        assertEquals(WHEN, conversation.getLastMessage().getCreateDate());
    }

    @Test
    public void interaction() {
        ResponseInteraction response = read("{'_id':'i1','_type':'Like.Message','follow_back':true,'user_points':4,"
                + "'quantity':2,'milestone':7,'_create_date':" + DATE + ",'created_by':{'_id':'u2','username':'bob'},"
                + "'interacted_with':'u1','message':" + MESSAGE + ",'group':{'_id':'g1','name':'Dragons','chat_enabled':true}}",
                ResponseInteraction.class);

        // Same response, then database, then view model path as the other tests.
        VMInteraction interaction = InteractionConverter.toVMFromDB(InteractionConverter.fromResponseInteraction(response));

        assertEquals("i1", interaction.getId());
        assertEquals("Like.Message", interaction.getType());
        assertTrue(interaction.isFollowBack());
        assertEquals(4, interaction.getUserPoints());
        assertEquals(2, interaction.getQuantity());
        assertEquals(7, interaction.getMilestone());
        assertEquals(WHEN, interaction.getCreateDate());
        // No checked flag in the JSON; a fresh interaction must start unchecked.
        assertFalse(interaction.isChecked());
        assertEquals("bob", interaction.getCreatedBy().getUsername());
        // interacted_with is a bare id, yet the view model exposes it as a user object.
        assertEquals("u1", interaction.getInteractedWith().getId());
        // The nested MESSAGE fixture is converted along with the interaction.
        assertEquals("hello", interaction.getMessage().getText());
        assertEquals("Dragons", interaction.getGroup().getName());
        assertTrue(interaction.getGroup().isChatEnabled());
        // quantity defaults to 1 when the key is absent
        assertEquals(1, read("{'_id':'i2','_type':'Follow'}", ResponseInteraction.class).getQuantity());
    }

    @Test
    public void bareStringsStandForObjects() {
        // Each of these types accepts a JSON string in place of an object and takes it as the id;
        // other fields keep their defaults, such as the tag's empty name.
        assertEquals("x", read("'x'", ResponseTag.class).getId());
        assertEquals("", read("'x'", ResponseTag.class).getName());
        assertEquals("x", read("'x'", ResponseGroup.class).getId());
        assertEquals("x", read("'x'", ResponseLastPublicMessage.class).getId());
        assertEquals("x", read("'x'", ResponseBadge.class).getId());
        assertEquals("x", read("'x'", ResponseUser.class).getId());
        assertEquals("x", read("'x'", ResponseCommunity.class).getId());
        assertEquals("x", read("'x'", ResponseUserProfile.class).getId());
        assertEquals("x", read("'x'", ResponseRoleplayStyle.class).getId());
        // A like is the exception: the bare string is its creator, and its own id stays null.
        ResponseLike like = read("'x'", ResponseLike.class);
        assertEquals("x", like.getCreatedBy());
        assertNull(like.getId());
        ResponseDiscussionMessage message = read("'x'", ResponseDiscussionMessage.class);
        assertEquals("x", message.getId());
        // A bare message has null likes, not an empty list, so code reading likes must handle
        // null.
        assertNull(message.getLikes());
        // objects still go to the reflective adapter
        assertEquals("Anime", read("{'_id':'t1','name':'Anime'}", ResponseTag.class).getName());
        assertEquals("u2", read("{'_id':'l1','created_by':'u2'}", ResponseLike.class).getCreatedBy());
    }

    /**
     * Maps each element into a new list; Collectors.toList keeps null results, which the like-id
     * assertions rely on.
     */
    static <T, R> List<R> map(List<T> list, java.util.function.Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }
}
