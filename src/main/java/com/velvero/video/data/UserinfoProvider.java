/*
 * Loads one user's profile by uid, either from a serialized cache file or from the network API,
 * and holds it in memory. The loaders pass the Userinfo, or null, to the listener without storing
 * it. set() stores it, and after that hasLoad(), get() and persistence() use it. The cache file is
 * named per uid, so profiles of different users are kept apart.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Result;
import com.velvero.video.model.entity.Userinfo;
import com.velvero.video.util.FileUtils;

import java.io.File;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserinfoProvider implements DataProvider<Userinfo> {
    private ApiService apiService;
    /**
     * The constructor appends the uid, so uid 5 gives "userinfo_5"; the field is public and
     * mutable and is read on each cache access.
     */
    public String FILE_NAME = "userinfo_";
    private int uid;
    private Userinfo userinfo;

    public UserinfoProvider(RestAdapter restAdapter, int uid) {
        this.uid = uid;
        apiService = restAdapter.create(ApiService.class);
        FILE_NAME += uid;
    }

    @Override
    public void persistence() {
        if (userinfo != null) {
            // The write runs on a new thread; run() reads the userinfo field when it executes, not
            // when persistence() was called.
            new Thread() {
                @Override
                public void run() {
                    File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
                    FileUtils.writeObject(file, userinfo);
                }
            }.start();
        }
    }

    @Override
    public Userinfo get() {
        return userinfo;
    }

    @Override
    public void set(Userinfo data) {
        this.userinfo = data;
    }

    @Override
    public void getFromLocal(final OnLoadCompleteListener<Userinfo> loadComplete) {
        Userinfo local = null;
        File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
        if (file.exists()) {
            try {
                // Unchecked cast; a missing file or a failed read leaves local null.
                local = (Userinfo) FileUtils.readObject(file);
            } catch (Exception e) {
                Log.d("getFromLocal", "error", e);
            }
        }
        if (loadComplete != null) {
            loadComplete.loadComplete(local);
        }
    }

    @Override
    public void getFromNet(final OnLoadCompleteListener<Userinfo> loadComplete) {
        // When offline, a toast is shown and null is reported at once, without sending a request.
        if (!SW.getInstance().isNetworkConnected()) {
            SW.getInstance().toast(R.string.network_faild);
            if (loadComplete != null) {
                loadComplete.loadComplete(null);
            }
        } else {
            // Only the uid is sent with this request; no token is passed, unlike the lesson and
            // order requests.
            apiService.getUserinfo(uid, new Callback<Result<Userinfo>>() {
                @Override
                public void success(Result<Userinfo> result, Response response) {
                    Log.d("getFromNet", "success");
                    if (loadComplete != null) {
                        loadComplete.loadComplete(result.getData());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request is reported to the listener as null, the same as an offline
                    // call.
                    Log.d("getFromNet", "failure", error);
                    if (loadComplete != null) {
                        loadComplete.loadComplete(null);
                    }
                }
            });
        }
    }

    @Override
    public boolean hasLoad() {
        // True only after set() has been called with a non-null Userinfo.
        return userinfo != null;
    }

    @Override
    public boolean needCache() {
        return SW.getInstance().saveCache();
    }
}
