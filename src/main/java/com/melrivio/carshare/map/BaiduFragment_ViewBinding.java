/*
 * Links BaiduFragment's mMapView field to the view with id baidu_view in the inflated layout, and
 * clears the field again on unbind.
 */
package com.melrivio.carshare.map;

import android.view.View;

import butterknife.Unbinder;

import com.baidu.mapapi.map.MapView;
import com.melrivio.carshare.whed.R;

import butterknife.internal.Utils;

public class BaiduFragment_ViewBinding implements Unbinder {
    private BaiduFragment target;

    public BaiduFragment_ViewBinding(BaiduFragment target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.baidu_view, "field 'mMapView'", MapView.class);
    }

    @Override
    public void unbind() {
        BaiduFragment target = this.target;
        // A second unbind throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
    }
}
