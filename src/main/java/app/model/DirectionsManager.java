package app.model;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.api.ServicesException;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.mapbox.services.commons.models.Position;
import com.mapbox.services.commons.utils.TextUtils;
import com.melrivio.carshare.whed.R;

import java.io.IOException;

import app.model.axp;
import app.model.axt;
import app.model.aya;
import app.model.bcc;
import retrofit2.Response;

public final class DirectionsManager {

  private static final DirectionsManager instance = new DirectionsManager();

  private final bcc<DirectionsResponse> responses = bcc.d();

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
        HistoryItem historyItem = SdkCore.historyManager.findById(query);
        if (historyItem != null) {
          latLng = new LatLng(historyItem.lat, historyItem.lon);
        }
      }
      requestDirections(latLng);
    }

  }

  public void requestDirections(final LatLng destination) {
    task = new DirectionsTask();
    task.execute(destination);
  }

  public void cancelRequest() {
    if (task != null) {
      task.cancel(false);
    }
    responses.a_(fallbackResponse);
    lastRequestedPoint = null;
  }

  public axt subscribe(aya<DirectionsResponse> onNext) {
    return responses.a(axp.a()).a(onNext);
  }

  final class DirectionsTask extends AsyncTask<LatLng, Void, DirectionsResponse> {

    @Override
    protected DirectionsResponse doInBackground(LatLng... params) {
      return fetchDirections(params);
    }

    @Override
    protected void onPostExecute(DirectionsResponse response) {
      if (response != null) {
        DirectionsManager.this.responses.a_(response);
      }
    }

    private DirectionsResponse fetchDirections(LatLng... params) {
      DirectionsResponse response = null;
      if (!SdkCore.locationTracker.enabled) {
        response = fallbackResponse;
      } else {
        LatLng destination = params[0];
        if (destination != null) {
          if (destination.equals(lastRequestedPoint)) {
            return null;
          }
          Location last = SdkCore.locationTracker.deviceLocation;
          LatLng source = new LatLng(last.getLatitude(), last.getLongitude());
          if (RemoteConfigDownloader.config.features.chinaMapbox) {
            source = GeoUtils.offsetCoordinate(source);
          }
          if (context.getResources().getInteger(R.integer.min_distance_meters) >= source.distanceTo(destination)) {
            try {
              Position originPosition = Position.fromCoordinates(source.getLongitude(), source.getLatitude());
              Position destinationPosition = Position.fromCoordinates(destination.getLongitude(), destination.getLatitude());
              DirectionsRequest.Builder request = new DirectionsRequest.Builder<>();
              request.accessToken = RemoteConfigDownloader.config.mapbox.accessToken;
              request.origin = originPosition;
              request.destination = destinationPosition;
              request.profile = "walking";
              if (RemoteConfigDownloader.config.features.chinaMapbox) {
                request.setBaseUrl("https://api.mapbox.cn");
              }
              Response<DirectionsResponse> responseBody = request.build().execute();
              lastRequestedPoint = destination;
              return responseBody.body();
            } catch (ServicesException se) {
              Logger.error("Error while requesting the direction : %s", se.getMessage());
            } catch (IOException e) {
              Logger.error("Error while requesting the direction : %s", e.getMessage());
            }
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
