/*
 * Loads one page of orders, chosen by page number and page size, either from a serialized cache
 * file or from the network API, and holds the list in memory. The loaders pass the list, or null,
 * to the listener without storing it. set() stores it, and after that get(), hasLoad() and
 * persistence() see it. Each distinct page and size pair has its own cache file, so cached pages
 * do not overwrite one another.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Order;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderProvider implements DataProvider<List<Order>> {
    private ApiService apiService;
    public String FILE_NAME = "order_";
    private List<Order> orders;
    /**
     * Both initializers are overwritten by the constructor.
     */
    private int page = 1;
    private int pre_page = SW.PRE_PAGE;

    public OrderProvider(RestAdapter restAdapter, int page, int pre_page) {
        apiService = restAdapter.create(ApiService.class);
        // Values that are not positive fall back to defaults: page -3 becomes 1, and pre_page 0
        // becomes SW.PRE_PAGE.
        this.page = page > 0 ? page : 1;
        this.pre_page = pre_page > 0 ? pre_page : SW.PRE_PAGE;
        // Uses the raw arguments, not the corrected fields, joined by "_", so page 1 size 10 gives
        // "order_1_10".
        FILE_NAME = FILE_NAME + page + "_" + pre_page;
    }

    @Override
    public void persistence() {
        if (orders != null) {
            // The write runs on a new thread; run() reads the orders field at the time it
            // executes.
            new Thread() {
                @Override
                public void run() {
                    File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
                    FileUtils.writeObject(file, orders);
                }
            }.start();
        }
    }

    @Override
    public List<Order> get() {
        return orders;
    }

    @Override
    public void set(List<Order> data) {
        this.orders = data;
    }

    @Override
    public void getFromLocal(final OnLoadCompleteListener<List<Order>> loadComplete) {
        List<Order> local = null;
        File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
        if (file.exists()) {
            try {
                // Unchecked cast, so only the List type is checked at runtime and not its
                // elements; a missing file or a read error leaves local null.
                local = (List<Order>) FileUtils.readObject(file);
            } catch (Exception e) {
                Log.d("getFromLocal", "error", e);
            }
        }
        if (loadComplete != null) {
            loadComplete.loadComplete(local);
        }
    }

    @Override
    public void getFromNet(final OnLoadCompleteListener<List<Order>> loadComplete) {
        // When offline, a toast is shown and null is reported at once, without sending a request.
        if (!SW.getInstance().isNetworkConnected()) {
            SW.getInstance().toast(R.string.network_faild);
            if (loadComplete != null) {
                loadComplete.loadComplete(null);
            }
        } else {
            // The request sends the corrected page and pre_page fields plus the token; the
            // listener is called from the Retrofit callback.
            apiService.getOrderList(page, pre_page, SW.getInstance().getToken(), new Callback<Result<List<Order>>>() {
                @Override
                public void success(Result<List<Order>> result, Response response) {
                    Log.d("getFromNet", "success");
                    if (loadComplete != null) {
                        loadComplete.loadComplete(result.getData());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("getFromNet", "failure", error);
                    // Any network or conversion failure reaches the listener as null, the same as
                    // an offline call.
                    if (loadComplete != null) {
                        loadComplete.loadComplete(null);
                    }
                }
            });
        }
    }

    @Override
    public boolean hasLoad() {
        // True only after set() with a non-null list; an empty list also counts as loaded.
        return orders != null;
    }

    @Override
    public boolean needCache() {
        // The caching decision is left to SW.getInstance().saveCache().
        return SW.getInstance().saveCache();
    }
}
