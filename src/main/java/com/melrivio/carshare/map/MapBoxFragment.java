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
import app.model.AppUtils;
import app.model.BitmapUtils;
import app.model.BookingCallback;
import app.model.City2;
import app.model.CityRetryRunnable;
import app.model.CitySelector;
import app.model.Configuration;
import app.model.DisposableUtils;
import app.model.GeoUtils;
import app.model.HomeMapPresenter;
import app.model.HomeZoneLayers;
import app.model.Logger;
import app.model.MapClickListener;
import app.model.MarkerClickListener;
import app.model.MarkerManager;
import app.model.NavClickListener;
import app.model.SelectionCallback;
import app.model.TrunkUnlockClickListener;
import app.model.SdkCore;

/**
 * Fragment class which provides a {@link MapboxMap} and handles all bindings related to the map's
 * behavior and presentation.
 */
public class MapBoxFragment extends Fragment implements OnMapReadyCallback {

  @BindView(R.id.mapbox_view)
  MapView mapboxView;
  public MarkerManager markerManager = new MarkerManager(this);
  public HomeZoneLayers zoneLayers = new HomeZoneLayers(this);

  private MapboxMap mapboxMap;
  private final HomeMapPresenter mapController = new HomeMapPresenter(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Mapbox is initialised with the access token here, before onCreateView inflates the MapView.
    Mapbox.getInstance(getActivity(), AppConfig.current.mapbox.accessToken);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.mapbox_fragment, container, false);
    ButterKnife.bind(this, view);
    // The MapView needs every lifecycle callback of the fragment, each forwarded in the matching
    // method below.
    mapboxView.onCreate(savedInstanceState);
    mapboxView.setStyleUrl(AppConfig.current.mapbox.styleUrl);
    return view;
  }

  @Override
  public void onMapReady(MapboxMap _mapboxMap) {
    // The async callback can arrive after the fragment has paused or detached. Setup is then
    // skipped and runs again on the next onResume.
    if (!isAdded() || !isResumed()) {
      return;
    }
    Logger.debug("Map is ready");
    if (mapboxMap != _mapboxMap) { //mapboxMap is fresh instance, so all setup has to be trigered again
      // Until the first setup below moves it, the camera starts at 0,0 with zoom 0.
      UiSettings uiSettings = _mapboxMap.getUiSettings();
      uiSettings.setLogoEnabled(false);
      uiSettings.setCompassEnabled(false);
      uiSettings.setAttributionEnabled(false);
      uiSettings.setZoomControlsEnabled(false);
      uiSettings.setTiltGesturesEnabled(false);
      uiSettings.setRotateGesturesEnabled(false);
      CameraPosition position = new CameraPosition.Builder()
          .target(new LatLng(0, 0))
          .zoom(0.0)
          .build();
      _mapboxMap.setCameraPosition(position);
      mapboxMap = _mapboxMap;
    }

    //Zone layers
    if (zoneLayers.map != _mapboxMap) {
      // Recording the map afterwards means these fixed source and layer ids are registered only
      // once per map instance, even across resumes.
      GeoJsonOptions options = new GeoJsonOptions();
      options.withTolerance(0.01f);
      int fillColor = ContextCompat.getColor(zoneLayers.fragment.getContext(), R.color.poly_fill);
      // Opacity comes from the colour's alpha byte. For example, alpha 128 gives 128 / 255 ≈ 0.50.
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
      zoneLayers.map = _mapboxMap;
    }

    //Marker manager
    if (markerManager.map != _mapboxMap) {
      // Icons are built once per map instance. Storing the map then skips this on later resumes.
      IconFactory iconFactory = IconFactory.getInstance(markerManager.fragment.getContext());
      markerManager.selectedParkingIcon = iconFactory.fromResource(R.drawable.img_mapscreen_selectedparking);
      markerManager.unselectedParkingIcon = iconFactory.fromResource(R.drawable.img_mapscreen_unselectedparking);
      markerManager.selectedCarIcon = iconFactory.fromResource(R.drawable.img_mapscreen_selectedcar);
      markerManager.unselectedCarIcon = iconFactory.fromResource(R.drawable.img_mapscreen_unselectedcar);
      markerManager.selectedDefaultIcon = iconFactory.fromBitmap(
          BitmapUtils.fromDrawable(markerManager.fragment.getContext(), R.drawable.marker_default_selected));
      markerManager.unselectedDefaultIcon = iconFactory.fromBitmap(
          BitmapUtils.fromDrawable(markerManager.fragment.getContext(), R.drawable.marker_default_unselected));
      markerManager.userPositionIcon = iconFactory.fromBitmap(
          BitmapUtils.fromDrawable(markerManager.fragment.getContext(), R.drawable.user_position));
      markerManager.cityIcon = iconFactory.fromResource(R.drawable.img_city_default);
      markerManager.map = _mapboxMap;
    }

    //Map click watcher
    mapController.map = _mapboxMap;
    // Listeners and subscriptions are attached on every onMapReady, because onPause clears them.
    _mapboxMap.setOnMapClickListener(new MapClickListener(mapController));
    _mapboxMap.setOnMarkerClickListener(new MarkerClickListener(mapController));
    mapController.userPosition = new LatLng(SdkCore.locationTracker.lastLocation.getLatitude(),
        SdkCore.locationTracker.lastLocation.getLongitude());
    mapController.hasUserLocation = SdkCore.locationTracker.hasLocation;
    // These views are looked up in the activity's layout, not the fragment's, so the activity must
    // contain these ids.
    mapController.navButton = ButterKnife.findById(mapController.fragment.getActivity(), R.id.map_nav);
    mapController.navButton.setOnClickListener(new NavClickListener(mapController));
    mapController.trunkUnlockButton = ButterKnife.findById(mapController.fragment.getActivity(), R.id.map_trunk_unlock);
    mapController.trunkUnlockProgress = ButterKnife.findById(mapController.fragment.getActivity(), R.id.map_trunk_unlock_progress);
    mapController.trunkUnlockButton.setOnClickListener(new TrunkUnlockClickListener(mapController));
    mapController.touchCatchView = ButterKnife.findById(mapController.fragment.getActivity(), R.id.touch_catch_view);
    mapController.touchCatchView.setVisibility(View.GONE);
    mapController.bookingSubscription = SdkCore.pollingManager.subscribe(new BookingCallback(mapController));
    mapController.citySubscription = CitySelector.getInstance().subscribe(new SelectionCallback(mapController));
    // The start camera and city choice run only on the first map setup of this presenter.
    if (mapController.firstMapSetup) {
      mapController.firstMapSetup = false;
      Configuration config = AppConfig.current;
      LatLng center = new LatLng(config.map.latitude.doubleValue(), config.map.longitude.doubleValue());
      CameraPosition startPosition = new CameraPosition.Builder()
          .target(center)
          .zoom(config.map.zoom)
          .build();
      mapController.map.setCameraPosition(startPosition);
      List<City2> cities = SdkCore.eventLogger.getCities();
      if (!cities.isEmpty()) {
        // With a single city it is selected directly, without checking the booking or location.
        if (cities.size() == 1) {
          CitySelector.getInstance().select(cities.get(0).id);
          return;
        }
        // Prefer the city of the vehicle in the running booking
        if (!TextUtils.isEmpty(SdkCore.pollingManager.session.bookingId) && SdkCore.pollingManager.currentVehicle != null) {
          // There is no return here, so a city containing the user's location below replaces this
          // selection.
          CitySelector.getInstance().select(SdkCore.pollingManager.currentVehicle.cityId);
        }
        if (SdkCore.locationTracker.hasLocation) {
          // Select the city whose area contains the user
          Location location = SdkCore.locationTracker.lastLocation;
          LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
          for (City2 city : cities) {
            // The user must lie inside the bounds built from the city's centre and radius.
            if (GeoUtils.boundsAround(new LatLng(city.latitude.doubleValue(), city.longitude.doubleValue()),
                city.radius.intValue()).contains(userLatLng)) {
              CitySelector.getInstance().select(city.id);
              return;
            }
          }
        } else {
          // No location yet: retry later and fall back to the last selected city
          new Handler().postDelayed(new CityRetryRunnable(mapController), 2000L);
          // The saved city id defaults to -1. If no city matches, execution falls through to
          // clearSelection.
          for (City2 city : cities) {
            if (city.id.equals(PreferenceManager.getDefaultSharedPreferences(AppUtils.context)
                .getInt("last_city_id", -1))) {
              CitySelector.getInstance().select(city.id);
              return;
            }
          }
        }
      }
      // This is reached when the list is empty or neither the location nor the saved city matched.
      // It also clears a booking city selected above.
      CitySelector.getInstance().clearSelection();
    }
  }

  /**
   * Animates to target at the current zoom, but never below minZoom. For example, zoom 10 with
   * minZoom 12 animates at 12. The animation takes 1 s under 10 000 m, otherwise 4 s.
   */
  public final void moveCameraTo(LatLng target) {
    CameraPosition pos = mapboxMap.getCameraPosition();
    // minZoom is truncated to an int before use.
    double minimumZoom = AppConfig.current.map.minZoom.intValue();
    double zoom = pos.zoom > minimumZoom ? pos.zoom : minimumZoom;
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
    // The map is requested on every resume, so onMapReady reattaches what onPause removed.
    mapboxView.getMapAsync(this);

  }

  @Override
  public void onPause() {
    super.onPause();
    mapboxView.onPause();
    // Every presenter subscription is closed on pause. onMapReady reopens the booking and city
    // ones.
    DisposableUtils.closeAll(mapController.zonesSubscription, mapController.vehiclesSubscription,
        mapController.parkingsSubscription, mapController.directionsSubscription,
        mapController.locationSubscription, mapController.trunkUnlockSubscription,
        mapController.markerSubscription, mapController.citySubscription,
        mapController.bookingSubscription, mapController.navigationSubscription);
    // map stays null until the first onMapReady has run.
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
    mapboxView.onSaveInstanceState(outState);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    mapboxView.onLowMemory();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // mapboxView is set only once onCreateView has bound it, so it can still be null here.
    if (mapboxView != null) {
      mapboxView.onDestroy();
    }
  }
}
