/*
 * Shows a Baidu map in a fragment, sets it up as a flat, non-rotating view, and moves the camera
 * on request. initMap runs in onCreateView. Once the map has loaded, onMapLoaded hands it to
 * MapHelper and OverlayHelper, and onDestroy later detaches MapHelper and turns off the location
 * layer. Each lifecycle step is forwarded to the MapView, which needs these calls to run and to
 * free its resources. The animate methods read baiduMap, so they need initMap to have run first.
 */
package com.melrivio.carshare.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.melrivio.carshare.whed.R;

import common.AppSettings;
import common.MapHelper;
import common.OverlayHelper;

public class BaiduFragment extends Fragment implements BaiduMap.OnMapLoadedCallback {

    /**
     * Filled by BaiduFragment_ViewBinding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.baidu_view)
    MapView mMapView;
    private BaiduMap baiduMap;

    /**
     * The lowest zoom users can reach; the highest is set to 21 in initMap.
     */
    private final float minZoomLevel = 11.0f;

    private MapHelper mapHelper = new MapHelper(this);
    private OverlayHelper overlayHelper = new OverlayHelper(this);


    public BaiduFragment() {
    }

    @Override
    public void onMapLoaded() {
        // Ignores the load callback while the fragment is detached or not resumed, so on that load
        // the helpers are not attached.
        if(!isAdded() || !isResumed()) return;
        if(null == baiduMap) {
            initMap();
        }
        // The helpers are attached here rather than in onCreateView, so they get the map only
        // after it has loaded.
        mapHelper.attachMap(baiduMap);
        overlayHelper.attachMap(baiduMap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.baidu_fragment, container, false);
        ButterKnife.bind(this, rootView);

        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        initMap();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause, the reverse of the order in onResume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        mapHelper.detachMap();
        // Location display is turned off before the view is destroyed. mMapView is then set to
        // null so it cannot be used afterwards.
        baiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    private void initMap() {
        baiduMap = mMapView.getMap();

        // Registers this fragment so that onMapLoaded runs once the map is ready.
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setMyLocationEnabled(true);
        // Normal mode shows the location dot without moving the camera. true enables the direction
        // arrow, and null keeps the default marker icon.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true,
                null));

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        baiduMap.setTrafficEnabled(false);
        baiduMap.setMaxAndMinZoomLevel(21.0f, minZoomLevel);
        baiduMap.setCompassEnable(false);
        baiduMap.setBuildingsEnabled(false);
        baiduMap.setIndoorEnable(false);
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
    }

    public void animateToLocationWithZoom(LatLng ll, float zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(zoom);
        int animationTime;
        double distance = DistanceUtil.getDistance(baiduMap.getMapStatus().target, ll);
        // Short moves animate in one second and longer ones in three. A jump of 12 km from the
        // current centre takes 3000 ms; one of 800 m takes 1000 ms.
        animationTime = distance < 10000.0 ? 1000 : 3000;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), animationTime);
    }

    public void animateToLocation(LatLng ll) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // intValue drops the fraction of the configured default, so 15.7 becomes 15.0.
        float localZoom = AppSettings.getInstance().getMapConfig().getDefaultZoom().intValue();
        // This never zooms out. If the map is at 17 and the default is 15, it stays at 17.
        float mapZoom = baiduMap.getMapStatus().zoom > localZoom ? baiduMap.getMapStatus().zoom : localZoom;
        builder.target(ll).zoom(mapZoom);
        int animationTime;
        double distance = DistanceUtil.getDistance(baiduMap.getMapStatus().target, ll);
        animationTime = distance < 10000.0 ? 1000 : 3000;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), animationTime);
    }

    public OverlayHelper getOverlayHelper() {
        return overlayHelper;
    }

}
