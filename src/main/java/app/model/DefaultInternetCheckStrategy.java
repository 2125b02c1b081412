package app.model;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Walled-garden check: the internet is reachable when the URL answers the expected status (a
 * captive portal answers something else). A failing connection ends the Single with its error.
 */
public final class DefaultInternetCheckStrategy implements InternetCheckStrategy {
    @Override
    public Single<Boolean> check(final String url, final PingSettings settings) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setConnectTimeout(settings.timeoutMs);
                    connection.setReadTimeout(settings.timeoutMs);
                    connection.setUseCaches(false);
                    return connection.getResponseCode() == settings.expectedResponseCode;
                } finally {
                    connection.disconnect();
                }
            }
        });
    }
}
