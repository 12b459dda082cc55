/*
 * Shows a paged list of categories in a RecyclerView, loaded through the shared DataManger under
 * the key "category.cache". Each pull-to-refresh or load-more builds a new CategorysProvider for
 * the wanted page and registers it under that key. It then asks DataManger to refresh, and the
 * callback replaces or appends to categoryList, which the adapter reads. currentPage records the
 * last page merged, so load-more asks for currentPage + 1. The key is removed again in onDestroy.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velvero.video.R;
import com.velvero.video.adapter.CategoryAdapter;
import com.velvero.video.data.CategorysProvider;
import com.velvero.video.data.DataManger;
import com.velvero.video.listener.NavigationFinishClickListener;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.listener.RecyclerViewLoadMoreListener;
import com.velvero.video.model.entity.Category;
import com.velvero.video.widget.RefreshLayoutUtils;

import java.util.ArrayList;
import java.util.List;

public class CategorysActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    @Bind(R.id.main_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_recycler_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.main_layout_no_data)
    protected ViewGroup layoutNoData;
    @Bind(R.id.category_toolbar)
    protected Toolbar toolbar;

    private CategoryAdapter adapter;
    private CategorysProvider categorysProvider;
    /**
     * Handed to the adapter by reference and only changed in place (clear, addAll), so every
     * change must be followed by an adapter notify call to keep the rows in step.
     */
    private List<Category> categoryList = new ArrayList<Category>();

    /**
     * Last page merged into categoryList: 0 until a refresh returns rows, then 1, then one more
     * for each non-empty load-more.
     */
    private int currentPage = 0;
    /**
     * Page size, used three ways: requested from the provider, given to the scroll listener, and
     * compared with the list size after a refresh.
     */
    private int pre_page = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);

        toolbar.setNavigationOnClickListener(new NavigationFinishClickListener(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CategoryAdapter(this, categoryList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(linearLayoutManager, this, pre_page));

        RefreshLayoutUtils.initOnCreate(refreshLayout, this);
        RefreshLayoutUtils.refreshOnCreate(refreshLayout, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh() {
        categorysProvider = new CategorysProvider(DataManger.getInstance().getRestAdapter(), 1, pre_page);
        DataManger.getInstance().addProvider("category.cache", categorysProvider, true);
        DataManger.getInstance().refresh("category.cache", new OnLoadCompleteListener<List<Category>>() {
            @Override
            public void loadComplete(List<Category> data) {
                // A null or empty reply keeps the current rows and page, but the spinner below is
                // still stopped.
                if (data != null && data.size() > 0) {
                    categoryList.clear();
                    categoryList.addAll(data);
                    notifyDataSetChanged();
                    // Reset because the list now holds only page 1; after pages 1 to 3 were shown,
                    // a refresh makes the next load-more ask for page 2 again.
                    currentPage = 1;
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (adapter.canLoadMore()) {
            adapter.setLoading(true);
            // Redraws the last adapter position so it reflects the loading flag just set.
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
            categorysProvider = new CategorysProvider(DataManger.getInstance().getRestAdapter(), currentPage + 1, pre_page);
            DataManger.getInstance().addProvider("category.cache", categorysProvider, true);
            DataManger.getInstance().refresh("category.cache", new OnLoadCompleteListener<List<Category>>() {
                @Override
                public void loadComplete(List<Category> data) {
                    if (data != null && data.size() > 0) {
                        categoryList.addAll(data);
                        // The inserted range starts at the old size: 10 rows plus 10 new gives
                        // start 10, count 10.
                        adapter.notifyItemRangeInserted(categoryList.size() - data.size(), data.size());
                        currentPage++;
                    } else {
                        // Nothing came back, so currentPage is left as it is and the next
                        // load-more asks for the same page again.
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        Toast.makeText(CategorysActivity.this, R.string.have_no_more_data, Toast.LENGTH_SHORT).show();
                    }
                    adapter.setLoading(false);
                }
            });
        }
    }

    /**
     * Run after a refresh replaced the list. Fewer rows than pre_page (say 7 against 10) switch
     * the adapter's loading flag off. The no-data layout shows only when the list is empty.
     */
    private void notifyDataSetChanged() {
        if (categoryList.size() < pre_page) {
            adapter.setLoading(false);
        }
        adapter.notifyDataSetChanged();
        layoutNoData.setVisibility(categoryList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the provider this activity registered, so DataManger no longer holds it after the
        // screen is gone.
        DataManger.getInstance().removeProvider("category.cache");
    }
}
