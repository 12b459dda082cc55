/*
 * Shows a paged list of questions, fetched through AskListProvider objects registered with the
 * shared DataManger under each provider's FILE_NAME key. The first load and a swipe refresh
 * register page 1 and report to firstPageListener, which replaces the list. Scrolling to the end
 * calls onLoadMore, which registers page currentPage + 1 and appends its items. currentPage counts
 * only pages that arrived with items. onDestroy unregisters whichever provider was assigned last.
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

import com.velvero.video.R;
import com.velvero.video.adapter.AskListAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.AskListProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.entity.Question;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of AskFragment: the questions of one type ("newest", "recommend", "hot" or
 * "unresponsive"), refreshable by swipe and paged by scrolling, pre_page items per page.
 */
public class AskListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected ViewGroup layoutNoData;

    private AskListAdapter adapter;
    private AskListProvider askListProvider;
    /**
     * The adapter holds this same list object. It is changed in place and the adapter is notified;
     * it is never replaced.
     */
    private List<Question> questionList = new ArrayList<>();
    private String type;
    /**
     * Highest page shown so far. It stays 0 until a page 1 with items arrives.
     */
    private int currentPage = 0;
    /**
     * Page size. It is sent with each request, used by the scroll listener as the minimum item
     * count before loading more, and checked in notifyDataSetChanged.
     */
    private int pre_page = 10;

    /**
     * The type is kept in the arguments, so it survives the system re-creating the fragment.
     */
    public static AskListFragment getInstance(String type) {
        AskListFragment askListFragment = new AskListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        askListFragment.setArguments(args);
        return askListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_course_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.course_detail_fragment_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        layoutNoData = (ViewGroup) view.findViewById(R.id.course_layout_no_data);
        type = getArguments().getString("type");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AskListAdapter(getActivity(), questionList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);

        // Provider arguments: the tab's type, page 1, and pre_page items.
        askListProvider = new AskListProvider(DataManger.getInstance().getRestAdapter(), type, 1, pre_page);
        DataManger.getInstance().addProvider(askListProvider.FILE_NAME, askListProvider);
        DataManger.getInstance().getData(askListProvider.FILE_NAME, firstPageListener);
    }

    /** Shows page 1, from the first load and from a pull to refresh. */
    private final OnLoadCompleteListener<List<Question>> firstPageListener = new OnLoadCompleteListener<List<Question>>() {
        @Override
        public void loadComplete(List<Question> data) {
            // A null or empty page 1 keeps the old items and currentPage. The view is still
            // notified and the spinner stopped.
            if (data != null && data.size() > 0) {
                questionList.clear();
                questionList.addAll(data);
                currentPage = 1;
            }
            notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    };

    @Override
    public void onRefresh() {
        // Always page 1, whatever page a load-more registered last.
        askListProvider = new AskListProvider(DataManger.getInstance().getRestAdapter(), type, 1, pre_page);
        DataManger.getInstance().addProvider(askListProvider.FILE_NAME, askListProvider);
        DataManger.getInstance().refresh(askListProvider.FILE_NAME, firstPageListener);
    }

    @Override
    public void onLoadMore() {
        if (adapter.canLoadMore()) {
            // Marking the adapter as loading and redrawing its last position updates the bottom
            // row while the page is fetched.
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            // Example: after two pages currentPage is 2, so page 3 is requested.
            askListProvider = new AskListProvider(DataManger.getInstance().getRestAdapter(), type, currentPage + 1, pre_page);
            DataManger.getInstance().addProvider(askListProvider.FILE_NAME, askListProvider);
            DataManger.getInstance().getData(askListProvider.FILE_NAME, new OnLoadCompleteListener<List<Question>>() {
                @Override
                public void loadComplete(List<Question> data) {
                    if (data != null && data.size() > 0) {
                        questionList.addAll(data);
                        // Example: the list held 20, a page of 10 arrives, so 10 rows are inserted
                        // starting at position 20.
                        adapter.notifyItemRangeInserted(questionList.size() - data.size(), data.size());
                        currentPage++;
                    } else {
                        // An empty page leaves currentPage as it was, so the next load-more asks
                        // for the same page again. The last row is redrawn before
                        // setLoading(false).
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        SW.getInstance().toast(R.string.have_no_more_data);
                    }
                    adapter.setLoading(false);
                }
            });
        }
    }

    private void notifyDataSetChanged() {
        // A list shorter than one page has nothing more to load, so the loading state is turned
        // off.
        if (questionList.size() < pre_page) {
            adapter.setLoading(false);
        }
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(questionList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only the key of the provider assigned last, whether that was page 1 or the
        // latest page.
        DataManger.getInstance().removeProvider(askListProvider.FILE_NAME);
    }
}
