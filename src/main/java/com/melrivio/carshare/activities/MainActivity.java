/*
 * Hosts the map screen of a car-sharing app. It mounts a map fragment and a side-menu drawer, then
 * in onResume subscribes to app-wide streams: selection, account and device status, filters,
 * progress, vehicles, bluetooth and location. Those streams drive the bottom sheet, toolbar tools,
 * badges and dialogs. onPause closes the subscriptions, so each resume builds a fresh set, while
 * fields such as previousAccountState, lastSelectedVehicle and the bluetooth and nearest-car flags
 * carry state between emissions. Dialogs are shown by tag and the click callbacks route on that
 * same tag, so tags in showDialog calls and in the click switches must match.
 */
package com.melrivio.carshare.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.account.AccountButtonFragment;
import com.melrivio.carshare.dialog.BluetoothDialog;
import com.melrivio.carshare.dialog.CleanlinessDialog;
import com.melrivio.carshare.dialog.TermsAndConditionsDialog;
import com.melrivio.carshare.filters.FiltersActivity;
import com.melrivio.carshare.fragments.BottomSheetParkingFragment;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.fragments.BottomSheetVehicleFragment;
import com.melrivio.carshare.fragments.SideMenuFragment;
import com.melrivio.carshare.map.MapBoxFragment;
import com.melrivio.carshare.payment.PaymentActivity;
import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.model.AccountManager;
import app.model.ProfileSyncCallback;
import app.model.AnalyticsTracker;
import app.model.AppConfig;
import app.model.AppPreferences;
import app.model.AppStatus;
import app.model.AppUtils;
import app.model.SdkApplication;
import app.model.Account2;
import app.model.ActionCallback3;
import app.model.Agreement3;
import app.model.BaseAlertDialog;
import app.model.BleConnectionManager;
import app.model.BluetoothStateManager.BluetoothStatus;
import app.model.ByteUtils2;
import app.model.City2;
import app.model.ContentFragment;
import app.model.DialogHelper;
import app.model.DirectionsManager;
import app.model.ErrorCode;
import app.model.FragmentUtils;
import app.model.GeoUtils;
import app.model.HostActivity;
import app.model.Journey2;
import app.model.Logger;
import app.model.Parking;
import app.model.PaymentSheetFragment;
import app.model.PermissionHelper;
import app.model.ProgressTracker;
import app.model.RemoteApi;
import app.model.RemoteConfigDownloader;
import app.model.ResponseCallback;
import app.model.SelectionHolder;
import app.model.ShowcaseHelper;
import app.model.SignInManager;
import app.model.StringUtils;
import app.model.UserProfile2;
import app.model.Vehicle;
import app.model.VehicleFilters;
import app.model.ViewUtils;
import app.model.SdkCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.PrefsManager;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Implements PermissionHelper.Callback so that results of the fine location request (code 10) and
 * the phone-call request (code 20) arrive in onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends HostActivity implements PermissionHelper.Callback {

    /**
     * Static scheduler with one thread, shared by every instance of this activity; tasks placed on
     * it run one after another on that single thread.
     */
    public static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    public static Long pollIntervalMs = 5000L;
    /**
     * Grace period of 60000 ms that paymentCheckTask adds to paymentEndTime before giving up; a
     * value of zero would make the end time itself the deadline.
     */
    private static int paymentTimeoutMs = 60000;
    @BindView(R.id.menu_layout)
    View burgerMenu;
    @BindView(R.id.drawer_content)
    FrameLayout drawerContent;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    /**
     * Handle of the scheduled payment check. The task cancels and clears this handle itself, so it
     * must be non-null whenever paymentCheckTask runs.
     */
    public ScheduledFuture<?> paymentProcessingTask;

    @BindView(R.id.filter_badge)
    TextView filterBadge;
    private BottomSheetBehavior bottomSheetBehavior;
    private Disposable tripSubscription;
    private Disposable menuBadgeSubscription;
    @BindView(R.id.logo_toolbar)
    View logoView;
    @BindView(R.id.message_badge)
    View menuBadge;
    @BindView(R.id.network_error_view)
    View networkError;
    @BindView(R.id.network_retry_btn)
    View network_retry_btn;
    @BindView(R.id.network_retry_spinner)
    View network_retry_spinner;
    @BindView(R.id.cleanliness_feature)
    View tool_cleanliness;
    @BindView(R.id.damage_feature)
    View tool_damage_report;
    @BindView(R.id.filter)
    View tool_filter;
    @BindView(R.id.vehicles)
    View tool_vehicles;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Disposable sideMenuSubscription = null;
    private Disposable networkStateSubscription = null;
    private Disposable filterCountSubscription = null;
    private Disposable termsSubscription = null;
    private Disposable toolsSubscription = null;
    private Disposable nearestCarSubscription = null;
    private Disposable bookingSubscription = null;
    private Disposable bluetoothStateSubscription = null;
    private Disposable locationSubscription = null;
    /**
     * Set only on a fresh start with no saved state. It is cleared after the first vehicle-list
     * emission or a successful sign-in result, so automatic nearest-car selection happens at most
     * once per fresh launch.
     */
    private boolean needsNearestCarSelection = false;
    public SideMenuFragment sideMenuFragment = new SideMenuFragment();
    /**
     * Last account status handled by the default branch of the status observer; comparing a new
     * status with it detects transitions such as leaving a trip. The AUTHENTICATION_ERROR and
     * UNKNOWN branches, the NETWORK_ERROR early return and the early break when a journey status
     * has no journey all leave it unchanged.
     */
    private AppStatus.Status previousAccountState = AppStatus.Status.UNKNOWN;
    /**
     * Selection that the bottom sheet currently reflects. It starts from the holder's current
     * selection, so a first emission carrying that same id does not rebuild the sheet.
     */
    private SelectionHolder.Selection lastSelectedVehicle = SelectionHolder.getInstance().selection;
    /**
     * Set when the user cancels the bluetooth dialog, and nothing in this class resets it. For the
     * rest of this instance's life, the booking observer neither offers the dialog nor connects,
     * and the status observer no longer reopens the dialog.
     */
    private boolean bluetoothDialogCancelled = false;
    /**
     * True until the first location arrives, so the launch position is logged once per instance.
     */
    private boolean awaitingFirstLocation = true;
    /**
     * DateTime taken from the profile's details field by fetchPaymentBookingTime; paymentCheckTask
     * compares a freshly fetched profile against it to detect a change.
     */
    private DateTime paymentBookingTime = null;
    /**
     * Reference time for the payment check deadline; it must be set before paymentCheckTask runs.
     * The task clears it when it gives up or finds no balance.
     */
    public DateTime paymentEndTime = null;
    private boolean nearestCarSelected = false;
    /**
     * Runnable meant for repeated runs. Each run either stops itself because the deadline has
     * passed, or fetches the profile. Once the profile's details differ from paymentBookingTime,
     * it stops and opens the payment screen when the balance is positive, or simply stops
     * otherwise. While the details still match, a run does nothing and leaves the task scheduled.
     */
    public final Runnable paymentCheckTask = new Runnable() {
        @Override
        public final void run() {
            DateTime endTime = MainActivity.this.paymentEndTime;
            int timeout = paymentTimeoutMs;
            // end time shifted by the payment timeout
            DateTime deadline = timeout != 0 ? endTime.withMillis(endTime.getChronology().millis().add(endTime.getMillis(), timeout)) : endTime;

            // Example: with end time T and the 60000 ms timeout, the deadline is T plus one
            // minute. A run after that cancels the task, forgets the end time and dismisses the
            // processing dialog by its tag.
            if (deadline.isBefore(DateTime.now())) {
                paymentProcessingTask.cancel(true);
                paymentProcessingTask = null;
                paymentEndTime = null;
                DialogHelper.dismissDialog(MainActivity.this,"payment_processing_dlg");
            } else {
                // Blocking fetch of the active account's profile; a null result or an unknown
                // booking time leaves the task running for its next attempt.
                UserProfile2 userProfile = RemoteApi.fetchUserProfile(AccountManager.getActiveAccount());
                if (paymentBookingTime != null && userProfile != null){
                    if(!paymentBookingTime.equals(userProfile.details)){
                        // A positive balance opens PaymentActivity with request code 5674, which
                        // onActivityResult passes to the superclass. This exit keeps
                        // paymentEndTime, unlike the other two.
                        if(userProfile.balance > 0.0F){
                            paymentProcessingTask.cancel(true);
                            paymentProcessingTask = null;
                            DialogHelper.dismissDialog(MainActivity.this,"payment_processing_dlg");
                            Intent intent = new Intent(MainActivity.this, PaymentActivity.class);
                            MainActivity.this.startActivityForResult(intent,5674);
                        } else {
                            paymentProcessingTask.cancel(true);
                            paymentProcessingTask = null;
                            paymentEndTime = null;
                            DialogHelper.dismissDialog(MainActivity.this,"payment_processing_dlg");
                        }
                    }
                }

            }
        }
    };
    /**
     * Listener set on the bluetooth dialog by inlineBluetoothDialog; it acts only on the
     * bluetooth_dlg tag and ignores every other tag.
     */
    private final BaseAlertDialog.AlertCallback dialogListener = new BaseAlertDialog.AlertCallback() {
        @Override
        public final void onPositiveClick(Bundle bundle, String tag) {
            switch (tag) {
                case "bluetooth_dlg":
                    Logger.info("Bluetooth : Positive Click");
                    // A positive answer turns the adapter on only when one exists and is disabled;
                    // a device without an adapter gets nothing.
                    BleConnectionManager bleConnectionManager = SdkCore.bluetoothController.bluetoothDelegate;
                    if(bleConnectionManager.bluetoothAdapter != null){
                        if(!bleConnectionManager.bluetoothAdapter.isEnabled()){Logger.info("Enabling the bluetooth");
                            bleConnectionManager.bluetoothAdapter.enable();} }
                    break;
                default:
                    break;
            }
        }


        @Override
        public final void onNeutralClick(Bundle bundle,String tag){}

        @Override
        public final void onNegativeClick(Bundle bundle, String tag){
            switch (tag) {
                case "bluetooth_dlg":
                    // Cancelling records the refusal so that the observers set up in onResume stop
                    // reopening the dialog for this instance.
                    MainActivity.this.bluetoothDialogCancelled = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SignInManager signInManager = SignInManager.getInstance();
        // The sign-in manager is given a reference to this activity before views are bound.
        signInManager.activity = this;
        // Views are bound here rather than in onCreate, so every @BindView field stays null until
        // this call.
        ButterKnife.bind(this);
        tool_filter.setVisibility(View.VISIBLE);
        tool_vehicles.setVisibility(View.VISIBLE);

        DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
            @Override
            public final void onDrawerSlide(View view, float v) {
            }

            @Override
            public final void onDrawerOpened(View view) {
                // Opening the drawer collapses the account button fragment when one is present
                // under its tag; closing the drawer reloads the side menu content.
                AnalyticsTracker.logEvent("ui_action", "open_drawer");
                Fragment f = MainActivity.this.getSupportFragmentManager().findFragmentByTag("account_button_fragment");
                if (f instanceof AccountButtonFragment) {
                    ((AccountButtonFragment) f).onCollapseButtonClick();
                }
            }

            @Override
            public final void onDrawerClosed(View view) {
                AnalyticsTracker.logEvent("ui_action", "close_drawer");
                MainActivity.this.sideMenuFragment.reloadContent();
            }

            @Override
            public final void onDrawerStateChanged(int i) {
            }
        };
        this.drawerLayout.addDrawerListener(drawerListener);
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores the map and side menu itself, and replacing them would throw away the restored
        // instances.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.hosted_content, new MapBoxFragment());
            fragmentTransaction.commit();

            FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
            // The side menu placed in the drawer is the field sideMenuFragment, which the drawer
            // listener and the account observer call later.
            fragmentTransaction1.replace(this.drawerContent.getId(), this.sideMenuFragment);
            fragmentTransaction1.commit();
        }

        // Only a fresh launch asks for automatic nearest-car selection; a recreated activity does
        // not.
        if (savedInstanceState == null) {this.needsNearestCarSelection = true;}


        View bottomSheetView = ViewUtils.requireView(this, R.id.bottom_sheet);
        // Behaviour of the bottom sheet view; the selection observer later collapses or hides the
        // sheet through it.
        this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        boolean hasAccessFineLocationPermission = PermissionHelper.hasPermission(this.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");

        // A missing fine location permission is requested with code 10; when it is granted,
        // onPermissionsGranted checks whether GPS is on.
        if (!hasAccessFineLocationPermission) {
            PermissionHelper.requestPermission(this, 10, "android.permission.ACCESS_FINE_LOCATION");
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Periodic refresh is switched off while paused and switched back on in onResume.
        SdkCore.periodicRefresher.setEnabled(false);
        // Releases every subscription made in onResume. onResume creates new ones each time, so
        // leaving one out here would keep an old observer running alongside the new one. The two
        // bluetooth subscriptions are created only when BLE is enabled in config.
        ByteUtils2.closeAll(this.tripSubscription, this.menuBadgeSubscription, this.sideMenuSubscription, this.networkStateSubscription, this.filterCountSubscription, this.termsSubscription, this.toolsSubscription, this.nearestCarSubscription, this.bookingSubscription, this.bluetoothStateSubscription, this.locationSubscription);
        // An open drawer is closed, so the screen resumes with the drawer shut.
        this.closeDrawerIfOpen();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected final void onResume() {
        super.onResume();
        // Remote config is read once here and captured by the observers below; observers that read
        // RemoteConfigDownloader.config directly see its value at emission time instead.
        final AppConfig config = RemoteConfigDownloader.config;


        SdkCore.periodicRefresher.setEnabled(true);
        AnalyticsTracker.logScreen(this, "Map Screen");

        // Keeps the bottom sheet in line with the current selection. An empty selection during a
        // booking, trip or stop-over reselects the journey's vehicle; otherwise it hides the
        // sheet. A new id replaces the sheet content: the trip sheet for a vehicle during a
        // journey, a vehicle card otherwise, or a parking card. The same id emitted again does
        // nothing.
        this.tripSubscription = SelectionHolder.getInstance().subscribe(new Consumer<SelectionHolder.Selection>() {
            @Override
            public final void accept(SelectionHolder.Selection selection) throws Exception {
                if (selection.isEmpty()) {
                    if (SdkCore.deviceStateManager.status.equals(AppStatus.Status.IN_TRIP) || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_BOOK) || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_STOP_OVER)) {
                        // Returning here skips the hiding below, so the sheet stays up and
                        // lastSelectedVehicle keeps the earlier selection while the journey's
                        // vehicle is selected again.
                        if (SdkCore.pollingManager.journey != null && !TextUtils.isEmpty(SdkCore.pollingManager.journey.vehicleId)) {SelectionHolder.getInstance().selectVehicle(SdkCore.pollingManager.journey.vehicleId);
                            return;}}
                        // Hideable is set before STATE_HIDDEN because BottomSheetBehavior does not
                        // accept hiding a sheet that is not hideable.
                        MainActivity.this.bottomSheetBehavior.setHideable(true);
                        MainActivity.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        MainActivity.this.lastSelectedVehicle = selection;
                        // Any pending directions request is dropped, since nothing is selected.
                        DirectionsManager.getInstance().cancelRequest();
                        return;
                    }
                // Compares ids by content with the last handled selection, so the same id emitted
                // again leaves the current card as it is.
                if(!selection.id.contentEquals(MainActivity.this.lastSelectedVehicle.id)){
                    DirectionsManager.getInstance().cancelRequest();
                    if (selection.isVehicle()) {
                        if (SdkCore.deviceStateManager.status.equals(AppStatus.Status.IN_TRIP) || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_BOOK) || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_STOP_OVER)) {
                            MainActivity.this.inlineShowBottomSheetTrip();
                        } else {
                            // Looks the vehicle up in the local store. An unknown id logs a
                            // warning and leaves the sheet untouched, although lastSelectedVehicle
                            // is still updated below.
                            Vehicle vehicle = SdkCore.realmStore.findVehicle(selection.id);
                            if (vehicle == null) {
                                Logger.warn("BottomSheet cannot be displayed : null vehicle param");
                            } else {
                                MainActivity.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
                                BottomSheetVehicleFragment.FragmentBuilder fragmentBuilder = new BottomSheetVehicleFragment.FragmentBuilder();
                                String vehicleId = vehicle.vehicleId;
                                // The vehicle card receives only the vehicle id, under the key
                                // "id".
                                fragmentBuilder.args.putString("id", vehicleId);
                                BottomSheetVehicleFragment bottomVehicleFragment = new BottomSheetVehicleFragment();
                                fragmentBuilder.attach(bottomVehicleFragment);
                                FragmentUtils.replaceFragment(fragmentManager, bottomVehicleFragment, "bottom_vehicle", R.id.bottom_sheet);
                                AnalyticsTracker.logEvent("ui_action", "card_opened");
                            }
                        }
                    } else if (selection.isParking()) {
                        Parking parking = SdkCore.vehicleStore.findById(selection.id);
                        if (parking == null) {
                            Logger.warn("BottomSheet cannot be displayed : null parking param");
                        } else {
                            MainActivity.this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            // The vehicle list on the parking card is hidden when the last handled
                            // account status was IN_TRIP or ON_STOP_OVER; with ON_BOOK it is still
                            // shown.
                            boolean visible = !MainActivity.this.previousAccountState.equals(AppStatus.Status.IN_TRIP) && !MainActivity.this.previousAccountState.equals(AppStatus.Status.ON_STOP_OVER);
                            FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
                            BottomSheetParkingFragment.Builder withBuilder = new BottomSheetParkingFragment.Builder();
                            String name = parking.name;
                            withBuilder.args.putCharSequence("name", name);
                            String description = parking.description;
                            withBuilder.args.putCharSequence("address", description);
                            LatLng parkingLatLng = new LatLng(parking.lat, parking.lon);
                            withBuilder.args.putParcelable("lat_lng", parkingLatLng);
                            String detailsUrl = parking.detailsUrl;
                            withBuilder.args.putCharSequence("web_url", detailsUrl);
                            withBuilder.args.putBoolean("vehicles_visible", visible);

                            // Copies the parking's vehicle ids into an ArrayList because
                            // Bundle.putStringArrayList takes that type.
                            ArrayList scalableParkings = new ArrayList(parking.vehicleIds);

                            withBuilder.args.putStringArrayList("available_vehicles", scalableParkings);

                            BottomSheetParkingFragment bottomParkingFragment = new BottomSheetParkingFragment();
                            withBuilder.attach(bottomParkingFragment);
                            FragmentUtils.replaceFragment(fragmentManager, bottomParkingFragment, "bottom_parking", R.id.bottom_sheet);
                            // With the older sheet, the route to the parking is requested right
                            // away; with sheet v2 no route is requested here.
                            if (!RemoteConfigDownloader.config.features.useSheetV2) {DirectionsManager.getInstance().requestDirectionsForQuery(parking.id);}
                            AnalyticsTracker.logEvent("ui_action", "card_opened");
                        }

                    }
                    // Recorded for every new non-empty id, including ids whose lookup failed
                    // above.
                    lastSelectedVehicle = selection;
                }
            }
        });

        this.burgerMenu.setVisibility(View.VISIBLE);
        // The menu badge shows only when an account is active, both badge config flags are on and
        // the notification store emits true; any other case hides it.
        this.menuBadgeSubscription = SdkCore.notificationStore.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isEnoughData) throws Exception {
                if (AccountManager.hasActiveAccount() && config.features.menuBadge && config.ui.showMenuBadge && isEnoughData) {
                    MainActivity.this.menuBadge.setVisibility(View.VISIBLE);
                    return;
                }
                MainActivity.this.menuBadge.setVisibility(View.GONE);
            }
        });
        // Every account change refreshes the side menu and sets the current progress value again,
        // unless that value is -1.
        this.sideMenuSubscription = SdkCore.userManager.subscribe(new Consumer<Account2>() {
            @Override
            public final void accept(Account2 o) throws Exception {
                MainActivity.this.sideMenuFragment.refreshContent();
                // Setting the same value again lets ProgressTracker handle it once more for the
                // new account; -1 is skipped, as the terms observer below also ignores it.
                if (ProgressTracker.getInstance().getProgress() != (-1)) {
                    ProgressTracker.getInstance().setProgress(ProgressTracker.getInstance().getProgress());
                }
            }
        });
        // Main reaction to account and device status. It shows the no-internet view, rescans
        // bluetooth outside journeys and asks for re-authentication. For other known statuses it
        // updates the tools, runs the feature helpers, syncs the selection with the journey and
        // counts finished trips for the rating prompt, then records the status in
        // previousAccountState.
        this.networkStateSubscription = SdkCore.deviceStateManager.subscribe(new Consumer<AppStatus.Status>() {
            @Override
            public final void accept(AppStatus.Status status) throws Exception {
                // The network error view is managed only when this feature is on. With it on,
                // NETWORK_ERROR shows the retry button and returns here, skipping the rest,
                // including the update of previousAccountState.
                if (config.features.noInternetScreenEnabled) {
                    if (status.equals(AppStatus.Status.NETWORK_ERROR)) {
                        MainActivity.this.network_retry_btn.setVisibility(View.VISIBLE);
                        MainActivity.this.network_retry_spinner.setVisibility(View.INVISIBLE);
                        MainActivity.this.networkError.setVisibility(View.VISIBLE);
                        return;
                    }
                    MainActivity.this.networkError.setVisibility(View.GONE);
                }
                // Rescans only when BLE is enabled in config, the controller is not DISCONNECTED,
                // and no booking, trip or stop-over is active.
                if (config.features.bleEnabled && !SdkCore.bluetoothController.status.equals(BluetoothStatus.DISCONNECTED) && !status.equals(AppStatus.Status.IN_TRIP)&& !status.equals(AppStatus.Status.ON_BOOK) && !status.equals(AppStatus.Status.ON_STOP_OVER)) {
                    SdkCore.bluetoothController.rescan();}
                switch (status) {
                    case AUTHENTICATION_ERROR:
                        // With both a personal and a business account stored, the dialog offers
                        // switching to the other account; with one or none it asks yes or no. Both
                        // dialogs use the tag auth_dlg, cannot be cancelled, and are answered in
                        // onPositiveClick and onNegativeClick.
                        if (AccountManager.loadAccount(AccountManager.AccountType.PERSONAL) != null && AccountManager.loadAccount(AccountManager.AccountType.BUSINESS) != null) {
                            DialogFragment dialog = new BaseAlertDialog.Builder().setTitleId(R.string.TXT_MULTI_ACCOUNT_AUTH_REQUIRED_TITLE).setMessageId(R.string.TXT_MULTI_ACCOUNT_AUTH_REQUIRED_WITH_FALL_BACK).setNegativeId(R.string.TXT_MULTI_ACCOUNT_SWITCH_TO_FALL_BACK_ACCOUNT).setPositiveId(R.string.TXT_MULTI_ACCOUNT_RECONNECT).setCancelable(false).create();
                            DialogHelper.showDialog(MainActivity.this, dialog, "auth_dlg");
                        } else {
                            DialogFragment dialog = new BaseAlertDialog.Builder().setTitleId(R.string.TXT_MULTI_ACCOUNT_AUTH_REQUIRED_TITLE).setMessageId(R.string.TXT_MULTI_ACCOUNT_AUTH_REQUIRED_NO_FALL_BACK).setNegativeId(R.string.TXT_GENERAL_NO).setPositiveId(R.string.TXT_GENERAL_YES).setCancelable(false).create();
                            DialogHelper.showDialog(MainActivity.this, dialog, "auth_dlg");
                        }
                        break;
                    case UNKNOWN:
                        break;

                    default:
                        // Everything from here runs for any status other than AUTHENTICATION_ERROR
                        // and UNKNOWN, and other than NETWORK_ERROR when the no-internet screen is
                        // on.
                        MainActivity.this.updateTools();
                        Activity activity = MainActivity.this;
                        boolean showcase = RemoteConfigDownloader.config.features.helpersEnabled;

                        // Feature helpers. When both the damage and cleanliness tools report
                        // shown, they are chained into one sequence keyed
                        // features_sequence_helper, which is built at most once. When only one is
                        // shown, a single helper is displayed for it.
                        if (showcase) {
                            ShowcaseHelper.ShowcaseConfig damageShowcaseConfig = new ShowcaseHelper.ShowcaseConfig(activity, R.id.damage_feature, R.string.TXT_DAMAGE_REPORT_HELPER, R.string.TXT_DAMAGE_REPORT_TITLE);
                            ShowcaseHelper.ShowcaseConfig cleanlinessShowcaseConfig = new ShowcaseHelper.ShowcaseConfig(activity, R.id.cleanliness_feature, R.string.TXT_CLEANLINESS_HELPER, R.string.TXT_CLEANLINESS_TITLE);

                            boolean damageVisible = damageShowcaseConfig.isViewShown();
                            boolean cleanlinessVisible = cleanlinessShowcaseConfig.isViewShown();

                            if (damageVisible && cleanlinessVisible) {
                                ShowcaseHelper.ShowcaseConfig[] configs = new ShowcaseHelper.ShowcaseConfig[]{damageShowcaseConfig, cleanlinessShowcaseConfig};
                                String helperSequenceConst = "features_sequence_helper";
                                if (!ShowcaseHelper.isHelperDisplayed(activity, helperSequenceConst)) {
                                    ShowcaseConfig sequenceConfig = new ShowcaseConfig();
                                    sequenceConfig.delay = 0L;
                                    sequenceConfig.fadeDuration = 200L;
                                    sequenceConfig.maskColor = ShowcaseHelper.getOverlayColor(activity);
                                    MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity);
                                    sequence.config = sequenceConfig;
                                    sequence.enabled = true;
                                    sequence.counter = new PrefsManager(sequence.context, helperSequenceConst);
                                    boolean helperHandled = false;

                                    // Each tool's helper is keyed by its view's resource entry
                                    // name. Reaching a helper already displayed ends the loop and
                                    // still counts as handled, so later tools in the array are not
                                    // queued in this pass.
                                    for (ShowcaseHelper.ShowcaseConfig conf : configs) {
                                        boolean isDisplayed = ShowcaseHelper.isHelperDisplayed(conf.activity, conf.activity.getResources().getResourceEntryName(conf.viewId));
                                        if (isDisplayed) {
                                            helperHandled = true;
                                            break;
                                        }

                                        View anchor = activity.findViewById(conf.viewId);
                                        String titleText = activity.getString(conf.titleResId);
                                        String contentText = activity.getString(conf.contentResId);

                                        // Only a visible anchor gets a showcase step, and its key
                                        // is marked as displayed when it is queued, before the
                                        // user sees it.
                                        if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
                                            String str = activity.getString(R.string.TXT_GENERAL_GOT_IT);


                                            MaterialShowcaseView showcaseView = new MaterialShowcaseView.Builder(sequence.context).setTarget(anchor).setTitleText(titleText).setDismissText(str).setContentText(contentText).build();
                                            if (sequence.config !=null) showcaseView.setConfig(sequence.config);
                                            sequence.queue.add(showcaseView);
                                            ShowcaseHelper.markHelperDisplayed(activity, activity.getResources().getResourceEntryName(conf.viewId));
                                            helperHandled = true;
                                        } else { Logger.warn("View is null or not visible. Helper cannot be display");}
                                    }

                                    // a finished sequence is neither resumed nor shown again
                                    showSequence:
                                    {
                                        // PrefsManager stores how far the sequence got, and that
                                        // many queued views are dropped so the sequence resumes
                                        // where it stopped. Example: a stored status of 1 with two
                                        // queued views drops the damage step and shows only the
                                        // cleanliness step.
                                        if (sequence.enabled) {
                                            if (sequence.counter.getSequenceStatus() == PrefsManager.SEQUENCE_FINISHED) {
                                                break showSequence;
                                            }
                                            sequence.count = sequence.counter.getSequenceStatus();
                                            if (sequence.count > 0) {for (int j = 0; j < sequence.count; j++) {sequence.queue.poll();}}}
                                        if (sequence.queue.size() > 0) {sequence.show();}
                                    }
                                    // The sequence key is marked only when at least one step was
                                    // queued or found already shown, so a pass in which both
                                    // anchors were hidden is tried again later.
                                    if (helperHandled) {ShowcaseHelper.markHelperDisplayed(activity, helperSequenceConst);}
                                } else {Logger.info("Helper Sequence already displayed : %s", helperSequenceConst);}
                            } else {
                                if (damageVisible) {ShowcaseHelper.showHelper(activity, R.id.damage_feature, R.string.TXT_DAMAGE_REPORT_TITLE, R.string.TXT_DAMAGE_REPORT_HELPER);
                                } else if (cleanlinessVisible) {ShowcaseHelper.showHelper(activity, R.id.cleanliness_feature, R.string.TXT_CLEANLINESS_TITLE, R.string.TXT_CLEANLINESS_HELPER );}
                            }
                        }

                        // Outside a journey, a switch of account or the end of a booking, trip or
                        // stop-over removes all three sheet fragments and clears the selection.
                        if (!status.equals(AppStatus.Status.IN_TRIP) && !status.equals(AppStatus.Status.ON_BOOK) && !status.equals(AppStatus.Status.ON_STOP_OVER)) {
                            if(status.equals(AppStatus.Status.SWITCHING_ACCOUNT) || MainActivity.this.previousAccountState.equals(AppStatus.Status.IN_TRIP) || MainActivity.this.previousAccountState.equals(AppStatus.Status.ON_BOOK) || MainActivity.this.previousAccountState.equals(AppStatus.Status.ON_STOP_OVER)) {
                                FragmentUtils.removeFragment(MainActivity.this.getSupportFragmentManager(), "bottom_trip");
                                FragmentUtils.removeFragment(MainActivity.this.getSupportFragmentManager(), "bottom_parking");
                                FragmentUtils.removeFragment(MainActivity.this.getSupportFragmentManager(), "bottom_vehicle");
                                SelectionHolder.getInstance().setSelection(null, null);
                            }
                        } else {
                            // During a journey, with no parking selected, the journey's vehicle is
                            // selected; IN_TRIP also drops any pending directions request.
                            if (!MainActivity.this.lastSelectedVehicle.isParking()) {
                                if (status.equals(AppStatus.Status.IN_TRIP)) {DirectionsManager.getInstance().cancelRequest();}
                                if (SdkCore.pollingManager.journey == null) {
                                    // Without a journey, this break leaves the switch before the
                                    // rating logic and before previousAccountState is updated.
                                    break;
                                } else {
                                    SelectionHolder.getInstance().selectVehicle(SdkCore.pollingManager.journey.vehicleId);

                                    // The trip sheet is shown here only when the status changed,
                                    // the earlier status was not ON_BOOK, and the journey vehicle
                                    // is already the last selection. The selection observer skips
                                    // a repeated id, so in that case the sheet has to be shown
                                    // directly.
                                    if (!MainActivity.this.previousAccountState.equals(AppStatus.Status.ON_BOOK) && MainActivity.this.lastSelectedVehicle.isVehicle() && MainActivity.this.lastSelectedVehicle.id.contentEquals(SdkCore.pollingManager.journey.vehicleId) && !status.equals(MainActivity.this.previousAccountState)) {MainActivity.this.inlineShowBottomSheetTrip();}
                                }
                            }
                        }
                        // A move to CONNECTED right after IN_TRIP or ON_STOP_OVER counts as a
                        // finished trip and adds one to rate_me_successful_trip.
                        if (status.equals(AppStatus.Status.CONNECTED) && (MainActivity.this.previousAccountState.equals(AppStatus.Status.IN_TRIP) || MainActivity.this.previousAccountState.equals(AppStatus.Status.ON_STOP_OVER))) {
                            SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(AppPreferences.appContext).edit();
                            int iterator = AppPreferences.getRateMeSuccessfulTrip();
                            int rateTrip = iterator + 1;
                            sharedPreferencesEditor.putInt("rate_me_successful_trip", rateTrip);
                            sharedPreferencesEditor.apply();

                            if (config.features.rateMePopup.enabled) {
                                boolean rateMeAlreadyCompleted = PreferenceManager.getDefaultSharedPreferences(AppPreferences.appContext).getBoolean("rate_me_is_completed", false);
                                if (!rateMeAlreadyCompleted) {
                                    // && binds tighter than ||. Before any delay, the count is
                                    // checked against minNumberOfSuccessfulTrip; after a
                                    // remind-later, it is checked against
                                    // minNumberOfSuccessfulTripAfterDelayedRating. Example: with
                                    // no delay, a minimum of 3 and getRateMeSuccessfulTrip
                                    // returning 3, the dialog is shown.
                                    boolean shouldShowRateMeDialog = (!AppPreferences.isRateMeDelayed() && AppPreferences.getRateMeSuccessfulTrip() >= config.features.rateMePopup.minNumberOfSuccessfulTrip || AppPreferences.isRateMeDelayed() && AppPreferences.getRateMeSuccessfulTrip() >= config.features.rateMePopup.minNumberOfSuccessfulTripAfterDelayedRating);
                                    if (shouldShowRateMeDialog) {
                                        // Tag rate_me_dlg: rating sets rate_me_is_completed, which
                                        // stops all later prompts; remind-later sets the delay
                                        // flag and resets the counter.
                                        DialogFragment dialog = new BaseAlertDialog.Builder().setTitleId(R.string.TXT_RATE_ME_POPUP_TITLE).setMessageId(R.string.TXT_RATE_ME_POPUP_MESSAGE).setNegativeId(R.string.TXT_RATE_ME_POPUP_REMIND_LATER_BUTTON).setPositiveId(R.string.TXT_RATE_ME_POPUP_RATE_BUTTON).create();
                                        DialogHelper.showDialog(MainActivity.this, dialog,"rate_me_dlg");
                                    }


                                }
                            }
                        }


                        // Recorded last, so every check above compared the new status with the one
                        // before it.
                        MainActivity.this.previousAccountState = status;
                        break;
                }
            }
        });
        // The filter badge shows the active filter count when it is above zero; zero hides the
        // badge and clears its text.
        this.filterCountSubscription = SdkCore.vehicleFilters.subscribeActiveFilterCount(new Consumer<Integer>() {
            @Override
            public final void accept(Integer integer) throws Exception {
                if(integer > 0){
                MainActivity.this.filterBadge.setVisibility(View.VISIBLE);
                MainActivity.this.filterBadge.setText(String.format("%d", integer));}else {
                MainActivity.this.filterBadge.setVisibility( View.GONE);
                MainActivity.this.filterBadge.setText("");}}
        });
        ProgressTracker progressTracker = ProgressTracker.getInstance();
        // Treats each progress value other than -1 as a city id and checks the active account's
        // terms agreement for that city. Values are delivered on the main thread because the
        // observer may show a dialog.
        this.termsSubscription = progressTracker.progressSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public final void accept(Integer integer) throws Exception {
                if(integer != (-1)){
                    // With no active account there is nothing to check, so progress is shown
                    // directly.
                    if (!AccountManager.hasActiveAccount()) {
                        ProgressTracker.getInstance().showProgress();
                    } else { City2 city = SdkCore.cityStore.findById(integer);
                    // An unknown city id does nothing: progress is neither shown nor hidden.
                    if (city != null){
                        for (Agreement3 agreement : AccountManager.getActiveAccount().agreements) {
                            if (agreement.cityId.equals(integer)) {
                                DateTime apiDateTime = DateTime.parse(city.termsAndConditionsUpdateDate);
                                DateTime apiDuration = DateTime.parse(agreement.agreement);
                                // The agreement must be strictly later than the city's terms
                                // update; equal instants count as not accepted. Example: terms
                                // updated at instant A and an agreement at A plus one second shows
                                // progress and returns. With no matching agreement, control falls
                                // through to the dialog.
                                if (apiDuration.getMillis() > DateTimeUtils.getInstantMillis(apiDateTime)) {
                                    ProgressTracker.getInstance().showProgress();
                                    return;
                                }
                            }
                        }
                        Logger.warn("Terms and condition not / no more valid.");
                        // Progress is hidden and the terms dialog is shown with the city name in
                        // its message, the terms URL and the city id; accepting re-fetches the
                        // user profile in onPositiveClick.
                        ProgressTracker.getInstance().hideProgress();
                        TermsAndConditionsDialog.Factory builder = new TermsAndConditionsDialog.Factory().setTitleId(R.string.TXT_TANDC_TITLE).setPositiveId(R.string.TXT_TANDC_ACCEPT_BUTTON).setNegativeId(R.string.TXT_GENERAL_CANCEL);
                        String agreementMessage = MainActivity.this.getString(R.string.TXT_TANDC_MESSAGE, city.name);
                        builder.args.putString("agreementMessage", agreementMessage);
                        String termsAndConditionsUrl = city.termsAndConditionsUrl;
                        builder.args.putString("agreementUrl", termsAndConditionsUrl);
                        Integer cityId = city.id;
                        builder.args.putInt("cityId", cityId);
                        DialogHelper.showDialog(MainActivity.this, builder.create(), "terms_and_conditions_dlg");
                    }
                    }
                }

            }
        });
        // Tool visibility is recomputed on every tracker state, because updateTools depends on
        // whether the tracker is loading.
        this.toolsSubscription = ProgressTracker.getInstance().subscribe(new Consumer<ProgressTracker.TrackerState>() {
            @Override
            public final void accept(ProgressTracker.TrackerState o) throws Exception {
                MainActivity.this.updateTools();
                }
            });

        // On each vehicle list, selects the car nearest to the last known location, once after a
        // fresh launch. This happens only when the config allows it, an account is active, no
        // journey is running and a location is available.
        this.nearestCarSubscription = SdkCore.vehicleFilters.subscribeVehicles(new Consumer<List<Vehicle>>() {
            @Override
            public final void accept(List<Vehicle> vehicles) throws Exception {
                Logger.info("Selecting nearest car...");
                if (RemoteConfigDownloader.config.features.autoNearestCar) {
                    if (MainActivity.this.needsNearestCarSelection) {
                        if (AccountManager.hasActiveAccount()) {
                            if (!SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_BOOK) && !SdkCore.deviceStateManager.status.equals(AppStatus.Status.IN_TRIP) && !SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_STOP_OVER)) {
                                if (SdkCore.locationTracker.available) {
                                    Location location = SdkCore.locationTracker.lastLocation;
                                    // lastLocation is read only after available has been checked
                                    // true; the loop below measures distances from it.
                                    LatLng mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    VehicleFilters vehicleFilters = SdkCore.vehicleFilters;
                                    Double latittude = mLatLng.getLatitude();
                                    Double longitude = mLatLng.getLongitude();

                                    Vehicle nearestVehicle = null;
                                    double minDistance = Double.MAX_VALUE;
                                    Location location3 = new Location("");
                                    location3.setLatitude(latittude);
                                    location3.setLongitude(longitude);
                                    // The distance scan runs over the vehicle filters' vehicle
                                    // list, not over the list passed in. Location.distanceTo gives
                                    // metres. On equal distances the first vehicle wins, and an
                                    // empty list selects nothing.
                                    for (Vehicle vehicle : (List<Vehicle>) vehicleFilters.vehicles) {
                                        Location location4 = new Location("");
                                        location4.setLatitude(vehicle.latitude);
                                        location4.setLongitude(vehicle.longitude);
                                        double distance = (double) location4.distanceTo(location3);
                                        if (minDistance > distance) {
                                            nearestVehicle = vehicle;
                                            minDistance = distance;
                                        }
                                    }
                                    if (nearestVehicle != null) {
                                        // The nearest vehicle is selected through SelectionHolder,
                                        // the same holder the selection observer above listens to.
                                        SelectionHolder.getInstance().selectVehicle(nearestVehicle.vehicleId);
                                    }
                                }
                            }
                        }
                    }
                }
                // Cleared after the first emission whatever happened above, so a later list update
                // never moves the selection on its own.
                MainActivity.this.needsNearestCarSelection = false;
                List<Vehicle> nearestVehicles = new ArrayList<>();
                if (RemoteConfigDownloader.config.features.nearestCar && !MainActivity.this.nearestCarSelected && !SdkCore.locationTracker.available) {
                    Location location = SdkCore.locationTracker.lastLocation;
                    LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // id, distance and position of up to three vehicles
                    String[] dirtyFields = new String[9];
                    int indexCounter = 0;

                    for (Vehicle vehicle : nearestVehicles) {
                        if (indexCounter >= 9) break;

                        dirtyFields[indexCounter++] = vehicle.vehicleId;

                        if (RemoteConfigDownloader.config.features.useSheetV2) {
                            sourceLatLng = GeoUtils.offsetCoordinate(sourceLatLng);
                        }
                        dirtyFields[indexCounter++] = Double.toString(sourceLatLng.distanceTo(new LatLng(vehicle.latitude, vehicle.longitude)));

                        dirtyFields[indexCounter++] = vehicle.latitude + "/" + vehicle.longitude; }

                        AnalyticsTracker.logDirtyEvent("app_launch", dirtyFields);
                        MainActivity.this.nearestCarSelected = true;
                    }
            }
        });
        // The two bluetooth observers are created only when BLE is enabled in config; otherwise
        // their fields stay as they were.
        if(config.features.bleEnabled){
        // On each journey update, acts when the bluetooth link is not connected and ready, the
        // dialog was not cancelled and the journey carries bluetooth data. A disabled adapter
        // shows the bluetooth dialog unless it is already showing; any other status starts a
        // connection with the journey's device name, session key and token.
        this.bookingSubscription = SdkCore.pollingManager.subscribe(new Consumer<Journey2>() {
            @Override
            public final void accept(Journey2 journey) throws Exception {
                if (!SdkCore.bluetoothController.isConnectedAndReady() && !MainActivity.this.bluetoothDialogCancelled && !journey.hasBleDataMissing()) {
                    if (SdkCore.bluetoothController.status.equals(BluetoothStatus.NOT_ENABLED)) {
                        if (!DialogHelper.isDialogShowing(MainActivity.this, "bluetooth_dlg")) {
                            MainActivity.this.inlineBluetoothDialog();
                        }
                    } else {
                        SdkCore.bluetoothController.connect(journey.bleDeviceName, journey.bleSessionKey, journey.bleToken);
                    }
                }
            }
        });
        // Reacts to bluetooth status for the current journey, which must be non-null here.
        // NOT_ENABLED reopens the dialog unless it was cancelled or is already showing, and
        // DISCONNECTED reconnects with the journey credentials. Every status other than
        // NOT_ENABLED dismisses the dialog.
        this.bluetoothStateSubscription = SdkCore.bluetoothController.subscribe(new Consumer<BluetoothStatus>() {
            @Override
            public final void accept(BluetoothStatus status) throws Exception {
                Journey2 currentJourney = SdkCore.pollingManager.journey;
                // Journeys without bluetooth data ignore status changes entirely.
                if (currentJourney.hasBleDataMissing()) return;
                switch (status) {
                    case NOT_ENABLED:
                        if (!MainActivity.this.bluetoothDialogCancelled && !DialogHelper.isDialogShowing(MainActivity.this, "bluetooth_dlg")) {
                            MainActivity.this.inlineBluetoothDialog();
                        }
                        break;
                    case DISCONNECTED:
                        SdkCore.bluetoothController.connect(currentJourney.bleDeviceName, currentJourney.bleSessionKey, currentJourney.bleToken);
                        break;
                    default:
                        break;
                }
                if (!status.equals(BluetoothStatus.NOT_ENABLED)) {
                    DialogHelper.dismissDialog(MainActivity.this, "bluetooth_dlg");
                }
            }
        });
        }
        // Only the first location after creation is logged, as launch_position with latitude and
        // longitude as strings.
        this.locationSubscription = SdkCore.locationTracker.subscribe(new Consumer<Location>() {
            @Override
            public final void accept(Location location) throws Exception {
                if (MainActivity.this.awaitingFirstLocation) {
                    MainActivity.this.awaitingFirstLocation = false;
                    Map<String, String> values = new HashMap<>();
                    values.put("lat", Double.toString(location.getLatitude()));
                    values.put("lon", Double.toString(location.getLongitude()));
                    AnalyticsTracker.logEventWithParams("app", "launch_position" , values);
                }
            }
        });
        // Refreshed on every resume, so paymentCheckTask compares against the latest known
        // details.
        fetchPaymentBookingTime();
    }

    /**
     * Sets visibility of the damage, cleanliness, filter, vehicles and logo views from config,
     * account status and loading state. Damage and cleanliness each show during ON_BOOK when their
     * before-unlock flag is on, or during IN_TRIP or ON_STOP_OVER when their after-unlock flag is
     * on.
     */
    private void updateTools(){
        AppConfig config = RemoteConfigDownloader.config;
        AppStatus.Status accountStatus = SdkCore.deviceStateManager.status;
        ProgressTracker progressTracker = ProgressTracker.getInstance();
        // No tracker state yet counts as loading, which hides the filter and vehicles tools.
        Boolean inProgress = progressTracker.current == null ? true : progressTracker.current.loading.booleanValue();
        boolean journeyConditions = false;
        if(config.features.damageReport.beforeUnlockEnabled){if(accountStatus.equals(AppStatus.Status.ON_BOOK)){journeyConditions = true;}}
        if (!journeyConditions) {
            if(config.features.damageReport.afterUnlockEnabled){if(accountStatus.equals(AppStatus.Status.IN_TRIP) || accountStatus.equals(AppStatus.Status.ON_STOP_OVER)){
                Journey2 journey = SdkCore.pollingManager.journey;
                boolean onJourney = true;
                journeyConditions = onJourney;}
            }}
        tool_damage_report.setVisibility( journeyConditions ? View.VISIBLE : View.GONE);
        boolean cleanlinessConfiguration = false;
        if(config.features.cleanliness.beforeUnlockEnabled){if(accountStatus.equals(AppStatus.Status.ON_BOOK)){cleanlinessConfiguration = true;}}
        if (!cleanlinessConfiguration) {
            if(config.features.cleanliness.afterUnlockEnabled){if(accountStatus.equals(AppStatus.Status.IN_TRIP) || accountStatus.equals(AppStatus.Status.ON_STOP_OVER)){
                Journey2 journey = SdkCore.pollingManager.journey;
                boolean nullJourneyAndStatus = true;
                cleanlinessConfiguration = nullJourneyAndStatus;}
            }}
        tool_cleanliness.setVisibility(cleanlinessConfiguration ? View.VISIBLE : View.GONE);

        boolean visibleActiveFilters = true;

        // Filters are also hidden when the config lists no filters.
        if (inProgress.booleanValue() || config.ui.filters.isEmpty()){visibleActiveFilters = false;}

        tool_filter.setVisibility(visibleActiveFilters ? View.VISIBLE : View.GONE);
        tool_vehicles.setVisibility( !inProgress.booleanValue() ? View.VISIBLE : View.GONE );

        // The logo hides only when loading is done and a damage or cleanliness tool is visible.
        // Example: IN_TRIP with after-unlock damage on hides the logo once loading ends, and the
        // logo stays while loading.
        logoView.setVisibility(!inProgress.booleanValue() && (journeyConditions || cleanlinessConfiguration) ? View.GONE : View.VISIBLE);
    }
    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer; otherwise it asks whether to close the app with
        // close_dlg. Answers to close_dlg are not matched here and go to the superclass.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        DialogFragment dialog = new BaseAlertDialog.Builder().setMessageId(R.string.TXT_CLOSE_APP).setNegativeId(R.string.TXT_GENERAL_NO).setPositiveId(R.string.TXT_GENERAL_YES).create();
        DialogHelper.showDialog(this, dialog,"close_dlg");
    }

    @Override
    public final void runAction(ActionCallback3 actionCallback3) {
        // The superclass handles the callback first; then back and menu are kept hidden on this
        // screen for any non-null callback.
        super.runAction(actionCallback3);
        if (actionCallback3 != null) {
            actionCallback3.setBackVisible(false);
            actionCallback3.setMenuVisible(false);
        }
    }

    public final void closeDrawerIfOpen() {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public final void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (toolbar != null) {
            // The toolbar title is cleared so that only the logo shows.
            toolbar.setTitle(null);
            toolbar.setLogo(R.drawable.img_mapscreen_logo);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.main_activity;
    }
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 65123:
                // -1 is Activity.RESULT_OK. A successful sign-in (request 65123) cancels the
                // pending automatic nearest-car selection. Other codes, including 5674 from the
                // payment check, go to the superclass.
                if (resultCode == -1) {
                    AnalyticsTracker.logEvent("app", "log_in_success");
                    this.needsNearestCarSelection = false;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }
    @Override
    public final void onPositiveClick(Bundle bundle, String tag) {
        // Empty or null tags are ignored entirely and never reach the superclass.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "gps_dlg":
                    this.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    return;
                case "helpdesk_dlg":
                    this.callHelpdesk();
                    return;
                // Starts sign-in again with the active account's type and login, then logs that
                // account out locally; the account is read before the logout runs.
                case "auth_dlg": {
                    Account2 activeAccount = AccountManager.getActiveAccount();

                    SignInManager.getInstance().startSignIn(AccountManager.AccountType.fromValue(activeAccount.type), activeAccount.login);
                    SignInManager.getInstance().logOutLocal(AccountManager.getActiveAccount());
                    return;
                }
                // Acceptance shows progress and re-fetches the user profile through a
                // ProfileSyncCallback built with the account manager.
                case "terms_and_conditions_dlg": {
                    Logger.info("terms and conditions accepted for city id : %d", bundle.getInt("cityId", -1));
                    ProgressTracker.getInstance().showProgress();
                    AccountManager accountManager = SdkCore.userManager;
                    RemoteApi remoteApi = SdkCore.transferManager;
                    remoteApi.fetchUserAsync(new ProfileSyncCallback(accountManager));
                    return;
                }
                case "rate_me_dlg":
                    // Opens the store through the market URL and falls back to the Play Store web
                    // URL when no app handles the first. Either way the prompt is marked completed
                    // and is not offered again.
                    try {
                        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getMarketUrl())));
                    } catch (ActivityNotFoundException e) {
                        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getPlayStoreUrl())));
                    }
                    PreferenceManager.getDefaultSharedPreferences(AppPreferences.appContext).edit().putBoolean("rate_me_is_completed", true).apply();
                    return;
                default:
                    super.onPositiveClick(bundle, tag);
            }
        }
    }

    @Override
    public void onNeutralClick(Bundle bundle, String tag) {
    }

    @Override
    public final void onNegativeClick(Bundle bundle, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // A sign-in error with no active account falls back to the superclass's error_dlg
            // handling; with an active account, it logs out locally and restarts sign-in for the
            // same type and login.
            if ("sign_in_error_dlg".equals(tag)) {
                Account2 account = AccountManager.getActiveAccount();
                if (account == null) {
                    super.onNegativeClick(bundle, "error_dlg");
                    return;
                }

                SignInManager.getInstance().logOutLocal(account);
                SignInManager.getInstance().startSignIn(AccountManager.AccountType.fromValue(account.type), account.login);
                return;
            } else if("auth_dlg".equals(tag)){
                SignInManager.getInstance().logOutLocal(AccountManager.getActiveAccount());
                return;
            } else if ("rate_me_dlg".equals(tag)) {
                // Remind-later sets the delay flag and restarts the trip count, so the next prompt
                // waits for minNumberOfSuccessfulTripAfterDelayedRating finished trips.
                PreferenceManager.getDefaultSharedPreferences(AppPreferences.appContext).edit().putBoolean("rate_me_is_delayed", true).apply();
                AppPreferences.resetRateMeSuccessfulTrip();
                return;
            } else if ("terms_and_conditions_dlg".equals(tag)) {
                Logger.info("terms and conditions refused / canceled");
                return;
            } else {
                super.onNegativeClick(bundle, tag);
                return;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is also forwarded to PermissionHelper, the helper that this class's Callback
        // methods belong to.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.info("onPermissionsDenied for reqId = %d, %s", requestCode, perms);

    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        Logger.info("onPermissionsGranted for reqId = %d, %s", requestCode, perms);
        // Granted permissions are reported to the application first, then handled by request code.
        SdkApplication.onPermissionsGranted(perms);

        switch (requestCode) {
            case 10:
                boolean gpsEnabled = DialogHelper.isGpsEnabled(this);

                // When location is granted but GPS is off, a dialog asking whether to open
                // location settings appears after 1500 ms; the positive answer to gps_dlg opens
                // them.
                if(!gpsEnabled){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            String message = MainActivity.this.getString(R.string.TXT_NO_GPS, StringUtils.capitalizeFirst(MainActivity.this.getString(R.string.app_name)));
                            DialogFragment dialog = new BaseAlertDialog.Builder().setNegativeId(R.string.TXT_GENERAL_NO).setPositiveId(R.string.TXT_GENERAL_YES).setMessage(message).create();
                            DialogHelper.showDialog(MainActivity.this, dialog, "gps_dlg");
                        }
                    }, 1500L);

                }
                break;
            case 20:
                // When phone permission is granted, the call that triggered the request is tried
                // again.
                callHelpdesk();
                break;
            default:
                break;
        }
    }

    /**
     * Calls the configured phone number. Without telephony it does nothing. Without CALL_PHONE
     * permission it requests it with code 20, and the call happens after the grant. A
     * SecurityException or a missing dialer activity is only logged.
     */
    public final void callHelpdesk() {
        PackageManager packageManager = this.getPackageManager();
        boolean hasTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);

        if (hasTelephony) {
            boolean hasCallPhonePermission = PermissionHelper.hasPermission(this, "android.permission.CALL_PHONE");

            if (!hasCallPhonePermission)
                PermissionHelper.requestPermission(this, 20, "android.permission.CALL_PHONE");
            else {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, AppUtils.parseUri(String.format("tel:%s", RemoteConfigDownloader.config.phoneNumber)));
                    this.startActivity(intent);
                } catch (SecurityException | ActivityNotFoundException e) {
                    Logger.info(e, "Perform call action has failed");
                }
            }
        }
    }

    @OnClick({R.id.cleanliness_feature, R.id.damage_feature, R.id.vehicles, R.id.filter, R.id.menu_icon})
    @Optional
    public void onToolClick(View view) {
        Journey2 currentJourney;
        switch (view.getId()) {
            case R.id.cleanliness_feature: {
                // Cleanliness reads the polled journey, which must be non-null; a journey with no
                // vehicle id logs an error and opens nothing.
                currentJourney = SdkCore.pollingManager.journey;

                boolean result;

                if (TextUtils.isEmpty(currentJourney.vehicleId)) {
                    Logger.error("Cleanliness report cannot be started because the vehicle id is null or empty");
                    return;
                }
                CleanlinessDialog.Builder builder = new CleanlinessDialog.Builder().setTitleId(R.string.TXT_CLEANLINESS_TITLE).setPositiveId(R.string.TXT_GENERAL_OK).setNegativeId(R.string.TXT_GENERAL_CANCEL);
                if (SdkCore.deviceStateManager.status.equals(AppStatus.Status.IN_TRIP) || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_STOP_OVER)) {result = true;
                } else {result = false;}

                // inTrip is true during IN_TRIP or ON_STOP_OVER and false in any other status,
                // such as ON_BOOK.
                builder.args.putBoolean("inTrip", result);


                DialogHelper.showDialog(this, builder.create(), "cleanliness_dlg");

                return;
            }
            case R.id.damage_feature: {
                String currentAccount;
                // With no active account the login is empty, which fails the check below and stops
                // the report.
                if (AccountManager.hasActiveAccount()) {currentAccount = AccountManager.getActiveAccount().login;}
                else currentAccount = "";
                currentJourney = SdkCore.pollingManager.journey;
                String currentVehicle = currentJourney.vehicleId;
                String currentBooking = currentJourney.id;

                // The damage report needs the vehicle id, booking id and login all non-empty; the
                // unlocked flag is true during IN_TRIP or ON_STOP_OVER.
                if (!TextUtils.isEmpty(currentVehicle) && !TextUtils.isEmpty(currentBooking) && !TextUtils.isEmpty(currentAccount)) {
                    boolean journeyCarStatus = SdkCore.deviceStateManager.status.equals(AppStatus.Status.IN_TRIP) || SdkCore.deviceStateManager.status.equals(AppStatus.Status.ON_STOP_OVER);
                    Intent intent = new Intent(this, FeatureActivity.class);
                    intent.putExtra("feature_type", 3216);
                    intent.putExtra("feature_is_car_unlocked", journeyCarStatus);
                    intent.putExtra("vehicle_id", currentVehicle);
                    intent.putExtra("booking_id", currentBooking);
                    intent.putExtra("user_id", currentAccount);
                    this.startActivity(intent);
                } else {Logger.error("Damage report cannot be started because parameters are not valid");}
                break;
            }
            case R.id.filter:
                AnalyticsTracker.logEvent("ui_action", "filter");
                this.startActivity(new Intent(this.getBaseContext(), FiltersActivity.class));
                break;
            case R.id.menu_icon:
                this.drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.vehicles:
                this.startActivity(new Intent(this, VehiclesActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Stores the profile's details as paymentBookingTime without blocking; a failure clears it,
     * which makes paymentCheckTask skip its profile comparison.
     */
    public final void fetchPaymentBookingTime() {
        SdkCore.transferManager.fetchUserProfileAsync(new ResponseCallback<UserProfile2>() {
            @Override
            public final void onSuccess(UserProfile2 userProfile) {
                MainActivity.this.paymentBookingTime = userProfile.details;
            }

            @Override
            public final void onFailure(ErrorCode errorCode) {MainActivity.this.paymentBookingTime = null;}
        });
    }

    @OnClick(R.id.network_retry_btn)
    public void onNetworkRetryClick() {
        // Swaps the retry button for a spinner while homezones are fetched again. A failure
        // restores the button. Success leaves both views alone, and the status observer hides the
        // whole error view once a status other than NETWORK_ERROR arrives.
        this.network_retry_btn.setVisibility(View.INVISIBLE);
        this.network_retry_spinner.setVisibility(View.VISIBLE);
        SdkCore.transferManager.fetchHomezones(new ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {}

            @Override
            public final void onFailure(ErrorCode errorCode) {
                MainActivity.this.network_retry_btn.setVisibility(View.VISIBLE);
                MainActivity.this.network_retry_spinner.setVisibility(View.INVISIBLE);
            }
        });
    }

    @OnClick(R.id.logo_toolbar)
    public void onLogoClick() {
    }

    /**
     * Builds the bluetooth dialog and sets dialogListener on it, so its enable and cancel answers
     * go to that listener under the tag bluetooth_dlg.
     */
    private void inlineBluetoothDialog() {
        DialogFragment dialog = new BluetoothDialog.Builder().setTitleId(R.string.TXT_BLUETOOTH_TITLE).setMessageId(R.string.TXT_BLUETOOTH_MESSAGE).setPositiveId(R.string.TXT_GENERAL_ENABLE).setNegativeId(R.string.TXT_GENERAL_CANCEL).create();
        ((BaseAlertDialog)dialog).listener = dialogListener;
        DialogHelper.showDialog(this, dialog, "bluetooth_dlg");
    }

    /**
     * Shows the trip sheet for the polled journey, collapsed, under the tag bottom_trip. With
     * sheet v2 it uses PaymentSheetFragment, otherwise BottomSheetTripFragment. No arguments are
     * put on the builder here; a null journey only logs a warning.
     */
    private void inlineShowBottomSheetTrip() {
        if(SdkCore.pollingManager.journey == null){
            Logger.warn("BottomSheetTrip cannot be displayed : null vehicle journey param");
            return;


        } else {
            this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();

            ContentFragment.Builder withBuilder = new ContentFragment.Builder();
            BottomSheetTripFragment bottomTripFragment;

            if (RemoteConfigDownloader.config.features.useSheetV2) {
                bottomTripFragment = new PaymentSheetFragment();
                withBuilder.attach(bottomTripFragment);

            } else {
                bottomTripFragment = new BottomSheetTripFragment();
                withBuilder.attach(bottomTripFragment);

            }
            FragmentUtils.replaceFragment(fragmentManager, bottomTripFragment, "bottom_trip", R.id.bottom_sheet);
        }
    }

}
