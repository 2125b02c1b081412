/*
 * Runs a single Geocoding API request described by a Builder. The first execute lazily builds and
 * caches a Retrofit service. That service uses a Gson that decodes geometries with
 * CarmenGeometryDeserializer, plus either the inherited call factory or the shared OkHttp client.
 * It then creates the call from the builder's fields and caches it. Later executes replay that
 * cached call, so builder changes made after the first execute have no effect.
 */
package app.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.geocoding.v5.GeocodingService;
import com.mapbox.services.api.geocoding.v5.gson.CarmenGeometryDeserializer;
import com.mapbox.services.api.geocoding.v5.models.GeocodingResponse;
import com.mapbox.services.commons.geojson.Geometry;
import com.mapbox.services.commons.utils.TextUtils;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Geocoder
 * <p>
 * Use the Mapbox Geocoding API to convert text locations into
 * geographic coordinates such points of interest, addresses, towns, cities, regions, and countries.
 * </p>
 */
public final class GeocodingRequest extends HttpClientBase<GeocodingResponse> {

  /**
   * The builder object passed in is kept as is and read only when the call is first built.
   */
  protected Builder options = null;
  private GeocodingService service = null;
  private Call<GeocodingResponse> call = null;
  private Call<List<GeocodingResponse>> batchCall = null;
  private Gson gson;

  protected GeocodingRequest(Builder options) {
    super();
    this.options = options;
  }

  /**
   * Execute the call to the Geocoding API.
   *
   * @return the response of the Geocoding API.
   */
  public Response<GeocodingResponse> execute() throws IOException {
    if (call != null) {
      // A Retrofit call can run only once, so the cached call is cloned to send the same request
      // again.
      return call.clone().execute();

    } else if (this.options.query.contains(";")) {
      throw new IllegalArgumentException("Use getBatchCall() for batch calls.");
    } else {

      GeocodingService service;
      if (this.service != null) {
        service = this.service;

      } else {
        Retrofit.Builder retrofit = new Retrofit.Builder()
            .baseUrl(this.options.getBaseUrl());

        if (this.gson == null) {
          this.gson = new GsonBuilder()
              .registerTypeAdapter(Geometry.class, new CarmenGeometryDeserializer())
              .create();
        }
        retrofit.addConverterFactory(GsonConverterFactory.create(this.gson));

        // A call factory set on the base class takes precedence over the default OkHttp client.
        if (callFactory != null) {
          // Make use of an exposed call factory to decorate the http client calls made in Retrofit.
          retrofit.callFactory(callFactory);

        } else {
          retrofit.client(getHttpClient());
        }
        this.service = retrofit.build().create(GeocodingService.class);
        service = this.service;
      }

      // The user agent gets the builder's getAccessToken() value as its leading comment, while the
      // query parameter below uses accessToken2; an empty value adds no prefix.
      String userAgent = buildUserAgent(this.options.getAccessToken());

      Builder opts = this.options;
      String dataset = opts.dataset;
      String query = opts.query;
      String accessToken = opts.accessToken2;
      String proximity = opts.proximity;
      String country = opts.country;
      String bbox = opts.bbox;
      Boolean autocomplete = opts.autocomplete;
      String language = opts.language;
      String mode = opts.mode;
      opts = this.options;
      // With no types the value is null, so Retrofit omits the parameter; one type is passed as
      // is; several are joined, so {"poi", "address"} becomes "poi,address".
      String types = (opts.types == null || opts.types.length == 0) ? null :
          ((opts.types.length == 1) ? opts.types[0] : TextUtils.join(",", opts.types));

      call = service.getCall(
          userAgent, dataset, query, accessToken, proximity, country, bbox, autocomplete, language, mode, types);
      return call.execute();
    }
  }

  @SuppressWarnings("WeakerAccess")
  public static final class Builder<T extends Builder> extends BaseService {
    String proximity = null;
    String country = null;
    String bbox = null;
    Boolean autocomplete = null;
    String language = null;
    String[] types = null;

    public String query;
    public String accessToken2;
    public String mode = null;
    String dataset = "mapbox.places";

    /**
     * Build the object.
     *
     * @return a Geocoding object configured with all chosen options
     * @throws ServicesException Required field missing
     */
    public GeocodingRequest build() throws ServicesException {
      // Only accessToken2 is checked; build throws ServicesException when MapboxUtils rejects it,
      // before any request object exists.
      validateAccessToken(accessToken2);
      return new GeocodingRequest(this);
    }
  }
}
