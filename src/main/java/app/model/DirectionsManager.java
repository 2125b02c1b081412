/*
 * Resolves a destination and fetches a walking route from the Mapbox Directions API on an
 * AsyncTask, then publishes the result to subscribers through one shared stream.
 * requestDirectionsForQuery turns a vehicle or parking id into coordinates and hands them to
 * requestDirections, whose task either fetches a route or substitutes the fallback response. The
 * fallback response and context are set by AppInitializer, so requests must come after
 * initialization. lastRequestedPoint suppresses repeat requests for the same destination until
 * cancelRequest clears it.
 */
package app.model;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.directions.v5.MapboxDirections;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.commons.models.Position;
import com.mapbox.services.commons.utils.TextUtils;
import com.melrivio.carshare.whed.R;

import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import retrofit2.Response;

public final class DirectionsManager {

  private static final DirectionsManager instance = new DirectionsManager();

  /**
   * A PublishSubject gives no replay, so subscribers see only responses emitted after they
   * subscribe.
   */
  private final PublishSubject<DirectionsResponse> responses = PublishSubject.create();

  /**
   * Written only after a successful API call. A later request for an equal point returns null and
   * is dropped by onPostExecute, so nothing is emitted.
   */
  private LatLng lastRequestedPoint = null;

  Context context = null;

  private DirectionsTask task = null;

  DirectionsResponse fallbackResponse = null;

  private DirectionsManager() {}

  public static DirectionsManager getInstance() {
    return instance;
  }

  public void requestDirectionsForQuery(final String query) {
    // check for invalid/empty query value
    if (!TextUtils.isEmpty(query)) {
      LatLng latLng = null;
      // try to resolve the destination object from the provided query
      // if it's in the dataset
      Vehicle vehicle = SdkCore.realmStore.findVehicle(query);
      if (vehicle != null) {
        latLng = new LatLng(vehicle.latitude, vehicle.longitude);
      } else {
        Parking historyItem = SdkCore.vehicleStore.findById(query);
        if (historyItem != null) {
          latLng = new LatLng(historyItem.lat, historyItem.lon);
        }
      }
      requestDirections(latLng);
    }

  }

  public void requestDirections(final LatLng destination) {
    // Each call replaces the stored task, so cancelRequest can only cancel the most recent one.
    task = new DirectionsTask();
    task.execute(destination);
  }

  public void cancelRequest() {
    if (task != null) {
      task.cancel(false);
    }
    // The fallback is emitted even when no task is running, and lastRequestedPoint is reset so the
    // same destination can be requested again.
    responses.onNext(fallbackResponse);
    lastRequestedPoint = null;
  }

  public Disposable subscribe(Consumer<DirectionsResponse> onNext) {
    return responses.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
  }

  final class DirectionsTask extends AsyncTask<LatLng, Void, DirectionsResponse> {

    @Override
    protected DirectionsResponse doInBackground(LatLng... params) {
      return fetchDirections(params);
    }

    @Override
    protected void onPostExecute(DirectionsResponse response) {
      if (response != null) {
        DirectionsManager.this.responses.onNext(response);
      }
    }

    private DirectionsResponse fetchDirections(LatLng... params) {
      DirectionsResponse response = null;
      // Without a location fix, the fallback is returned before the destination is even read.
      if (!SdkCore.locationTracker.available) {
        response = fallbackResponse;
      } else {
        LatLng destination = params[0];
        if (destination != null) {
          if (destination.equals(lastRequestedPoint)) {
            return null;
          }
          Location last = SdkCore.locationTracker.lastLocation;
          LatLng source = new LatLng(last.getLatitude(), last.getLongitude());
          if (RemoteConfigDownloader.config.features.chinaMapbox) {
            source = GeoUtils.offsetCoordinate(source);
          }
          // A route is requested only when the straight-line distance is at most the configured
          // minimum. For longer distances response stays null, and no emission happens.
          if (context.getResources().getInteger(R.integer.min_distance_meters) >= source.distanceTo(destination)) {
            try {
              // Position.fromCoordinates takes longitude first, the reverse of LatLng's order.
              Position originPosition = Position.fromCoordinates(source.getLongitude(), source.getLatitude());
              Position destinationPosition = Position.fromCoordinates(destination.getLongitude(), destination.getLatitude());
              MapboxDirections.Builder request = new MapboxDirections.Builder<>();
              request.setAccessToken(RemoteConfigDownloader.config.mapbox.accessToken);
              request.setOrigin(originPosition);
              request.setDestination(destinationPosition);
              request.setProfile("walking");
              request.setBaseUrl(GeoUtils.mapboxBaseUrl);
              if (RemoteConfigDownloader.config.features.chinaMapbox) {
                request.setBaseUrl("https://api.mapbox.cn");
              }
              Response<DirectionsResponse> responseBody = request.build().executeCall();
              lastRequestedPoint = destination;
              return responseBody.body();
            } catch (ServicesException se) {
              Logger.error("Error while requesting the direction : %s", se.getMessage());
            } catch (IOException e) {
              Logger.error("Error while requesting the direction : %s", e.getMessage());
            }
            // Reached only after a caught failure, so a failed call emits the fallback and leaves
            // lastRequestedPoint unchanged.
            response = fallbackResponse;
          }
        } else {
          response = fallbackResponse;
        }
      }

      return response;
    }
  }
}
