package com.velvero.video.model.api;

import com.velvero.video.util.GsonWrapper;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Holds the single Retrofit service shared by the whole app.
 */
public final class ApiClient {
    /** The API server; the system property "velvero.api.host" points it elsewhere (the stand-in in stubs/). */
    public static final String API_HOST = System.getProperty("velvero.api.host", "https://www.videoapp.example/api");

    /**
     * Built once when the class loads. Responses are parsed with the app's shared Gson, and every
     * request passes through ApiRequestInterceptor.
     */
    public static final ApiService service = new RestAdapter.Builder()
            .setEndpoint(API_HOST)
            .setConverter(new GsonConverter(GsonWrapper.gson))
            .setRequestInterceptor(new ApiRequestInterceptor())
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .build().create(ApiService.class);
}
