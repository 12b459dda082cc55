/*
 * Keeps a small HTTP file server alive for as long as the service exists: onCreate builds and
 * starts a NanoHTTPD FileServer, and onDestroy stops it. The service is only started, never bound.
 * Each request's path is looked up as a file; mimeType picks the content type from the file name,
 * and serve answers a single byte range or the whole file.
 */
package com.velvero.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves downloaded lesson files over HTTP on port 8888 of every local address, so the player can
 * play them: the URL path is the file's absolute path. Range requests are answered for seeking.
 */
public class WebService extends Service {

    private static final int PORT = 8888;
    private FileServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        server = new FileServer();
        try {
            // The second argument makes NanoHTTPD's threads daemons. If start throws, the failure
            // is only logged and the service stays alive without a listening socket.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            Log.d("WebService", "start failed", e);
        }
    }

    @Override
    public void onDestroy() {
        server.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null because the service is only started, never bound.
        return null;
    }

    /**
     * Matches on the exact, case-sensitive suffix: "seg1.ts" gives video/mp2t, while "V.MP4" or a
     * file with no extension falls through to application/octet-stream.
     */
    private static String mimeType(String path) {
        if (path.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (path.endsWith(".ts")) {
            return "video/mp2t";
        } else if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static class FileServer extends NanoHTTPD {

        FileServer() {
            super(PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            // The URI path is taken as an absolute file path. A missing path or a directory gets
            // 404.
            File file = new File(session.getUri());
            if (!file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }
            String mime = mimeType(file.getName());
            long length = file.length();
            try {
                String range = session.getHeaders().get("range");
                if (range != null && range.startsWith("bytes=")) {
                    // Splitting with a limit of 2 keeps empty sides: "500-999" gives
                    // ["500","999"], "-200" gives ["","200"], and "500-" gives ["500",""].
                    String[] parts = range.substring(6).split("-", 2);
                    long start;
                    long end;
                    if (parts[0].isEmpty()) {
                        // A suffix range asks for the last N bytes. With length 1000, "-200" gives
                        // 800-999; an N larger than the file clamps start to 0.
                        start = Math.max(0, length - Long.parseLong(parts[1]));
                        end = length - 1;
                    } else {
                        start = Long.parseLong(parts[0]);
                        // An open end runs to the last byte, and an explicit end is clamped. With
                        // length 1000, "500-5000" gives 500-999.
                        end = parts[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(parts[1]), length - 1);
                    }
                    // A start past the end of the file, or after the end position, gets 416, with
                    // the file's total size in Content-Range.
                    if (start >= length || start > end) {
                        Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                        response.addHeader("Content-Range", "bytes */" + length);
                        return response;
                    }
                    InputStream in = new FileInputStream(file);
                    in.skip(start);
                    // The stream is positioned at start, and the declared length covers the range
                    // inclusively: 500-999 sends 500 bytes.
                    Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, in, end - start + 1);
                    response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
                    response.addHeader("Accept-Ranges", "bytes");
                    return response;
                }
                Response response = newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), length);
                response.addHeader("Accept-Ranges", "bytes");
                return response;
            } catch (IOException | NumberFormatException e) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad Request");
            }
        }
    }
}
