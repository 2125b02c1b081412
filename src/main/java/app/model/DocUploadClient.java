package app.model;

import com.melrivio.carshare.sdk.api.TmpChinaDocUploadApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds its own HTTP client and Retrofit instance on each construction, independent of the other
 * API clients.
 */
public final class DocUploadClient {

    /** The base URL of the document upload gateway; read when a client is built. */
    public static String baseUrl = "https://api.upload.example/r/client/api/v1/";

    /** The client builder */
    private final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    /** The retrofit instance */
    private final Retrofit retrofit;

    /** The document upload api instance */
    public final TmpChinaDocUploadApi docUploadApi;

    /**
     * Constructor. Builds the client with 60 seconds timeouts.
     */
    public DocUploadClient() {

        // Three timeouts are set on the builder, each 60000 ms, that is 60 s.
        clientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS);

        OkHttpClient client = clientBuilder.build();

        // Retrofit requires the base URL to end with "/" and checks this at build time. Relative
        // endpoint paths resolve under it.
        retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build();

        // The API proxy is created once per client and exposed as a final field.
        docUploadApi = retrofit.create(TmpChinaDocUploadApi.class);
    }
}
