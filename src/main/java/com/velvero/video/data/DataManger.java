package com.velvero.video.data;

import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.api.ApiRequestInterceptor;
import com.velvero.video.util.GsonWrapper;

import java.util.HashMap;
import java.util.Map;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Keeps the app's data providers by key and answers each from memory, its local cache file or the
 * net, in that order.
 */
public class DataManger {

    private static DataManger instance;
    /**
     * Every access to the map is synchronized on this instance. Loading itself runs outside the
     * lock.
     */
    private final Map<String, DataProvider<?>> providers = new HashMap<>();
    private final RestAdapter restAdapter = new RestAdapter.Builder()
            .setEndpoint(ApiClient.API_HOST)
            .setConverter(new GsonConverter(GsonWrapper.gson))
            .setRequestInterceptor(new ApiRequestInterceptor())
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .build();

    private DataManger() {
    }

    /**
     * Created on first use; synchronized so that threads racing here get one instance.
     */
    public static synchronized DataManger getInstance() {
        if (instance == null) {
            instance = new DataManger();
        }
        return instance;
    }

    /**
     * Built like ApiClient's: the same endpoint, converter and interceptor.
     */
    public RestAdapter getRestAdapter() {
        return restAdapter;
    }

    /**
     * Adds the provider only when no provider has this key yet.
     */
    public <T> void addProvider(String key, DataProvider<T> provider) {
        addProvider(key, provider, false);
    }

    /**
     * With replace true, the provider takes the place of one already kept under the key.
     */
    public synchronized <T> void addProvider(String key, DataProvider<T> provider, boolean replace) {
        // Under key "a" holding P, addProvider("a", Q) keeps P, while addProvider("a", Q, true)
        // keeps Q.
        if (replace || !providers.containsKey(key)) {
            providers.put(key, provider);
        }
    }

    public synchronized void removeProvider(String key) {
        providers.remove(key);
    }

    /**
     * Delivers the loaded data, else the local cache synchronously, else the net's answer. An unknown
     * key delivers null; the listener may be null.
     */
    public <T> void getData(String key, final OnLoadCompleteListener<T> listener) {
        final DataProvider<T> provider = find(key);
        if (provider == null) {
            deliver(listener, null);
            return;
        }
        if (provider.hasLoad()) {
            deliver(listener, provider.get());
            return;
        }
        // getFromLocal must call back before it returns. A later callback finds found still false,
        // so the net load runs as well and the listener may hear twice.
        final boolean[] found = {false};
        provider.getFromLocal(new OnLoadCompleteListener<T>() {
            @Override
            public void loadComplete(T data) {
                // null from the local cache means nothing cached, and the net is asked.
                if (data != null) {
                    found[0] = true;
                    provider.set(data);
                    deliver(listener, data);
                }
            }
        });
        if (!found[0]) {
            loadFromNet(provider, listener);
        }
    }

    /**
     * Loads from the net, whatever is already loaded or cached.
     */
    public <T> void refresh(String key, OnLoadCompleteListener<T> listener) {
        DataProvider<T> provider = find(key);
        if (provider == null) {
            deliver(listener, null);
            return;
        }
        loadFromNet(provider, listener);
    }

    private <T> void loadFromNet(final DataProvider<T> provider, final OnLoadCompleteListener<T> listener) {
        provider.getFromNet(new OnLoadCompleteListener<T>() {
            @Override
            public void loadComplete(T data) {
                // The answer replaces the loaded value and, for providers that cache, is written
                // out before the listener hears it.
                provider.set(data);
                if (provider.needCache()) {
                    provider.persistence();
                }
                deliver(listener, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> DataProvider<T> find(String key) {
        // The caller's T must match the provider's type; otherwise the cast fails later, where the
        // data is used.
        return (DataProvider<T>) providers.get(key);
    }

    private static <T> void deliver(OnLoadCompleteListener<T> listener, T data) {
        if (listener != null) {
            listener.loadComplete(data);
        }
    }
}
