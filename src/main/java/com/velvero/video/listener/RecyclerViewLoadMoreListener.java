/*
 * Calls onLoadMore on a scroll only when it moves downward, the list holds at least prePage items,
 * and the last item is visible. It can fire again on each such scroll event.
 */
package com.velvero.video.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list holding at least prePage items is scrolled to its last item.
 */
public class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener listener;
    private final int prePage;

    public RecyclerViewLoadMoreListener(LinearLayoutManager layoutManager, OnLoadMoreListener listener, int prePage) {
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.prePage = prePage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        // Example with prePage 10: 9 items never trigger; 10 items trigger once item 9 shows
        // during a downward scroll.
        if (dy > 0 && count >= prePage
                && layoutManager.findLastVisibleItemPosition() == count - 1) {
            listener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
