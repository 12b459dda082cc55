/*
 * Reads and writes two boolean settings through SharedWrapper, opened with this class's simple
 * name: the use_no_wifi flag, false by default, and the auto_play flag, true by default.
 */
package com.velvero.video.storage;

import android.content.Context;

public final class SettingShared {
    /**
     * getSimpleName gives SettingShared, so renaming the class changes the name handed to
     * SharedWrapper on every call.
     */
    private static final String TAG = SettingShared.class.getSimpleName();

    private static final String KEY_ENABLE_USE_NO_WIFI = "use_no_wifi";
    private static final String KEY_ENABLE_AUTO_PLAY = "auto_play";

    private SettingShared() {}

    public static boolean isEnableUseNoWifi(Context context) {
        return SharedWrapper.with(context, TAG).getBoolean(KEY_ENABLE_USE_NO_WIFI, false);
    }

    public static void setEnableUseNoWifi(Context context, boolean enable) {
        SharedWrapper.with(context, TAG).setBoolean(KEY_ENABLE_USE_NO_WIFI, enable);
    }

    public static boolean isEnableAutoPlay(Context context) {
        return SharedWrapper.with(context, TAG).getBoolean(KEY_ENABLE_AUTO_PLAY, true);
    }

    public static void setEnableAutoPlay(Context context, boolean enable) {
        SharedWrapper.with(context, TAG).setBoolean(KEY_ENABLE_AUTO_PLAY, enable);
    }
}
