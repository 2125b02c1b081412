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

import app.model.bfv;
import app.model.bgo;
import app.model.bgr;
import app.model.bgu;
import app.model.bgw;
import app.model.bki;
import app.model.bkl;
import app.model.bkn;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthClient {

    private static SdkConfig config = null;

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

    private Account2 account;
    private static StethoInterceptor stethoInterceptor;

    public enum ClientType {
        UNKNOWN, GUEST, CUSTOMER
    }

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

    public static void configure(final SdkConfig config) {
        AuthClient.config = config;
        AuthClient.guestBaseUrl = config.guestBaseUrl + "/";
        AuthClient.customerBaseUrl = config.customerBaseUrl + "/";
        AuthClient.baseUrl = config.baseUrl + "/";
    }

    protected static IdentityApi createIdentityApi() {
        final bgr.a builder = new bgr.a();
        if (stethoInterceptor != null) {
            builder.b(stethoInterceptor);
        }

        return new Retrofit.Builder()
                .baseUrl(AuthClient.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.a())
                .build()
                .create(IdentityApi.class);
    }

    private boolean refreshToken() {
        final IdentityApi refreshAccessTokenService = createIdentityApi();
        final TokenResponse tokenResponse;
        final Call<TokenResponse> refreshCall = refreshAccessTokenService.getRefreshAccessToken(account.refreshToken, clientId, clientSecret, "refresh_token");

        boolean result = false;

        try {
            final Response<TokenResponse> callResponse = refreshCall.execute();
            if (callResponse.code() == 200 && callResponse.body() != null) {
                tokenResponse = callResponse.body();
                account.applyTokens(tokenResponse);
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

        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(bki.class, new TypeAdapter() {
                            @Override
                            public void write(JsonWriter out, Object value) throws IOException {
                                bki date = (bki) value;
                                if (date == null)
                                    out.nullValue();
                                else
                                    out.value(date.toString());
                            }
                            @Override
                            public Object read(JsonReader in) throws IOException {
                                bki date = null;
                                if (in.peek() == JsonToken.NULL) {
                                    in.nextNull();
                                }
                                else {
                                    String dateStr = in.nextString();
                                    date = new bki(dateStr);
                                }
                                return date;
                            }
                        }
                ).create();

        final bgr.a builder = new bgr.a();
        if (stethoInterceptor != null) {
            builder.b(stethoInterceptor);
        }

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(endpointUrl)
                .addConverterFactory(GsonConverterFactory.create(gson));

        if (account != null) {
            this.account = account;

            builder.a(new bgo() {
                @Override
                public bgw intercept(final bgo.a chain) throws IOException {
                    synchronized (this) {
                        Logger.debug(">>> %s - Token TTL %d sec - requesting : %s",
                            account.login,
                            new bkn(null, bki.a(AuthClient.this.account.tokenValidity)).b / 1000L,
                            chain.a().a_3.a().getPath());

                        if (AuthClient.this.account.type != AccountManager.AccountType.GUEST.getValue() && (bki.a(AuthClient.this.account.tokenValidity).b(bkl.a())))
                            refreshToken();
                    }

                    final bgu request = chain.a();
                    return chain.a(request.a()
                            .a("Accept", "application/json")
                            .a("Content-type", "application/x-www-form-urlencoded")
                            .a("Authorization", AuthClient.this.account.tokenType + " " + AuthClient.this.account.accessToken)
                            .a("X-API-Key", apiKey)
                            .a(request.b, request.d).a());
                }
            });

            builder.a(new ConnectivityInterceptor(SdkCore.connectivityMonitor, AuthClient.this.account));

            builder.r = new bfv() {
                @Override
                public bgu a(final bgw response) throws IOException {
                    Logger.warn("I am in Authenticator : %s", response.a.a_3.a().getPath());

                    int authFailureRetryCount = 1;
                    bgw priorResponse = response;
                    while ((priorResponse = priorResponse.j) != null) { authFailureRetryCount++; }

                    if (authFailureRetryCount >= 2) {
                        /* refresh token failure ... */
                        Logger.warn("Request refresh authentication failure. User need to login.");
                        return null;
                    }

                    if (AuthClient.this.account.type != AccountManager.AccountType.GUEST.getValue()) {
                        synchronized (this) {
                            refreshToken();
                        }
                        return response.a.a().a("Authorization", AuthClient.this.account.tokenType + " " + AuthClient.this.account.accessToken).a();
                    }

                    return null;
                }
            };
        }

        builder.a(30000L, TimeUnit.MILLISECONDS);
        builder.b(30000L, TimeUnit.MILLISECONDS);
        builder.c(30000L, TimeUnit.MILLISECONDS);

        retrofitBuilder.client(builder.a());
        return retrofitBuilder.build();
    }
}
