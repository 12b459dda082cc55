/*
 * Sets up a toolbar whose navigation click goes to NavigationFinishClickListener, and a two-page
 * ViewPager joined to a TabLayout. ViewPagerAdapter supplies each page's fragment and title. The
 * TabLayout draws its tabs from that adapter's count and titles.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.velvero.video.R;
import com.velvero.video.fragment.FeedbackAllFragment;
import com.velvero.video.fragment.FeedbackFieldFragment;
import com.velvero.video.listener.NavigationFinishClickListener;

/**
 * Feedback in two tabs: the form that sends one, and the list of all feedback with its replies.
 */
public class FeedbackActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        toolbar = (Toolbar) findViewById(R.id.feedback_toolbar);
        tabLayout = (TabLayout) findViewById(R.id.feedback_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.feedback_view_pager);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        // The adapter is set before setupWithViewPager, because that call builds the tabs from the
        // adapter already on the pager.
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * As a FragmentPagerAdapter, it keeps the fragments it has made in the FragmentManager.
     * getItem is called only for a page whose fragment does not exist there yet.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles line up with getItem by index: send, all.
         */
        private String[] titles = new String[]{"我要反馈", "全部反馈"};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 gives the list fragment; with getCount at 2, that is
            // only position 1.
            return position == 0 ? new FeedbackFieldFragment() : new FeedbackAllFragment();
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array. A third title would add a page that
            // getItem also fills with FeedbackAllFragment.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
