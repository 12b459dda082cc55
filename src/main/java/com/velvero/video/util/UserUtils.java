/*
 * Wraps the login call and keeps the signed-in user's login record as a serialized object file in
 * the app cache directory. saveLoginInfo, getLoginInfo and clearSelf all build the same cache path
 * from FILE_NAME, and logout simply deletes that file. getSelf reads the cached record, registers
 * a user-info provider for its uid and returns whatever user the provider's listener stored.
 */
package com.velvero.video.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.velvero.video.app.SW;
import com.velvero.video.data.DataManger;
import com.velvero.video.data.UserinfoProvider;
import com.velvero.video.listener.OnLoadCompleteListener;
import com.velvero.video.model.api.ApiClient;
import com.velvero.video.model.entity.LoginInfo;
import com.velvero.video.model.entity.Result;
import com.velvero.video.model.entity.Userinfo;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserUtils {

    /**
     * Shared by the save, read and delete methods; renaming it leaves any earlier cache file
     * unread.
     */
    private static String FILE_NAME = "logininfo.cache";

    /**
     * On a network failure the listener receives null instead of a result, so callers must
     * null-check before reading the login record.
     */
    public static void login(String email, String password, String openid, @NonNull final OnLoadCompleteListener<Result<LoginInfo>> loadComplete) {
        ApiClient.service.login(email, password, openid, new Callback<Result<LoginInfo>>() {
            @Override
            public void success(Result result, Response response) {
                loadComplete.loadComplete(result);
            }

            @Override
            public void failure(RetrofitError error) {
                loadComplete.loadComplete(null);
            }
        });
    }

    /**
     * Always reports success, even when clearSelf found no file to delete.
     */
    public static boolean logout() {
        clearSelf();
        return true;
    }

    public static void saveLoginInfo(LoginInfo loginInfo) {
        File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
        FileUtils.writeObject(file, loginInfo);
    }

    /**
     * Returns null when no file exists or when reading or casting it throws; the exception is only
     * logged.
     */
    public static LoginInfo getLoginInfo() {
        File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
        LoginInfo loginInfo = null;
        if (file.exists()) {
            try {
                loginInfo = (LoginInfo) FileUtils.readObject(file);
            } catch (Exception e) {
                Log.d("getlogininfo", "error", e);
            }
        }
        return loginInfo;
    }

    public static Userinfo getSelf() {
        final LoginInfo loginInfo = getLoginInfo();
        // Array holder lets the callback hand the loaded user back to this method
        final Userinfo[] holder = {null};
        Userinfo userinfo = null;
        if (loginInfo != null) {
            // The provider is keyed by the cached uid, so a stale record loads that stored user.
            UserinfoProvider userinfoProvider = new UserinfoProvider(DataManger.getInstance().getRestAdapter(), loginInfo.getUid());
            DataManger.getInstance().addProvider(userinfoProvider.FILE_NAME, userinfoProvider);
            DataManger.getInstance().getData(userinfoProvider.FILE_NAME, new OnLoadCompleteListener<Userinfo>() {
                @Override
                public void loadComplete(Userinfo userinfo) {
                    if (userinfo != null) {
                        holder[0] = userinfo;
                    }
                }
            });
            // Holds a user only if the listener ran and stored one before getData returned;
            // otherwise this stays null.
            userinfo = holder[0];
        }
        return userinfo;
    }

    public static boolean clearSelf() {
        File file = new File(SW.getInstance().getCacheDir(), FILE_NAME);
        // Short-circuits to false when there is no file, so false means either nothing cached or a
        // failed delete.
        return file.exists() && file.delete();
    }
}
