package app.model;

import com.mapbox.services.commons.utils.TextUtils;

import java.util.Locale;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Http Client Base.
 *
 * @param <T> Type of model to enqueue the Retrofit call in service.
 */
public abstract class HttpClientBase<T> {
  /**
   * Read only when the first client is built. Changing it later does not affect the cached client.
   */
  private boolean loggingEnabled = false; // Hold onto whether the logging interceptor should be included
  private OkHttpClient client = null; // The OkHttp client object that carries around the interceptor
  /**
   * When this is set, GeocodingRequest uses it instead of getHttpClient(), so the logging setting
   * has no effect.
   */
  protected Call.Factory callFactory = null; // Used to decorate our HTTP calls.

  /**
   * Exposes the OkHttpClient to the service, ensuring that only one object is created.
   *
   * @return the HttpClient controller
   */
  public final OkHttpClient getHttpClient() {
    OkHttpClient.Builder clientBuilder;

    // Build the http client call factory once
    if (client == null) {
      // Decorate the http clients with a log interceptor if necessary.
      if (loggingEnabled) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(logging);
        client = clientBuilder.build();

      } else {
        // Use a default http client.
        client = new OkHttpClient();
      }
    }

    return client;
  }

  /**
   * Used to set a user-agent request header field.
   * <p>
   * A user-agent is an HTTP request header that lets the API know what the request is coming from.
   *
   * @param userAgentComments optional field which, if used, should identify the requester, e.g.,
   *                          "Example Store".
   * @return A user-agent string
   */
  public static String buildUserAgent(String userAgentComments) {
    String userAgent;
    // System.getProperty can throw SecurityException. Any exception here falls back to the base
    // agent.
    try {
      String system = System.getProperty("os.name");
      String version = System.getProperty("os.version");
      String arch = System.getProperty("os.arch");
      // All three properties must be non-empty; otherwise the base agent is returned and the
      // comments are dropped as well. For example, "Example Store", "Linux", "4.4" and "aarch64"
      // give "Example Store <base> Linux/4.4 (aarch64)".
      if (!TextUtils.isEmpty(system) && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(arch)) {
        userAgent = String.format(MapboxConstants.locale, "%s %s/%s (%s)",
            MapboxConstants.userAgent, system, version, arch);
        if (!TextUtils.isEmpty(userAgentComments)) {
          userAgent = String.format(MapboxConstants.locale, "%s %s", userAgentComments, userAgent);
        }
      } else {
        userAgent = MapboxConstants.userAgent;
      }
    } catch (Exception exception) {
      // if unable to generate client's user agent
      // play it safe and return the default user agent
      userAgent = MapboxConstants.userAgent;
    }
    return userAgent;
  }
}
