/*
 * Fetches one page of questions of a given type and keeps it in memory, with a serialized copy in
 * the app cache. getFromNet checks connectivity and then calls ApiService.getQuestion with the
 * session token. getFromLocal reads the cache file synchronously. Both report through the listener
 * and pass null on failure. persistence writes the held list on a background thread, and needCache
 * limits caching to the first page.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Question;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AskListProvider implements DataProvider<List<Question>> {

	private List<Question> questions;
	private ApiService apiService;
	/**
	 * Becomes the cache file name; e.g. type "hot", page 2, page size 10 gives courses_hot210.
	 */
	public String FILE_NAME = "courses_";
	private String type;
	private int page = 1;
	private int pre_page = SW.PRE_PAGE;

	public AskListProvider(RestAdapter restAdapter, String type, int page,
			int pre_page) {
		apiService = restAdapter.create(ApiService.class);
		this.type = type;
		// Values of zero or less fall back to page 1 and PRE_PAGE for the request.
		this.page = page > 0 ? page : 1;
		this.pre_page = pre_page > 0 ? pre_page : SW.PRE_PAGE;
		FILE_NAME = FILE_NAME + type + page + pre_page;
	}

	@Override
	public void persistence() {
		if (questions != null) {
			// Writes on a new thread so the caller is not blocked; the field is read when the
			// thread runs.
			new Thread() {
				@Override
				public void run() {
					File file = new File(SW.getInstance().getCacheDir(),
							FILE_NAME);
					FileUtils.writeObject(file, questions);
				}
			}.start();
		}

	}

	@Override
	public List<Question> get() {
		return questions;
	}

	@Override
	public void set(List<Question> data) {
		questions = data;
	}

	@Override
	public void getFromLocal(final OnLoadCompleteListener<List<Question>> loadComplete) {
		File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
		List<Question> c = null;
		if (file.exists()) {
			try {
				c = (List<Question>) FileUtils.readObject(file);
			} catch (Exception e) {
				Log.d("getFromLocal", "error", e);
			}
		}
		if (loadComplete != null) {
			loadComplete.loadComplete(c);
		}
	}

	@Override
	public void getFromNet(
			final OnLoadCompleteListener<List<Question>> loadComplete) {
		if (!SW.getInstance().isNetworkConnected()) {
			SW.getInstance().toast(R.string.network_faild);
			if (loadComplete != null) {
				loadComplete.loadComplete(null);
			}
			return;
		}
		apiService.getQuestion(type, page, pre_page,
				SW.getInstance().getToken(),
				new Callback<Result<List<Question>>>() {

					@Override
					public void success(Result<List<Question>> result,
							Response response) {
						Log.d("getFromNet", "success");
						// When the response body is null, the listener is not called at all.
						if (loadComplete != null && result != null) {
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
		return questions != null;
	}

	@Override
	public boolean needCache() {
		// Only page 1 can be cached; e.g. page 3 returns false.
		return page > 1 ? false : SW.getInstance().saveCache();
	}

}
