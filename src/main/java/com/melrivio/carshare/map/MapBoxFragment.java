/*
 * Hosts a Mapbox map view, forwards the fragment lifecycle to it, and wires the map into the
 * marker manager, the zone layer holder and the presenter. onResume requests the map
 * asynchronously, and onMapReady then sets UI options, adds the zone and route sources and layers,
 * loads marker icons and attaches presenter listeners and subscriptions. Each block compares its
 * stored map with the incoming one, so a repeated callback with the same map redoes only the
 * presenter wiring. onPause closes the presenter subscriptions and detaches map listeners, which
 * is why every resume rebuilds them. While the presenter's autoCenter flag is set, the ready map
 * also centers on the configured start and picks a city for the progress tracker.
 */
package com.melrivio.carshare.map;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.melrivio.carshare.whed.R;

import java.util.List;

import app.model.AppConfig;
import app.model.AppPreferences;
import app.model.AppUtils;
import app.model.ByteUtils2;
import app.model.City2;
import app.model.GeoUtils;
import app.model.HomeMapPresenter;
import app.model.HomeMapPresenter$1;
import app.model.HomeMapPresenter$12;
import app.model.HomeMapPresenter$15;
import app.model.HomeMapPresenter$16;
import app.model.HomeMapPresenter$17;
import app.model.HomeMapPresenter$18;
import app.model.HomeMapPresenter$19;
import app.model.HomeZoneLayers;
import app.model.Logger;
import app.model.MarkerManager;
import app.model.ProgressTracker;
import app.model.RemoteConfigDownloader;
import app.model.SdkCore;

/**
 * Fragment class which provides a {@link MapboxMap} and handles all bindings related to the map's
 * behavior and presentation.
 */
public class MapBoxFragment extends Fragment implements OnMapReadyCallback {

  /**
   * Bound in onCreateView and set to null in onDestroyView, so lifecycle callbacks that can run
   * outside that window check it for null.
   */
  @BindView(R.id.mapbox_view)
  MapView mapboxView;
  /**
   * Both helpers hold their own map field, which onMapReady compares with the incoming map to
   * decide whether their icons or layers still need setup.
   */
  public MarkerManager markerManager = new MarkerManager(this);
  public HomeZoneLayers zoneLayers = new HomeZoneLayers(this);

