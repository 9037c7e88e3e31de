/*
 * Shows a three-tab pager for groups, direct messages and notifications, and connects each tab to
 * its own view, presenter, list adapter and ad manager. The pager adapter builds each page on
 * demand and stores its presenter in a field. Page selection, the options menu and the ChatManager
 * callbacks all reach the tabs through those fields, which stay null until their page is built.
 * The activity registers itself with the ChatManager singleton in onCreate and removes itself in
 * onDestroy. Ads are requested only once all three presenters exist.
 */
package com.talnodex.geekchat.core.ui.myactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ads.manager.UPSingleAdManager;
import com.talnodex.geekchat.core.realm.converters.FullGroupConverter;
import com.talnodex.geekchat.core.realm.converters.InteractionConverter;
import com.talnodex.geekchat.core.realm.converters.UserConversationConverter;
import com.talnodex.geekchat.core.realm.dbmodels.DBFullGroup;
import com.talnodex.geekchat.core.realm.dbmodels.DBInteraction;
import com.talnodex.geekchat.core.realm.dbmodels.DBUserConversation;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.ui.myactivity.adapters.DirectMessagesAdapter;
import com.talnodex.geekchat.core.ui.myactivity.adapters.GroupsAdapter;
import com.talnodex.geekchat.core.ui.myactivity.adapters.NotificationsAdapter;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedInterface;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedNavigator;
import com.talnodex.geekchat.core.ui.myactivity.presenters.DirectMessagesViewPresenter;
import com.talnodex.geekchat.core.ui.myactivity.presenters.GroupsViewPresenter;
import com.talnodex.geekchat.core.ui.myactivity.presenters.NotificationsViewPresenter;
import com.talnodex.geekchat.core.ui.myactivity.views.GroupsView;
import com.talnodex.geekchat.core.ui.myactivity.views.MyFeedView;
import com.talnodex.geekchat.core.ui.myactivity.views.UserConversationsView;
import com.talnodex.geekchat.core.utils.DialogFactory;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;
import com.talnodex.geekchat.core.viewmodel.models.VMInteraction;
import com.talnodex.geekchat.core.viewmodel.models.VMUserConversation;

import java.util.ArrayList;

public class UPMyFeedActivity extends UPBaseActivity implements MyFeedInterface, MyFeedNavigator {

    @BindView(R.id.myfeed_activity_pager)
    protected ViewPager viewPager;
    @BindView(R.id.myfeed_activity_tab_layout)
    protected TabLayout tabLayout;
    @BindView(R.id.myfeed_activity_tabs_toolbar)
    protected Toolbar toolbar;

