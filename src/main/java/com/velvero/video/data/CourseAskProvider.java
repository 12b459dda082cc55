/*
 * Loads one page of questions asked on a course through ApiService.getAskList, without a token.
 * The list is kept in memory with a serialized copy in the app cache. The cache name combines
 * course id, page and page size, so each page of each course has its own file. Both load methods
 * deliver through the listener, with null for a missing file, no network or a failed request.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Ask;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourseAskProvider implements DataProvider<List<Ask>> {

	public String FILE_NAME = "course_ask_";
	private ApiService apiService;
	private int page = 1;
	private int pre_page = SW.PRE_PAGE;
	private List<Ask> askList;
	private int courseId;

	public CourseAskProvider(RestAdapter restAdapter, int courseId, int page,
			int pre_page) {
		apiService = restAdapter.create(ApiService.class);
		// Zero or negative values fall back to page 1 and PRE_PAGE for the request.
		this.page = page > 0 ? page : 1;
		this.pre_page = pre_page > 0 ? pre_page : SW.PRE_PAGE;
		this.courseId = courseId;
		// E.g. course 7, page 2 and page size 10 give course_ask_7_2_10.
		FILE_NAME = FILE_NAME + courseId + "_" + page + "_" + pre_page;
	}

	@Override
	public void persistence() {
		if (askList != null) {
			// Skipped when no list has been set; otherwise written on a new thread.
			new Thread() {
				@Override
				public void run() {
					File file = new File(SW.getInstance().getCacheDir(),
							FILE_NAME);
					FileUtils.writeObject(file, askList);
				}
			}.start();
		}

	}

	@Override
	public List<Ask> get() {
		return askList;
	}

	@Override
	public void set(List<Ask> data) {
		askList = data;
	}

	@Override
	public void getFromLocal(final OnLoadCompleteListener<List<Ask>> loadComplete) {
		File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
		List<Ask> ask = null;
		if (file.exists()) {
			try {
				// A corrupt or mismatched file is logged and treated like a missing one.
				ask = (List<Ask>) FileUtils.readObject(file);
			} catch (Exception e) {
				Log.d("getFromLocal", "error", e);
			}
		}
		if (loadComplete != null) {
			loadComplete.loadComplete(ask);
		}
	}

	@Override
	public void getFromNet(final OnLoadCompleteListener<List<Ask>> loadComplete) {
		// When offline, shows a toast, reports null and skips the request.
		if (!SW.getInstance().isNetworkConnected()) {
			SW.getInstance().toast(R.string.network_faild);
			if (loadComplete != null) {
				loadComplete.loadComplete(null);
			}
			return;
		}
		apiService.getAskList(courseId, page, pre_page,
				new Callback<Result<List<Ask>>>() {

					@Override
					public void success(Result<List<Ask>> result, Response response) {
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
		return askList != null;
	}

	@Override
	public boolean needCache() {
		// Every page can be cached, unlike AskListProvider, which caches page 1 only.
		return SW.getInstance().saveCache();
	}

}
