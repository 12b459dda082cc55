/*
 * Mirrors the whole asset tree under the app's external files directory. The public copy lists the
 * top-level names, and the private copy recurses into each one, writing every leaf as a file and
 * overwriting whatever is already there.
 */
package com.velvero.video.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies the app's assets, keeping their folders, into the external files directory.
 */
public class AssetCopyer {

    private final Context context;

    public AssetCopyer(Context context) {
        this.context = context;
    }

    public void copy() throws IOException {
        File target = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the copy fails
        // before any asset is read.
        if (target == null) {
            throw new IOException("external storage unavailable");
        }
        AssetManager assets = context.getAssets();
        for (String name : assets.list("")) {
            copy(assets, name, new File(target, name));
        }
    }

    private void copy(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        if (names == null || names.length == 0) {
            // A leaf is a file.
            target.getParentFile().mkdirs();
            FileUtils.copy(assets.open(path), new FileOutputStream(target));
            return;
        }
        for (String name : names) {
            // Asset paths are joined with "/": "fonts" and "a.ttf" give "fonts/a.ttf", and the
            // target file follows the same names.
            copy(assets, path + "/" + name, new File(target, name));
        }
    }
}
