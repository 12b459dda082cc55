/*
 * Lists watch history from the local Database in a swipe-to-refresh list. onCreate wires the
 * toolbar, the list and the refresh layout around one adapter that shares historyList. onRefresh
 * then clears that list, refills it from getAllHistory and updates the adapter and the empty-state
 * view before stopping the spinner.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.adapter.HistoryAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.Database;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.model.entity.History;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.history_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.history_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.history_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_layout_no_data)
    protected ViewGroup layoutNoData;

    private HistoryAdapter adapter;
    private Database db;

    /**
     * The adapter holds this same list, so onRefresh changes its contents instead of assigning a
     * new list.
     */
    private List<History> historyList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));
        SW.getInstance();
        // login state is checked but history is shown either way
        if (!SW.isLogin()) {
        }

        // Must be set before any onRefresh call, because onRefresh reads history through it.
        db = new Database(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HistoryAdapter(this, historyList);
        recyclerView.setAdapter(adapter);
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        // onCreate itself loads no history; the list stays empty until onRefresh runs.
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }

    @Override
    public void onRefresh() {
        // Cleared first, so a null query result leaves an empty list and shows the no-data view.
        historyList.clear();
        List<History> historys = db.getAllHistory();
        if (historys != null) {
            historyList.addAll(historys);
        }
        // The adapter and the no-data view are updated whether or not the query returned data.
        notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // For example, zero history rows show layoutNoData, and one or more rows hide it.
        layoutNoData.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
