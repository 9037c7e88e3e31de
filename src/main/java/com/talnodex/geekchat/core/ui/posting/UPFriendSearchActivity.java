/*
 * Searches the user's friends one page at a time through apiService.searchFriend and lets the user
 * toggle a check on each result. On back, it returns the whole result list, with each model's
 * check flag, to the caller. The caller passes two id lists in the intent: ids under
 * ADDED_USERS_KEY are dropped from every page, and ids under CHECKED_USERS_KEY arrive already
 * checked. PidEndlessScroll drives paging by calling searchUsers with the next pid from the last
 * response, and a null pid starts a fresh search. The inherited fields supply query, the adapter,
 * the views and the subscription set.
 */
package com.talnodex.geekchat.core.ui.posting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.people.PeopleConverter;
import com.talnodex.geekchat.core.ui.people.search.UPBaseUserSearchActivity;
import com.talnodex.geekchat.core.ui.posting.adapters.AddFriendsAdapter;
import com.talnodex.geekchat.core.ui.posting.adapters.UsersSearchAdapter;
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;
import com.talnodex.geekchat.core.ui.widget.PidEndlessScroll;
import com.talnodex.geekchat.core.utils.ConnectivityUtils;
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils;

import java.util.ArrayList;

import rx.Observable;

public class UPFriendSearchActivity extends UPBaseUserSearchActivity<GroupMemberModel> {
    /**
     * Ids sent in by the caller; results with one of these ids start checked. It is read only from
     * the intent extras, so it stays null when there are no extras.
     */
    protected ArrayList<String> checkedUsersIdList;
    /**
     * Ids sent in by the caller; results with one of these ids are filtered out of every page.
     */
    protected ArrayList<String> addedUsersIdList;
    public static final String CHECKED_USERS_KEY = "QSS11XAD1SEZ";
    public static final String ADDED_USERS_KEY = "KSDFOIJ";
    public static final String RESULT_FROM_SEARCH_FRIEND_KEY = "QZ21GE4EK";
    /**
     * Created in onCreate only when the intent has extras.
     */
    private PidEndlessScroll pidEndlessScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            checkedUsersIdList = getIntent().getExtras().getStringArrayList(CHECKED_USERS_KEY);
            addedUsersIdList = getIntent().getExtras().getStringArrayList(ADDED_USERS_KEY);
            // Each time the list scrolls near its end, this requests the page after nextPid for
            // the current query.
            pidEndlessScroll = new PidEndlessScroll(llm) {
                @Override
                public void onLoadMore(String nextPid) {
                    searchUsers(query, nextPid);
                }
            };
            searchRecyclerView.addOnScrollListener(pidEndlessScroll);
        }
    }

    @Override
    protected void searchUsers(String query, String pid) {
        // With no connection no request is made, so loaded() is called here to end the scroll
        // listener's load.
        if (!ConnectivityUtils.isConnected(this)) {
            showMsgServerError(getString(R.string.talkchain_warning_msg_unidentified_server_error));
            pidEndlessScroll.loaded();
            return;
        }

        // Each response first stores its next pid, then is split into single users. Users in
        // addedUsersIdList are dropped, and the rest are converted and appended one at a time,
        // checked if their id is in checkedUsersIdList. Every callback checks isLive() first, so
        // no view is touched after the screen is gone.
        compositeSubscription.add(apiService.searchFriend(query, pid)
                .doOnSubscribe(() -> {
                    if (!isLive()) return;
                    SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, true);
                    // A null pid means the first page of a new query, so old results are cleared
                    // before new ones arrive.
                    if (pid == null) usersAdapter.clearList();
                })
                .doAfterTerminate(() -> {
                    if (!isLive()) return;
                    SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, false);
                    // Runs after both success and error, so the empty-result text matches the
                    // final list.
                    emptySearchTextView.setVisibility(usersAdapter.isListEmpty() ? View.VISIBLE : View.GONE);
                })
                .doOnNext(response -> pidEndlessScroll.setNextPid(response.getNext()))
                .flatMap(response -> Observable.from(response.getUsers()))
                .filter(user -> !addedUsersIdList.contains(user.getId()))
                .subscribe(user -> {
                    if (!isLive()) return;
                    GroupMemberModel model = PeopleConverter.toFriendModelFromResponseSearchUser(user);
                    if (checkedUsersIdList.contains(user.getId())) {
                        model.setChecked(true);
                    }
                    usersAdapter.add(model);
                }, throwable -> {
                    // The error is logged even when the screen is gone; only the message needs a
                    // live screen.
                    logger.e(TAG, throwable);
                    if (!isLive()) return;
                    showMsgServerError(getString(R.string.talkchain_warning_msg_unidentified_server_error));
                }));
    }

    @Override
    protected String formEmptyViewText() {
        String fullMessage = getString(R.string.talkchain_empty_friend_search_string, query);

        int query_length = query.length();
        // The span starts at the first occurrence of the query in the message. For example, the
        // query "ann" starting at index 10 gives the range 10 to 13.
        int bold_text_start_position = fullMessage.indexOf(query);
        int bold_text_end_position = bold_text_start_position + query_length;
        SpannableString tv_message_str = new SpannableString(fullMessage);
        tv_message_str.setSpan(new StyleSpan(Typeface.BOLD), bold_text_start_position,
                bold_text_end_position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tv_message_str.toString();
    }

    @Override
    protected UsersSearchAdapter<GroupMemberModel> getUserAdapter() {
        return new AddFriendsAdapter(this, new ArrayList<>(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so the result is set the same way
        // as a hardware back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed() finishes the activity. It holds all listed models,
        // checked or not, so the caller must read each model's flag.
        setResult(RESULT_OK, formResultIntent());
        super.onBackPressed();
    }

    private Intent formResultIntent() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_FROM_SEARCH_FRIEND_KEY, usersAdapter.getUsersList());
        return intent;
    }

    @Override
    public void onUserClick(GroupMemberModel bindUserModel) {
        // Toggles the model in place. The adapter shows or hides the check mark from this flag
        // when it redraws.
        bindUserModel.setChecked(!bindUserModel.isChecked());
        usersAdapter.notifyDataSetChanged();
    }
}
