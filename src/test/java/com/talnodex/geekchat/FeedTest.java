/*
 * Tests the main screen's feed tabs and the screens the main screen opens. A second Phone account
 * creates groups on the server while the signed-up app user reads, pages, filters, likes and hides
 * rows. Rows are looked up by scrolling to each adapter position in turn and forcing a layout, so
 * a lookup also pages the feed as a user would. Names carry a unique() suffix so tests don't see
 * each other's data, and asynchronous loads are awaited with waitFor, settle and pause. Popup and
 * FAB menu entries are found in the view tree and in the window roots, then clicked directly.
 */
package com.talnodex.geekchat;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.geekchat.core.ui.activity.UPSplashActivity;
import com.talnodex.geekchat.core.ui.explore.ExploreActivity;
import com.talnodex.geekchat.core.ui.feed.UPMainActivity;
import com.talnodex.geekchat.core.ui.filtering.UPFiltersActivity;
import com.talnodex.geekchat.core.ui.myactivity.UPMyFeedActivity;
import com.talnodex.geekchat.core.ui.people.UPPeopleActivity;
import com.talnodex.geekchat.core.ui.posting.UPCreateGroupActivity;
import com.talnodex.geekchat.core.ui.posting.UPCreatePostActivity;
import com.talnodex.geekchat.core.ui.posting.widget.TagView;
import com.talnodex.geekchat.core.ui.profile.UPMainUserProfileActivity;
import com.talnodex.geekchat.core.ui.settings.UPSettingsActivity;
import com.talnodex.geekchat.core.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J07–J10: the home feed on the main screen, and the sections that the main screen opens (jobs.md 0.3). */
public class FeedTest extends AppTest {

    /**
     * The title of the promotion row. It is matched both on screen and in the server's feed JSON.
     */
    private static final String PROMOTION = "GeekChat meetups";