    /**
     * The three presenter fields are assigned in MyFeedPagerAdapter.instantiateItem, for positions
     * 0, 1 and 2, and are replaced if a page is instantiated again.
     */
    private GroupsViewPresenter groupsViewPresenter;
    private ChatManager chatManager;
    private DirectMessagesViewPresenter directMessagesViewPresenter;
    private NotificationsViewPresenter notificationsViewPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_myfeed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MyFeedPagerAdapter adapter = new MyFeedPagerAdapter();
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 3, every page is within reach of any current page, so
        // the pager keeps all three built instead of destroying off-screen ones.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells only the newly selected tab's presenter that it is visible; for example,
                // swiping to position 1 calls onViewVisible on the direct-messages presenter, then
                // the menu is rebuilt for that tab.
                switch (position) {
                    case 0: {
                        if (groupsViewPresenter != null) {
                            groupsViewPresenter.onViewVisible();
                        }
                        break;
                    }
                    case 1: {
                        if (directMessagesViewPresenter != null) {
                            directMessagesViewPresenter.onViewVisible();
                        }
                        break;
                    }
                    case 2: {
                        if (notificationsViewPresenter != null) {
                            notificationsViewPresenter.onViewVisible();
                        }
                    }
                }
                UPMyFeedActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        chatManager = ChatManager.getInstance();
        chatManager.setMyFeedListener(this);
        // Posting defers the ad request until the pager has had its chance to build its pages; if
        // any presenter is still null, requestForAds does nothing and the next onResume tries
        // again.
        viewPager.post(() -> requestForAds());
    }

    /**
     * Proceeds only when all three presenters exist, so that every tab is asked at once.
     */
    private void requestForAds() {
        if (isPresentersInitialized()) {
            groupsViewPresenter.requestAdIfReadyForMore();
            directMessagesViewPresenter.requestAdIfReadyForMore();
            notificationsViewPresenter.requestAdIfReadyForMore();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // If the pager is not bound yet, the superclass builds the menu.
        if (viewPager == null) {
            return super.onCreateOptionsMenu(menu);
        }
        // Each tab inflates its own menu. On groups and conversations, edit mode
        // (isItemsSelectable true) shows cancel and leave and hides edit, and normal mode shows
        // only edit. The presenter of the current tab is read here, so that page must already be
        // built.
        switch (viewPager.getCurrentItem()) {
            case 0: {
                menuInflater.inflate(R.menu.myfeed_groups_menu, menu);
                menu.findItem(R.id.menu_item_my_groups_cancel_edit).setVisible(groupsViewPresenter.isItemsSelectable());
                menu.findItem(R.id.menu_item_my_groups_edit).setVisible(!groupsViewPresenter.isItemsSelectable());
                menu.findItem(R.id.menu_item_my_groups_leave).setVisible(groupsViewPresenter.isItemsSelectable());
                break;
            }
            case 1: {
                menuInflater.inflate(R.menu.myfeed_conversations_menu, menu);
                menu.findItem(R.id.menu_item_my_conversations_cancel_edit).setVisible(directMessagesViewPresenter.isItemsSelectable());
                menu.findItem(R.id.menu_item_edit_my_conversations).setVisible(!directMessagesViewPresenter.isItemsSelectable());
                menu.findItem(R.id.menu_item_my_conversations_leave).setVisible(directMessagesViewPresenter.isItemsSelectable());
                break;
            }
            case 2: {
                menuInflater.inflate(R.menu.myfeed_interactions_menu, menu);
                break;
            }
        }
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The mark-as-read items check their presenter for null. The edit, leave and cancel items
        // only appear in a tab's menu, which is built from that tab's presenter, and they call it
        // directly. Any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_item_mark_as_read: {
                if (directMessagesViewPresenter != null) {
                    directMessagesViewPresenter.markAllElementsAsRead();
                }
                return true;
            }
            case R.id.menu_item_mark_groups_as_read: {
                if (groupsViewPresenter != null) {
                    groupsViewPresenter.markAllElementsAsRead();
                }
                return true;
            }
            case R.id.menu_item_mark_interactions_as_read: {
                if (notificationsViewPresenter != null) {
                    notificationsViewPresenter.markAllElementsAsRead();
                }
                return true;
            }
            case R.id.menu_item_my_groups_edit: {
                groupsViewPresenter.onItemsEditPressed();
                return true;
            }
            case R.id.menu_item_my_groups_leave: {
                groupsViewPresenter.onGroupsRemovePressed();
                return true;
            }
            case R.id.menu_item_my_groups_cancel_edit: {
                groupsViewPresenter.onItemsEditCancelPressed();
                return true;
            }
            case R.id.menu_item_edit_my_conversations: {
                directMessagesViewPresenter.onItemsEditPressed();
                return true;
            }
            case R.id.menu_item_my_conversations_cancel_edit: {
                directMessagesViewPresenter.onItemsEditCancelPressed();
                return true;
            }
            case R.id.menu_item_my_conversations_leave: {
                directMessagesViewPresenter.onConversationsRemovePressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void insertInteraction(DBInteraction interaction) {
        // Incoming interactions are dropped while the notifications page is not built. Each one is
        // converted to a view model, inserted, and the list scrolls to the top.
        if (notificationsViewPresenter != null) {
            notificationsViewPresenter.insertInteraction(InteractionConverter.toVMFromDB(interaction));
            notificationsViewPresenter.scrollListToTop();
        }
    }

    @Override
    public void insertOrUpdateConversation(String conversationId) {
        if (directMessagesViewPresenter != null) {
            // Only the id arrives here, so the conversation is read from the database before it is
            // converted and inserted.
            DBUserConversation userConversation = realmManager.getConversationById(conversationId);
            directMessagesViewPresenter.insertConversation(UserConversationConverter.toVMFromDB(userConversation));
        }
    }

    @Override
    public void insertOrUpdateGroup(@Nullable DBFullGroup group) {
        // The group may be null; it is handed to the converter as is, and dropped only when the
        // groups page is not built.
        if (groupsViewPresenter != null) {
            groupsViewPresenter.insertGroup(FullGroupConverter.toVMFromDB(group));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ChatManager is a singleton that can outlive this activity, so the listener set in
        // onCreate is removed here.
        chatManager.removeMyFeedListener();
    }

    private boolean isPresentersInitialized() {
        return groupsViewPresenter != null && directMessagesViewPresenter != null &&
                notificationsViewPresenter != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestForAds();
    }

    @Override
    public void showInfoDialog(Context context, int messageId) {
        // The dialog, with a fixed warning title and the given message, is shown only while
        // isLive() returns true.
        if (isLive()) {
            DialogFactory.getInfoDialog(context, R.string.talkchain_warning_title, messageId).show();
        }
    }

    @Override
    public void updateOptionsMenu() {
        // Invalidating makes the framework call onCreateOptionsMenu again, so edit, cancel and
        // leave visibility follows the current isItemsSelectable value.
        invalidateOptionsMenu();
    }

    /**
     * Builds each tab's view and its collaborators on demand, and returns the view itself as the
     * page key.
     */
    private class MyFeedPagerAdapter extends PagerAdapter {

        private CharSequence[] titles;

        private MyFeedPagerAdapter() {
            // The title order must match the positions in instantiateItem: 0 groups, 1 direct
            // messages, 2 notifications. TabLayout reads them through getPageTitle.
            this.titles = new CharSequence[]{UPMyFeedActivity.this.getString(R.string.talkchain_myfeed_groups_tab_label),
                    UPMyFeedActivity.this.getString(R.string.talkchain_myfeed_direct_messages_tab_label),
                    UPMyFeedActivity.this.getString(R.string.talkchain_myfeed_notifications_tab_label)};
        }

        @Override
        public int getCount() {
            // Fixed at three; positions outside 0 to 2 would fall outside titles.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            switch (position) {
                // Each case follows the same steps. It creates the view and presenter, then one ad
                // manager that the list adapter and presenter share. It connects the view and
                // presenter in both directions and sets this activity as navigator. Last, it adds
                // the view to the container and starts the network load.
                case 0: {
                    GroupsView groupsView = new GroupsView(UPMyFeedActivity.this);
                    groupsViewPresenter = new GroupsViewPresenter(realmManager);
                    UPSingleAdManager singleAdManager = new UPSingleAdManager(UPMyFeedActivity.this);
                    GroupsAdapter groupsAdapter = new GroupsAdapter(UPMyFeedActivity.this,
                            new ArrayList<VMFullGroup>(), singleAdManager, realmManager,
                            UPMyFeedActivity.this, logger);
                    groupsView.setAdapter(groupsAdapter);
                    groupsViewPresenter.setupAds(singleAdManager);
                    groupsView.setPresenter(groupsViewPresenter);
                    groupsViewPresenter.setViewInterface(groupsView);
                    groupsViewPresenter.setNavigator(UPMyFeedActivity.this);
                    view = groupsView;
                    container.addView(view);
                    groupsView.fillWithDataFromNetwork();
                    break;
                }
                case 1: {
                    UserConversationsView conversationsView = new UserConversationsView(UPMyFeedActivity.this);
                    directMessagesViewPresenter = new DirectMessagesViewPresenter(realmManager);
                    UPSingleAdManager singleAdManager = new UPSingleAdManager(UPMyFeedActivity.this);
                    DirectMessagesAdapter directMessagesAdapter = new DirectMessagesAdapter(UPMyFeedActivity
                            .this, new ArrayList<VMUserConversation>(), singleAdManager, realmManager,
                            UPMyFeedActivity.this, logger);
                    conversationsView.setAdapter(directMessagesAdapter);
                    directMessagesViewPresenter.setupAds(singleAdManager);
                    conversationsView.setPresenter(directMessagesViewPresenter);
                    directMessagesViewPresenter.setViewInterface(conversationsView);
                    directMessagesViewPresenter.setNavigator(UPMyFeedActivity.this);
                    view = conversationsView;
                    container.addView(view);
                    conversationsView.fillWithDataFromNetwork();
                    break;
                }
                case 2: {
                    MyFeedView interactionsView = new MyFeedView<>(UPMyFeedActivity.this);
                    notificationsViewPresenter = new NotificationsViewPresenter(realmManager);
                    UPSingleAdManager singleAdManager = new UPSingleAdManager(UPMyFeedActivity.this);
                    NotificationsAdapter interactionsAdapter = new NotificationsAdapter(UPMyFeedActivity
                            .this, new ArrayList<VMInteraction>(), singleAdManager, realmManager,
                            UPMyFeedActivity.this, logger);
                    interactionsView.setAdapter(interactionsAdapter);
                    notificationsViewPresenter.setupAds(singleAdManager);
                    interactionsView.setPresenter(notificationsViewPresenter);
                    notificationsViewPresenter.setViewInterface(interactionsView);
                    notificationsViewPresenter.setNavigator(UPMyFeedActivity.this);
                    view = interactionsView;
                    container.addView(view);
                    interactionsView.fillWithDataFromNetwork();
                }
            }
            // Stays null for a position outside 0 to 2, since no case matches.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }
}
