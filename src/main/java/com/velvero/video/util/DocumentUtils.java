package com.velvero.video.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled documents.
 */
public class DocumentUtils {

    /**
     * The raw resource as UTF-8 text; an empty string when it can't be read.
     */
    public static String getString(Context context, int rawResId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = context.getResources().openRawResource(rawResId);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.d("DocumentUtils", "error", e);
            return "";
        }
    }
}
