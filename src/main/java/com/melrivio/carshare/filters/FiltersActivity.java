/*
 * Hosts the filter panels named by the remote configuration and decides whether their live changes
 * to SdkCore.vehicleFilters are kept or rolled back. Each panel writes to the shared filters while
 * the user edits. Apply only finishes and keeps those changes, while Close and Back put back the
 * snapshot and reapply it. Reset asks every panel, found by its configured name as fragment tag,
 * to clear itself and then takes a new snapshot. While the screen is resumed, two subscriptions
 * rebuild the apply button text from the active filter count and the matching vehicle count.
 */
package com.melrivio.carshare.filters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrivio.carshare.whed.R;

import app.model.ActionCallback;
import app.model.ByteUtils2;
import app.model.CoreActivity;
import app.model.Filter;
import app.model.Logger;
import app.model.RemoteConfigDownloader;
import app.model.SdkCore;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FiltersActivity extends CoreActivity {

    @BindView(R.id.filter_apply_btn)
    AppCompatButton applyButton;

    private Disposable countSubscription;
    private Disposable filterSubscription;

    private Filter savedFilters;

    /**
     * -1 is not 0, so a vehicle count that arrives before the first active count shows the text
     * with the result number.
     */
    private Integer activeFilterCount = -1; // undefined
    private Integer resultCount = 0;

    public FiltersActivity() {
        super();
        // The snapshot is taken at construction, before onCreate, so Close reverts to the filters
        // as they were when the screen opened. A recreated screen keeps the earlier snapshot.
        savedFilters = SdkCore.vehicleFilters.filters.copy();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return savedFilters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns null when nothing was retained, and the instanceof check rejects that, keeping
        // the constructor's copy.
        Object retainedFilters = getLastCustomNonConfigurationInstance();
        if (retainedFilters instanceof Filter) {
            savedFilters = (Filter) retainedFilters;
        }

        setContentView(R.layout.filter_activity);
        ButterKnife.bind(this);
        // Fragments are added only on first creation. After recreation, the fragment manager
        // restores them with their tags.
        if (savedInstanceState == null) {
            if (findViewById(R.id.filter_layout_container) != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The configured order of names sets the order in which panels are stacked. Each
                // name becomes the fragment tag that onResetClick looks up.
                for (String configFilterName : RemoteConfigDownloader.config.filterConfig.filterNames) {
                    Fragment f = null;
                    switch (configFilterName) {
                        case "models":
                            f = new FilterModelFragment();
                            break;
                        case "options":
                            f = new FilterOptionFragment();
                            break;
                        case "energyType":
                            f =  new FilterEnergyTypeFragment();
                            break;
                        case "numberOfSeats":
                            f = new FilterSeatFragment();
                            break;
                        case "energyLevel":
                            f = new FilterEnergyLevelFragment();
                            break;
                        default:
                            // Unknown names add no panel, so they are also skipped on reset.
                            Logger.d("Unknown Filter : %s", configFilterName);
                            break;
                    }
                    if (f != null) {
                        ft.add(R.id.filter_layout_container, f, configFilterName);
                    }

                }
                ft.commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both callbacks read the two shared fields, so whichever value changes, the button text
        // is rebuilt from the latest pair.
        filterSubscription = SdkCore.vehicleFilters.subscribeActiveFilterCount(count -> {
            activeFilterCount = count;
            if (activeFilterCount == 0) {
                applyButton.setText(R.string.TXT_FILTERS_APPLY_BUTTON);
            } else {
                applyButton.setText(getString(R.string.TXT_FILTERS_APPLY_BUTTON_WITH_FILTERS, resultCount));
            }
        });
        // Observed on the main thread because the callback touches the button.
        // distinctUntilChanged skips a repeat of the same count.
        countSubscription = SdkCore.vehicleFilters.vehicleCount
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(count -> {
                    resultCount = count;
                    if (activeFilterCount == 0) {
                        applyButton.setText(R.string.TXT_FILTERS_APPLY_BUTTON);
                    } else {
                        applyButton.setText(getString(R.string.TXT_FILTERS_APPLY_BUTTON_WITH_FILTERS, resultCount));
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The subscriptions opened in onResume are handed to closeAll here and opened again on
        // every resume.
        ByteUtils2.closeAll(countSubscription, filterSubscription);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also rolls the filters back to the snapshot, the same as Close.
        onCloseClick();
    }

    @OnClick(R.id.filter_close_btn)
    public void onCloseClick() {
        // restore saved filters
        SdkCore.vehicleFilters.filters = savedFilters;
        // Reapplies the restored filter so its values take effect before the screen finishes.
        SdkCore.vehicleFilters.applyFilters();
        finish();
    }

    @OnClick(R.id.filter_apply_btn)
    public void onApplyClick() {
        // just close
        finish();
    }

    @OnClick(R.id.filter_reset_btn)
    public void onResetClick() {
        // ask each panel to reset itself
        for (String configFilterName : RemoteConfigDownloader.config.filterConfig.filterNames) {
            // The cast expects every tagged panel to implement ActionCallback. A name with no
            // added fragment returns null and is skipped.
            ActionCallback callback = (ActionCallback) getSupportFragmentManager().findFragmentByTag(configFilterName);
            if (callback != null) {
                callback.execute();
            }
        }

        // Taking the snapshot again after the panels reset means a later Close keeps the reset
        // state instead of returning to the filters the screen opened with.
        savedFilters = SdkCore.vehicleFilters.filters.copy();
    }
}
