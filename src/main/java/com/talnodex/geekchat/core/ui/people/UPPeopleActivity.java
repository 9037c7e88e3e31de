/*
 * Hosts a three-tab people screen with a toolbar that has an up button and a ViewPager. The
 * pager's adapter serves the friends, recommended and followers fragments, each with a matching
 * tab title. TabLayout builds its tabs from the pager. The fragments report request failures
 * through OnShowSingleDialogListener. Both callbacks share one dialog field, so only one info
 * dialog is on screen at a time.
 */
package com.talnodex.geekchat.core.ui.people;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ui.UPBaseActivity;
import com.talnodex.geekchat.core.ui.people.fragments.FollowersFragment;
import com.talnodex.geekchat.core.ui.people.fragments.FriendsFragment;
import com.talnodex.geekchat.core.ui.people.fragments.RecommendedFragment;
import com.talnodex.geekchat.core.utils.DialogFactory;

public class UPPeopleActivity extends UPBaseActivity implements BasePeopleFragment.OnShowSingleDialogListener {

    /////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    /////////////////////////////////////////////////////////////////////////////////

    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected Toolbar toolbar;

    /**
     * Holds whichever info dialog either callback showed last; isShowing is checked on it before
     * another one is built.
     */
    private AlertDialog noInternetDialog;

    /////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up after super.onCreate, and the layout from getContentViewId must
        // contain these ids or the calls below fail on null.
        toolbar = findViewById(R.id.people_activity_tabs_toolbar);
        tabLayout = findViewById(R.id.people_activity_tab_layout);
        viewPager = findViewById(R.id.people_activity_pager);

        setSupportActionBar(toolbar);

        // getSupportActionBar can be null, so the up button is enabled only when a bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SectionsPagerAdapter viewPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 3 keeps every page within three positions alive, so with three pages no
        // fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

    }

    /////////////////////////////////////////////////////////////////////////////////
    // CALLBACKS
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public void showNoInternetDialog() {
        // A new dialog is built only when none is on screen. Repeated failures while one is open
        // are dropped: three failed requests in a row show one dialog.
        if (noInternetDialog == null || !noInternetDialog.isShowing()) {
            noInternetDialog = DialogFactory.getInfoDialog(this, R.string.no_internet_connection_on_request)
                    .show();
        }
    }

    @Override
    public void showUnidentifiedErrorDialog() {
        // Shares noInternetDialog with showNoInternetDialog, so this error dialog is skipped while
        // a no-internet dialog is open, and the other way round.
        if (noInternetDialog == null || !noInternetDialog.isShowing()) {
            noInternetDialog = DialogFactory.getInfoDialog(this, R.string.talkchain_warning_msg_unidentified_server_error)
                    .show();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INHERITANCE
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    protected int getContentViewId() {
        return R.layout.activity_people;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    /////////////////////////////////////////////////////////////////////////////////

    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragments are created once with the adapter, and getItem hands back these same
         * instances by index.
         */
        private Fragment[] fragments = new Fragment[]{
                new FriendsFragment(),
                new RecommendedFragment(),
                new FollowersFragment()
        };
        /**
         * Titles are read from resources when the adapter is built, which needs the outer
         * activity; titles[i] names fragments[i].
         */
        private CharSequence[] titles = new CharSequence[]{
                UPPeopleActivity.this.getString(R.string.talkchain_title_page_friends),
                UPPeopleActivity.this.getString(R.string.talkchain_title_page_friendfinder),
                UPPeopleActivity.this.getString(R.string.talkchain_title_page_followers)
        };

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1; for example, 1 returns the
            // RecommendedFragment.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
