/*
 * Shows a paged list of feedback entries with pull-to-refresh and load-more on scroll. A refresh
 * fetches page 1 and replaces the list. Scrolling near the end asks the adapter whether another
 * page may load, and if so appends the next page. currentPage records the last page merged into
 * the list: refresh resets it to 1 and each appended page raises it by one, which lets a late
 * load-more reply notice that a refresh replaced the list meanwhile.
 */
package com.velvero.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.velvero.video.adapter.FeedbackAllAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Feedback;
import com.velvero.video.model.entity.Result;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackAllFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    private FeedbackAllAdapter adapter;

    /**
     * Zero until the first successful refresh. Pages count from 1, so load-more always requests
     * currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Page size sent with every request; it also serves as the threshold below which the list is
     * treated as complete.
     */
    private int pre_page = 10;

    private List<Feedback> feedbackList = new ArrayList<>();

    @Bind(R.id.feedback_fragment_recycler_view) protected RecyclerView recyclerView;
    @Bind(R.id.feedback_refresh_layout) protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.feedback_layout_no_data) protected ViewGroup layoutNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_feedback_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // the load-more listener reads positions from this manager, so it must be the attached one
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FeedbackAllAdapter(getActivity(), feedbackList);
        recyclerView.setAdapter(adapter);
        // The load-more listener gets the page size and the same layout manager the list uses, so
        // it reads positions from the attached manager.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }

    @Override
    public void onRefresh() {
        // With data, page 1 replaces the list; a null or empty page keeps the old entries and
        // shows the server's error text. Both callbacks stop the spinner, so it does not stay on
        // after a reply.
        ApiClient.service.getFeedbacks(1, pre_page, new Callback<Result<List<Feedback>>>() {
            @Override
            public void success(Result<List<Feedback>> listResult, Response response) {
                if (listResult.getData() != null && listResult.getData().size() > 0){
                    feedbackList.clear();
                    feedbackList.addAll(listResult.getData());
                    notifyDataSetChanged();
                    currentPage = 1;
                }else {
                    SW.getInstance().toast(listResult.getErr());
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The adapter decides whether another page may load, and its loading flag stays set until
        // the reply arrives, so a second request cannot start meanwhile.
        if (adapter.canLoadMore()) {
            adapter.setLoading(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            // Example: with currentPage 2, page 3 is requested. If a refresh sets currentPage to 1
            // before the reply, 3 no longer equals 2, and the reply is dropped.
            final int page = currentPage + 1;
            ApiClient.service.getFeedbacks(page, pre_page, new Callback<Result<List<Feedback>>>() {
                @Override
                public void success(Result<List<Feedback>> listResult, Response response) {
                    // A refresh meanwhile reset the list, so this page no longer follows it.
                    if (page != currentPage + 1){
                        adapter.setLoading(false);
                        return;
                    }
                    if (listResult.getData() != null && listResult.getData().size() > 0){
                        feedbackList.addAll(listResult.getData());
                        // Example: 20 entries plus 10 new ones makes 30, so positions 20 to 29 are
                        // reported as inserted.
                        adapter.notifyItemRangeInserted(feedbackList.size() - listResult.getData().size(), listResult.getData().size());
                        currentPage++;
                    }else {
                        SW.getInstance().toast(listResult.getErr());
                    }
                    adapter.setLoading(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    adapter.setLoading(false);
                }
            });
        }
    }

    private void notifyDataSetChanged(){
        // A first page shorter than pre_page means there is nothing more to fetch, so the loading
        // flag is cleared.
        if (feedbackList.size() < pre_page){
            adapter.setLoading(false);
        }
        adapter.notifyDataSetChanged();
        // The empty-state view shows only when the list has no entries.
        layoutNoData.setVisibility(feedbackList.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
