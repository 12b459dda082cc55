/*
 * Loads one page of categories from ApiService.getCategorys without a token and mirrors it to a
 * serialized file in the app cache. The file name is rebuilt from the constant prefix plus page
 * and page size wherever it is used, so each page has its own file. Local reads are synchronous,
 * network reads report through the listener, and null means no data.
 */
package com.velvero.video.data;

import android.util.Log;

import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiService;
import com.velvero.video.model.entity.Category;
import com.velvero.video.model.entity.Result;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategorysProvider implements DataProvider<List<Category>> {

	/**
	 * Static prefix; e.g. page 1 and page size 10 give category.cache1_10.
	 */
	public static final String FILE_NAME = "category.cache";
	private int page = 1;
	private int pre_page = SW.PRE_PAGE;
	private List<Category> categoryList;
	private ApiService apiService;

	public CategorysProvider(RestAdapter restAdapter, int page, int pre_page) {
		apiService = restAdapter.create(ApiService.class);
		this.page = page > 0 ? page : 1;
		// Non-positive arguments fall back to page 1 and PRE_PAGE, and these stored values name
		// the file.
		this.pre_page = pre_page > 0 ? pre_page : SW.PRE_PAGE;
	}

	public void persistence() {
		if (categoryList != null) {
			// Background write of the current list, skipped until set has stored one.
			new Thread() {
				@Override
				public void run() {
					File file = new File(SW.getInstance().getCacheDir(),
							FILE_NAME + page + "_" + pre_page);
					FileUtils.writeObject(file, categoryList);
				}
			}.start();
		}

	}

	public List<Category> get() {
		return categoryList;
	}

	public void set(List<Category> data) {
		categoryList = data;
	}

	public void getFromLocal(
			final OnLoadCompleteListener<List<Category>> loadComplete) {
		// Must match the name built in persistence exactly, or cached pages are never found.
		File file = new File(SW.getInstance().getCacheDir(), FILE_NAME + page + "_" + pre_page);
		List<Category> ca = null;
		if (file.exists()) {
			try {
				ca = (List<Category>) FileUtils.readObject(file);
			} catch (Exception e) {
				Log.d("getFromLocal", "error", e);
			}
		}
		if (loadComplete != null) {
			loadComplete.loadComplete(ca);
		}
	}

	public void getFromNet(
			final OnLoadCompleteListener<List<Category>> loadComplete) {
		// When offline, shows a toast, reports null and sends no request.
		if (!SW.getInstance().isNetworkConnected()) {
			SW.getInstance().toast(R.string.network_faild);
			if (loadComplete != null) {
				loadComplete.loadComplete(null);
			}
			return;
		}
		apiService.getCategorys(page, pre_page,
				new Callback<Result<List<Category>>>() {

					public void success(Result<List<Category>> result,
							Response response) {
						Log.d("getFromNet", "success");
						if (loadComplete != null) {
							// Hands the listener whatever data the response carries, without
							// storing it here.
							loadComplete.loadComplete(result.getData());
						}
					}

					public void failure(RetrofitError error) {
						Log.d("getFromNet", "failure", error);
						if (loadComplete != null) {
							loadComplete.loadComplete(null);
						}
					}
				});

	}

	public boolean hasLoad() {
		return categoryList != null;
	}

    @Override
    public boolean needCache() {
        // Any page is cached whenever SW.saveCache allows.
        return SW.getInstance().saveCache();
    }

}
