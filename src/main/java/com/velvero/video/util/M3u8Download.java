/*
 * start() runs download() on a new thread. It fetches the playlist and rewrites it line by line,
 * saving the key file straight away and collecting segment URLs. It then fetches each segment in
 * order while reporting progress. Only after that does it write the rewritten playlist and record
 * the lesson through Database and CacheUtils. An IOException ends the thread with a log entry
 * only, and the handler gets no message.
 */
package com.velvero.video.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.velvero.video.app.SW;
import com.velvero.video.data.Database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads an HLS lesson (playlist, key and segments) into HLS_SAVE_FILE_PATH + courseId/lessonId/
 * on one worker thread. The saved playlist names the key and the segments by their local file names.
 * The handler gets what 1 with arg1 = percent of segments done, and what 0 when all are done.
 */
public class M3u8Download {

    /**
     * A lazy match captures the quoted URI attribute up to its first closing quote.
     */
    private static final Pattern KEY_URI = Pattern.compile("URI=\"(.*?)\"");

    private final int courseId;
    private final int lessonId;
    private final String m3u8Url;
    private final Handler handler;
    private final Context context;

    public M3u8Download(int courseId, int lessonId, String m3u8Url, Handler handler, Context ctx) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.m3u8Url = m3u8Url;
        this.handler = handler;
        this.context = ctx;
    }

    /**
     * The last path segment of the URL, e.g. "v.m3u8".
     */
    public static String getFileNameFromUrl(String url) {
        return FileUtils.getFileNameFromPath(url);
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                try {
                    download();
                } catch (IOException e) {
                    Log.d("M3u8Download", "error", e);
                }
            }
        }.start();
    }

    private void download() throws IOException {
        // Built by concatenation, so HLS_SAVE_FILE_PATH must end with a separator.
        File dir = new File(SW.HLS_SAVE_FILE_PATH + courseId + File.separator + lessonId);
        dir.mkdirs();
        String name = getFileNameFromUrl(m3u8Url);
        URL base = new URL(m3u8Url);
        String playlist = new String(read(base), "UTF-8");

        StringBuilder local = new StringBuilder();
        List<URL> segments = new ArrayList<>();
        List<String> segmentNames = new ArrayList<>();
        for (String line : playlist.split("\r?\n")) {
            Matcher m = KEY_URI.matcher(line);
            if (line.startsWith("#EXT-X-KEY") && m.find()) {
                // The key's name comes from the playlist's name, so "v.m3u8" gives "v.key".
                String keyName = name.replace("m3u8", "key");
                save(read(new URL(base, m.group(1))), new File(dir, keyName));
                // Only the URI value is replaced, so other attributes on the key line stay as they
                // were.
                line = line.substring(0, m.start(1)) + keyName + line.substring(m.end(1));
            } else if (line.length() > 0 && !line.startsWith("#")) {
                URL segment = new URL(base, line);
                // Taken from the URL's path, so any query string is left out of the local name.
                String segmentName = getFileNameFromUrl(segment.getPath());
                segments.add(segment);
                segmentNames.add(segmentName);
                line = segmentName;
            }
            local.append(line).append('\n');
        }
        for (int i = 0; i < segments.size(); i++) {
            save(read(segments.get(i)), new File(dir, segmentNames.get(i)));
            // Integer percent of segments done: with 3 segments it reports 33, 66 and 100.
            send(1, (i + 1) * 100 / segments.size());
        }
        // The playlist is written last, so it exists only when the lesson is complete.
        save(local.toString().getBytes("UTF-8"), new File(dir, name));
        new Database(context).updateLesson(lessonId, 1);
        new CacheUtils(context).updateCourse(courseId);
        // Sent only after the database and cache updates, so a receiver can rely on them.
        send(0, 100);
    }

    private void send(int what, int percent) {
        if (handler != null) {
            // The percent travels in arg1, and arg2 is unused.
            handler.sendMessage(handler.obtainMessage(what, percent, 0));
        }
    }

    private static byte[] read(URL url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy closes the URL stream when it finishes.
        FileUtils.copy(url.openStream(), out);
        return out.toByteArray();
    }

    private static void save(byte[] data, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
