/*
 * Lists downloaded courses read from a local Database, not from the network. onResume hands the
 * refresh layout and this listener to RefreshLayoutUtils. onRefresh rereads the courses into the
 * list the adapter holds, updates the empty view and stops the spinner. onViewCreated runs before
 * onResume, so db and adapter exist by the first refresh.
 */
package com.velvero.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvero.video.R;
import com.velvero.video.adapter.UserCacheApapter;
import com.velvero.video.data.Database;
import com.velvero.video.model.entity.CourseDb;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The download tab: the courses read from the local database, as UserCacheActivity lists them.
 * The list is read again whenever the tab shows.
 */
public class DownloadFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected ViewGroup layoutNoData;

    private Database db;
    private UserCacheApapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<CourseDb> courseDbList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_user_cache, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.course_cache_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.user_cache_refresh_layout);
        layoutNoData = (ViewGroup) view.findViewById(R.id.main_layout_no_data);
        // Inside a tab there is no screen to go back from.
        ((Toolbar) view.findViewById(R.id.course_cache_toolbar)).setNavigationIcon(null);

        db = new Database(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UserCacheApapter(getActivity(), courseDbList);
        recyclerView.setAdapter(adapter);
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs when the tab is shown and when the user comes back to it from another screen.
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }

    @Override
    public void onRefresh() {
        // The list is cleared before rereading so that repeated refreshes do not duplicate rows.
        courseDbList.clear();
        List<CourseDb> courseDbs = db.getAllCourse(1);
        // A null result leaves the list empty, which shows the no-data view.
        if (courseDbs != null) {
            courseDbList.addAll(courseDbs);
        }
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(courseDbList.size() == 0 ? View.VISIBLE : View.GONE);
        // The spinner stops after the synchronous read, since no background work is pending.
        refreshLayout.setRefreshing(false);
    }
}
