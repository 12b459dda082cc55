/*
 * Shows a four-tab question browser: a ViewPager of AskListFragment pages, one per list kind, with
 * tab titles taken from string resources. It also adds a toolbar whose publish action first checks
 * that the user is logged in. onCreateView creates the page fragments. onViewCreated then binds
 * the views through ButterKnife and wires up the pager, tabs and toolbar, so the bind has to come
 * before initViewPager. The title-id array and the page array share their indices.
 */
package com.velvero.video.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.activity.LoginActivity;
import com.velvero.video.activity.PublishActivity;
import com.velvero.video.app.SW;
import com.velvero.video.listener.QuestionSearchClickListener;

public class AskFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    @Bind(R.id.course_tab_pager)
    protected ViewPager viewPager;

    @Bind(R.id.course_tab_layout)
    protected TabLayout tabLayout;

    @Bind(R.id.course_detail_toolbar)
    protected Toolbar toolbar;

    /**
     * Title resource for each tab: index i titles fragmentList[i], so both arrays must keep the
     * same order and the same length of four.
     */
    private int[] ids = {R.string.newest, R.string.recommend, R.string.hot, R.string.unresponsive};

    private AskListFragment[] fragmentList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_ask_tab, container, false);
        // Fresh page fragments are made each time the view is created; the adapter reads them from
        // this array by position.
        fragmentList = new AskListFragment[4];
        fragmentList[0] = AskListFragment.getInstance("newest");
        fragmentList[1] = AskListFragment.getInstance("recommend");
        fragmentList[2] = AskListFragment.getInstance("hot");
        fragmentList[3] = AskListFragment.getInstance("unresponsive");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills viewPager, tabLayout and toolbar; the calls that follow would hit null fields
        // without it.
        ButterKnife.bind(this, view);
        toolbar.setNavigationOnClickListener(new QuestionSearchClickListener(getActivity()));
        initViewPager();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for the publish item; any other id gives false, leaving that click
        // unhandled here.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.action_publish:
                // A signed-out user gets a dialog offering login (request code 1024) or cancel;
                // the cancel handler adds nothing beyond the dialog closing.
                if (!SW.isLogin()) {
                    new AlertDialog.Builder(getActivity()).setMessage(R.string.need_login_tip).setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1024);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

                } else {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                ret = false;
        }
        return ret;
    }

    private void initViewPager() {
        PagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Pages are handed out by position from the array built in onCreateView, so
                // positions 0 to 3 map to newest, recommend, hot and unresponsive.
                return fragmentList[position];
            }

            @Override
            public int getCount() {
                return fragmentList.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(ids[position]);
            }
        };

        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter set just above, with titles from getPageTitle, and tab
        // selection and swiping then follow each other.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Adds the publish action; its clicks reach onMenuItemClick because this fragment is the
        // listener.
        toolbar.inflateMenu(R.menu.publish);
        toolbar.setOnMenuItemClickListener(this);
    }
}
