/*
 * Shows a list of orders that loads page by page, with pull-to-refresh and load-more on scroll.
 * onCreate sets up the list, its adapter and a scroll listener that calls onLoadMore, then starts
 * the first refresh. onRefresh asks for page 1 and replaces the list. onLoadMore asks for page
 * currentPage+1 and appends to it. Each request builds a fresh OrderProvider, registers it with
 * DataManger under its FILE_NAME key, and then runs by that key. The adapter holds orderList by
 * reference, so it learns of changes only through the notify calls made here.
 */
package com.velvero.video.activity;

import android.content.Intent;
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
import com.velvero.video.adapter.UserOrderAdapter;
import com.velvero.video.app.SW;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.OrderProvider;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.entity.Order;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class UserOrderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener{

    /**
     * Held by the adapter as well, so both loaders change this list in place and never replace it.
     */
    private List<Order> orderList;
    /**
     * Page size, passed both to each provider and to the scroll listener.
     */
    private int pre_page = 10;
    /**
     * Last page loaded: 0 until a refresh returns data, then 1, plus one for each non-empty
     * load-more. After a refresh, the next load-more asks for page 2.
     */
    private int currentPage = 0;
    private OrderProvider orderProvider;
    private UserOrderAdapter adapter;

    @Bind(R.id.course_cache_view) protected RecyclerView recyclerView;
    @Bind(R.id.course_cache_toolbar) protected Toolbar toolbar;
    @Bind(R.id.user_cache_refresh_layout) protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_layout_no_data) protected ViewGroup layoutNoData;
    public UserOrderActivity() {
        orderList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order);

        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        // Opens the login screen, but setup below still runs and the first refresh is still
        // issued.
        if(!SW.getInstance().isLogin()){
            startActivity(new Intent(this,LoginActivity.class));
        }

        //订单列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UserOrderAdapter(this,orderList);
        recyclerView.setAdapter(adapter);
        // The scroll listener gets the same page size as the provider, so both count pages alike.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this,pre_page));

    //加载订单
        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        // Starts the first load as soon as the screen is created.
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }
    @Override
    public void onRefresh() {

        // Each refresh starts again from page 1 with a new provider, registered under its
        // FILE_NAME key before the data manager looks it up by that key.
        orderProvider = new OrderProvider(DataManger.getInstance().getRestAdapter(),1,pre_page);
        DataManger.getInstance().addProvider(orderProvider.FILE_NAME,orderProvider);
        DataManger.getInstance().refresh(orderProvider.FILE_NAME,new OnLoadCompleteListener<List<Order>>() {
            @Override
            public void loadComplete(List<Order> orders) {
                // A null or empty result keeps the old rows and currentPage as they were.
                if(orders!=null && orders.size() > 0){
                    orderList.clear();
                    orderList.addAll(orders);
                    // Goes through the local helper so the no-data panel is updated along with the
                    // list.
                    notifyDataSetChanged();
                    currentPage = 1;
                }
                refreshLayout.setRefreshing(false);
            }
        });

        // Turns the spinner off as soon as the request is issued, apart from the callback's own
        // call.
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onLoadMore() {
        // Returns at once when the adapter reports that a load is running or that it cannot load
        // more.
        if (!adapter.canLoadMore()) {
            return;
        }
        // The flag is set before the redraw so the last row is drawn in its loading state.
        adapter.setLoading(true);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);


        // Asks for the page after the last one loaded, e.g. page 3 when currentPage is 2.
        orderProvider = new OrderProvider(DataManger.getInstance().getRestAdapter(),currentPage+1,pre_page);
        DataManger.getInstance().addProvider(orderProvider.FILE_NAME,orderProvider);
        DataManger.getInstance().getData(orderProvider.FILE_NAME,new OnLoadCompleteListener<List<Order>>() {
            @Override
            public void loadComplete(List<Order> orders) {
                if(orders!=null && orders.size() > 0){
                    orderList.addAll(orders);
                    // Start index = new size − batch size; with 10 rows and 10 new ones, this
                    // inserts 10 rows at index 10.
                    adapter.notifyItemRangeInserted(orderList.size()-orders.size(),orders.size());
                    currentPage++;
                } else {
                    // No new rows, so only the last row is redrawn and currentPage stays as it is.
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                }
                // Cleared in both branches so that the next scroll can load again.
                adapter.setLoading(false);
            }
        });

    }

    /**
     * Redraws every row and shows the no-data panel only when the list is empty.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes from the data manager the key of the provider that was registered last.
        DataManger.getInstance().removeProvider(orderProvider.FILE_NAME);
    }
}
