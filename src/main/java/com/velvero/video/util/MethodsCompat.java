package com.velvero.video.util;

import android.content.Context;

import java.io.File;

/**
 * Calls that differ between Android versions.
 */
public class MethodsCompat {

    /**
     * The app's cache directory on external storage; null when that storage is unavailable.
     */
    public static File getExternalCacheDir(Context context) {
        // Returns the platform result as is, null included, so every caller must check it before
        // use.
        return context.getExternalCacheDir();
    }
}
