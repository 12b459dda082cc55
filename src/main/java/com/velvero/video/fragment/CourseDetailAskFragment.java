/*
 * Shows the questions for one course in a RecyclerView, page by page, with pull-to-refresh and
 * loading on scroll. Each load builds a CourseAskProvider for one page, registers it with the
 * shared DataManger under its FILE_NAME, and receives the result through a callback. The first
 * load and a refresh replace askList and rebuild the adapter through update. A load-more appends
 * to askList and tells the existing adapter about the new rows only. currentPage counts the pages
 * loaded so far and decides which page the next scroll load asks for.
 */
package com.velvero.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.adapter.CourseAskAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.CourseAskProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.entity.Ask;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAskFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    @Bind(R.id.course_detail_fragment_view)
    protected RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @Bind(R.id.course_layout_no_data)
    protected ViewGroup layoutNoData;

    private CourseAskAdapter adapter;

    /**
     * Read from the arguments in onCreate; it chooses the course whose questions every provider
     * requests.
     */
    private int courseId;

    private CourseAskProvider courseAskProvider;

    private List<Ask> askList = new ArrayList<>();

    /**
     * Zero until the first page arrives, then 1, then one more for each nonempty extra page.
     */
    private int currentPage = 0;

    /**
     * Page size, passed both to every provider and to the scroll listener.
     */
    private int pre_page = 10;

    /**
     * courseId goes in the arguments, so it is kept if the system recreates the fragment.
     */
    public static CourseDetailAskFragment getInstance(int courseId) {
        CourseDetailAskFragment courseDetailAskFragment = new CourseDetailAskFragment();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        courseDetailAskFragment.setArguments(args);
        return courseDetailAskFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getInt("courseId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_course_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Scrolling can call onLoadMore through this listener, which also gets the layout manager
        // and the page size.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        // Asks for page 1 with pre_page (10) items per page.
        courseAskProvider = new CourseAskProvider(DataManger.getInstance().getRestAdapter(), courseId, 1, pre_page);
        DataManger.getInstance().addProvider(courseAskProvider.FILE_NAME, courseAskProvider);
        DataManger.getInstance().getData(courseAskProvider.FILE_NAME, new OnLoadCompleteListener<List<Ask>>() {
            @Override
            public void loadComplete(List<Ask> asks) {
                // A null or empty result leaves the list and the no-data view as they were, and
                // currentPage stays 0.
                if(asks != null && asks.size() > 0) {
                    askList.clear();
                    askList.addAll(asks);
                    update();
                    currentPage = 1;
                }
            }
        });
    }

    public void update() {
        // With nothing to show, or with the fragment detached by the time a callback arrives, it
        // returns early and the no-data view stays visible.
        if (askList.size() == 0 || getActivity() == null) {
            return;
        }
        // A new adapter over askList is built on each call; the list itself is shared, so later
        // appends are seen by it.
        adapter = new CourseAskAdapter(getActivity(), askList);
        recyclerView.setAdapter(adapter);
        layoutNoData.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the provider now held in the field, using its FILE_NAME as the key.
        DataManger.getInstance().removeProvider(courseAskProvider.FILE_NAME);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1, and the new provider replaces the field.
        courseAskProvider = new CourseAskProvider(DataManger.getInstance().getRestAdapter(), courseId, 1, pre_page);
        DataManger.getInstance().addProvider(courseAskProvider.FILE_NAME, courseAskProvider);
        DataManger.getInstance().refresh(courseAskProvider.FILE_NAME, new OnLoadCompleteListener<List<Ask>>() {
            @Override
            public void loadComplete(List<Ask> asks) {
                if(asks != null && asks.size() > 0) {
                    askList.clear();
                    askList.addAll(asks);
                    update();
                    // Reset to 1, so the next scroll load asks for page 2.
                    currentPage = 1;
                }
            }
        });
        // Runs right after refresh(...) returns, not inside loadComplete.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // Next page is currentPage + 1; for example after two loaded pages this asks for page 3.
        // Replaces the field, so onDestroy acts on this newest provider.
        courseAskProvider = new CourseAskProvider(DataManger.getInstance().getRestAdapter(), courseId, currentPage + 1, pre_page);
        DataManger.getInstance().addProvider(courseAskProvider.FILE_NAME, courseAskProvider);
        DataManger.getInstance().getData(courseAskProvider.FILE_NAME, new OnLoadCompleteListener<List<Ask>>() {
            @Override
            public void loadComplete(List<Ask> asks) {
                if(asks != null && asks.size() > 0) {
                    askList.addAll(asks);
                    // Only the new rows are inserted, so the list stays where it was scrolled.
                    adapter.notifyParentItemRangeInserted(askList.size() - asks.size(), asks.size());
                    currentPage ++;
                } else {
                    // A null or empty page leaves currentPage unchanged, so the next scroll asks
                    // for the same page again.
                    SW.getInstance().toast(R.string.have_no_more_data);
                }
            }
        });
    }
}
