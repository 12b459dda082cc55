/*
 * Loads one lesson's details, chosen by lesson id and course id, either from a serialized cache
 * file or from the network API, and holds the result in memory. getFromLocal and getFromNet only
 * pass what they get to the listener and do not store it. The caller stores it with set(), and
 * after that get(), hasLoad() and persistence() work with it. Both loaders report null on any
 * failure.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Lesson;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.FileUtils;

import java.io.File;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LessonProvider implements DataProvider<Lesson> {
    private ApiService apiService;
    /**
     * Public and mutable; the constructor appends the lesson id, so lessonId 12 gives "lesson_12",
     * and both the cache read and the cache write use its current value.
     */
    public String FILE_NAME = "lesson_";
    private int lessonId;
    private Lesson lesson;
    private int courseId;

    public LessonProvider(RestAdapter restAdapter, int lessonId, int courseId) {
        apiService = restAdapter.create(ApiService.class);
        this.lessonId = lessonId;
        this.courseId = courseId;
        FILE_NAME += lessonId;
    }

    @Override
    public void persistence() {
        if (lesson != null) {
            // The write runs on a new thread so the caller does not wait on file I/O; run() reads
            // the lesson field when it executes, not when persistence() was called.
            new Thread() {
                @Override
                public void run() {
                    File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
                    FileUtils.writeObject(file, lesson);
                }
            }.start();
        }
    }

    @Override
    public Lesson get() {
        return lesson;
    }

    @Override
    public void set(Lesson data) {
        this.lesson = data;
    }

    @Override
    public void getFromLocal(final OnLoadCompleteListener<Lesson> loadComplete) {
        Lesson local = null;
        File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
        if (file.exists()) {
            try {
                // Unchecked cast; a missing file or a failed read leaves local null.
                local = (Lesson) FileUtils.readObject(file);
            } catch (Exception e) {
                Log.d("getFromLocal", "error", e);
            }
        }
        if (loadComplete != null) {
            loadComplete.loadComplete(local);
        }
    }

    @Override
    public void getFromNet(final OnLoadCompleteListener<Lesson> loadComplete) {
        // When offline, a toast is shown and null is reported at once, without sending a request.
        if (!SW.getInstance().isNetworkConnected()) {
            SW.getInstance().toast(R.string.network_faild);
            if (loadComplete != null) {
                loadComplete.loadComplete(null);
            }
        } else {
            // Asynchronous request carrying the lesson id, course id and token; the listener is
            // called from the Retrofit callback.
            apiService.getLessonInfo(lessonId, courseId, SW.getInstance().getToken(), new Callback<Result<Lesson>>() {
                @Override
                public void success(Result<Lesson> result, Response response) {
                    Log.d("getFromNet", "success");
                    if (loadComplete != null) {
                        // Whatever getData() holds is passed on, which may itself be null.
                        loadComplete.loadComplete(result.getData());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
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
        // True only after set() has been called with a non-null lesson.
        return lesson != null;
    }

    @Override
    public boolean needCache() {
        return SW.getInstance().saveCache();
    }
}
