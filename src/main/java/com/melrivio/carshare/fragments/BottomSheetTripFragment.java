/*
 * Shows the user's current booking or trip in a bottom sheet and drives the unlock, pause, resume,
 * end and cancel actions for it. onResume subscribes to the device status, journey polling,
 * Bluetooth link and box status streams, and each emission toggles buttons, the sheet state and a
 * reservation countdown snackbar; onPause disposes all five subscriptions. Each trip action first
 * tries a Bluetooth command through ActionQueue when the link is ready and falls back to the HTTP
 * journey API on error or when it is not. Confirmation dialogs are tagged and call back into
 * onPositiveClick/onNegativeClick, which re-enter onStartClick or onEndClick through
 * retryLastAction, so flags such as proximityChecked, perTripServiceShown and stopTripDialogShown
 * decide which step a repeated click reaches.
 */
package com.melrivio.carshare.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.activities.FeatureActivity;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.util.DisableSwipeBehavior;
import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.List;

import app.model.AccountManager;
import app.model.AccountManager.AccountType;
import app.model.ActionCallback2;
import app.model.ActionQueue;
import app.model.AdditionalServiceOption;
import app.model.AnalyticsTracker;
import app.model.AppPreferences;
import app.model.BaseAlertDialog.AlertCallback;
import app.model.BaseAlertDialog;
import app.model.BluetoothStateManager;
import app.model.BluetoothStateManager.BluetoothStatus;
import app.model.ByteUtils2;
import app.model.CancelTripAction;
import app.model.DamageReport;
import app.model.DensityFolder;
import app.model.AppStatus.Status;
import app.model.DialogHelper;
import app.model.DistanceFormatter;
import app.model.ErrorCode;
import app.model.GeoUtils;
import app.model.GetStatusAction;
import app.model.Journey2;
import app.model.JourneyTracker;
import app.model.Logger;
import app.model.PauseTripAction;
import app.model.RemoteApi;
import app.model.RemoteApi$2;
import app.model.RemoteApi$3;
import app.model.RemoteApi$4;
import app.model.RemoteApi$5;
import app.model.RemoteApi$7;
import app.model.RemoteApi$35;
import app.model.RemoteConfigDownloader;
import app.model.ResponseCallback;
import app.model.ResumeTripAction;
import app.model.StartTripAction;
import app.model.TripDetails;
import app.model.TripOptionsDialog;
import app.model.Vehicle;
import app.model.VehicleOption3;
import app.model.ViewUtils;
import app.model.VuboxStatus;
import app.model.VuboxStatus.BoxState;
import app.model.SdkCore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * Implements AlertCallback so that dialogs built with targetFragment set to this fragment report
 * their button presses back through onPositiveClick and onNegativeClick, keyed by the dialog tag.
 */
public class BottomSheetTripFragment extends BottomSheetFragment implements AlertCallback {

    @BindView(R.id.bluetooth_debug_indicator) View bluetoothDebugIndicator;
    @BindView(R.id.distance) View distanceView;

    /**
     * Each action button is a container whose label, icon and progress children are found by
     * android.R.id.button1, icon and progress. startTripBtn's alpha doubles as the readiness
     * signal (1 ready, 0.4 not yet), and its visibility marks the booked, not yet unlocked state
     * read by retryLastAction and the damage report extras.
     */
    @BindView(R.id.start_trip) View startTripBtn;
    @BindView(R.id.pause_trip) View pauseTripBtn;
    @BindView(R.id.resume_trip) View resumeTripBtn;
    @BindView(R.id.end_trip) View endTripBtn;
    @BindView(R.id.cancel) View cancelBookingBtn;

    @BindView(R.id.bottom_sheet_model_name) TextView vehicleModelText;
    @BindView(R.id.vehicle_name) TextView vehicleNameText;
    @BindView(android.R.id.title) TextView vehiclePlateText;
    @BindView(android.R.id.text2) TextView vehicleEnergyValueText;
    @BindView(android.R.id.summary) TextView vehicleAddressText;
    @BindView(R.id.bottomsheet_trip_vehicle_icon) AppCompatImageView vehicleIcon;
    @BindView(R.id.trip_energy_type_icon) AppCompatImageView vehicleEnergyTypeIcon;
    @BindView(android.R.id.text1) TextView vehicleDistanceText;
    @BindView(R.id.bottom_sheet_trip_layout) LinearLayout linearLayoutContainer;

    /**
     * Read once from the polling manager in onCreate; the journey subscription's consumer uses its
     * own local of the same name, so this field keeps the object read in onCreate.
     */
    Journey2 journey;
    private Vehicle vehicle;

    /**
     * Last status seen by the status subscription, compared with each new value to detect an
     * expired booking. Reset to UNKNOWN in onPause so the first emission after resuming cannot
     * match the ON_BOOK to CONNECTED transition.
     */
    private Status status = Status.UNKNOWN;

    /**
     * All five disposables are assigned in onResume and handed to ByteUtils2.closeAll in onPause,
     * so each resume opens a fresh set.
     */
    private Disposable statusSubscription = null;
    private Disposable journeySubscription = null;
    private Disposable vehicleSubscription = null;
    private Disposable vuboxSubscription = null;
    private Disposable bluetoothSubscription = null;

    /**
     * Copied from every journey emission and read by the proximity gate in onStartClick.
     */
    private boolean inRange = false;
    /**
     * Set when the user accepts the proximity dialog so the retried click skips that gate; cleared
     * again once a start request goes ahead.
     */
    private boolean proximityChecked = false;
    /**
     * Set when the per-trip services dialog opens so the retried click goes on to the request;
     * cleared only when the status becomes GUEST, CONNECTED or SWITCHING_ACCOUNT.
     */
    private boolean perTripServiceShown = false;
    /**
     * Makes onEndClick two-step: the first click shows the confirmation, and the next call,
     * normally from the dialog's positive button, sends the request. It stays true after a request
     * and is cleared by the dialog's negative button or an account status change.
     */
    private boolean stopTripDialogShown = false;

    /**
     * Cleared when the per-trip services dialog opens and replaced by the list it returns on a
     * positive click. Sent in the start-trip body on the HTTP path, or in a separate
     * trip-information post after a Bluetooth start.
     */
    ArrayList<String> tripOptions = new ArrayList<>();

