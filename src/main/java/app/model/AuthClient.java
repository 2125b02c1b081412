/*
 * Builds the HTTP clients for the token endpoints and the authenticated API. configure must run
 * first: it stores the SdkConfig and the base URLs, and the constructor reads client id, secret,
 * scope, API key and grant type from that config by client type. createIdentityApi makes a
 * Retrofit client for the token calls. createRetrofit makes one for endpointUrl that, when given
 * an account, adds the access token and API key to each request. It also refreshes the token when
 * it has expired or the server answers 401, writing the new token onto the shared account and
 * persisting it.
 */
package app.model;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.melrivio.carshare.sdk.api.IdentityApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Route;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Duration;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthClient {

    /**
     * Must be set by configure before any instance is constructed, because the constructor reads
     * every credential from it.
     */
    private static SdkConfig config = null;

    /**
     * Shared by all instances and filled by configure, each with a trailing slash.
     */
    protected static String guestBaseUrl = null;
    protected static String customerBaseUrl = null;
    protected static String baseUrl = null;

    protected final String clientId;
    protected final String clientSecret;
    protected final String scope;
    protected final String apiKey;
    protected final String grantType;
    protected final String endpointUrl;
    protected final ClientType clientType;

    /**
     * The account whose token the interceptor and authenticator use. It is set by createRetrofit
     * and updated in place by refreshToken.
     */
    private Account2 account;
    /**
     * When non-null, every client built here routes its traffic through it as a network
     * interceptor.
     */
    private static StethoInterceptor stethoInterceptor;

    public enum ClientType {
        UNKNOWN, GUEST, CUSTOMER
    }

    /**
     * A null baseUrl picks the configured URL for the client type. UNKNOWN falls back to empty
     * values for the URL and every credential, and logs an error.
     */
    AuthClient(final ClientType clientType, final String baseUrl) {
        this.clientType = clientType;

        if (baseUrl == null)
            switch (clientType) {
                case CUSTOMER:
                    this.endpointUrl = customerBaseUrl;
                    break;
                case GUEST:
                    this.endpointUrl = guestBaseUrl;
                    break;
                default:
                    this.endpointUrl = "";
            }
        else {
            this.endpointUrl = baseUrl;
        }

        switch (clientType) {
            case GUEST:
                this.clientId = config.guestClientId;
                this.clientSecret = config.guestClientSecret;
                this.scope = config.guestScope;
                // Guests use the client-credentials grant and customers the password grant, which
                // matches the two token calls in TokenRequestClient.
                this.grantType = "client_credentials";
                this.apiKey = config.guestApiKey;
                break;
            case CUSTOMER:
                this.clientId = config.customerClientId;
                this.clientSecret = config.customerClientSecret;
                this.scope = config.customerScope;
                this.grantType = "password";
                this.apiKey = config.customerApiKey;
                break;
            default:
                Logger.error("Unknown Client Type");
                this.clientId = "";
                this.clientSecret = "";
                this.scope = "";
                this.grantType = "";
                this.apiKey = "";
                break;
        }
    }

    /**
     * Appends a slash to each URL because Retrofit requires base URLs to end with one. For
     * example, a base ending in /v1 becomes one ending in /v1/.
     */
    public static void configure(final SdkConfig config) {
        AuthClient.config = config;
        AuthClient.guestBaseUrl = config.guestBaseUrl + "/";
        AuthClient.customerBaseUrl = config.customerBaseUrl + "/";
        AuthClient.baseUrl = config.baseUrl + "/";
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance on the shared baseUrl, with
     * default timeouts and no auth headers.
     */
    protected static IdentityApi createIdentityApi() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (stethoInterceptor != null) {
            builder.addNetworkInterceptor(stethoInterceptor);
        }

        return new Retrofit.Builder()
                .baseUrl(AuthClient.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()
                .create(IdentityApi.class);
    }

    /**
     * Makes a synchronous call, so it must run off the main thread; the interceptor and
     * authenticator call it from OkHttp threads. It returns true only on a 200 with a body, after
     * applying the new token and persisting the account. Any other status, or an IOException,
     * leaves the old token in place and returns false.
     */
    private boolean refreshToken() {
        final IdentityApi refreshAccessTokenService = createIdentityApi();
        final TokenResponse tokenResponse;
        final Call<TokenResponse> refreshCall = refreshAccessTokenService.getRefreshAccessToken(account.refreshToken, clientId, clientSecret, "refresh_token");

        boolean result = false;

        try {
            final Response<TokenResponse> callResponse = refreshCall.execute();
            if (callResponse.code() == 200 && callResponse.body() != null) {
                tokenResponse = callResponse.body();
                account.applyToken(tokenResponse);
                SdkCore.userManager.persistAccount(account);
                Logger.info("refresh Access Token success");
                result = true;
            }
            else {
                Logger.warn("refresh Access Token failed");
            }
        }
        catch (final IOException e) {
            Logger.error("httpClient.authenticator error : %s", e.getMessage());
        }

        return result;
    }

    protected final Retrofit createRetrofit(final Account2 account) {
        Logger.debug("create a new Retrofit Instance");

        // DateTime values are written with toString and read back by parsing that string. A JSON
        // null maps to a null DateTime in both directions.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new TypeAdapter() {
                            @Override
                            public void write(JsonWriter out, Object value) throws IOException {
                                DateTime date = (DateTime) value;
                                if (date == null)
                                    out.nullValue();
                                else
                                    out.value(date.toString());
                            }
                            @Override
                            public Object read(JsonReader in) throws IOException {
                                DateTime date = null;
                                if (in.peek() == JsonToken.NULL) {
                                    in.nextNull();
                                }
                                else {
                                    String dateStr = in.nextString();
                                    date = new DateTime(dateStr);
                                }
                                return date;
                            }
                        }
                ).create();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (stethoInterceptor != null) {
            builder.addNetworkInterceptor(stethoInterceptor);
        }

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(endpointUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        // Without an account the client sends no auth headers and never refreshes a token.
        if (account != null) {
            this.account = account;

            builder.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(final Interceptor.Chain chain) throws IOException {
                    // Locking on this AuthClient makes concurrent requests wait while one refresh
                    // runs, so only one thread at a time checks and refreshes the token.
                    synchronized (AuthClient.this) {
                        // The logged TTL is the number of seconds from now until tokenValidity,
                        // and it turns negative once the token has expired.
                        Logger.debug(">>> %s - Token TTL %d sec - requesting : %s",
                            account.login,
                            new Duration(null, DateTime.parse(AuthClient.this.account.tokenValidity)).getMillis() / 1000L,
                            chain.request().url().url().getPath());

                        // Guest tokens are never refreshed here. For other accounts an expired
                        // tokenValidity triggers a refresh before the headers are built, so the
                        // request carries the new token. The refresh result is not checked, and
                        // the request proceeds either way.
                        if (AuthClient.this.account.type != AccountManager.AccountType.GUEST.getValue() && (DateTime.parse(AuthClient.this.account.tokenValidity).isBefore(DateTimeUtils.currentTimeMillis())))
                            refreshToken();
                    }

                    final Request request = chain.request();
                    return chain.proceed(request.newBuilder()
                            .header("Accept", "application/json")
                            .header("Content-type", "application/x-www-form-urlencoded")
                            .header("Authorization", AuthClient.this.account.tokenType + " " + AuthClient.this.account.accessToken)
                            .header("X-API-Key", apiKey)
                            .method(request.method(), request.body()).build());
                }
            });

            builder.addInterceptor(new ConnectivityChecker$4(SdkCore.connectivityMonitor, AuthClient.this.account));

            // OkHttp calls this after a 401 response. Returning null gives up and passes the 401
            // to the caller, while returning a request retries it.
            builder.authenticator(new Authenticator() {
                @Override
                public Request authenticate(final Route route, final okhttp3.Response response) throws IOException {
                    Logger.warn("I am in Authenticator : %s", response.request().url().url().getPath());

                    // Counts this response plus each earlier one in its chain. Example: the first
                    // 401 gives a count of 1, so a refresh and retry follow. If the retry also
                    // gets a 401, the count is 2 and the authenticator stops, which limits it to
                    // one retry.
                    int authFailureRetryCount = 1;
                    okhttp3.Response priorResponse = response;
                    while ((priorResponse = priorResponse.priorResponse()) != null) { authFailureRetryCount++; }

                    if (authFailureRetryCount >= 2) {
                        /* refresh token failure ... */
                        Logger.warn("Request refresh authentication failure. User need to login.");
                        return null;
                    }

                    // Only non-guest accounts retry with a refreshed token. The retry reuses the
                    // original request with only the Authorization header replaced.
                    if (AuthClient.this.account.type != AccountManager.AccountType.GUEST.getValue()) {
                        synchronized (AuthClient.this) {
                            refreshToken();
                        }
                        return response.request().newBuilder().header("Authorization", AuthClient.this.account.tokenType + " " + AuthClient.this.account.accessToken).build();
                    }

                    return null;
                }
            });
        }

        // The 30-second timeouts apply to this client only, while createIdentityApi keeps OkHttp's
        // defaults.
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);

        retrofitBuilder.client(builder.build());
        return retrofitBuilder.build();
    }
}
