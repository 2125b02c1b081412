package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stand-in for com.facebook.stetho.okhttp3.StethoInterceptor of Stetho (a debug bridge to Chrome
 * DevTools, not served here): with no DevTools to report to, it passes each request on unchanged.
 */
public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
