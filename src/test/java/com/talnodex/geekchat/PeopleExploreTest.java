/*
 * Drives the People screen, the Explore channels screen and Explore search through Robolectric
 * against the test server, while other users act from their own Phone over HTTP. Each test opens
 * its screen from the main toolbar's menu and waits for server data. It then finds rows by their
 * text through helpers that scroll the RecyclerView, force a measure and layout, and read the
 * holder at a position, because a row that was never laid out has no holder. A click is checked
 * through the intent it started, except the profile, which is built from that intent so the user
 * can follow back. Offline cases clear the shadow ConnectivityManager's networks and read the
 * messages of the dialogs shown after a count taken beforehand.
 */
package com.talnodex.geekchat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talnodex.geekchat.core.ui.discussion.UPDiscussionInfoActivity;
import com.talnodex.geekchat.core.ui.explore.ExploreActivity;
import com.talnodex.geekchat.core.ui.explore.search.ExploreSearchActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.people.UPPeopleActivity;
import com.talnodex.geekchat.core.ui.people.fragments.FollowersFragment;
import com.talnodex.geekchat.core.ui.people.fragments.FriendsFragment;
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J38 People, J13 Explore channels, J14 Explore search: both open from the main screen's menu. */
public class PeopleExploreTest extends AppTest {

    @Test
    public void aFollowShowsInFollowersAndAFollowBackMakesAFriendWhoseRowOpensTheirLastDiscussion() throws Exception {
        // The suffix goes into every name in this test, so rows can be matched by text on a server
        // that other tests fill too.
        String u = unique();
        UPMainActivity main = signUp("host" + u);
        String me = AppPreferences.getInstance().getMainUserId();
        Phone fan = Phone.signUp("fan" + u);
        // The fan posts in a group that the user under test never joins, so the fan has a last
        // discussion for the friends row to name and to open as an info card.
        String hangout = fan.createGroup("Hangout " + u, true, false, null);
        fan.postMessage(hangout, "anyone here?");
        // A follow is a bodyless PUT from the fan's device: the user under test gains a follower
        // but not yet a friend, which needs a follow in both directions.
        fan.call("PUT", "users/" + me + "/follow", null);

        // performIdentifierAction returns true only when the menu handled the item; toolbar()
        // settles first so the menu is inflated.
        assertTrue(toolbar(main, R.id.main_activity_toolbar).getMenu().performIdentifierAction(R.id.menu_item_main_people, 0));
        UPPeopleActivity people = next(UPPeopleActivity.class);
        // The lists are taken once and polled afterwards, so a refresh must update these same
        // RecyclerView instances.
        RecyclerView followers = list(people, FollowersFragment.class);
        RecyclerView friends = list(people, FriendsFragment.class);
        // row() scrolls as it searches, so the fan is found even when other followers push the row
        // below the first screen.
        waitFor(() -> row(followers, "fan" + u) != null);
        // Not yet a friend: the friends tab says that nobody is there.
        waitFor(() -> empty(people, FriendsFragment.class).getVisibility() == View.VISIBLE);
        // Checked after the empty view shows, when the friends adapter has already loaded its zero
        // rows.
        assertEquals(0, friends.getAdapter().getItemCount());

        // The follower's row opens their profile, where the user follows back.
        row(followers, "fan" + u).findViewById(R.id.fragmentPeopleItemContainer).performClick();
        // The started intent is not run automatically; the profile screen is built from it on the
        // next lines.
        Intent profileIntent = assertStarted(UPProfileActivity.class);
        assertEquals(fan.userId, profileIntent.getStringExtra("profile_user_id"));
        UPProfileActivity profile = Robolectric.buildActivity(UPProfileActivity.class, profileIntent).setup().get();
        // The profile shows the name with a capital first letter, e.g. username fanX shows as
        // FanX, so the check waits for that form.
        waitFor(() -> texts(profile.getWindow().getDecorView()).contains("Fan" + u));
        profile.findViewById(R.id.profileButtonFollow).performClick();
        // The follow back is confirmed on the server from the fan's side before the refresh, so
        // the refresh cannot load a friends list that predates the follow.
        waitFor(() -> fan.call("GET", "account/friends", null).toString().contains(me));

        // The friends tab does not reload on its own after the follow; refresh() runs its
        // pull-to-refresh listener.
        refresh(people, FriendsFragment.class);
        // The row is looked up by its full line, username plus the last discussion's name, which
        // proves the tab loaded the friend's last message.
        waitFor(() -> row(friends, "fan" + u + " was in Hangout " + u) != null);
        assertTrue(empty(people, FriendsFragment.class).getVisibility() != View.VISIBLE);
        // The friend's last message is in a discussion that the user has not joined: its info card opens.
        row(friends, "fan" + u).findViewById(R.id.fragmentPeopleItemContainer).performClick();
        // A tap on the body of a friend's row opens the discussion of their last message; the
        // group id extra matches the group the fan created.
        assertEquals(hangout, assertStarted(UPDiscussionInfoActivity.class).getStringExtra(UPDiscussionInfoActivity.EXTRA_GROUP_ID));
        // The avatar always opens the profile.
        row(friends, "fan" + u).findViewById(R.id.peopleItemAvatar).performClick();
        // Unlike the row's body, the avatar's target does not depend on the friend's last message.
        assertEquals(fan.userId, assertStarted(UPProfileActivity.class).getStringExtra("profile_user_id"));
    }

