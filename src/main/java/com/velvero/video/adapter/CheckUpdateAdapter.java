package com.velvero.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velvero.video.R;
import com.velvero.video.app.SW;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.Launch;
import com.velvero.video.model.entity.Result;
import com.velvero.video.model.entity.Update;
import com.velvero.video.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server for a newer app version and for the launch cover. Not a list adapter. A manual
 * check also tells the user when there is no update or the check failed; the automatic one stays
 * silent then.
 */
public class CheckUpdateAdapter {
    /**
     * Sent with the check and compared by isNewer. Every dotted part must parse as an int.
     */
    private static final String VERSION = "1.2.0";
    private static final int APP_ID = 2;
    /**
     * The saved Launch, next to its image launch.png in the cache directory.
     */
    private static final String LAUNCH_FILE = "launch.cache";

    private Context context;
    private boolean manual;

    public CheckUpdateAdapter(Context context, boolean manual) {
        this.context = context;
        this.manual = manual;
    }

    public void checkUpdate() {
        // The manual check runs 2 s after the tap; its fragment may have left its activity by then.
        if (context == null) {
            return;
        }
        // ANDROID_ID identifies the device to the update service.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiClient.service.checkUpdate(VERSION, APP_ID, deviceId, new Callback<Result<Update>>() {
            @Override
            public void success(Result<Update> result, Response response) {
                // The dialog needs a live window, so no dialog or toast is shown for an activity
                // that is closing.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // A result with no data is treated like "no update": a manual check then says the
                // app is up to date.
                final Update update = result.getData();
                // The server's version must be digits and dots, or isNewer throws
                // NumberFormatException.
                if (update != null && isNewer(update.getVersion())) {
                    new MaterialDialog.Builder(context)
                            .title(update.getTitle())
                            .content(update.getDescription())
                            .positiveText("下载")
                            .negativeText(R.string.cancel)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    SW.openDownLoadService(context, update.getDownload_url(), update.getTitle());
                                }
                            })
                            .show();
                } else if (manual) {
                    SW.getInstance().toast("已是最新版本");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("checkUpdate", "failure", error);
                if (manual) {
                    SW.getInstance().toast(R.string.network_faild);
                }
            }
        });
    }

    /**
     * Compares dotted version numbers part by part, so "1.10.0" is newer than "1.2.0".
     */
    private static boolean isNewer(String version) {
        // "1.10.0" against "1.2.0": 1 equals 1, then 10 > 2, so newer. "1.2" against "1.2.0": the
        // missing part counts as 0, so they are equal and not newer.
        String[] a = version.split("\\.");
        String[] b = VERSION.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    /**
     * Fetches the launch cover and saves it with its image for the next start.
     */
    public void checkLaunch() {
        ApiClient.service.checkLaunch(new Callback<Result<Launch>>() {
            @Override
            public void success(Result<Launch> result, Response response) {
                final Launch launch = result.getData();
                if (launch == null) {
                    return;
                }
                // Retrofit delivers this callback on the main thread, and saveLaunch downloads the
                // image, so it runs on its own thread.
                new Thread() {
                    @Override
                    public void run() {
                        saveLaunch(launch);
                    }
                }.start();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("checkLaunch", "failure", error);
            }
        });
    }

    /**
     * The Launch is written only after its image, so a saved Launch always has its launch.png.
     */
    private void saveLaunch(Launch launch) {
        File cacheDir = SW.getInstance().getCacheDir();
        try {
            FileUtils.copy(new URL(launch.getImage()).openStream(), new FileOutputStream(new File(cacheDir, "launch.png")));
        } catch (IOException e) {
            Log.d("checkLaunch", "image", e);
            // When the image fails, the Launch saved earlier stays as it was.
            return;
        }
        FileUtils.writeObject(new File(cacheDir, LAUNCH_FILE), launch);
    }

    /**
     * The Launch saved by the last checkLaunch, or null when there is none.
     */
    public Launch getLaunch() {
        // Reads only the file and never goes to the net.
        File file = new File(SW.getInstance().getCacheDir(), LAUNCH_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            // Any read error is treated like a missing file and gives null.
            return (Launch) FileUtils.readObject(file);
        } catch (Exception e) {
            Log.d("getLaunch", "error", e);
            return null;
        }
    }
}
