/*
 * Binds the map fragment's MapView from the inflated layout by its id and sets it back to null in
 * unbind. findRequiredViewAsType fails when the view is missing or is not a MapView.
 */
package com.melrivio.carshare.map;

import android.view.View;

import butterknife.Unbinder;

import com.mapbox.mapboxsdk.maps.MapView;
import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class MapBoxFragment_ViewBinding implements Unbinder {
  private MapBoxFragment target;

  public MapBoxFragment_ViewBinding(MapBoxFragment target, View source) {
    this.target = target;

    target.mapboxView = Utils.findRequiredViewAsType(source, R.id.mapbox_view, "field 'mapboxView'", MapView.class);
  }

  @Override
  public void unbind() {
    MapBoxFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapboxView = null;
  }
}
