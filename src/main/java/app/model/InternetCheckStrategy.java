package app.model;

import io.reactivex.Single;

/**
 * Tells whether the internet can be reached, by pinging a URL.
 */
public interface InternetCheckStrategy {
    Single<Boolean> check(String url, PingSettings settings);
}
