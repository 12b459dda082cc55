package com.velvero.video.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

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
            FileUtils.copy(context.getResources().openRawResource(rawResId), out);
            // FileUtils.copy has already closed the resource stream, and the byte buffer needs no
            // closing.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.d("DocumentUtils", "error", e);
            return "";
        }
    }
}
