/*
 * Keeps the markers on a MapboxMap in step with MarkerData records, keyed by the id the map gives
 * each marker. The public map field and the icon fields must be set before use. assignIcons picks
 * a fallback icon pair by marker type; when a record has an iconUrl, it also downloads a selected
 * and an unselected bitmap with Glide, caches them per URL and re-skins every marker that uses
 * that URL. addMarker, selectMarker and clearSelection apply the resulting icon, using the badged
 * form for PARKING markers when the remote useCustomIcons toggle is on. The removal methods and
 * updateUserPosition change the markers map and the map's annotations together.
 */
package app.model;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.melrivio.carshare.map.MapBoxFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MarkerManager {
    /**
     * Maps an iconUrl to a two-element array: index 0 is the normal icon and index 1 the selected
     * one. An entry first holds the fallback pair and is replaced only once both downloads
     * succeed.
     */
    Map<String, Icon[]> iconCache = new HashMap();
    /**
     * Entries are added only by addMarker, after the map has returned the id. The removal methods
     * drop the map annotation and the entry together.
     */
    Map<Long, MarkerData> markers = new HashMap();
    public MapboxMap map;
    public final MapBoxFragment fragment;

    /**
     * assignIcons reads these icons, so they must be set before markers are added; any icon left
     * unset is passed on as null.
     */
    public Icon cityIcon;
    public Icon defaultIcon;
    public Icon defaultSelectedIcon;
    public Icon freeVehicleIcon;
    public Icon freeVehicleSelectedIcon;
    public Icon parkingIcon;
    public Icon parkingSelectedIcon;
    public Icon userPositionIcon;

    public MarkerManager(MapBoxFragment fragment) {
        this.fragment = fragment;
    }

    final void addMarker(MarkerData markerData) {
        Icon icon;
        // Runs first so the record's icon fields are filled. For a URL not yet cached it stores
        // the fallback pair and starts the download, and the download callback later updates this
        // marker through the markers map.
        assignIcons(markerData);
        // getBadgedIcon itself falls back to getIcon when no badge count has been set, so parking
        // markers without a badge still get an icon here.
        if (markerData.type.equals(MarkerType.PARKING) && RemoteConfigDownloader.config.featureToggles.useCustomIcons) {
            icon = markerData.getBadgedIcon(this.fragment.getContext());
        } else {
            icon = markerData.getIcon();
        }
        long id = this.map.addMarker(new MarkerOptions().position(new LatLng(markerData.latitude, markerData.longitude)).icon(icon)).getId();
        // The map's id is stored both on the record and as the key in markers. Selection, removal
        // and the download callback use it to find the marker again.
        markerData.markerId = id;
        this.markers.put(id, markerData);
        Logger.info("Add marker on map  id = %d", id);
    }
    
    /**
     * Does nothing when the id is unknown to either the records or the map. The flag is set before
     * the icon is chosen because getIcon and getBadgedIcon both read it to pick the selected icon.
     */
    final void selectMarker(long markerId) {
        Logger.info("Select marker id = %d", markerId);
        MarkerData markerData = this.markers.get(markerId);
        Marker findMarker = findMarker(markerId);
        if (!(markerData == null || findMarker == null)) {
            markerData.selected = true;
            if (markerData.type.equals(MarkerType.PARKING) && RemoteConfigDownloader.config.featureToggles.useCustomIcons) {
                findMarker.setIcon(markerData.getBadgedIcon(this.fragment.getContext()));
            } else {
                findMarker.setIcon(markerData.getIcon());
            }
        }
    }
    
    /**
     * Only records that are selected and whose marker is still found on the map are reset. A
     * selected record whose marker cannot be found keeps its flag.
     */
    final void clearSelection() {
        Marker findMarker;
        Logger.info("clear all selection");
        for (MarkerData markerData : this.markers.values()) {
            if (markerData.selected && (findMarker = findMarker(markerData.markerId)) != null) {
                markerData.selected = false;
                if (markerData.type.equals(MarkerType.PARKING) && RemoteConfigDownloader.config.featureToggles.useCustomIcons) {
                    findMarker.setIcon(markerData.getBadgedIcon(this.fragment.getContext()));
                } else {
                    findMarker.setIcon(markerData.getIcon());
                }
            }
        }
    }
    
    /**
     * Removes through the iterator, because removing from the map directly while iterating its
     * values would throw ConcurrentModificationException.
     */
    final void removeMarkers(MarkerType markerType) {
        Iterator<MarkerData> it = this.markers.values().iterator();
        while (it.hasNext()) {
            MarkerData next = it.next();
            if (next.type.equals(markerType)) {
                this.map.removeAnnotation(next.markerId);
                it.remove();
            }
        }
    }
    
    /**
     * Acts only when useCustomIcons is on, and removes only FREE_VEHICLE markers whose key exists
     * in SdkCore.vehicleStore. Removing from markers inside the loop is possible because the loop
     * walks the separate list returned by getMarkersOfType.
     */
    final void removeFreeVehicles() {
        if (RemoteConfigDownloader.config.featureToggles.useCustomIcons) {
            for (MarkerData markerData : getMarkersOfType(MarkerType.FREE_VEHICLE)) {
                if (SdkCore.vehicleStore.exists(markerData.key)) {
                    this.map.removeAnnotation(markerData.markerId);
                    this.markers.remove(Long.valueOf(markerData.markerId));
                }
            }
        }
    }
    
    final Marker findMarker(long markerId) {
        return (Marker) this.map.getAnnotation(markerId);
    }
    
    /**
     * Returns a new list, so callers can change the markers map while they walk it.
     */
    final List<MarkerData> getMarkersOfType(MarkerType markerType) {
        ArrayList arrayList = new ArrayList();
        for (MarkerData markerData : this.markers.values()) {
            if (markerData.type.equals(markerType)) {
                arrayList.add(markerData);
            }
        }
        return arrayList;
    }
    
    /**
     * PARKING and USER_POS get their fixed icons and return before the URL is looked at.
     * FREE_VEHICLE and JOURNEY_VEHICLE start from the free-vehicle pair, CITY uses cityIcon for
     * both states, and any other type gets the default pair. With a non-empty iconUrl the final
     * pair comes from iconCache instead, so a finished download overrides these fallbacks.
     */
    final void assignIcons(MarkerData markerData) {
        Icon selectedIcon;
        Icon normalIcon = this.defaultIcon;
        Icon defaultSelected = this.defaultSelectedIcon;
        if (markerData.type.equals(MarkerType.PARKING)) {
            markerData.normalIcon = this.parkingIcon;
            markerData.selectedIcon = this.parkingSelectedIcon;
            return;
        }
        if (markerData.type.equals(MarkerType.USER_POS)) {
            markerData.normalIcon = this.userPositionIcon;
            markerData.selectedIcon = this.userPositionIcon;
            return;
        }
        if (markerData.type.equals(MarkerType.FREE_VEHICLE) || markerData.type.equals(MarkerType.JOURNEY_VEHICLE)) {
            normalIcon = this.freeVehicleIcon;
            selectedIcon = this.freeVehicleSelectedIcon;
        } else {
            selectedIcon = defaultSelected;
        }
        if (markerData.type.equals(MarkerType.CITY)) {
            normalIcon = this.cityIcon;
            selectedIcon = normalIcon;
        }
        if (!TextUtils.isEmpty(markerData.iconUrl)) {
            if (!this.iconCache.containsKey(markerData.iconUrl)) {
                // The fallback pair is cached before any request starts. A second marker with the
                // same URL during the download therefore neither starts another download nor
                // misses the cache reads at the end. If either download fails, the fallback pair
                // stays cached, and because the key is present the URL is not requested again.
                this.iconCache.put(markerData.iconUrl, new Icon[]{normalIcon, selectedIcon});
                String selectedUrl;
                String unselectedUrl;
                // iconUrl is used as a format string. Its placeholder receives the
                // density-specific path that DensityFolder.getDrawableFolder gives for an image
                // file name: once for the selected image and once for the unselected one, while
                // CITY uses one image for both states.
                switch (markerData.type) {
                    case FREE_VEHICLE:
                    case JOURNEY_VEHICLE:
                        selectedUrl = String.format(markerData.iconUrl, DensityFolder.getDrawableFolder(this.fragment.getContext(), "img_mapscreen_selectedcar.png"));
                        unselectedUrl = String.format(markerData.iconUrl, DensityFolder.getDrawableFolder(this.fragment.getContext(), "img_mapscreen_unselectedcar.png"));
                        break;
                    case CITY:
                        selectedUrl = String.format(markerData.iconUrl, DensityFolder.getDrawableFolder(this.fragment.getContext(), "icon.png"));
                        unselectedUrl = selectedUrl;
                        break;
                    // Keeps the fallback pair on the record and returns before any request. The
                    // cache entry made above stays, so later markers with this URL also get the
                    // fallback pair.
                    default:
                        Logger.warn("Unknown Marker Type - Will not download the icon : %s", markerData.type.name());
                        markerData.normalIcon = normalIcon;
                        markerData.selectedIcon = selectedIcon;
                        return;
                }
                // Captured for the callbacks, which run later and must replace the entry created
                // above.
                final String cacheKey = markerData.iconUrl;
                // Downloads the selected icon first, then the unselected one, and caches both.
                RequestBuilder<Bitmap> request = Glide.with(this.fragment).asBitmap();
                // The unselected request is built only inside the success callback of the selected
                // one. The two loads therefore run one after the other, and if the first fails the
                // second never starts.
                request.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap result, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        final Bitmap selectedBitmap = (Bitmap) result;
                        Logger.info("Image downloaded with success : %s", selectedUrl);
                        RequestBuilder<Bitmap> nextRequest = Glide.with(MarkerManager.this.fragment).asBitmap();
                        nextRequest.listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap result, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                Bitmap unselectedBitmap = (Bitmap) result;
                                Logger.info("Image downloaded with success : %s", unselectedUrl);
                                IconFactory instance = IconFactory.getInstance(MarkerManager.this.fragment.getContext());
                                Icon[] iconArr = new Icon[2];
                                // The indices follow the cache layout that assignIcons reads: 0
                                // for the unselected (normal) icon and 1 for the selected one.
                                iconArr[1] = instance.fromBitmap(selectedBitmap);
                                iconArr[0] = instance.fromBitmap(unselectedBitmap);
                                // The entry is replaced before the loop so that the assignIcons
                                // call below finds the key present and copies these new icons
                                // instead of starting another download.
                                MarkerManager.this.iconCache.put(cacheKey, iconArr);
                                // Every record whose iconUrl matches the key is re-skinned,
                                // including ones added after the download began. The chosen icon
                                // follows each record's current selected flag and the same badging
                                // rule as addMarker.
                                for (Map.Entry<Long, MarkerData> entry : MarkerManager.this.markers.entrySet()) {
                                    if (entry.getValue().iconUrl != null && entry.getValue().iconUrl.contentEquals(cacheKey)) {
                                        long longValue = entry.getKey().longValue();
                                        Logger.info("Force Update marker id = %d", longValue);
                                        MarkerData markerData = MarkerManager.this.markers.get(Long.valueOf(longValue));
                                        Marker findMarker = MarkerManager.this.findMarker(longValue);
                                        if (!(markerData == null || findMarker == null)) {
                                            MarkerManager.this.assignIcons(markerData);
                                            if (markerData.type.equals(MarkerType.PARKING) && RemoteConfigDownloader.config.featureToggles.useCustomIcons) {
                                                findMarker.setIcon(markerData.getBadgedIcon(MarkerManager.this.fragment.getContext()));
                                            } else {
                                                findMarker.setIcon(markerData.getIcon());
                                            }
                                        }
                                    }
                                }
                                // Returning true tells Glide the result was handled here, so it is
                                // not passed on to the request's target.
                                return true;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Logger.error("Fail to download images :  %s", unselectedUrl);
                                return true;
                            }
                        });
                        nextRequest.load(unselectedUrl).submit();
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Logger.error("Fail to download images :  %s", selectedUrl);
                        return true;
                    }
                });
                // submit starts the load asynchronously, so this method returns, and runs the
                // reads below, before any download finishes.
                request.load(selectedUrl).submit();
            }
            // Right after a first request these reads return the fallback pair stored above; the
            // downloaded icons arrive later through the callback.
            markerData.normalIcon = this.iconCache.get(markerData.iconUrl)[0];
            markerData.selectedIcon = this.iconCache.get(markerData.iconUrl)[1];
        }
    }

    /**
     * A null position removes the user marker. Otherwise, when the offsetUserPosition toggle is
     * on, the position is first shifted by GeoUtils.offsetCoordinate. Then a new USER_POS marker
     * keyed "user_position" is added if none exists, or else the first existing one is moved.
     */
    final void updateUserPosition(LatLng latLng) {
        if (latLng == null) {
            removeMarkers(MarkerType.USER_POS);
        } else {
            if (RemoteConfigDownloader.config.featureToggles.offsetUserPosition) {
                latLng = GeoUtils.offsetCoordinate(latLng);
            }
            if (getMarkersOfType(MarkerType.USER_POS).isEmpty()) {
                MarkerData markerData = new MarkerData(MarkerType.USER_POS, latLng.getLatitude(), latLng.getLongitude());
                markerData.key = "user_position";
                addMarker(markerData);
            } else {
                MarkerData markerData2 = getMarkersOfType(MarkerType.USER_POS).get(0);
                // The record's coordinates are updated along with the map marker, so the record
                // matches what the map shows.
                markerData2.latitude = latLng.getLatitude();
                markerData2.longitude = latLng.getLongitude();
                findMarker(markerData2.markerId).setPosition(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }
        }
    }
}
