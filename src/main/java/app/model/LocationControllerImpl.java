/*
 * Switches location tracking on and off through the static fields of LocationHolder, so every
 * instance shares one state. activate fills each empty field. deactivate first stops each provider
 * the dispatcher holds, then clears both fields.
 */
package app.model;

import android.content.Context;

public final class LocationControllerImpl implements LocationEngine {
    private final Context context;

    public LocationControllerImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void activate() {
        if (LocationHolder.locationSource == null) {
            LocationHolder.locationSource = new LocationDispatcher(context);
        }
        if (LocationHolder.locationProvider == null) {
            LocationHolder.locationProvider = new DefaultLocationSource();
        }
    }

    @Override
    public final void deactivate() {
        if (LocationHolder.locationSource != null
                && LocationHolder.locationSource instanceof LocationDispatcher) {
            LocationDispatcher locationSource =
                    (LocationDispatcher) LocationHolder.locationSource;
            for (final LocationProvider provider : locationSource.providersByRequest.values()) {
                locationSource.listenersByProvider.remove(provider);
                // setRequest(null) runs the provider's onStop, so each running provider is halted
                // before the map is cleared.
                provider.setRequest(null);
            }
            locationSource.providersByRequest.clear();
        }
        LocationHolder.locationSource = null;
        LocationHolder.locationProvider = null;
    }

    /**
     * True only when both fields are set, which activate ensures and deactivate undoes.
     */
    @Override
    public final boolean isActive() {
        return LocationHolder.locationSource != null && LocationHolder.locationProvider != null;
    }
}
