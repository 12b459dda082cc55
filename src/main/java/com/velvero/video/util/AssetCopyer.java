package com.velvero.video.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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
            InputStream in = assets.open(path);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return;
        }
        for (String name : names) {
            copy(assets, path + "/" + name, new File(target, name));
        }
    }
}
