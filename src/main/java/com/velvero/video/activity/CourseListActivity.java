/*
 * Lists the courses of one category or of one user, in pages of pre_page, through a
 * CoursesProvider registered with DataManger under its FILE_NAME. onCreate loads page 1 with
 * getData, and pull-to-refresh reloads page 1 with refresh. Load-more registers a provider for
 * currentPage + 1 and appends its rows to courseList, which the MainAdapter reads. currentPage
 * tracks the last page merged, and the provider key is removed in onDestroy.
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
import com.velvero.video.adapter.MainAdapter;
import com.velvero.video.data.CoursesProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.entity.Course;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    @Bind(R.id.main_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_recycler_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.main_layout_no_data)
    protected ViewGroup layoutNoData;
    @Bind(R.id.category_toolbar)
    protected Toolbar toolbar;

    private MainAdapter adapter;
    private CoursesProvider coursesProvider;
    private List<Course> courseList = new ArrayList<Course>();
    private String categoryName;
    private String userName;
    private int categoryId;
    /**
     * At most one of categoryId and uid ends up nonzero; when both extras are given the user wins.
     */
    private int uid;
    private int currentPage = 0;
    private int pre_page = 10;//每次取得的数据的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coutse_list);
        ButterKnife.bind(this);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        if (categoryId != 0) {
            uid = 0;
        }
        uid = getIntent().getIntExtra("uid", 0);
        // A nonzero uid clears categoryId: categoryId 5 with uid 9 becomes 0 and 9, so the list is
        // by user.
        if (uid != 0) {
            categoryId = 0;
        }
        userName = getIntent().getStringExtra("userName");
        categoryName = getIntent().getStringExtra("categoryName");
        String title = "的课程";
        if (userName != null) {
            toolbar.setTitle(userName + title);
        }

        // Checked after userName, so with both names the category title wins; with neither, the
        // toolbar keeps its layout title.
        if (categoryName != null) {
            toolbar.setTitle(categoryName + title);
        }

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MainAdapter(this, courseList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));

        RefreshLayoutUtils.initOnCreate(refreshLayout, this);

        // The first load asks for page 1 through getData, while pull-to-refresh below goes through
        // refresh.
        coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), uid, categoryId, 1, pre_page);
        DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
        DataManger.getInstance().getData(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
            @Override
            public void loadComplete(List<Course> data) {
                // An empty first load leaves currentPage at 0, so a later load-more asks for page
                // 1.
                if (data != null && data.size() > 0) {
                    courseList.clear();
                    courseList.addAll(data);
                    notifyDataSetChanged();
                    currentPage = 1;
                }
                // The spinner is stopped whether or not rows came back.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {

        // Refreshes page 1, whatever page a load-more registered last.
        coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), uid, categoryId, 1, pre_page);
        DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
        DataManger.getInstance().refresh(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
            @Override
            public void loadComplete(List<Course> data) {
                if (data != null && data.size() > 0) {
                    courseList.clear();
                    courseList.addAll(data);
                    notifyDataSetChanged();
                    currentPage = 1;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (adapter.canLoadMore()) {
            adapter.setLoading(true);//current status is loading
            adapter.notifyItemChanged(adapter.getItemCount() - 1);//recyclerView开始显示loading

            // Asks for the page after the last one merged: after the first load currentPage is 1,
            // so page 2.
            coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), uid, categoryId, currentPage + 1, pre_page);
            DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
            DataManger.getInstance().getData(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
                @Override
                public void loadComplete(List<Course> data) {
                    if (data != null && data.size() > 0) {
                        courseList.addAll(data);
                        // New rows are inserted after the old ones: 20 rows after adding 10 gives
                        // start 10, count 10.
                        adapter.notifyItemRangeInserted(courseList.size() - data.size(), data.size());
                        currentPage++;
                    } else {
                        // Nothing came back: the last position is redrawn with no message, and
                        // currentPage stays, so the next load-more retries the same page.
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                    adapter.setLoading(false);

                }
            });

        }
    }

    private void notifyDataSetChanged() {//初次加载的时候，会根据当前界面的数据显示是否有loadMore

        // A short first page, such as 4 rows against 10, switches loading off.
        if (courseList.size() < pre_page) {
            adapter.setLoading(false);
        }

        adapter.notifyDataSetChanged();
        // The no-data layout is shown only for an empty list, and hidden otherwise.
        layoutNoData.setVisibility(courseList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // coursesProvider is set in onCreate, so it is never null here; this removes the entry
        // under its FILE_NAME.
        DataManger.getInstance().removeProvider(coursesProvider.FILE_NAME);
    }
}
