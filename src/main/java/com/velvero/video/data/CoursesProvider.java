/*
 * Loads a page of courses filtered by category and user id through ApiService.getCourses with the
 * session token. The result is kept in memory with a serialized copy in the app cache, and the
 * cache file name includes category, uid, page and page size. Disk reads happen on the calling
 * thread, and network results arrive through the Retrofit callback. Either path passes null to the
 * listener when nothing could be loaded, and persistence writes on a new thread.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Course;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CoursesProvider implements DataProvider<List<Course>> {

	private List<Course> courses;
	private ApiService apiService;
	private int uid;
	/**
	 * Per-instance name; e.g. category 3, uid 5, page 1 and page size 10 give courses_3_5_1_10.
	 */
	public String FILE_NAME = "courses_";
	private int category_id;
	private int page = 1;
	private int pre_page = SW.PRE_PAGE;

	public CoursesProvider(RestAdapter restAdapter, int uid, int category_id, int page,
			int pre_page) {
		apiService = restAdapter.create(ApiService.class);
		this.category_id = category_id;
		this.uid = uid;
		// A non-positive page or page size falls back to 1 and PRE_PAGE.
		this.page = page > 0 ? page : 1;
		this.pre_page = pre_page > 0 ? pre_page : SW.PRE_PAGE;
		FILE_NAME = FILE_NAME + category_id + "_" + uid + "_" + page + "_" + pre_page;
	}

	@Override
	public void persistence() {
		if (courses != null) {
			new Thread() {
				@Override
				public void run() {
					File file = new File(SW.getInstance().getCacheDir(),
							FILE_NAME);
					FileUtils.writeObject(file, courses);
				}
			}.start();
		}

	}

	@Override
	public List<Course> get() {
		return courses;
	}

	@Override
	public void set(List<Course> data) {
		courses = data;
	}

	@Override
	public void getFromLocal(
			final OnLoadCompleteListener<List<Course>> loadComplete) {
		// Same name that persistence writes, so a page is found only if it was persisted earlier.
		File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
		List<Course> c = null;
		if (file.exists()) {
			try {
				c = (List<Course>) FileUtils.readObject(file);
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
			final OnLoadCompleteListener<List<Course>> loadComplete) {
		if (!SW.getInstance().isNetworkConnected()) {
			SW.getInstance().toast(R.string.network_faild);
			if (loadComplete != null) {
				loadComplete.loadComplete(null);
			}
			return;
		}
		// Arguments go in the order page, page size, category, uid, token, which differs from the
		// constructor's order.
		apiService.getCourses(page, pre_page, category_id, uid, SW
				.getInstance().getToken(), new Callback<Result<List<Course>>>() {

			@Override
			public void success(Result<List<Course>> result, Response response) {
				Log.d("getFromNet", "success");
				if (loadComplete != null) {
					// The data goes only to the listener; set must be called before get, hasLoad
					// or persistence can see it.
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
		return courses != null;
	}

	@Override
	public boolean needCache() {
		return SW.getInstance().saveCache();
	}

}
