package com.velvero.video.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers: existence, recursive delete, names taken from paths and URLs, serialized objects.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delete(File file) {
        // Returns false for null or a missing file.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A directory can only be removed once emptied above. The result reports only this file.
        return file.delete();
    }

    /**
     * The last path segment, e.g. "v.m3u8" for "http://host/a/v.m3u8"; null when there is none.
     */
    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return null;
        }
        // With no '/', lastIndexOf gives -1 and the whole string is the name. A trailing '/'
        // leaves "", hence null.
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : null;
    }

    /**
     * Everything up to and including the last "/", e.g. "http://host/a/" for "http://host/a/v.m3u8".
     */
    public static String getFilePathFromUrl(String url) {
        // With no '/', this is an empty string.
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    /**
     * Serializes the object into the file; failures are only logged.
     */
    public static void writeObject(File file, Object object) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (IOException e) {
            Log.d("writeObject", "error", e);
        } finally {
            close(out);
        }
    }

    public static Object readObject(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Free space on external storage as text, e.g. "1.20 GB" or "512.00 MB".
     */
    public static String getStorageFree() {
        long bytes = new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        // 1288490188 bytes is 1228.8 MB, shown as "1.20 GB".
        double mb = bytes / 1024.0 / 1024.0;
        // Locale.US keeps '.' as the decimal mark in every locale.
        return mb >= 1024 ? String.format(Locale.US, "%.2f GB", mb / 1024) : String.format(Locale.US, "%.2f MB", mb);
    }

    /**
     * Copies everything from in to out, then closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            close(in);
            // out is closed directly so a failed final write still throws.
            out.close();
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
