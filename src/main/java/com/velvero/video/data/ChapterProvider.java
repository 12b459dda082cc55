/*
 * Loads the chapter list of one course through ApiService.getLessonList with the session token.
 * The list is kept in memory with a serialized copy in the app cache, named by course id.
 * getFromLocal reads that file synchronously, and getFromNet checks connectivity first. Both hand
 * the listener null when no data is available. persistence writes in the background and does
 * nothing until set has stored a list.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Chapter;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChapterProvider implements DataProvider<List<Chapter>> {

	private List<Chapter> chapterList;
	private ApiService apiService;
	private int courseId;
	/**
	 * A per-instance name rather than a constant; e.g. course 42 gives chapter_42.
	 */
	public String FILE_NAME = "chapter_";

	public ChapterProvider(RestAdapter restAdapter, int courseId) {
		apiService = restAdapter.create(ApiService.class);
		// Taken as given with no range check, so 0 or negative ids still produce a request and a
		// file name.
		this.courseId = courseId;
		FILE_NAME = FILE_NAME + courseId;
	}

	@Override
	public void persistence() {
		if (chapterList != null) {
			// Runs the write off the calling thread so callers do not wait on file output.
			new Thread() {
				@Override
				public void run() {
					File file = new File(SW.getInstance().getCacheDir(),
							FILE_NAME);
					FileUtils.writeObject(file, chapterList);
				}
			}.start();
		}

	}

	@Override
	public List<Chapter> get() {
		return chapterList;
	}

	@Override
	public void set(List<Chapter> data) {
		chapterList = data;
	}

	@Override
	public void getFromLocal(
			final OnLoadCompleteListener<List<Chapter>> loadComplete) {
		File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
		List<Chapter> ch = null;
		if (file.exists()) {
			try {
				// Unchecked cast; a file that does not hold a list throws here, is caught below
				// and leaves null.
				ch = (List<Chapter>) FileUtils.readObject(file);
			} catch (Exception e) {
				Log.d("getFromLocal", "error", e);
			}
		}
		if (loadComplete != null) {
			loadComplete.loadComplete(ch);
		}
	}

	@Override
	public void getFromNet(
			final OnLoadCompleteListener<List<Chapter>> loadComplete) {
		if (!SW.getInstance().isNetworkConnected()) {
			SW.getInstance().toast(R.string.network_faild);
			if (loadComplete != null) {
				loadComplete.loadComplete(null);
			}
			return;
		}
		// The token is null when no one is logged in and is sent as is.
		apiService.getLessonList(courseId, SW.getInstance().getToken(),
				new Callback<Result<List<Chapter>>>() {

					@Override
					public void success(Result<List<Chapter>> result,
							Response response) {
						Log.d("getFromNet", "success");
						if (loadComplete != null) {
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

	@Override
	public boolean hasLoad() {
		return chapterList != null;
	}

    @Override
    public boolean needCache() {
        return SW.getInstance().saveCache();
    }

}
