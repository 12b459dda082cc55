package com.velvero.video.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the API client parses replies with. Entities keep times as plain numbers, so no
 * type adapters are needed.
 */
public final class GsonWrapper {
    /**
     * Gson is thread-safe, so all requests share this one instance.
     */
    public static final Gson gson = new GsonBuilder().create();

    private GsonWrapper() {
    }
}
