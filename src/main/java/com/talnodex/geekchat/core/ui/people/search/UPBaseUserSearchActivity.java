package com.talnodex.geekchat.core.ui.people.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.posting.adapters.UsersSearchAdapter;
import com.talnodex.geekchat.core.ui.posting.models.UserModel;
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils;

/**
 * Base of the user search screens: a search field in the toolbar above a pull-to-refresh list of
 * users. Subclasses run the search, build the adapter and handle a tap on a user.
 */
public abstract class UPBaseUserSearchActivity<T extends UserModel> extends UPBaseActivity
        implements UsersSearchAdapter.OnUserItemClickListener<T> {

    protected Toolbar toolbar;
    protected SearchView searchView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView searchRecyclerView;
    protected TextView emptySearchTextView;
    protected LinearLayoutManager llm;
    protected UsersSearchAdapter<T> usersAdapter;

    /**
     * The last submitted query, trimmed. Empty until the first search.
     */
    protected String query = "";

    /**
     * Loads one page of results for the query. A null pid asks for the first page, which replaces
     * the list.
     */
    protected abstract void searchUsers(String query, @Nullable String pid);

    /**
     * The text shown when the search for the current query found nobody.
     */
    protected abstract String formEmptyViewText();

    protected abstract UsersSearchAdapter<T> getUserAdapter();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_users_list;
    }

    @Override
    protected int getToolbarRes() {
        return R.id.users_list_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.users_list_toolbar);
        swipeRefreshLayout = findViewById(R.id.search_srl);
        searchRecyclerView = findViewById(R.id.search_recycler_view);
        emptySearchTextView = findViewById(R.id.search_empty_text_view);

        // The search field takes the title's place.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        searchView = new SearchView(toolbar.getContext());
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.user_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                onQuerySubmitted(text);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                return true;
            }
        });
        toolbar.addView(searchView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        llm = new LinearLayoutManager(this);
        usersAdapter = getUserAdapter();
        searchRecyclerView.setLayoutManager(llm);
        searchRecyclerView.setAdapter(usersAdapter);

        SwipeLayoutUtils.setColors(swipeRefreshLayout);
        // Pulling runs the current query again from its first page; with no query yet there is
        // nothing to reload.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (TextUtils.isEmpty(query)) {
                SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, false);
            } else {
                searchUsers(query, null);
            }
        });
    }

    /**
     * SearchView submits only non-blank text.
     */
    private void onQuerySubmitted(String text) {
        query = text.trim();
        hideKeyboard();
        searchView.clearFocus();
        emptySearchTextView.setVisibility(View.GONE);
        emptySearchTextView.setText(formEmptyViewText());
        searchUsers(query, null);
    }
}