    @Test
    public void feedShowsEachKindOfRowInTheOrderOfItsTab() {
        String u = unique();
        Phone other = Phone.signUp("author" + u);
        String discussion = other.createGroup("Talk " + u, true, false, null, other.tagId("Gaming"));
        other.createGroup("Quest " + u, true, true, "A space opera " + u);
        other.createGroup("Thought " + u, false, false, null);
        other.postMessage(discussion, "hello " + u);

        UPMainActivity main = signUp("reader" + u);
        RecyclerView active = feed(main, 0), newest = feed(main, 1);
        // Waits for the last-created group to appear in both tabs before checking order.
        waitFor(() -> row(active, "Thought " + u) != null && row(newest, "Thought " + u) != null);

        // The author's name is shown with a capital first letter, followed by the last message.
        assertTrue(texts(row(active, "Talk " + u)).contains("Author" + u + ": hello " + u));
        assertTrue(texts(row(active, "Talk " + u)).contains("#Gaming "));
        assertTrue(texts(row(active, "Quest " + u)).contains("A space opera " + u));
        assertTrue(texts(row(active, "Thought " + u)).contains("Author" + u + ": Thought " + u));
        assertTrue(texts(row(active, PROMOTION)).contains("Find geeks near you"));
        // Active: the discussion with the latest message first; New: the newest group first.
        assertTrue(position(active, "Talk " + u) < position(active, "Thought " + u));
        assertTrue(position(active, "Thought " + u) < position(active, "Quest " + u));
        assertTrue(position(newest, "Thought " + u) < position(newest, "Quest " + u));
        assertTrue(position(newest, "Quest " + u) < position(newest, "Talk " + u));

        // The tabs sit on the primary colour: the indicator and the selected title show on it, apart from the others.
        TabLayout tabs = main.findViewById(R.id.main_activity_tab_layout);
        assertTrue(whiteReadsOn(tabs));
        // The text colour for the selected state, with 0 as the fallback if none is set.
        int selected = tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0);
        assertEquals(Color.WHITE, selected);
        assertNotEquals(selected, tabs.getTabTextColors().getDefaultColor());
        // The indicator colour is read from the theme's tabStyle attributes, not from the view.
        // The array is recycled after use.
        TypedArray style = main.obtainStyledAttributes(null, R.styleable.TabLayout, R.attr.tabStyle, 0);
        assertEquals(Color.WHITE, style.getColor(R.styleable.TabLayout_tabIndicatorColor, 0));
        style.recycle();
    }

    @Test
    public void feedPagesAsTheUserScrollsAndPullToRefreshShowsNewRows() throws Exception {
        String u = unique();
        Phone other = Phone.signUp("pager" + u);
        // %02d pads the numbers, so titles run from "Page 01" to "Page 21"; Page 21 is created
        // last.
        for (int i = 1; i <= 21; i++) other.createGroup(String.format("Page %02d %s", i, u), false, false, null);

        UPMainActivity main = signUp("scroller" + u);
        RecyclerView active = feed(main, 0);
        waitFor(() -> active.getAdapter().getItemCount() > 0);
        // The first page: 20 groups and the promotion.
        assertEquals(21, active.getAdapter().getItemCount());
        // The newest group, Page 21, comes first.
        assertEquals(0, position(active, "Page 21 " + u));
        // Page 01 is the 21st group, outside the first page. Finding it makes row() scroll to the
        // end, which loads the next page.
        waitFor(() -> row(active, "Page 01 " + u) != null);

        other.createGroup("Fresh " + u, false, false, null);
        SwipeRefreshLayout swipe = ((View) active.getParent()).findViewById(R.id.discussions_swipe_refresh_layout);
        // Reads SwipeRefreshLayout's private mListener by reflection, to start a refresh without a
        // swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After the refresh, the new group leads the list and pushes Page 21 down to position 1.
        waitFor(() -> position(active, "Fresh " + u) == 0);
        assertEquals(1, position(active, "Page 21 " + u));
    }

    @Test
    public void filterScreenChecksItsChoicesAndItsResultFiltersTheFeed() {
        String u = unique();
        Phone other = Phone.signUp("filterer" + u);
        other.createGroup("Inks " + u, true, false, null, other.tagId("Comics"));
        other.createGroup("Frags " + u, true, false, null, other.tagId("Gaming"));
        other.createGroup("Panels " + u, true, true, "A heist", other.tagId("Comics"));
        other.createGroup("Musing " + u, false, false, null);

        UPMainActivity main = signUp("picky" + u);
        RecyclerView active = feed(main, 0);
        waitFor(() -> row(active, "Musing " + u) != null);

        MenuItem filtersItem = menuItem(main, R.id.main_activity_toolbar, R.id.menu_item_main_filters);
        filtersItem.getActionView().performClick();
        UPFiltersActivity filters = next(UPFiltersActivity.class);
        // settle() lets the filter screen finish drawing its tags and menu before they are read.
        settle();
        // Nothing saved yet: every category is checked.
        assertTrue(applyItem(filters).isEnabled());

        clickTag(filters, R.id.categories_container, "Posts");
        clickTag(filters, R.id.categories_container, "Chats");
        clickTag(filters, R.id.categories_container, "Roleplays");
        // With all three categories unchecked, apply is disabled. Firing its action anyway returns
        // false and leaves the screen open.
        assertFalse(applyItem(filters).isEnabled());
        assertFalse(toolbar(filters, R.id.toolbar).getMenu().performIdentifierAction(R.id.menu_item_apply_filters, 0));
        assertFalse(filters.isFinishing());

        clickTag(filters, R.id.categories_container, "Posts");
        assertTrue(applyItem(filters).isEnabled());
        // With Posts as the only category checked, the tags are disabled.
        assertFalse(tag(filters, R.id.tags_container, "Comics").isEnabled());

        clickTag(filters, R.id.categories_container, "Chats");
        clickTag(filters, R.id.categories_container, "Posts");
        // Checking Chats and unchecking Posts turns the tags back on.
        assertTrue(tag(filters, R.id.tags_container, "Comics").isEnabled());
        clickTag(filters, R.id.tags_container, "Comics");
        assertTrue(toolbar(filters, R.id.toolbar).getMenu().performIdentifierAction(R.id.menu_item_apply_filters, 0));
        assertTrue(filters.isFinishing());

        // The filter screen's result is handed back to the main screen, as if it had returned.
        Shadows.shadowOf(main).receiveResult(filters.getIntent(), Shadows.shadowOf(filters).getResultCode(),
                Shadows.shadowOf(filters).getResultIntent());
        // Only Inks passes the Chats-with-Comics filter, so Musing leaves the feed.
        waitFor(() -> row(active, "Inks " + u) != null && row(active, "Musing " + u) == null);
        assertNull(row(active, "Frags " + u));
        assertNull(row(active, "Panels " + u));
        settle();
        TextView count = menuItem(main, R.id.main_activity_toolbar, R.id.menu_item_main_filters)
                .getActionView().findViewById(R.id.filters_count);
        // The badge on the filters item counts the one saved choice.
        assertEquals("1", count.getText().toString());

        // The saved filter holds when the app starts again.
        Robolectric.buildActivity(UPSplashActivity.class).setup();
        RecyclerView again = feed(next(UPMainActivity.class), 0);
        waitFor(() -> row(again, "Inks " + u) != null);
        assertNull(row(again, "Musing " + u));
    }

    @Test
    public void likingSomeoneElsesPostCountsUpOnceAndOwnPostsCannotBeLiked() {
        String u = unique();
        Phone other = Phone.signUp("poster" + u);
        String postId = other.createGroup("Likeable " + u, false, false, null);

        UPMainActivity main = signUp("liker" + u);
        RecyclerView active = feed(main, 0);
        waitFor(() -> row(active, "Likeable " + u) != null);
        row(active, "Likeable " + u).findViewById(R.id.like_view_counter).performClick();
        // The count rises to 1 on screen at once.
        assertEquals("1", likes(row(active, "Likeable " + u)));
        String me = AppPreferences.getInstance().getMainUserId();
        // The server's likes JSON must hold the user's id as a quoted string.
        waitFor(() -> likers(other, postId).contains("\"" + me + "\""));
        // Gives the app time to take in the like's reply before the disabled state is read.
        pause();
        // Liked: the heart is filled and the view no longer takes taps; a tap that still lands is refused.
        assertFalse(row(active, "Likeable " + u).findViewById(R.id.like_view_counter).isEnabled());
        row(active, "Likeable " + u).findViewById(R.id.like_view_counter).performClick();
        assertEquals("1", likes(row(active, "Likeable " + u)));

        // Own post, made through the FAB's create-post screen.
        tapFabItem(main.findViewById(R.id.fab), main.getString(R.string.main_fab_create_post));
        UPCreatePostActivity create = next(UPCreatePostActivity.class);
        ((EditText) create.findViewById(R.id.postEditText)).setText("Mine " + u);
        create.findViewById(R.id.postSubmitButton).performClick();
        waitFor(create::isFinishing);
        // Hands the create screen's result code back to the main screen with no data, which makes
        // the feed show the new post.
        Shadows.shadowOf(main).receiveResult(create.getIntent(), Shadows.shadowOf(create).getResultCode(), null);
        waitFor(() -> row(active, "Mine " + u) != null);
        row(active, "Mine " + u).findViewById(R.id.like_view_counter).performClick();
        // A tap on one's own post leaves the count at 0, and it stays 0 after settling too.
        assertEquals("0", likes(row(active, "Mine " + u)));
        settle();
        assertEquals("0", likes(row(active, "Mine " + u)));
    }

    @Test
    public void hidingADiscussionOrThePromotionRemovesItFromThisUsersFeed() {
        String u = unique();
        Phone other = Phone.signUp("hider" + u);
        other.createGroup("Boring " + u, true, false, null);

        UPMainActivity main = signUp("bored" + u);
        RecyclerView active = feed(main, 0);
        waitFor(() -> row(active, "Boring " + u) != null && row(active, PROMOTION) != null);
        // A Phone for the app's own device and user, so that the server feed can be read as this
        // user.
        Phone mine = Phone.of(deviceId(), AppPreferences.getInstance().getMainUserId());

        row(active, "Boring " + u).findViewById(R.id.discussion_button_more).performClick();
        clickPopupItem(main.getString(R.string.feed_menu_hide));
        waitFor(() -> row(active, "Boring " + u) == null);
        // The hidden group leaves only this user's server feed; the other account still gets it.
        assertFalse(feedJson(mine).contains("Boring " + u));
        assertTrue(feedJson(other).contains("Boring " + u));

        row(active, PROMOTION).findViewById(R.id.more_promotion).performClick();
        clickPopupItem(main.getString(R.string.feed_menu_hide));
        waitFor(() -> row(active, PROMOTION) == null);
        // Hiding the promotion works per user in the same way.
        assertFalse(feedJson(mine).contains(PROMOTION));
        assertTrue(feedJson(other).contains(PROMOTION));
    }

    @Test
    public void mainScreenMenusOpenTheSectionsThatNothingElseStarts() {
        UPMainActivity main = signUp("wanderer" + unique());
        settle();

        menuItem(main, R.id.main_activity_toolbar, R.id.menu_item_main_filters).getActionView().performClick();
        assertStarted(UPFiltersActivity.class);
        menuItem(main, R.id.main_activity_toolbar, R.id.menu_item_main_my_activity).getActionView().performClick();
        assertStarted(UPMyFeedActivity.class);
        // Own profile: UPMainUserProfileActivity (ApplicationPager.openProfile with the main user's id).
        int[] items = {R.id.menu_item_main_explore, R.id.menu_item_main_people, R.id.menu_item_main_profile,
                R.id.menu_item_main_settings};
        Class<?>[] screens = {ExploreActivity.class, UPPeopleActivity.class, UPMainUserProfileActivity.class,
                UPSettingsActivity.class};
        // Items and screens are paired by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < items.length; i++) {
            assertTrue(toolbar(main, R.id.main_activity_toolbar).getMenu().performIdentifierAction(items[i], 0));
            assertStarted(screens[i]);
        }
        tapFabItem(main.findViewById(R.id.fab), main.getString(R.string.main_fab_create_post));
        assertStarted(UPCreatePostActivity.class);
        tapFabItem(main.findViewById(R.id.fab), main.getString(R.string.main_fab_create_group));
        assertStarted(UPCreateGroupActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** Lets the app take in the answers already sent to it. */
    private static void pause() {
        // Settles the app repeatedly for 500 ms, with 20 ms sleeps in between, so that replies
        // arriving during the wait are processed.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The list of one feed tab (0 = Active, 1 = New). */
    private static RecyclerView feed(UPMainActivity main, int tab) {
        // Tab index is taken as the pager's child index, so both tab pages must be attached as
        // children.
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        return pager.getChildAt(tab).findViewById(R.id.discussions_list);
    }

    /** The adapter position of the row showing the text, scrolling down to it as a user would (which pages); -1 if absent. */
    private static int position(RecyclerView list, String text) {
        // A null holder maps to -1.
        RecyclerView.ViewHolder holder = holderWith(list, text, FeedTest::holderAt);
        return holder == null ? -1 : holder.getAdapterPosition();
    }

    private static View row(RecyclerView list, String text) {
        RecyclerView.ViewHolder holder = holderWith(list, text, FeedTest::holderAt);
        return holder == null ? null : holder.itemView;
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int i) {
        // Scrolls and settles, then measures and lays out the list at its current size. Without
        // this the holder for i may not be bound yet.
        list.scrollToPosition(i);
        settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Null if position i is still not laid out, for example past the end of the adapter.
        return list.findViewHolderForAdapterPosition(i);
    }

    private static String likes(View postRow) {
        return ((TextView) postRow.findViewById(R.id.likeCount)).getText().toString();
    }

    private static String likers(Phone phone, String groupId) {
        // Returns the server's likes field as raw JSON text for a contains check.
        return phone.call("GET", "groups/" + groupId, null).getAsJsonObject().get("likes").toString();
    }

    private static String feedJson(Phone phone) {
        JsonObject feed = phone.call("GET", "groups/feed_3", null).getAsJsonObject();
        // Joins the groups array's JSON with the promotion. A missing promotion field adds the
        // text "null".
        return feed.get("groups").toString() + feed.get("promotion");
    }

    private static Toolbar toolbar(Activity activity, int toolbarId) {
        return activity.findViewById(toolbarId);
    }

    private static MenuItem menuItem(Activity activity, int toolbarId, int itemId) {
        // Settling first gives the toolbar time to inflate its menu. The item must exist.
        settle();
        MenuItem item = toolbar(activity, toolbarId).getMenu().findItem(itemId);
        assertNotNull(item);
        return item;
    }

    private static MenuItem applyItem(UPFiltersActivity filters) {
        return menuItem(filters, R.id.toolbar, R.id.menu_item_apply_filters);
    }

    private static TagView tag(Activity activity, int containerId, String name) {
        ViewGroup container = activity.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child of the container is expected to be a TagView. The method fails when no
            // tag has that name.
            TagView tagView = (TagView) container.getChildAt(i);
            if (name.equals(tagView.getText().toString())) return tagView;
        }
        throw new AssertionError("no tag " + name);
    }

    private static void clickTag(Activity activity, int containerId, String name) {
        tag(activity, containerId, name).performClick();
        // Settling after the tap lets the screen update the other tags and the apply item.
        settle();
    }

    /** Taps the FAB, then the entry of its menu with that label. */
    private static void tapFabItem(View fab, String label) {
        // The FAB's first child is a column whose last child is the main button. Tapping it opens
        // the menu, and the entry is then found by its label.
        ViewGroup column = (ViewGroup) ((ViewGroup) fab).getChildAt(0);
        column.getChildAt(column.getChildCount() - 1).performClick();
        View target = find(fab, label);
        assertNotNull(target);
        target.performClick();
    }

    private static View find(View view, String text) {
        // Matches exact text and uses isShown, so hidden ancestors rule a view out. The lookup in
        // DiscussionTest checks only the view's own flag.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item with that title in the popup menu on screen. */
    private static void clickPopupItem(String title) {
        // Searches the window roots from the last one back. Only MenuItem entries whose title
        // equals the given title are clicked.
        settle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int n = names.length - 1; n >= 0; n--) {
            ListView list = findList(windows.getRootView(names[n]));
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof MenuItem && title.equals(String.valueOf(((MenuItem) item).getTitle()))) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        // Fails when no popup on screen offers that title.
        throw new AssertionError("no popup item " + title);
    }
}
