/*
 * Lists every course and pages through CoursesProvider objects registered with DataManger under
 * each provider's FILE_NAME key. The first load and a pull to refresh go to firstPageListener,
 * which replaces the list. Reaching the end of the list calls onLoadMore, which fetches page
 * currentPage + 1 and appends it. Unlike the ask list, an empty further page gives no message; the
 * list simply stays as it is. onDestroy unregisters the provider assigned last.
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
import com.velvero.video.adapter.MainAdapter;
import com.velvero.video.data.CoursesProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.entity.Course;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The course tab: all courses, paged pre_page items at a time, as CourseListActivity lists a
 * category's.
 */
public class CourseFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected ViewGroup layoutNoData;

    private MainAdapter adapter;
    private CoursesProvider coursesProvider;
    /**
     * The adapter works on this same list. Items are added and cleared here, then the adapter is
     * notified.
     */
    private List<Course> courseList = new ArrayList<Course>();
    /**
     * Pages shown so far. It moves to 1 only when a first page with items arrives.
     */
    private int currentPage = 0;
    private int pre_page = 10;//每次取得的数据的数量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_coutse_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.main_recycler_view);
        layoutNoData = (ViewGroup) view.findViewById(R.id.main_layout_no_data);
        // Inside a tab there is no screen to go back from.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.category_toolbar);
        // Reuses the course list layout, so its toolbar gets the all-courses title instead of a
        // category name.
        toolbar.setNavigationIcon(null);
        toolbar.setTitle(R.string.tab_all);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MainAdapter(getActivity(), courseList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));

        RefreshLayoutUtils.initOnCreate(refreshLayout, this);

        // No uid and no category: every course. Page 1 is kept under its own key.
        coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), 0, 0, 1, pre_page);
        DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
        DataManger.getInstance().getData(coursesProvider.FILE_NAME, firstPageListener);
    }

    /** Shows page 1, from the first load and from a pull to refresh. */
    private final OnLoadCompleteListener<List<Course>> firstPageListener = new OnLoadCompleteListener<List<Course>>() {
        @Override
        public void loadComplete(List<Course> data) {
            // A null or empty result leaves the old rows and page count in place.
            if (data != null && data.size() > 0) {
                courseList.clear();
                courseList.addAll(data);
                currentPage = 1;
            }
            notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onRefresh() {
        // Arguments 0, 0 repeat the all-courses filter, at page 1.
        coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), 0, 0, 1, pre_page);
        DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
        DataManger.getInstance().refresh(coursesProvider.FILE_NAME, firstPageListener);
    }

    @Override
    public void onLoadMore() {
        // setLoading(true) and the redraw of the last adapter position come before the request, so
        // the bottom row shows loading while it runs.
        if (adapter.canLoadMore()) {
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);

            // Each load-more registers a provider for the next page under that page's key.
            coursesProvider = new CoursesProvider(DataManger.getInstance().getRestAdapter(), 0, 0, currentPage + 1, pre_page);
            DataManger.getInstance().addProvider(coursesProvider.FILE_NAME, coursesProvider);
            DataManger.getInstance().getData(coursesProvider.FILE_NAME, new OnLoadCompleteListener<List<Course>>() {
                @Override
                public void loadComplete(List<Course> data) {
                    if (data != null && data.size() > 0) {
                        courseList.addAll(data);
                        // The insert starts at the old size. Example: 30 rows plus 10 new gives
                        // range (30, 10).
                        adapter.notifyItemRangeInserted(courseList.size() - data.size(), data.size());
                        currentPage++;
                    } else {
                        // No page arrived, so currentPage is unchanged and a later scroll retries
                        // the same page.
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    }
                    adapter.setLoading(false);
                }
            });
        }
    }

    private void notifyDataSetChanged() {
        // Fewer rows than one page means the end is reached, so loading stops.
        if (courseList.size() < pre_page) {
            adapter.setLoading(false);
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when the list has no rows at all.
        layoutNoData.setVisibility(courseList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last provider's key is removed.
        DataManger.getInstance().removeProvider(coursesProvider.FILE_NAME);
    }
}
