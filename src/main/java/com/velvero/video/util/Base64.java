package com.velvero.video.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of a string's UTF-8 bytes, without line breaks (the login form sends u and p this way).
 */
public class Base64 {

    public static String encode(String text) {
        // NO_WRAP leaves out the newline that DEFAULT adds every 76 characters.
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
    }
}
