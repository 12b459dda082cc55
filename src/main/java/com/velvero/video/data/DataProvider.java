/*
 * Contract for a cached data source: in-memory get and set, local and network loads reported
 * through a listener, persistence and a cache policy.
 */
package com.velvero.video.data;

import com.velvero.video.listener.OnLoadCompleteListener;

public interface DataProvider<T> {
    public void persistence();
    public T get();
    public void set(T data);
    public void getFromLocal(OnLoadCompleteListener<T> listener);
    public void getFromNet(OnLoadCompleteListener<T> listener);
    public boolean hasLoad();
    public boolean needCache();
}
