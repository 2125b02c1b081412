package app.model;

import com.melrivio.carshare.sdk.api.TmpChinaDocUploadApi;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds its own HTTP client and Retrofit instance on each construction, independent of the other
 * API clients.
 */
public final class DocUploadClient {

    /** The client builder */
    private final bgr.a clientBuilder = new bgr.a();

    /** The retrofit instance */
    private final Retrofit retrofit;

    /** The document upload api instance */
    public final TmpChinaDocUploadApi docUploadApi;

    /**
     * Constructor. Builds the client with 60 seconds timeouts.
     */
    public DocUploadClient() {

        // Three timeouts are set on the builder, each 60000 ms, that is 60 s.
        clientBuilder.a(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.b(60000L, TimeUnit.MILLISECONDS);
        clientBuilder.c(60000L, TimeUnit.MILLISECONDS);

        bgr client = clientBuilder.a();

        // Retrofit requires the base URL to end with "/" and checks this at build time. Relative
        // endpoint paths resolve under it.
        retrofit = new Retrofit.Builder()
            .baseUrl("https://api.upload.example/r/client/api/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build();

        // The API proxy is created once per client and exposed as a final field.
        docUploadApi = retrofit.create(TmpChinaDocUploadApi.class);
    }
}
