/*
 * Describes one map marker: its type, position, lookup key, icon URL, the pair of icons for its
 * normal and selected states, and an optional badge number. The icon fields and markerId are
 * filled in from outside: MarkerManager sets them when it assigns icons and adds the marker.
 * getIcon or getBadgedIcon then picks the icon that matches the current selected flag.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.melrivio.carshare.whed.R;

public final class MarkerData {
    /**
     * Null means no badge; getBadgedIcon then falls back to the plain icon for the current state.
     */
    private Integer badgeCount = null;
    Icon normalIcon;
    boolean selected = false;
    Icon selectedIcon;
    final MarkerType type;
    double latitude;
    double longitude;

    /**
     * Stays -1 until MarkerManager.addMarker stores the id that the map returns.
     */
    long markerId = -1L;

    String key = "";
    String iconUrl = "";

    MarkerData(MarkerType type, double latitude, double longitude) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }
    
    final Icon getIcon() {
        return this.selected ? this.selectedIcon : this.normalIcon;
    }
    
    final void setBadgeCount(int number) {
        this.badgeCount = number;
    }
    
    /**
     * Builds a fresh Icon on every call. It inflates badged_view with no parent, puts the current
     * state's bitmap and the count as text into it, and renders that view to a bitmap through
     * AppUtils.viewToBitmap.
     */
    final Icon getBadgedIcon(Context context) {
        if (this.badgeCount == null) {
            return getIcon();
        }
        Bitmap bitmap = (this.selected ? this.selectedIcon : this.normalIcon).getBitmap();
        int count = this.badgeCount;
        View inflate = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.badged_view, null);
        ((AppCompatImageView) inflate.findViewById(R.id.badged_image)).setImageBitmap(bitmap);
        ((TextView) inflate.findViewById(R.id.badge_value)).setText(Integer.toString(count));
        return IconFactory.getInstance(context).fromBitmap(AppUtils.viewToBitmap(inflate));
    }
}
