/*
 * Lists the courses stored in the local database in a pull-to-refresh RecyclerView. onCreate binds
 * the views, wires the adapter to the shared courseDbList, and then sets up the refresh layout
 * through RefreshLayoutUtils. Each refresh reloads the list from the Database, notifies the
 * adapter, and shows the empty-state view when there are no entries. The toolbar's navigation
 * button closes the screen.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.adapter.UserCacheApapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.entity.CourseDb;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCacheActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.course_cache_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.course_cache_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.user_cache_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_layout_no_data)
    protected ViewGroup layoutNoData;

    private Database db;
    private UserCacheApapter adapter;
    /**
     * The adapter gets this same list object. The list is only cleared and refilled, never
     * reassigned, so the adapter sees each reload.
     */
    private List<CourseDb> courseDbList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cache);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        if (!SW.getInstance().isLogin()) {

        }

        // The Database must exist before refreshOnCreate below, since a refresh reads from it.
        db = new Database(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UserCacheApapter(this, courseDbList);
        recyclerView.setAdapter(adapter);
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }

    @Override
    public void onRefresh() {
        // The list is cleared first. If the query returns null, the list stays empty; the
        // adapter is notified either way.
        courseDbList.clear();
        List<CourseDb> courseDbs = db.getAllCourse(1);
        if (courseDbs != null) {
            courseDbList.addAll(courseDbs);
            Log.i("cacheList", String.valueOf(courseDbs.size()));
        }
        notifyDataSetChanged();

        // Turning the spinner off after the reload ends the pull gesture's loading state, even
        // when the list came back empty.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Keeps the adapter and the empty-state view in step. With 0 courses, layoutNoData becomes
     * VISIBLE; with 1 or more, it becomes GONE.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(courseDbList.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
