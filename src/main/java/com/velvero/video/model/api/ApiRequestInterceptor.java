package com.velvero.video.model.api;

import retrofit.RequestInterceptor;

/**
 * Passes every API request through unchanged: each endpoint takes the login token as an explicit
 * parameter, so nothing is added here.
 */
public class ApiRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
    }
}