    @Test
    public void exploreListsChannelsWithTheFeaturedOneFirstAndItsSearchNeedsThreeCharacters() {
        String u = unique();
        Phone author = Phone.signUp("author" + u);
        // The discussion is tagged Gaming so it appears under that channel; its message gives it
        // content to feature.
        String talk = author.createGroup("Frags " + u, true, false, null, author.tagId("Gaming"));
        author.postMessage(talk, "gg");

        UPMainActivity main = signUp("explorer" + u);
        assertTrue(toolbar(main, R.id.main_activity_toolbar).getMenu().performIdentifierAction(R.id.menu_item_main_explore, 0));
        ExploreActivity explore = next(ExploreActivity.class);
        RecyclerView channels = explore.findViewById(R.id.explore_channels);
        // The channel list fills from the server after the screen opens, so the test waits for a
        // first item before reading positions.
        waitFor(() -> channels.getAdapter().getItemCount() > 0);
        // The featured strip comes first; then the channels that have discussions, each under its name.
        RecyclerView featured = holderAt(channels, 0).itemView.findViewById(R.id.featured_discussions_list);
        assertNotNull(featured);
        // position() scrolls the nested strip as it searches, so a featured discussion far along
        // the strip is still found.
        assertTrue(position(featured, "Frags " + u) >= 0);
        View gaming = row(channels, "Gaming");
        assertNotNull(gaming);
        // Greater than 0 means the Gaming channel comes after the featured strip.
        assertTrue(position(channels, "Gaming") > 0);
        // -1 means no row shows the text: this expects no Tabletop channel in the list.
        assertEquals(-1, position(channels, "Tabletop"));
        // The channel row's second child is cast to the RecyclerView of its discussions; if the
        // row's children are reordered, this cast fails.
        View discussion = row((RecyclerView) ((android.view.ViewGroup) gaming).getChildAt(1), "Frags " + u);
        discussion.findViewById(R.id.discussion_name).performClick();
        assertEquals(talk, assertStarted(UPDiscussionInfoActivity.class).getStringExtra(UPDiscussionInfoActivity.EXTRA_GROUP_ID));

        SearchView search = searchView(explore, R.id.toolbar);
        // Two characters are under the three-character minimum: the screen shows a toast and
        // starts nothing.
        search.setQuery("Fr", true);
        assertEquals(explore.getString(R.string.small_query_warning_three_symbols), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity yields null only when no activity is queued, proving the short
        // query started no search.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        search.setQuery("Frags " + u, true);
        Intent started = assertStarted(ExploreSearchActivity.class);
        // The full query is passed to the search screen in its intent extra under this key.
        assertEquals("Frags " + u, started.getStringExtra("Yx1k9zka"));
    }

    @Test
    public void searchFindsADiscussionAndAPersonByNameAndSaysSoWhenNothingMatches() {
        String u = unique();
        Phone nova = Phone.signUp("nova" + u);
        // The group's name contains the username, so one query matches a discussion in the chats
        // tab and a person in the people tab.
        String chat = nova.createGroup("nova" + u + " fans", true, false, null);

        UPMainActivity main = signUp("seeker" + u);
        assertTrue(toolbar(main, R.id.main_activity_toolbar).getMenu().performIdentifierAction(R.id.menu_item_main_explore, 0));
        ExploreActivity explore = next(ExploreActivity.class);
        searchView(explore, R.id.toolbar).setQuery("nova" + u, true);
        ExploreSearchActivity results = next(ExploreSearchActivity.class);
        // The results screen titles itself with the query it ran.
        assertEquals("nova" + u, results.getSupportActionBar().getTitle().toString());

        // The three tabs are the view pager's page children, read in the order 0 chats, 1
        // roleplays, 2 people.
        RecyclerView chats = tab(results, 0), roleplays = tab(results, 1), people = tab(results, 2);
        // The chats row shows the discussion's name with a capital first letter, while the people
        // row keeps the username as typed.
        waitFor(() -> row(chats, "Nova" + u + " fans") != null && row(people, "nova" + u) != null);
        // The empty message is formatted with the query, so the same string resource gives a
        // different text for each query.
        String none = results.getString(R.string.search_empty_result_message, "nova" + u);
        // nova created no roleplay, so the roleplays tab ends empty and shows that message.
        waitFor(() -> none.equals(emptyText(roleplays)));

        row(chats, "Nova" + u + " fans").performClick();
        assertEquals(chat, assertStarted(UPDiscussionInfoActivity.class).getStringExtra(UPDiscussionInfoActivity.EXTRA_GROUP_ID));
        // A people row is clicked on its container view, which carries the row's click listener.
        row(people, "nova" + u).findViewById(R.id.talkchain_posting_friend_item_container).performClick();
        assertEquals(nova.userId, assertStarted(UPProfileActivity.class).getStringExtra("profile_user_id"));

        // A new query from the results screen: too short is refused; one that matches nothing empties every tab.
        SearchView search = searchView(results, R.id.search_activity_toolbar);
        search.setQuery("no", true);
        assertEquals(results.getString(R.string.small_query_warning_three_symbols), ShadowToast.getTextOfLatestToast());
        // An unchanged title proves the refused query did not start a new search.
        assertEquals("nova" + u, results.getSupportActionBar().getTitle().toString());
        search.setQuery("zilch" + u, true);
        String nothing = results.getString(R.string.search_empty_result_message, "zilch" + u);
        // Every tab is polled until each shows the empty message for the new query; an older empty
        // text or a hidden view keeps waitFor waiting.
        waitFor(() -> nothing.equals(emptyText(chats)) && nothing.equals(emptyText(people)) && nothing.equals(emptyText(roleplays)));
        assertEquals(0, chats.getAdapter().getItemCount());
        assertEquals(0, people.getAdapter().getItemCount());
        // The title follows the accepted query, so the search ran in the same results screen.
        assertEquals("zilch" + u, results.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void offlinePeopleSaysSoOnceForItsThreeTabsAndSearchShowsAnError() {
        UPMainActivity main = signUp("islander" + unique());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no networks the app sees no connection, so each of its requests fails before
        // reaching the server.
        Shadows.shadowOf(connectivity).clearAllNetworks();
        // The number of dialogs shown so far, so messagesSince reads only the ones this test
        // causes.
        int before = ShadowDialog.getShownDialogs().size();

        assertTrue(toolbar(main, R.id.main_activity_toolbar).getMenu().performIdentifierAction(R.id.menu_item_main_people, 0));
        next(UPPeopleActivity.class);
        settle();
        // A singleton list proves the three tabs share one no-connection dialog rather than
        // showing one each.
        assertEquals(Collections.singletonList(main.getString(R.string.no_internet_connection_on_request)), messagesSince(before));

        int shown = ShadowDialog.getShownDialogs().size();
        // The search screen is built directly with a query extra, skipping the Explore screen, to
        // reach its offline request.
        Intent search = new Intent(main, ExploreSearchActivity.class).putExtra(ExploreSearchActivity.QUERY_KEY, "anything");
        Robolectric.buildActivity(ExploreSearchActivity.class, search).setup();
        settle();
        // Both error messages must appear, in any order, among the dialogs shown since the search
        // screen opened.
        assertTrue(messagesSince(shown).contains(main.getString(R.string.talkchain_warning_msg_unidentified_server_error)));
        assertTrue(messagesSince(shown).contains(main.getString(R.string.warning_msg_general_error)));
    }

    @Test
    public void followersLoadTheNextPageWhenScrolledAgainAfterAnOfflineScroll() {
        String u = unique();
        UPMainActivity main = signUp("star" + u);
        String me = AppPreferences.getInstance().getMainUserId();
        // Sixteen followers, each signed up on its own phone: one more than the first page of 15
        // that the list loads.
        for (int i = 0; i < 16; i++) Phone.signUp("fan" + i + "x" + u).call("PUT", "users/" + me + "/follow", null);
        assertTrue(toolbar(main, R.id.main_activity_toolbar).getMenu().performIdentifierAction(R.id.menu_item_main_people, 0));
        RecyclerView followers = list(next(UPPeopleActivity.class), FollowersFragment.class);
        waitFor(() -> followers.getAdapter().getItemCount() == 15);
        // An offline scroll to the end must not use up the page: once back online, the same scroll
        // loads the sixteenth follower.
        scrollToTheEndOfflineThenOnline(followers, PeopleExploreTest::holderAt);
        waitFor(() -> followers.getAdapter().getItemCount() == 16);
    }

    // ---------------------------------------------------------------- helpers

    /** The messages of the dialogs shown since the count was taken. */
    private static List<String> messagesSince(int count) {
        // Takes the message view from each dialog shown after the given count; a dialog without
        // android.R.id.message would give a null view and throw.
        List<String> out = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // subList needs count at most the current size, so the count must be taken from this same
        // list, which only grows.
        for (Dialog dialog : dialogs.subList(count, dialogs.size())) {
            TextView message = dialog.findViewById(android.R.id.message);
            out.add(message.getText().toString());
        }
        return out;
    }

    private static Toolbar toolbar(android.app.Activity activity, int toolbarId) {
        // Settling first lets the toolbar inflate its menu before the caller reads it.
        settle();
        return activity.findViewById(toolbarId);
    }

    /** Opens the search action of the toolbar's menu, as a tap on the search icon does. */
    private static SearchView searchView(android.app.Activity activity, int toolbarId) {
        MenuItem item = toolbar(activity, toolbarId).getMenu().findItem(R.id.menu_item_explore_search);
        // Expanding the item creates its SearchView, as a tap on the icon does; settle lets it
        // attach before it is used.
        item.expandActionView();
        settle();
        return (SearchView) item.getActionView();
    }

    private static Fragment fragment(UPPeopleActivity people, Class<? extends Fragment> type) {
        // Fragments attach after pending work runs, so settle comes before the lookup; an
        // AssertionError names a type that is not attached.
        settle();
        for (Fragment f : people.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(UPPeopleActivity people, Class<? extends Fragment> type) {
        return fragment(people, type).getView().findViewById(R.id.fragment_people_users_list);
    }

    private static View empty(UPPeopleActivity people, Class<? extends Fragment> type) {
        return fragment(people, type).getView().findViewById(R.id.move_along_page);
    }

    /** Pulls the tab's list down to refresh it. */
    private static void refresh(UPPeopleActivity people, Class<? extends Fragment> type) throws Exception {
        SwipeRefreshLayout swipe = fragment(people, type).getView().findViewById(R.id.fragment_people_users_srl);
        // The SwipeRefreshLayout keeps its listener in the private field mListener, so it is read
        // by reflection; onRefresh then runs the tab's reload without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The results list of a search tab (0 chats, 1 roleplays, 2 people). */
    private static RecyclerView tab(ExploreSearchActivity results, int position) {
        // settle lets the pager add its pages; three children means every tab's page exists, so a
        // position maps straight to a child.
        settle();
        android.support.v4.view.ViewPager pager = results.findViewById(R.id.search_view_pager);
        assertEquals(3, pager.getChildCount());
        View page = pager.getChildAt(position);
        return page.findViewById(R.id.search_recycler_view);
    }

    private static String emptyText(RecyclerView list) {
        // The empty text view lives in the list's grandparent, the page, beside the list.
        TextView text = ((View) list.getParent().getParent()).findViewById(R.id.search_empty_text_view);
        // A hidden view gives null, so a caller's equals check fails until the message is actually
        // shown.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    /** The adapter position of the row showing the text, scrolling to it as a user would; -1 if absent. */
    private static int position(RecyclerView list, String text) {
        // The holder of the matching row gives its position in the adapter, not its place on
        // screen.
        RecyclerView.ViewHolder holder = holderWith(list, text, PeopleExploreTest::holderAt);
        return holder == null ? -1 : holder.getAdapterPosition();
    }

    private static View row(RecyclerView list, String text) {
        RecyclerView.ViewHolder holder = holderWith(list, text, PeopleExploreTest::holderAt);
        return holder == null ? null : holder.itemView;
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int i) {
        // The list scrolls so the row at i is bound before its holder is read.
        list.scrollToPosition(i);
        settle();
        // The list is measured at no less than 480 by 800 pixels, so a list of zero size still
        // lays out rows; without a layout, findViewHolderForAdapterPosition finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 480), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 800), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
        // Null when position i has no row bound after the layout.
        return list.findViewHolderForAdapterPosition(i);
    }
}
