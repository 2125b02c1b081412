/*
 * Handles a tap on the map background by clearing the shared selection and collapsing the account
 * button fragment.
 */
package app.model;

import android.support.v4.app.Fragment;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.melrivio.carshare.account.AccountButtonFragment;

public final class HomeMapPresenter$1 implements MapboxMap.OnMapClickListener {

	final HomeMapPresenter presenter;

	public HomeMapPresenter$1(HomeMapPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onMapClick(LatLng point) {

		// Null type and id empty the selection, and the selection subscriber then clears any
		// selected marker.
		SelectionHolder.getInstance().setSelection(null, null);

		// Collapse the account fragment

		Fragment fragment = this.presenter.mapFragment.getFragmentManager().findFragmentByTag("account_button_fragment");

		// instanceof is false for null, so a missing fragment is skipped.
		if (fragment instanceof AccountButtonFragment) {
			((AccountButtonFragment) fragment).onCollapseButtonClick();
		}
	}
}
