/*
 * Application-wide singleton that holds shared state and app-wide helpers. onCreate records the
 * instance, installs itself as the default uncaught-exception handler, restores the saved user and
 * configures the image loader. The logged-in user and the Notifier list are static and shared, and
 * setSelf and logout change the user and then call every registered notifier. It also provides
 * connectivity checks, toasts, the session token, cache and download cleanup, and starting the
 * download service.
 */
package com.velvero.video.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velvero.video.activity.CrashLogActivity;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.DownloadService;
import com.velvero.video.data.ICallbackResult;
import com.velvero.video.data.Notifier;
import com.velvero.video.data.UserinfoProvider;
import com.velvero.video.model.entity.LoginInfo;
import com.velvero.video.model.entity.Userinfo;
import com.velvero.video.storage.DataCleanManager;
import com.velvero.video.util.FileUtils;
import com.velvero.video.util.MethodsCompat;
import com.velvero.video.util.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @说明 VELVERO App
 */
public class SW extends Application implements Thread.UncaughtExceptionHandler {

	/**
	 * Default page size; the providers fall back to it when given a page size of zero or less.
	 */
	public static final int PRE_PAGE = 10;
	private static SW sw;
	/**
	 * SITE_URL is a compile-time constant, so its value is inlined here even though it is declared
	 * on a later line.
	 */
	public static String SINGIN_URL = SW.SITE_URL + "/account/login/";
	public static final String SITE_URL = "https://www.videoapp.example/api";
	/**
	 * Built once at class load from the external storage root, giving <root>/VELVERO/download/
	 * with a trailing separator.
	 */
	public static final String DEFAULT_SAVE_FILE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "VELVERO"
			+ File.separator + "download" + File.separator;
	public static final String HLS_SAVE_FILE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "VELVERO"
			+ File.separator + "cache" + File.separator;
	public static final String VIDEO_SAVE_PATH = "VELVERO" + File.separator
			+ "cache" + File.separator;
	/**
	 * Static, so getSelf and isLogin see one shared user; null means no one is logged in.
	 */
	private static Userinfo self;
	/**
	 * 注册用户信息改变广播.
	 */
	private static List<Notifier> selfStateChangeNotifier;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance returns this instance to anything run during the rest of
		// startup.
		sw = this;
		// Must exist before setSelf below, because setSelf iterates it to notify listeners.
		selfStateChangeNotifier = new ArrayList<Notifier>();
		Thread.setDefaultUncaughtExceptionHandler(this);
		// 获取 本地saveuid
		setSelf(UserUtils.getSelf());

		// With a restored user, registers a UserinfoProvider for that uid under its FILE_NAME and
		// asks DataManger to refresh it, passing null as the second argument.
		if (self != null) {
			UserinfoProvider userinfoProvider = new UserinfoProvider(
					DataManger.getInstance().getRestAdapter(), self.getUid());
			DataManger.getInstance().addProvider(userinfoProvider.FILE_NAME,
					userinfoProvider);
			DataManger.getInstance().refresh(userinfoProvider.FILE_NAME, null);
		}
		initImageLoader(getApplicationContext());
	}

	/**
	 * 获取application单例
	 */
	public static SW getInstance() {
		return sw;
	}

	/**
	 * 判断网络连接是否开
	 * 
	 * @return true 打开 false 关闭
	 */
	public boolean isNetworkConnected() {
		// getActiveNetworkInfo returns null when there is no default network, so this yields false
		// instead of throwing.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isAvailable();
	}

	/**
	 * 判断当前网络类型是否为 wifi
	 * 
	 * @return true 是wifi，false不是wifi
	 */
	public boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 判断当前网络类型是否为 GPRS
	 * 
	 * @return true 是GPRS，false不是GPRS
	 */
	public boolean isMobile() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 获取手机IMEI号码
	 */
	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int res) {
		Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否缓存数据
	 */
	public boolean saveCache() {
		// Always true, so each provider's needCache result depends only on its own checks, such as
		// the page number.
		return true;
	}

	/**
	 * Installed as the default handler in onCreate; it launches CrashLogActivity with the
	 * Throwable under the extra key "e".
	 */
	public void uncaughtException(Thread thread, Throwable e) {
		Intent intent = new Intent(this, CrashLogActivity.class);
		// Required because the activity is started from the Application context rather than from
		// an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable("e", e);
		intent.putExtras(bundle);
		startActivity(intent);
		// Ends the process with status 1 right after launching the crash screen, because the
		// platform's default handler was replaced.
		System.exit(1);
	}

	public Userinfo getSelf() {
		return self;
	}

	public static boolean isLogin() {
		// Returns true whenever a user is set; the uid does not change the result.
		return self != null && self.getUid() > 0 || self != null;
	}

	public static boolean logout() {
		// Clears the user and notifies listeners before UserUtils.logout runs, so listeners see no
		// user even if that call returns false.
		self = null;
		for (Notifier notifier : selfStateChangeNotifier) {
			notifier.notice();
		}
		return UserUtils.logout();
	}

	public void setSelf(Userinfo userinfo) {
		self = userinfo;
		// Listeners are called on every set, including a repeat of the same user or null.
		for (Notifier notifier : selfStateChangeNotifier) {
			notifier.notice();
		}
	}

	public String getToken() {
		// Reads the login info on each call and returns null when none is stored; providers send
		// that value as is.
		LoginInfo loginInfo = UserUtils.getLoginInfo();
		return loginInfo != null ? loginInfo.getLogin_hash() : null;
	}

	public void addSelfChangeNotifier(Notifier notifier) {
		selfStateChangeNotifier.add(notifier);
	}

	public void removeSelfChangeNotifier(Notifier notifier) {
		selfStateChangeNotifier.remove(notifier);
	}

	public static boolean isMethodsCompat(int VersionCode) {
		return Build.VERSION.SDK_INT >= VersionCode;
	}

	public void clearAppCache() {
		// The internal cache is always cleared; the external cache directory only on API 8 and
		// above, where getExternalCacheDir exists.
		DataCleanManager.cleanInternalCache(this);
		if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
			DataCleanManager.cleanCustomCache(MethodsCompat
					.getExternalCacheDir(this));
		}
	}

	public void clearDownload() {
		// Clears the app databases and deletes HLS_SAVE_FILE_PATH; DEFAULT_SAVE_FILE_PATH is left
		// in place.
		DataCleanManager.cleanDatabases(this);
		File file = new File(HLS_SAVE_FILE_PATH);
		FileUtils.delete(file);
	}

	public static void openDownLoadService(Context context, String downurl,
			String title) {

		ICallbackResult callback = new ICallbackResult() {

			public void OnBackResult(Object s) {
			}
		};
		ServiceConnection conn = null;
		Log.i("download", downurl);
		conn = new ServiceConnection() {

			public void onServiceDisconnected(ComponentName name) {
				Log.i("download", "nihao");
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.i("download", "buhao");
				DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
				binder.addCallback(callback);
				binder.start();
			}
		};
		ServiceConnection conn2 = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.i("download", "service connected");
				DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
				binder.addCallback(callback);
				binder.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i("download", "service no connected");
			}
		};
		// The service gets the URL and title as extras and is started so it outlives the binding.
		// It is then bound with conn2, and on connect the binder gets the empty callback and
		// start() is called.
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("download_url", downurl);
		intent.putExtra("title", title);
		context.startService(intent);
		context.bindService(intent, conn2, Context.BIND_AUTO_CREATE);
	}

	public void initImageLoader(Context context) {
		// Loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3) and the newest requests are served
		// first (LIFO). Disk cache files are named by MD5 hash, with at most 200 files kept.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(200).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

}
