package com.velvero.video.widget;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Sets up the pull-to-refresh layouts of the lists.
 */
public class RefreshLayoutUtils {

    public static void initOnCreate(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        // Three fully opaque ARGB colours (alpha FF) that the spinner cycles through while
        // refreshing.
        refreshLayout.setColorSchemeColors(0xFF2196F3, 0xFF4CAF50, 0xFFFF9800);
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * Shows the spinner and starts the first load.
     */
    public static void refreshOnCreate(SwipeRefreshLayout refreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        // setRefreshing does not call the listener, so the first load is started by hand right
        // after.
        refreshLayout.setRefreshing(true);
        listener.onRefresh();
    }
}
