package com.velvero.video.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public class HandlerUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns false when the main looper is quitting; the runnable then never runs.
        return handler.postDelayed(runnable, delayMillis);
    }
}