  /**
   * Set only by onMapReady, so moveCameraTo requires a ready map before it is called.
   */
  private MapboxMap mapboxMap;
  private final HomeMapPresenter mapController = new HomeMapPresenter(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Mapbox must be initialized with the access token before onCreateView inflates the MapView,
    // and the remote config must already be loaded here.
    Mapbox.getInstance(getActivity(), RemoteConfigDownloader.config.mapbox.accessToken);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mapbox_fragment, container, false);
    ButterKnife.bind(this, view);
    // The MapView needs onCreate with the saved state before it receives the style URL or any
    // other lifecycle call.
    mapboxView.onCreate(savedInstanceState);
    mapboxView.setStyleUrl(RemoteConfigDownloader.config.mapbox.style);
    return view;
  }

  @Override
  public void onMapReady(MapboxMap _mapboxMap) {
    // The async callback can arrive after onPause; returning here avoids attaching listeners and
    // subscriptions that onPause would no longer close.
    if (!isAdded() || !isResumed()) {
      return;
    }
    Logger.debug("Map is ready");
    if (mapboxMap != _mapboxMap) { //mapboxMap is fresh instance, so all setup has to be trigered again
      UiSettings uiSettings = _mapboxMap.getUiSettings();
      uiSettings.setLogoEnabled(false);
      uiSettings.setCompassEnabled(false);
      uiSettings.setAttributionEnabled(false);
      uiSettings.setZoomControlsEnabled(false);
      uiSettings.setTiltGesturesEnabled(false);
      uiSettings.setRotateGesturesEnabled(false);
      // The camera starts at 0,0 with zoom 0, the whole world, until auto-centering or a later
      // camera move replaces it.
      CameraPosition position = new CameraPosition.Builder()
          .target(new LatLng(0, 0))
          .zoom(0.0)
          .build();
      _mapboxMap.setCameraPosition(position);
      mapboxMap = _mapboxMap;
    }

    //Zone layers
    if (zoneLayers.map != _mapboxMap) {
      GeoJsonOptions options = new GeoJsonOptions();
      options.withTolerance(0.01f);
      int fillColor = ContextCompat.getColor(zoneLayers.fragment.getContext(), R.color.poly_fill);
      // Converts the colour's 0–255 alpha channel to the 0–1 range that fillOpacity takes, for
      // example alpha 128 gives about 0.50.
      float fillOpacity = Color.alpha(fillColor) / 255.0f;
      _mapboxMap.addSource(new GeoJsonSource("home-zones-fill-source", options));
      _mapboxMap.addSource(new GeoJsonSource("home-zones-line-source", options));
      // All three layers are placed below the style layer "homezone_melrivio", so the style at
      // styleUrl must contain it.
      _mapboxMap.addLayerBelow(new FillLayer("home-zones-fill-layer", "home-zones-fill-source")
              .withProperties(PropertyFactory.fillOpacity(fillOpacity), PropertyFactory.fillColor(fillColor)),
          "homezone_melrivio");
      _mapboxMap.addLayerBelow(new LineLayer("home-zones-line-layer", "home-zones-line-source")
              .withProperties(PropertyFactory.lineWidth(2.0f),
                  PropertyFactory.lineColor(ContextCompat.getColor(zoneLayers.fragment.getContext(), R.color.poly_line))),
          "homezone_melrivio");
      _mapboxMap.addSource(new GeoJsonSource("direction-source"));
      _mapboxMap.addLayerBelow(new LineLayer("direction-layer", "direction-source")
              .withProperties(PropertyFactory.lineWidth(5.0f),
                  PropertyFactory.lineColor(ContextCompat.getColor(zoneLayers.fragment.getContext(), R.color.route_color)),
                  PropertyFactory.lineCap("round"), PropertyFactory.lineJoin("round")),
          "homezone_melrivio");
      // Recording the map here keeps a later callback with the same map from adding sources and
      // layers whose ids already exist on it.
      zoneLayers.map = _mapboxMap;
    }

    //Marker manager
    if (markerManager.map != _mapboxMap) {
      // Icons are created once per map instance and reused for every marker the manager draws.
      IconFactory iconFactory = IconFactory.getInstance(markerManager.fragment.getContext());
      markerManager.parkingSelectedIcon = iconFactory.fromResource(R.drawable.img_mapscreen_selectedparking);
      markerManager.parkingIcon = iconFactory.fromResource(R.drawable.img_mapscreen_unselectedparking);
      markerManager.freeVehicleSelectedIcon = iconFactory.fromResource(R.drawable.img_mapscreen_selectedcar);
      markerManager.freeVehicleIcon = iconFactory.fromResource(R.drawable.img_mapscreen_unselectedcar);
      markerManager.defaultSelectedIcon = iconFactory.fromBitmap(
          AppUtils.drawableToBitmap(markerManager.fragment.getContext(), R.drawable.marker_default_selected));
      markerManager.defaultIcon = iconFactory.fromBitmap(
          AppUtils.drawableToBitmap(markerManager.fragment.getContext(), R.drawable.marker_default_unselected));
      markerManager.userPositionIcon = iconFactory.fromBitmap(
          AppUtils.drawableToBitmap(markerManager.fragment.getContext(), R.drawable.user_position));
      markerManager.cityIcon = iconFactory.fromResource(R.drawable.img_city_default);
      markerManager.map = _mapboxMap;
    }

    //Map click watcher
    mapController.map = _mapboxMap;
    _mapboxMap.setOnMapClickListener(new HomeMapPresenter$1(mapController));
    _mapboxMap.setOnMarkerClickListener(new HomeMapPresenter$12(mapController));
    // Reads lastLocation directly, so the location tracker must already hold a location when the
    // map becomes ready.
    mapController.userLocation = new LatLng(SdkCore.locationTracker.lastLocation.getLatitude(),
        SdkCore.locationTracker.lastLocation.getLongitude());
    mapController.available = SdkCore.locationTracker.available;
    // These views are looked up in the host activity, not in this fragment's layout, so the
    // activity layout must contain map_nav and the trunk unlock views.
    mapController.markerPinView = ButterKnife.findById(mapController.mapFragment.getActivity(), R.id.map_nav);
    mapController.markerPinView.setOnClickListener(new HomeMapPresenter$15(mapController));
    mapController.journeyPanel = ButterKnife.findById(mapController.mapFragment.getActivity(), R.id.map_trunk_unlock);
    mapController.progressView = ButterKnife.findById(mapController.mapFragment.getActivity(), R.id.map_trunk_unlock_progress);
    mapController.journeyPanel.setOnClickListener(new HomeMapPresenter$16(mapController));
    mapController.animationProgressView = ButterKnife.findById(mapController.mapFragment.getActivity(), R.id.touch_catch_view);
    mapController.animationProgressView.setVisibility(View.GONE);
    // The returned subscriptions are stored on the presenter so that onPause can close them.
    mapController.zonesSubscription = SdkCore.pollingManager.subscribe(new HomeMapPresenter$17(mapController));
    mapController.mapSubscription = ProgressTracker.getInstance().subscribe(new HomeMapPresenter$18(mapController));
    if (mapController.autoCenter) {
      // The flag is cleared before any city is chosen, so later ready callbacks leave the user's
      // camera alone.
      mapController.autoCenter = false;
      AppConfig config = RemoteConfigDownloader.config;
      LatLng center = new LatLng(config.map.latitude.doubleValue(), config.map.longitude.doubleValue());
      CameraPosition startPosition = new CameraPosition.Builder()
          .target(center)
          .zoom(config.map.zoom)
          .build();
      mapController.map.setCameraPosition(startPosition);
      List<City2> cities = SdkCore.cityStore.load();
      if (!cities.isEmpty()) {
        // With exactly one city it is chosen at once, without checking location, booking or saved
        // city.
        if (cities.size() == 1) {
          ProgressTracker.getInstance().setProgress(cities.get(0).id);
          return;
        }
        // Prefer the city of the vehicle in the running booking
        if (!TextUtils.isEmpty(SdkCore.pollingManager.journey.id) && SdkCore.pollingManager.vehicle != null) {
          // The booking city wins over the location and saved city checks below.
          ProgressTracker.getInstance().setProgress(SdkCore.pollingManager.vehicle.cityId);
          return;
        }
        if (SdkCore.locationTracker.available) {
          // Select the city whose area contains the user
          Location location = SdkCore.locationTracker.lastLocation;
          LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
          for (City2 city : cities) {
            // Cities are checked in the order cityStore returns them, and the first whose bounds
            // contain the user wins; if none do, control falls through to hideProgress.
            if (GeoUtils.boundsAround(new LatLng(city.lat.doubleValue(), city.lon.doubleValue()),
                city.radius.intValue()).contains(userLatLng)) {
              ProgressTracker.getInstance().setProgress(city.id);
              return;
            }
          }
        } else {
          // No location yet: retry later and fall back to the last selected city
          new Handler().postDelayed(new HomeMapPresenter$19(mapController), 2000L);
          for (City2 city : cities) {
            // getInt returns -1 when no city id was saved, so the loop then finds a match only if
            // a city has id -1.
            if (city.id.equals(PreferenceManager.getDefaultSharedPreferences(AppPreferences.appContext)
                .getInt("last_city_id", -1))) {
              ProgressTracker.getInstance().setProgress(city.id);
              return;
            }
          }
        }
      }
      // This is reached when the list is empty or neither the location nor the saved city matched.
      ProgressTracker.getInstance().hideProgress();
    }
  }

  /**
   * Animates to target without zooming out below the configured selected zoom. For example,
   * current zoom 12 and selectedZoom 15 give zoom 15; a distance of 3500 m gives a 1000 ms
   * animation, while 10000 m or more gives 4000 ms.
   */
  public final void moveCameraTo(LatLng target) {
    CameraPosition pos = mapboxMap.getCameraPosition();
    double minimumZoom = RemoteConfigDownloader.config.map.selectedZoom.intValue();
    double zoom = pos.zoom > minimumZoom ? pos.zoom : minimumZoom;
    // distanceTo measures from the current camera target, so the duration depends on how far the
    // view jumps, not on zoom.
    double meters = pos.target.distanceTo(target);
    int duration = meters < 10000 ? 1000 : 4000;
    CameraPosition newPosition = new CameraPosition.Builder()
        .target(target)
        .zoom(zoom)
        .build();
    mapboxMap.animateCamera(
        CameraUpdateFactory.newCameraPosition(newPosition),
        duration);
  }

  @Override
  public void onStart() {
    super.onStart();
    mapboxView.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    mapboxView.onResume();
    // Requesting the map on every resume makes onMapReady rerun the presenter wiring that onPause
    // tore down.
    mapboxView.getMapAsync(this);

  }

  @Override
  public void onPause() {
    super.onPause();
    mapboxView.onPause();
    // Closes every presenter subscription, including those opened outside this class, so no stream
    // delivers into the presenter while paused.
    ByteUtils2.closeAll(mapController.zonesSubscription, mapController.freeVehiclesSubscription,
        mapController.citySubscription, mapController.directionsSubscription,
        mapController.positionSubscription, mapController.availabilitySubscription,
        mapController.selectionSubscription, mapController.mapSubscription,
        mapController.bookingStateSubscription, mapController.overviewSubscription);
    // The map is null when no ready callback has wired it yet, so there are no listeners to
    // detach.
    if (mapController.map != null) {
      mapController.map.setOnMapClickListener(null);
      mapController.map.setOnMarkerClickListener(null);
      mapController.map.setOnScrollListener(null);
      mapController.map.setOnCameraMoveStartedListener(null);
      mapController.map.setOnCameraIdleListener(null);
      mapController.map.setOnCameraMoveCancelListener(null);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    mapboxView.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saving state can happen after onDestroyView has set mapboxView to null.
    if (mapboxView != null) {
      mapboxView.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (mapboxView != null) {
      mapboxView.onLowMemory();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mapboxView != null) {
      mapboxView.onDestroy();
      // Setting it to null keeps onDestroy from calling the MapView's onDestroy a second time.
      mapboxView = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mapboxView is set only once onCreateView has bound it and cleared in onDestroyView, so it can
    // be null here.
    if (mapboxView != null) {
      mapboxView.onDestroy();
    }
  }
}
