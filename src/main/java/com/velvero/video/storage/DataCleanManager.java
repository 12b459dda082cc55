package com.velvero.video.storage;

import android.content.Context;

import com.velvero.video.util.FileUtils;

import java.io.File;

/**
 * Clears the app's caches and databases.
 */
public class DataCleanManager {

    /**
     * Deletes everything in the internal cache directory (login, provider caches, launch image).
     */
    public static void cleanInternalCache(Context context) {
        // Only the contents go; the cache directory itself stays.
        cleanCustomCache(context.getCacheDir());
    }

    /**
     * Deletes the contents of the directory; null is allowed.
     */
    public static void cleanCustomCache(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null when dir is not a directory or can't be read, and then nothing is
        // deleted.
        if (children != null) {
            for (File child : children) {
                FileUtils.delete(child);
            }
        }
    }

    /**
     * Deletes every database of the app.
     */
    public static void cleanDatabases(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }
}