    /**
     * Built once in buildCountdownText and reused for every countdown refresh.
     */
    private ImageSpan timerSpan;

    private Snackbar countdownSnackbar;

    /**
     * Analytics is logged before the early return, so it is recorded even when the sheet has no
     * behaviour. The vehicle read here is dereferenced at once to set the inherited latLng, so
     * this path requires the polling manager to already hold a vehicle.
     */
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.logEvent("ui_action", "trip_card_opened");
        if (bottomSheetBehavior == null) return;
        journey = SdkCore.pollingManager.journey;
        vehicle = SdkCore.pollingManager.vehicle;
        latLng = new LatLng(vehicle.latitude, vehicle.longitude);

    }

    /**
     * Disposing here stops every consumer from touching views while the fragment is paused.
     */
    @Override public void onPause() {
        super.onPause();
        ByteUtils2.closeAll(statusSubscription, journeySubscription, vehicleSubscription, vuboxSubscription, bluetoothSubscription);
        status = Status.UNKNOWN;
    }

    /**
     * Without a journey id there is nothing to show: the sheet is hidden, the countdown stopped,
     * and no subscription is made, so onPause then disposes only nulls or old disposables.
     */
    @Override public void onResume() {
        super.onResume();
        if (journey == null || TextUtils.isEmpty(journey.id)) {
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            resetCountdown();
            return;
        }

        // Maps each device status to a sheet layout. Hideable is switched off only after
        // collapsing and switched on before asking for STATE_HIDDEN, so the sheet is never told to
        // hide while it is not hideable. Statuses not listed, such as UNKNOWN, change no views but
        // still update status.
        statusSubscription = SdkCore.deviceStateManager.subscribe(new Consumer() {
            @Override public void accept(Object value) throws Exception {
                final Status newStatus = (Status) value;
                switch (newStatus) {

                    // Booked but not yet unlocked: direction, distance and unlock are shown and
                    // the countdown starts. onTripBooked runs on every ON_BOOK emission, not only
                    // the first.
                    case ON_BOOK:
                    directionView.setVisibility(View.VISIBLE);
                    distanceView.setVisibility(View.VISIBLE);
                    startTripBtn.setVisibility(View.VISIBLE);
                    showCountdownSnackbar();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bottomSheetBehavior.setHideable(false);
                    onTripBooked();
                    break;

                    // A paused trip and a running trip share one layout; the pre-unlock views and
                    // the countdown go away.
                    case ON_STOP_OVER:
                    case IN_TRIP:
                    directionView.setVisibility(View.GONE);
                    distanceView.setVisibility(View.GONE);
                    startTripBtn.setVisibility(View.GONE);
                    resetCountdown();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    bottomSheetBehavior.setHideable(false);
                    break;

                    // Leaving the trip clears both dialog flags so the next booking starts with
                    // its confirmation and per-trip services steps again.
                    case GUEST:
                    case CONNECTED:
                    case SWITCHING_ACCOUNT:
                    bottomSheetBehavior.setHideable(true);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    resetCountdown();
                    stopTripDialogShown = false;
                    perTripServiceShown = false;
                } //switch

                // Shows the expiry notice only for an ON_BOOK to CONNECTED change after the
                // deadline. For example, with bookingExpiration one minute in the past the dialog
                // appears; a cancel that succeeds while time remains gives the same status change
                // but bookingExpiration is still ahead, so nothing is shown.
                if (status.equals(Status.ON_BOOK) && newStatus.equals(Status.CONNECTED)
                    && journey.bookingExpiration.isBefore(DateTime.now())) showExpiredDialog();
                
                status = newStatus;
            }
        });

        // Drives button availability from each polled journey. The unlock button is fully opaque
        // when the server allows a start or the box reports STATE_WAITING_CLIENT, otherwise dimmed
        // to 0.4, which onStartClick treats as not ready. Pause and resume are only touched when
        // stop-over is enabled; otherwise they keep their layout visibility.
        journeySubscription = SdkCore.pollingManager.subscribe(new Consumer() {
            @Override public void accept(Object value) throws Exception {
                Journey2 journey = (Journey2) value;
                startTripBtn.setAlpha(journey.canStartTrip
                    || SdkCore.bluetoothController.vuboxStatus.status.equals(VuboxStatus.BoxState.STATE_WAITING_CLIENT) ? 1f : 0.4f);
                endTripBtn.setVisibility(journey.canEndTrip ? View.VISIBLE : View.GONE);
                cancelBookingBtn.setVisibility(journey.canCancelBooking ? View.VISIBLE : View.GONE);
                if (RemoteConfigDownloader.config.features.stopOverEnabled) {
                    pauseTripBtn.setVisibility(journey.canPauseTrip ? View.VISIBLE : View.GONE);
                    resumeTripBtn.setVisibility(journey.canResumeTrip ? View.VISIBLE : View.GONE);
                }
                inRange = journey.isInRange;
            }
        });

        JourneyTracker j = SdkCore.pollingManager;
        vehicleSubscription = j.vehicleSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override public void accept(Object value) throws Exception {
            }
        });

        // When the Bluetooth link becomes ready, a GetStatusAction is queued so the box reports
        // its current state. The debug indicator is shown only if the remote config allows it; any
        // other link status hides it with INVISIBLE, which keeps its layout space.
        vuboxSubscription = SdkCore.bluetoothController.subscribe(new Consumer() {
            @Override public void accept(Object value) throws Exception {
                if (((BluetoothStatus) value).equals(BluetoothStatus.CONNECTED_AND_READY)) {
                    BluetoothStateManager controller = SdkCore.bluetoothController;
                    ActionQueue.enqueue(new GetStatusAction(new ActionCallback2<Void>() {
                        @Override public void onSuccess() {
                            Logger.debug("Get Status success");
                        }
                        @Override public void onError(ErrorCode e) {
                            Logger.warn("Get Status Failure : %s", getActivity().getString(e.getMessageResource()));
                        }
                    }, controller.bluetoothDelegate));
                    if (RemoteConfigDownloader.config.ui.bleIndicatorEnabled) bluetoothDebugIndicator.setVisibility(View.VISIBLE);
                } else bluetoothDebugIndicator.setVisibility(View.INVISIBLE);
            }
        });

        BluetoothStateManager b = SdkCore.bluetoothController;
        // distinctUntilChanged passes only status changes. Reaching STATE_WAITING_CLIENT brightens
        // the unlock button without waiting for the next journey poll; nothing here dims it again,
        // only a journey emission can.
        bluetoothSubscription = b.vuboxStatusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe(new Consumer() {
                @Override public void accept(Object value) throws Exception {
                    if (((VuboxStatus) value).status.equals(BoxState.STATE_WAITING_CLIENT)) startTripBtn.setAlpha(1.0F);
                }
            });
    }

    @Override protected final int getLayoutId() { return R.layout.bottom_sheet_trip; }
    /**
     * Base peek height; setPeekHeight adds the countdown offset to it while the snackbar is shown.
     */
    @Override final int getPeekHeight() { return  getResources().getDimensionPixelSize(R.dimen.trip_bottom_sheet_height); }

    /**
     * getResources needs an attached fragment, hence the isAdded guard. For example,
     * showCountdownSnackbar passes trip_bottom_sheet_offset to make room for the snackbar and
     * resetCountdown passes 0 to restore the base height.
     */
    private void setPeekHeight(final int additional) {
        if (!isAdded()) return;
        bottomSheetBehavior.setPeekHeight(getPeekHeight() + additional);
    }

    /**
     * Views are bound before the vehicle check, so with no vehicle they exist but keep their
     * layout defaults.
     */
    @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (vehicle == null) return;

        vehiclePlateText.setText(vehicle.plate);
        // The separator goes on the model text because the vehicle name sits in its own view.
        vehicleModelText.setText(vehicle.model.name.concat(" - "));
        vehicleNameText.setText(vehicle.name);

        // Reverse geocoding answers through a callback, so the address text fills in after this
        // method has returned.
        GeoUtils.reverseGeocode(new LatLng(vehicle.latitude, vehicle.longitude),
            new GeoUtils.AddressCallback() {
                @Override public void onAddressResolved(String address) {
                    vehicleAddressText.setText(address);
                }
            });

        // With autonomy enabled the value is followed by the model's autonomy unit, otherwise by a
        // percent sign; an energyLevel of 75 shows as "75%" in the second case.
        String symbol = RemoteConfigDownloader.config.features.autonomyInsteadOfEnergyLevel ? vehicle.model.autonomyUnit.toString() : "%";
        vehicleEnergyValueText.setText(TextUtils.concat(String.valueOf(vehicle.energyLevel), symbol));
        // iconUrl is a format template whose placeholder receives the density folder chosen for
        // the reference image name; Glide shows the generic car drawable until the bitmap loads or
        // if it fails.
        String url = String.format(vehicle.iconUrl, DensityFolder.getDrawableFolder(getContext(), "img_general_car.png"));

        Glide.with(getContext()).asBitmap().apply(new RequestOptions()).apply(RequestOptions.placeholderOf(R.drawable.img_general_car)).load(url).into(vehicleIcon);

        // FUEL and any energy type not listed both get the petrol icon.
        switch (vehicle.model.energyType) {
            case ELECTRIC:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_electric);
                break;
            case HYBRID:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_hybrid);
                break;
            case FUEL:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_petrol);
                break;
            default:
                vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_petrol);
                break;
        }

        // Each vehicle option becomes one inflated row, icon plus name, appended under the sheet's
        // fixed content in the order of vehicle.options.
        for (VehicleOption3 vehicleOption : vehicle.options) {
            url = String.format(vehicleOption.iconUrl,
                    DensityFolder.getDrawableFolder(getContext(), "small.png"));
            View view1 = getLayoutInflater().inflate(R.layout.bottom_sheet_line_info, null);
            AppCompatImageView image = view1.findViewById(R.id.line_info_icon);
            Glide.with(getContext())
                            .asBitmap()
                            .apply(new RequestOptions())
                            .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder))
                            .load(url)
                            .into(image);
            AppCompatTextView txt = view1.findViewById(R.id.line_info_text);
            txt.setText(vehicleOption.name);
            linearLayoutContainer.addView(view1);
        }

        // Falls back to the "location required" text when no fix is available. Otherwise the
        // distance from the vehicle to the last fix, optionally shifted by offsetCoordinate when
        // the config asks for it, is formatted by DistanceFormatter from the value Mapbox's
        // distanceTo returns.
        String distanceText = getString(R.string.TXT_GENERAL_LOCATION_REQUIRED);
        if (SdkCore.locationTracker.available) {
            Location here = SdkCore.locationTracker.lastLocation;
            LatLng p2 = new LatLng(here.getLatitude(), here.getLongitude());
            if (RemoteConfigDownloader.config.features.useOffsetCoordinates) p2 = GeoUtils.offsetCoordinate(p2);
            distanceText = DistanceFormatter.formatDistance(latLng.distanceTo(p2));
        }
        vehicleDistanceText.setText(distanceText);

        ((TextView)ViewUtils.requireView(cancelBookingBtn, android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_CANCEL);
        ((ImageView)ViewUtils.requireView(cancelBookingBtn, android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_cancel);

        ((TextView)ViewUtils.requireView(startTripBtn, android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_UNLOCK);
        ((ImageView)ViewUtils.requireView(startTripBtn, android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_unlock);

        ((TextView)ViewUtils.requireView(endTripBtn, android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_ENDTRIP);
        ((ImageView)ViewUtils.requireView(endTripBtn, android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_endtrip);

        ((TextView)ViewUtils.requireView(pauseTripBtn, android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_PAUSE);
        ((ImageView)ViewUtils.requireView(pauseTripBtn, android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_stop_over);

        ((TextView)ViewUtils.requireView(resumeTripBtn, android.R.id.button1)).setText(R.string.TXT_BOOKINGSCREEN_RESUME);
        ((ImageView)ViewUtils.requireView(resumeTripBtn, android.R.id.icon)).setImageResource(R.drawable.img_bookingscreen_resume_trip);
    }

    /**
     * A visible progress child marks a request in flight, so repeated taps are ignored. Analytics
     * is logged as soon as the request is issued, whatever its outcome. A Bluetooth cancel that
     * succeeds only hides the progress; one that fails falls back to the HTTP cancel.
     */
    @OnClick(R.id.cancel) public void onCancelClick() {
        if (isButtonBusy(cancelBookingBtn)) return;
        showButtonProgress(R.id.cancel);
        if (SdkCore.bluetoothController.isConnectedAndReady()) {
            BluetoothStateManager controller = SdkCore.bluetoothController;
            ActionQueue.enqueue(new CancelTripAction(new ActionCallback2<Void>() {
                @Override public void onSuccess() {
                    Logger.debug("CancelTripAction success");
                    hideButtonProgress(R.id.cancel);
                }
                @Override public void onError(ErrorCode e) {
                    Logger.warn("CancelTripAction Failure : %s", getActivity().getString(e.getMessageResource()));
                    sendCancelBooking();
                }
            }, controller.bluetoothDelegate));
        } else sendCancelBooking();
        AnalyticsTracker.logEvent("ui_action", "book_cancel");
        if (RemoteConfigDownloader.config.features.trackingEnabled)
        AnalyticsTracker.logDirtyEvent("on_cancel_booking", journey.id, Long.toString(System.currentTimeMillis()));
    }

    /**
     * Deletes the booking through the journey API. On failure the error message is shown in a
     * dialog and the rate-me counter for successful trips is reset; both outcomes hide the cancel
     * progress. Nothing is sent when the API is not ready.
     */
    private void sendCancelBooking() {
        RemoteApi transferManager = SdkCore.transferManager;
        String bookingId = journey.id;
        ResponseCallback o = new ResponseCallback() {
          @Override public void onSuccess(Object result) {
            hideButtonProgress(R.id.cancel);
          }
          @Override public void onFailure(ErrorCode e) {
            BaseAlertDialog.Builder b = new BaseAlertDialog.Builder().setCancelable(true).setPositiveId(R.string.TXT_GENERAL_OK);
            b.setMessageId(e.getMessageResource()).setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE);
            DialogHelper.showDialog(getActivity(), b.create(), "api_error_dlg");
            AppPreferences.resetRateMeSuccessfulTrip();
            hideButtonProgress(R.id.cancel);
          }
        };
        if (transferManager.isApiReady()) {
            transferManager.apiClient.journeyApi.vversionJourneysByIdBookingDelete(bookingId)
                .enqueue(new RemoteApi$35(transferManager, o));
        }
    }

    /**
     * Three stages in order: a mandatory after-unlock damage report not yet done opens the damage
     * dialog; otherwise the first click opens the end-trip confirmation; only after that does a
     * click send the request. Both dialogs bring the user back here through retryLastAction, which
     * finds the end button visible because the start button is hidden once a trip runs.
     */
    @OnClick(R.id.end_trip) public void onEndClick() {
        if (RemoteConfigDownloader.config.features.damageReport.afterUnlockMandatory && !AppPreferences.isDamageReportCompleted()) {
            BaseAlertDialog.Builder b = new BaseAlertDialog.Builder()
                .setPositiveId(R.string.TXT_DAMAGE_REPORT_REPORT_DAMAGE)
                .setNegativeId(R.string.TXT_DAMAGE_REPORT_CONFIRM_NO_DAMAGE)
                .setMessageId(R.string.TXT_DAMAGE_REPORT_DIALOG_DESCRIPTION)
                .setTitleId(R.string.TXT_DAMAGE_REPORT_TITLE)
                .setCancelable(false);
            b.targetFragment = this;
            DialogHelper.showDialog(getActivity(), b.create(), "damage_report");
        }
        else if (!stopTripDialogShown) {
            BaseAlertDialog.Builder b = new BaseAlertDialog.Builder();
            b.targetFragment = this;
            DialogHelper.showDialog(getActivity(), b
                .setTitleId(R.string.TXT_ENDTRIPPOPUP_TITLE)
                .setPositiveId(R.string.TXT_ENDTRIPPOPUP_YES)
                .setNegativeId(R.string.TXT_ENDTRIPPOPUP_NO)
                .setMessageId(R.string.TXT_ENDTRIPPOPUP_MESSAGE).create(), "stop_trip_dlg");
            stopTripDialogShown = true;
        }
        else{
            // The busy check sits in the request branch only, so the dialogs can still be opened
            // while an end request is running.
            if (isButtonBusy(endTripBtn)) return;
            showButtonProgress(R.id.end_trip);

            SdkCore.bluetoothController.isConnectedAndReady();
            RemoteApi transferManager = SdkCore.transferManager;
            String bookingId = journey.id;
            ResponseCallback o = new ResponseCallback() {
                @Override public void onSuccess(Object result) {
                  if (RemoteConfigDownloader.config.features.trackingEnabled) {
                      AnalyticsTracker.logDirtyEvent("end_trip", Long.toString(System.currentTimeMillis()), journey.id);
                  }
                  onTripEnded();
                }
                // Codes 1241 to 1244 get end-trip specific messages and leave the rate-me counter
                // alone; any other error uses its own message and resets the counter.
                @Override public void onFailure(ErrorCode e) {
                  int msg;
                  switch (e) {
                    case CODE_1241:
                    msg = R.string.TXT_ERROR_ENDTRIP_NOT_IN_ZONE;
                    break;
                    case CODE_1242:
                    msg = R.string.TXT_ERROR_ENDTRIP_CARD_IS_MISSING;
                    break;
                    case CODE_1243:
                    msg = R.string.TXT_ERROR_ENDTRIP_KEY_IS_MISSING;
                    break;
                    case CODE_1244:
                    msg = R.string.TXT_ERROR_ENDTRIP_WINDOW_OR_DOOR_NOT_CLOSED;
                    break;
                    default:
                    AppPreferences.resetRateMeSuccessfulTrip();
                    msg = e.getMessageResource();
                  }
                  BaseAlertDialog.Builder b = new BaseAlertDialog.Builder().setCancelable(true).setPositiveId(R.string.TXT_GENERAL_OK);
                  b.setMessageId(msg).setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE);
                  DialogHelper.showDialog(getActivity(), b.create(), "api_error_dlg");
                  hideButtonProgress(R.id.end_trip);
                }
            };
            if (transferManager.isApiReady()) {
                transferManager.apiClient.journeyApi.vversionJourneysByIdTripDelete(bookingId)
                    .enqueue(new RemoteApi$3(transferManager, o));
            }
            AnalyticsTracker.logEvent("ui_action", "end_trip");
        }
    }

    /**
     * Called on every ON_BOOK emission; it does nothing here.
     */
    public void onTripBooked() { }

    /**
     * Called after a successful HTTP end-trip response; it does nothing here.
     */
    public void onTripEnded() { }

    /**
     * Runs a chain of gates, each of which may show a dialog and stop: unlock not ready,
     * proximity, damage report before unlock, per-trip services, then the actual start. Dialog
     * answers call retryLastAction, which calls this method again so the next gate is reached. For
     * example, with an optional proximity check and the user out of range, the first click shows
     * the proximity dialog, and YES sets proximityChecked so the retried click moves past it.
     */
    @OnClick(R.id.start_trip) public void onStartClick() {
        int pos = R.string.TXT_GENERAL_YES;
        int neg = R.string.TXT_GENERAL_OK;
        String msg;
        // The alpha only ever takes 1 or 0.4 from the subscriptions, so an exact comparison with 1
        // tells the ready state apart.
        if (1.0F != ViewCompat.getAlpha(startTripBtn)) {
            AnalyticsTracker.logEvent("ui_action", "start_trip_early");
            BaseAlertDialog.Builder b = new BaseAlertDialog.Builder().setPositiveId(R.string.TXT_GENERAL_OK).setMessageId(R.string.TXT_BOOKINGSCREEN_UNLOCKWAIT)
                .setTitleId(R.string.TXT_BOOKINGSCREEN_UNLOCKWAITTITLE);
            DialogHelper.showDialog(getActivity(), b.create(), "unlock_wait_dlg");
        }
        else if (RemoteConfigDownloader.config.features.proximityCheck.enabled && !proximityChecked
                && (!inRange || !DialogHelper.isGpsEnabled(getActivity()))) {
            boolean s = RemoteConfigDownloader.config.features.proximityCheck.mandatory;
            // In mandatory mode the positive button gets the TXT_GENERAL_EMPTY string and the
            // negative keeps OK; in optional mode the buttons are YES and NO.
            if (s) {
                pos = R.string.TXT_GENERAL_EMPTY;
                msg = DialogHelper.isGpsEnabled(getActivity()) ? getString(R.string.TXT_PROXIMITY_MANDATORY_NOT_IN_RANGE, getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE),
                  getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT)) : getString(R.string.TXT_PROXIMITY_MANDATORY_NO_GPS);
            }
            else {
                neg = R.string.TXT_GENERAL_NO;
                msg = DialogHelper.isGpsEnabled(getActivity()) ? getString(R.string.TXT_PROXIMITY_OPTIONAL_NOT_IN_RANGE, getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE),
                  getString(R.string.TXT_PROXIMITY_MAXIMUM_DISTANCE_UNIT)) : getString(R.string.TXT_PROXIMITY_OPTIONAL_NO_GPS);
            }
            BaseAlertDialog.Builder b = new BaseAlertDialog.Builder().setPositiveId(pos).setNegativeId(neg).setMessage(msg).setTitleId(R.string.TXT_PROXIMITY_TITLE).setCancelable(false);
            b.targetFragment = this;
            DialogHelper.showDialog(getActivity(), b.create(), "proximity_check_dlg");
        }
        else if (RemoteConfigDownloader.config.features.damageReport.beforeUnlockMandatory && !AppPreferences.isDamageReportCompleted()) {
            BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder()
                .setPositiveId(R.string.TXT_DAMAGE_REPORT_REPORT_DAMAGE)
                .setNegativeId(R.string.TXT_DAMAGE_REPORT_CONFIRM_NO_DAMAGE)
                .setMessageId(R.string.TXT_DAMAGE_REPORT_DIALOG_DESCRIPTION)
                .setTitleId(R.string.TXT_DAMAGE_REPORT_TITLE).setCancelable(false);
            builder.targetFragment = this;
            DialogHelper.showDialog(getActivity(), builder.create(), "damage_report");
        }
        else {
            boolean hasPerTripServices = false;
            // Any single enabled additional service is enough to offer the per-trip services
            // dialog.
            for (AdditionalServiceOption s : RemoteConfigDownloader.config.features.additionalServices)
                if (s.enabled) {
                    hasPerTripServices = true;
                    break;
                }
            // Business accounts never see the dialog, and it is offered once per booking because
            // perTripServiceShown stays set until an account status change.
            if (hasPerTripServices && AccountManager.getActiveAccount().type != AccountType.BUSINESS.getValue() && !perTripServiceShown) {
                perTripServiceShown = true;
                // Emptied first so a NO answer, which keeps this list, starts the trip without
                // options left from an earlier attempt.
                tripOptions.clear();
                TripOptionsDialog.Builder params = (TripOptionsDialog.Builder) new TripOptionsDialog.Builder().setPositiveId(R.string.TXT_GENERAL_YES)
                    .setNegativeId(R.string.TXT_GENERAL_NO_THANKS).setCancelable(false);
                params.targetFragment = this;
                DialogHelper.showDialog(getActivity(), params.create(), "per_trip_service");
            }
            else {
                if (isButtonBusy(startTripBtn)) return;
                showButtonProgress(R.id.start_trip);
                if (SdkCore.bluetoothController.isConnectedAndReady()) {
                    BluetoothStateManager controller = SdkCore.bluetoothController;
                    // On a Bluetooth success the options did not travel with the command, so a
                    // non-empty selection is posted afterwards as trip information; a failure of
                    // that post is only logged. On a Bluetooth error the HTTP start is used
                    // instead, which carries the options in its body.
                    ActionQueue.enqueue(new StartTripAction(new ActionCallback2<Void>() {
                        @Override public void onSuccess() {
                            Logger.debug("StartTripAction success");
                            hideButtonProgress(R.id.start_trip);
                            onTripStarted();
                            if (!tripOptions.isEmpty()) {
                                RemoteApi transferManager = SdkCore.transferManager;
                                String bookingId = journey.id;
                                ArrayList<String> options = tripOptions;
                                ResponseCallback callback = new ResponseCallback() {
                                  @Override public void onSuccess(Object result) {
                                    Logger.debug("SendTripInfo Success");
                                  }
                                  @Override public void onFailure(ErrorCode e) {
                                    Logger.warn("SendTripInfo Failure : %s", getActivity().getString(e.getMessageResource()));
                                  }
                                };
                                if (transferManager.isApiReady()) {
                                    TripDetails body = new TripDetails();
                                    for (String option : options) {
                                        body.addOption(option);
                                    }
                                    transferManager.apiClient.journeyApi.vversionJourneysByIdTripinformationPost(bookingId, body)
                                        .enqueue(new RemoteApi$7(transferManager, callback));
                                }
                            }
                        }
                        @Override public void onError(ErrorCode e) {
                            Logger.warn("StartTripAction Failure : %s", getActivity().getString(e.getMessageResource()));
                            startTripRequest();
                        }
                    }, controller.bluetoothDelegate));
                }
                else startTripRequest();
                // proximityChecked is cleared once a start is attempted, so a later attempt checks
                // proximity again.
                AnalyticsTracker.logEvent("ui_action", "start_trip");
                proximityChecked = false;
            }
        }
    }

    /**
     * Starts the trip over HTTP with the current position and the selected options. Missing
     * coordinates become empty strings: a fix at 48.85, 2.35 is sent as "48.85" and "2.35", no fix
     * as "" and "". A failure shows the error dialog and resets the rate-me counter.
     */
    final void startTripRequest() {
        final Double[] gps = currentCoordinates();
        RemoteApi transferManager = SdkCore.transferManager;
        String bookingId = journey.id;
        Double lat = gps[0];
        Double lng = gps[1];
        ArrayList<String> options = tripOptions;
        final ResponseCallback o = new ResponseCallback() {
            @Override public void onSuccess(Object result) {
                Logger.info("trip started with success");
                hideButtonProgress(R.id.start_trip);
                if (RemoteConfigDownloader.config.features.trackingEnabled) {
                    AnalyticsTracker.logDirtyEvent("unlock", Long.toString(System.currentTimeMillis()), journey.id);
                }
            }
            @Override public void onFailure(ErrorCode e) {
              BaseAlertDialog.Builder b = new BaseAlertDialog.Builder().setCancelable(true).setPositiveId(R.string.TXT_GENERAL_OK)
                .setMessageId(e.getMessageResource()).setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE);
              DialogHelper.showDialog(getActivity(), b.create(), "api_error_dlg");
              AppPreferences.resetRateMeSuccessfulTrip();
              hideButtonProgress(R.id.start_trip);
            }
        };
        if (transferManager.isApiReady()) {
            TripDetails body = new TripDetails();
            for (String option : options) {
                body.addOption(option);
            }
            String latitude = lat == null ? "" : Double.toString(lat.doubleValue());
            String longitude = lng == null ? "" : Double.toString(lng.doubleValue());
            transferManager.apiClient.journeyApi.vversionJourneysByIdTripPost(bookingId, latitude, longitude, body)
                .enqueue(new RemoteApi$2(transferManager, o));
        }
    }

    /**
     * Called only after a successful Bluetooth start; it does nothing here.
     */
    public void onTripStarted() {

    }

    /**
     * Same pattern as cancel: Bluetooth command first when ready, HTTP pause on error or when the
     * link is not ready.
     */
    @OnClick(R.id.pause_trip) public void onPauseClick() {
        if (isButtonBusy(pauseTripBtn)) return;
        showButtonProgress(R.id.pause_trip);
        if (SdkCore.bluetoothController.isConnectedAndReady()) {
            BluetoothStateManager controller = SdkCore.bluetoothController;
            ActionQueue.enqueue(new PauseTripAction(new ActionCallback2<Void>() {
                @Override public void onSuccess() {
                    Logger.debug("PauseTripAction success");
                    hideButtonProgress(R.id.pause_trip);
                }
                @Override public void onError(ErrorCode e) {
                    Logger.warn("PauseTripAction Failure : %s", getActivity().getString(e.getMessageResource()));
                    pauseTripRequest();
                }
            }, controller.bluetoothDelegate));
        }
        else pauseTripRequest();
    }

    /**
     * Pauses the trip by posting to the pause endpoint with the current position or empty strings.
     * Code 1251 gets its own message about open windows or doors; other errors use their own
     * message and reset the rate-me counter.
     */
    private void pauseTripRequest() {
        final Double[] gps = currentCoordinates();
        RemoteApi transferManager = SdkCore.transferManager;
        String bookingId = journey.id;
        Double lat = gps[0];
        Double lng = gps[1];
        final ResponseCallback o = new ResponseCallback() {
            @Override public void onSuccess(Object result) {
                Logger.info("trip paused with success");
                hideButtonProgress(R.id.pause_trip);
            }
            @Override public void onFailure(ErrorCode e) {
                int msg;
                switch (e) {
                    case CODE_1251:
                        msg = R.string.TXT_ERROR_PAUSETRIP_WINDOW_OR_DOOR_NOT_CLOSED;
                        break;
                    default:
                        AppPreferences.resetRateMeSuccessfulTrip();
                        msg = e.getMessageResource();
                        break;
                }
              BaseAlertDialog.Builder b = new BaseAlertDialog.Builder().setCancelable(true).setPositiveId(R.string.TXT_GENERAL_OK)
                .setMessageId(msg).setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE);
              DialogHelper.showDialog(getActivity(), b.create(), "api_error_dlg");
              hideButtonProgress(R.id.pause_trip);
            }
        };
        if (transferManager.isApiReady()) {
            String latitude = lat == null ? "" : Double.toString(lat.doubleValue());
            String longitude = lng == null ? "" : Double.toString(lng.doubleValue());
            transferManager.apiClient.journeyApi.vversionJourneysByIdPausePost(bookingId, latitude, longitude)
                .enqueue(new RemoteApi$4(transferManager, o));
        }
    }

    /**
     * Same pattern as pause, with ResumeTripAction and resumeTripRequest as the fallback.
     */
    @OnClick(R.id.resume_trip) public void onResumeClick() {
        if (isButtonBusy(resumeTripBtn)) return;
        showButtonProgress(R.id.resume_trip);
        if (SdkCore.bluetoothController.isConnectedAndReady()) {
            BluetoothStateManager controller = SdkCore.bluetoothController;
            ActionQueue.enqueue(new ResumeTripAction(new ActionCallback2<Void>() {
                @Override public void onSuccess() {
                    Logger.debug("ResumeTripAction success");
                    hideButtonProgress(R.id.resume_trip);
                }
                @Override public void onError(ErrorCode e) {
                    Logger.warn("ResumeTripAction Failure : %s", getActivity().getString(e.getMessageResource()));
                    resumeTripRequest();
                }
            }, controller.bluetoothDelegate));
        }
        else resumeTripRequest();
    }

    /**
     * Resumes by deleting the pause through the API with the current position or empty strings.
     * Code 1261 gets the vehicle-not-reachable message; other errors use their own message and
     * reset the rate-me counter.
     */
    private void resumeTripRequest() {
        final Double[] gps = currentCoordinates();
        RemoteApi transferManager = SdkCore.transferManager;
        String bookingId = journey.id;
        Double lat = gps[0];
        Double lng = gps[1];
        final ResponseCallback o = new ResponseCallback() {
            @Override public void onSuccess(Object result) {
                Logger.info("trip paused with success");
                hideButtonProgress(R.id.resume_trip);
            }
            @Override public void onFailure(ErrorCode e) {
                int msg;
                switch (e) {
                    case CODE_1261:
                        msg = R.string.TXT_ERROR_RESUMETRIP_VEHICLE_NOT_REACHABLE;
                        break;
                    default:
                        AppPreferences.resetRateMeSuccessfulTrip();
                        msg = e.getMessageResource();
                        break;
                }

              BaseAlertDialog.Builder b = new BaseAlertDialog.Builder().setCancelable(true).setPositiveId(R.string.TXT_GENERAL_OK)
                .setMessageId(msg).setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE);
              DialogHelper.showDialog(getActivity(), b.create(), "api_error_dlg");
              hideButtonProgress(R.id.resume_trip);
            }
        };
        if (transferManager.isApiReady()) {
            String latitude = lat == null ? "" : Double.toString(lat.doubleValue());
            String longitude = lng == null ? "" : Double.toString(lng.doubleValue());
            transferManager.apiClient.journeyApi.vversionJourneysByIdPauseDelete(bookingId, latitude, longitude)
                .enqueue(new RemoteApi$5(transferManager, o));
        }
    }

    /**
     * Returns the current coordinates or {null, null} if not available
     * @return a Double[] containing 2 elements: {latitude, longitude}
     */
    private static Double[] currentCoordinates() {
        // Boxed values let null stand for a missing fix; each caller turns a null into an empty
        // query string.
        Double lat, lng;
        if (SdkCore.locationTracker.available) {
            Location here = SdkCore.locationTracker.lastLocation;
            lat = here.getLatitude();
            lng = here.getLongitude();
        }
        else {
            lat = null; lng = null;
        }
        return new Double[] {lat, lng};
    }

    /**
     * Builds the indefinite snackbar only once and reuses it until resetCountdown discards it. The
     * global layout listener waits until the snackbar is laid out, when its parameters can be
     * CoordinatorLayout ones, swaps in DisableSwipeBehavior so it cannot be swiped away, then
     * unregisters itself with the method name each API level provides. Each call posts
     * countdownRunnable and raises the peek height by the snackbar offset.
     */
    private void showCountdownSnackbar() {
        if (!isAdded()) return;
        if (countdownSnackbar == null) {
            Snackbar snackbar = Snackbar.make(ViewUtils.requireView(getView(), R.id.bottom_sheet_parent), "", Snackbar.LENGTH_INDEFINITE);
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setLines(1);
            textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            final Snackbar.SnackbarLayout view = (Snackbar.SnackbarLayout)snackbar.getView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof CoordinatorLayout.LayoutParams) {
                        ((CoordinatorLayout.LayoutParams) params).setBehavior(new DisableSwipeBehavior());
                        view.setLayoutParams(params);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
            countdownSnackbar = snackbar;
        }
        handler.post(countdownRunnable);
        setPeekHeight(getResources().getDimensionPixelOffset(R.dimen.trip_bottom_sheet_offset));
        countdownSnackbar.show();
    }

    /**
     * Does nothing once resetCountdown has discarded the snackbar, so a late refresh cannot write
     * to a dismissed view.
     */
    private void updateCountdownText(CharSequence text) {
        if (countdownSnackbar != null) {
            TextView textView = countdownSnackbar.getView().findViewById(R.id.snackbar_text);
            textView.setText(text);
        }
    }

    /**
     * The leading space is covered by the timer ImageSpan on character 0, and the wide space that
     * follows separates icon and text. More than 2 minutes uses the text with a count, for example
     * 3 gives the RESERVED string with 3; 2 or fewer uses the fixed "few" text.
     */
    private Spannable buildCountdownText(long minutes) {
        SpannableString text = new SpannableString(" \u2001" + (minutes > 2 ? getString(R.string.TXT_BOOKINGSCREEN_RESERVED, minutes) : getString(R.string.TXT_BOOKINGSCREEN_RESERVED_FEW)));
        if (timerSpan == null) {
            Drawable timer = ContextCompat.getDrawable(getActivity(), (R.drawable.img_bookingscreen_timer));
            timer.setBounds(0, 0, timer.getIntrinsicWidth(), timer.getIntrinsicHeight());
            timerSpan = new ImageSpan(timer);
        }
        text.setSpan(timerSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Dismisses the snackbar and drops the reference so the next ON_BOOK builds a fresh one; the
     * peek height returns to base and every pending post of countdownRunnable is removed.
     */
    private void resetCountdown() {
        if (countdownSnackbar != null) {
            countdownSnackbar.dismiss();
            countdownSnackbar = null;
        }
        setPeekHeight(0);
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Created with the Looper of the thread that constructs the fragment; all countdown posts go
     * through it.
     */
    private Handler handler = new Handler();

    /**
     * Redraws the countdown every 15 seconds until resetCountdown removes it or the fragment is
     * detached, when it stops reposting.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override public void run() {
            if (!isAdded()) return;
            Duration t = new Duration(new DateTime(), journey.bookingExpiration);
            // Integer division truncates toward zero and the +1 rounds the remainder up: 870000 ms
            // left gives 14 + 1 = 15 minutes, 30 seconds past the deadline gives 0 + 1 = 1, and 90
            // seconds past gives -1 + 1 = 0.
            long minutes = 1 + (t.getMillis() / 60000);
            Spannable text = buildCountdownText(minutes);
            updateCountdownText(text);
            handler.postDelayed(countdownRunnable, 15000L);
        }
    };

    /**
     * Dispatches on the dialog tag. Proximity, end-trip confirmation and per-trip services all
     * resume the interrupted flow through retryLastAction after recording the answer; the damage
     * report opens the report screen instead, and the flow resumes in onActivityResult.
     */
    @Override public final void onPositiveClick(Bundle params, String id) {
        switch (id) {
            case "proximity_check_dlg":
                proximityChecked = true;
                retryLastAction();
                break;
            case "stop_trip_dlg":
                retryLastAction();
                break;
            case "per_trip_service":
                tripOptions = params.getStringArrayList("trip_options_list");
                retryLastAction();
                break;
            case "damage_report":
                Logger.debug("Damage report mandatory : start damage report activity");
                // The report needs the active account's login; without an account or with an empty
                // login it is logged and nothing else happens.
                String userId = AccountManager.hasActiveAccount() ? AccountManager.getActiveAccount().login : "";
                if (TextUtils.isEmpty(userId)) {
                    Logger.error("should not pass here. can't start damage report. invalid user.");
                    break;
                }
                Intent intent = new Intent(getActivity(), FeatureActivity.class);
                intent.putExtra("feature_type", 3216);
                // The car counts as unlocked once the start button is hidden, the same test used
                // for the no-damage report.
                intent.putExtra("feature_is_car_unlocked", startTripBtn.getVisibility() == View.VISIBLE ? false:true);
                intent.putExtra("vehicle_id", vehicle.vehicleId);
                intent.putExtra("booking_id", journey.id);
                intent.putExtra("user_id", userId);
                // 3216 serves both as the feature_type extra and as the request code matched in
                // onActivityResult.
                startActivityForResult(intent, 3216);
                break;
        }
    }

    /**
     * A negative on the end-trip confirmation clears the flag so the next end click asks again. A
     * negative on the damage dialog records the report as done and sends a single no-damage report
     * whose outcome is ignored, so the retried click passes the damage gate instead of reopening
     * it.
     */
    @Override public final void onNegativeClick(Bundle params, String id) {
        switch (id) {
            case "stop_trip_dlg":
                hideButtonProgress(R.id.end_trip);
                stopTripDialogShown = false;
                break;
            case "damage_report":
                Logger.debug("Damage report mandatory : send no damage report and continue");
                AppPreferences.setDamageReportCompleted(true);
                List<Long> reports = new ArrayList<>();
                boolean carUnlocked = startTripBtn.getVisibility() == View.VISIBLE ? false:true;
                DamageReport r = new DamageReport();
                r.carUnlocked = carUnlocked;
                reports.add(r.getReportId());
                SdkCore.transferManager.reportJourney(journey.vehicleId, journey.id, reports, new ResponseCallback() {
                    @Override public void onSuccess(final Object result) {
                    }

                    @Override public void onFailure(final ErrorCode error) {
                    }
                });
                // continue with the pending action
            case "per_trip_service":
                // For the per-trip services dialog the retry runs with tripOptions still empty, as
                // cleared when the dialog opened.
                retryLastAction();
                break;
        }
    }

    @Override public void onNeutralClick(Bundle params, String id) {
    }

    /**
     * resultCode is not inspected; the retried click checks the damage gate again against whatever
     * AppPreferences holds now.
     */
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3216:
                retryLastAction();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Picks the flow by which button is visible: the start button while booked, otherwise the end
     * button. The activity check comes first because both click handlers use getActivity to show
     * dialogs.
     */
    private void retryLastAction() {
        if (getActivity() == null) return;
        if (startTripBtn.getVisibility() == View.VISIBLE) onStartClick();
        else if (endTripBtn.getVisibility() == View.VISIBLE) onEndClick();
    }

    /**
     * Only acts inside MainActivity while attached. The dialogs that belong to the booked,
     * pre-unlock stage are closed by tag before the reservation-ended notice, which has a single
     * OK button, is shown.
     */
    private void showExpiredDialog() {
        if (!(getActivity() instanceof MainActivity) || !isAdded()) return;
        MainActivity activity = (MainActivity) getActivity();
        DialogHelper.dismissDialog(activity, "unlock_wait_dlg");
        DialogHelper.dismissDialog(activity, "cleanliness_dlg");
        DialogHelper.dismissDialog(activity, "proximity_check_dlg");
        DialogHelper.dismissDialog(activity, "damage_report");
        DialogHelper.dismissDialog(activity, "per_trip_service");
        DialogHelper.showDialog(activity, new BaseAlertDialog.Builder().setTitleId(R.string.TXT_RES_ALERT).setNegativeId(R.string.TXT_GENERAL_OK)
            .setMessageId(R.string.TXT_BOOKINGSCREEN_RESERVATIONENDED).create(), "expired_dlg");
    }

    /**
     * A button counts as busy while its progress child is visible; a button without that child is
     * never busy.
     */
    private static boolean isButtonBusy(View button) {
        View progress = ViewUtils.findViewOrNull(button, android.R.id.progress);
        return progress != null && progress.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks the button up by id in the fragment's root view before changing its progress child, so
     * it needs the view to exist.
     */
    private void showButtonProgress(int id) {
        ViewUtils.setProgressVisibility(ViewUtils.findViewOrNull(getView(), id), View.VISIBLE);
    }

    /**
     * Called from every request callback, success or failure, that needs to re-enable a button.
     */
    final void hideButtonProgress(int id) {
        ViewUtils.setProgressVisibility(ViewUtils.findViewOrNull(getView(), id), View.GONE);
    }
}
