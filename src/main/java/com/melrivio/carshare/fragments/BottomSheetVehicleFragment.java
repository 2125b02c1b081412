/*
 * Shows a bottom-sheet card for a single vehicle and lets the user book it, pay, open their
 * account or read why the account is suspended. onRestoreState looks the vehicle up by the "id"
 * stored in the saved bundle, and that vehicle field gates the rest: with no vehicle,
 * onViewCreated binds nothing and onResume returns at once. onViewCreated fills in the name,
 * distance, energy, address and icons, and in the old layout it subscribes to route results from
 * DirectionsManager; that subscription is disposed in onDetach. onResume reveals at most one
 * action layout based on the active account, and for pending or incomplete accounts
 * DocumentStatusCallback picks the layout later by writing to this fragment's view fields.
 * onBookClick shows progress and posts a journey request, and the success, failure and not-ready
 * paths each undo that progress state.
 */
package com.melrivio.carshare.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.services.api.directions.v5.models.DirectionsResponse;
import com.melrivio.carshare.account.AccountActivity;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.dialog.AccountSuspendedDialog;
import com.melrivio.carshare.payment.PaymentActivity;
import com.melrivio.carshare.whed.R;

import java.util.HashMap;
import java.util.Map;

import app.model.Account2;
import app.model.AnalyticsTracker;
import app.model.AppPreferences;
import app.model.BaseAlertDialog;
import app.model.ByteUtils2;
import io.reactivex.functions.Consumer;
import app.model.ContentFragment;
import app.model.DensityFolder;
import app.model.DialogHelper;
import app.model.DirectionsManager;
import io.reactivex.disposables.Disposable;
import app.model.DistanceFormatter;
import app.model.ErrorCode;
import app.model.GeoUtils;
import com.bumptech.glide.Glide;
import app.model.Journey2;
import app.model.Logger;
import app.model.Preconditions;
import app.model.ProgressAnimation;
import app.model.RemoteConfigDownloader;
import com.bumptech.glide.request.RequestOptions;
import app.model.ResponseCallback;
import app.model.StringUtils;
import app.model.TextViewHelper;
import app.model.RemoteApi;
import app.model.RemoteApi$34;
import app.model.UrlsConfig;
import app.model.Vehicle;
import app.model.VehicleOption3;
import app.model.VehicleRepository;
import app.model.ViewUtils;
import app.model.SdkCore;

public final class BottomSheetVehicleFragment extends BottomSheetFragment {
  /**
   * Progress animation started by onBookClick. Whichever path ends the request (success, failure
   * or API not ready) cancels it and sets it back to null.
   */
  private Animation loadingAnimation;
  /**
   * These views are injected by ButterKnife.bind in onViewCreated, which runs only when a vehicle
   * was restored. onResume and onBookClick use them only after that check.
   */
  @BindView(R.id.book_vehicle) TextView mButton;
  @BindView(android.R.id.progress) ProgressBar mProgress;
  @BindView(R.id.vehicle_icon) AppCompatImageView vehicleIcon;
  @BindView(R.id.bottom_sheet_icons_layout) LinearLayout iconsLayout;
  @BindView(R.id.vehicle_energy_type_icon) AppCompatImageView vehicleEnergyTypeIcon;
  @BindView(R.id.booking_button_layout) View bookingButtonView;
  @BindView(R.id.suspended_button_layout) View suspendedButtonView;
  @BindView(R.id.incomplete_button_layout) View incompleteButtonView;
  @BindView(R.id.pending_button_layout) View pendingButtonView;
  @BindView(R.id.payment_button)
  AppCompatButton paymentButtonView;

  /**
   * Set from the repository in onRestoreState. While it is null, onViewCreated and onResume leave
   * the card empty.
   */
  private Vehicle vehicle;
  /**
   * Only assigned when the new-layout flag is off. It is passed to ByteUtils2.closeAll in
   * onDetach.
   */
  private Disposable routeSubscription;

  @Override
  protected int getLayoutId() {
    return R.layout.bottom_sheet_vehicle;
  }

  /**
   * Empty subclass that passes itself as the builder's type argument.
   */
  public static final class FragmentBuilder
      extends ContentFragment.Builder<BottomSheetVehicleFragment.FragmentBuilder> {}

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Logged on every attach, even if no vehicle is found afterwards.
    AnalyticsTracker.logEvent("ui_action", "vehicle_card_opened");
  }

  @Override
  int getPeekHeight() {
    return getResources().getDimensionPixelSize(R.dimen.vehicle_bottom_sheet_height);
  }

  @Override
  protected void onRestoreState(Bundle savedInstanceState) {
    super.onRestoreState(savedInstanceState);

    // A null bundle leaves vehicle null, so the card shows nothing.
    if (savedInstanceState != null) {

      // Asserts that the bundle carries an "id" before the lookup uses it.
      Preconditions.checkNotNull(savedInstanceState.getString("id", null));

      VehicleRepository vehicleRepository = SdkCore.realmStore;

      vehicle =
          vehicleRepository.findVehicle(
              savedInstanceState.getString("id", null));

      // An id that matches no stored vehicle leaves vehicle null. In that case latLng is not set
      // and no selection event is logged.
      if (vehicle != null) {

        // latLng is the vehicle's own coordinates. Analytics receives it as "lat/lon",
        // e.g. "48.85/2.35".
        latLng =
            new LatLng(
                vehicle.latitude.doubleValue(),
                vehicle.longitude.doubleValue());

        // The selection event carries the plate, vehicle id, "lat/lon", energy level and the
        // current time in milliseconds, in that order.
        if (RemoteConfigDownloader.config.features.analyticsEnabled) {
          AnalyticsTracker.logDirtyEvent(
              "car_selection",
              vehicle.plate,
              vehicle.vehicleId,
              latLng.getLatitude()
                  + "/"
                  + latLng.getLongitude(),
              vehicle.energyLevel.toString(),
              Long.toString(System.currentTimeMillis()));
        }
      }
    }
  }

  @Override
  void matchParentHeight() {
    // Despite the method name, the height is set to WRAP_CONTENT, so the sheet sizes itself to its
    // content.
    final CoordinatorLayout.LayoutParams layoutParams =
        (CoordinatorLayout.LayoutParams) bottomSheetView.getLayoutParams();
    layoutParams.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
    bottomSheetView.setLayoutParams(layoutParams);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Binding happens only inside this check, so without a vehicle every @BindView field stays
    // unset.
    if (vehicle != null) {

      ButterKnife.bind(this, view);

      // set vehicle name
      TextViewHelper.setText(ViewUtils.requireView(view, android.R.id.title), vehicle.name);
      // A trailing " - " is appended to the model name, so "Compact" shows as "Compact - ".
      TextViewHelper.setText(
          ViewUtils.requireView(view, R.id.bottom_sheet_model_name), vehicle.model.name.concat(" - "));

      // The loop visits the three text ids in order, and the switch fills each one: distance,
      // energy, then address.
      for (final int viewId :
          new int[] {android.R.id.text1, android.R.id.text2, android.R.id.summary}) {
        switch (viewId) {
          case android.R.id.text1:
            {

              // This text stays in place when no location fix is available.
              String distance = getString(R.string.TXT_GENERAL_LOCATION_REQUIRED);

              if (SdkCore.locationTracker.available) {

                final Location userPos = SdkCore.locationTracker.lastLocation;

                LatLng currentPosition =
                    new LatLng(userPos.getLatitude(), userPos.getLongitude());

                if (RemoteConfigDownloader.config.features.newLayoutEnabled) {
                  // In the new layout, the user position is passed through
                  // GeoUtils.offsetCoordinate before the distance is measured.
                  currentPosition = GeoUtils.offsetCoordinate(currentPosition);
                }

                // Straight-line distance from the vehicle to the user, in metres, compared below
                // against the min_distance_meters resource.
                double distanceTo = new LatLng(
                    vehicle.latitude.doubleValue(),
                    vehicle.longitude.doubleValue()).distanceTo(currentPosition);

                int minDistance =
                    getResources().getInteger(R.integer.min_distance_meters);
                // New layout: the exact distance is shown. Old layout: if the distance exceeds the
                // minimum, e.g. 1200 against 500, the formatted minimum plus " +" is shown;
                // otherwise the processing text is shown until the route subscriber below
                // overwrites text1.
                if (RemoteConfigDownloader.config.features.newLayoutEnabled) {
                  distance = DistanceFormatter.formatDistance(distanceTo);
                } else if (distanceTo > minDistance) {
                  distance = DistanceFormatter.formatDistance(minDistance).concat(" +");
                } else {
                  distance = getString(R.string.TXT_GENERAL_PROCESSING);
                }
              }
              TextViewHelper.setText(
                  ViewUtils.requireView(view, viewId), distance);
            }
            break;
          case android.R.id.text2:
            {
              // Energy is the level followed by "%", so 80 gives "80%". When
              // autonomyInsteadOfEnergyLevel is on, the model's autonomy unit replaces the "%".
              String suffix = "%";

              if (RemoteConfigDownloader.config.features.autonomyInsteadOfEnergyLevel) {
                // The autonomy unit replaces "%" entirely, so the level and unit are joined with
                // no space.
                suffix = vehicle.model.autonomyUnit.toString();
              }
              TextViewHelper.setText(
                  ViewUtils.requireView(view, viewId),
                  TextUtils.concat(String.valueOf(vehicle.energyLevel), suffix));
            }
            break;
          case android.R.id.summary:
            {
              LatLng quickReverseGeocoding = new LatLng(
                  vehicle.latitude.doubleValue(),
                  vehicle.longitude.doubleValue());

              // The address arrives asynchronously. The callback writes into the captured view
              // using the final loop id.
              GeoUtils.reverseGeocode(quickReverseGeocoding, new GeoUtils.AddressCallback() {
                @Override
                public void onAddressResolved(final String address) {
                  TextViewHelper.setText(ViewUtils.requireView(view, viewId), address);
                }
              });
            }
            break;
        }
      }

      // Route requests are made only in the old layout. In the new layout, text1 keeps the
      // straight-line value computed above.
      if (!RemoteConfigDownloader.config.features.newLayoutEnabled) {
        // Every DirectionsResponse from the shared DirectionsManager reaches this consumer. The
        // returned Disposable is kept so onDetach can stop it.
        routeSubscription = DirectionsManager.getInstance().subscribe(new Consumer<DirectionsResponse>() {
            @Override
            public void accept(DirectionsResponse directionsResponse) throws Exception {
                // Any code other than "Ok" falls back to straight-line distance, without the
                // position offset or the processing text. For example, with a minimum of 500, a
                // distance of 320 shows formatted 320, while 900 shows formatted 500 plus " +".
                if (!directionsResponse.getCode().contentEquals("Ok")) {
                    String distance = getString(R.string.TXT_GENERAL_LOCATION_REQUIRED);
                    if (SdkCore.locationTracker.available) {
                        final Location userPos = SdkCore.locationTracker.lastLocation;
                        double distanceTo = new LatLng(
                                vehicle.latitude.doubleValue(),
                                vehicle.longitude.doubleValue()).distanceTo(new LatLng(userPos.getLatitude(), userPos.getLongitude()));
                        int minDistance =
                                getResources().getInteger(R.integer.min_distance_meters);
                        distance = (distanceTo > minDistance) ? DistanceFormatter.formatDistance(minDistance).concat(" +") : DistanceFormatter.formatDistance(distanceTo);
                    }
                    // getView() is used here instead of the captured view, because the consumer
                    // can run after onViewCreated has returned.
                    TextViewHelper.setText(ViewUtils.requireView(getView(), android.R.id.text1), distance);
                } else {
                    // The pooled builder is released in the finally block even if formatting
                    // throws.
                    StringBuilder builder = StringUtils.acquireStringBuilder();
                    try {
                        final TextView distanceKm = ViewUtils.requireView(getView(), android.R.id.text1);
                        // Only the first route is used. Its distance replaces the text in text1.
                        distanceKm.setText(
                                DistanceFormatter.formatDistance(
                                        directionsResponse.getRoutes().get(0).getDistance()));

                        // The builder now holds "<distance> - ". Its length marks where the
                        // highlighted minutes begin; for example, "1.2 km - " gives 9.
                        int estimationBoldTill = builder.append(TextViewHelper.getText(distanceKm)).append(" - ").length();

                        // Route duration is in seconds. It is converted to minutes and truncated
                        // by intValue, so 150 s becomes 2.5 and then 2.
                        Double time = (directionsResponse.getRoutes().get(0).getDuration() / 60d);
                        // The minute count both picks the plural form and fills the format
                        // argument.
                        builder.append(
                                getResources()
                                        .getQuantityString(
                                                R.plurals.DA_MINUTES_ABBREVIATED,
                                                (int) time.intValue(),
                                                (int) time.intValue()));

                        // The span covers only the minutes part, from estimationBoldTill to the
                        // end. It is coloured with the tint colour and drawn fake-bold through
                        // updateDrawState.
                        SpannableString estimationString = new SpannableString(builder.toString());
                        estimationString.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.tint)) {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setFakeBoldText(true);
                                        super.updateDrawState(ds);
                                    }
                                },
                                estimationBoldTill,
                                builder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextViewHelper.setText(distanceKm, estimationString);
                    } finally {
                        StringUtils.releaseStringBuilder(builder);
                    }
                }
            }
        });

          // The request is sent after the subscription is in place.
          DirectionsManager.getInstance().requestDirectionsForQuery(vehicle.vehicleId);

      }

      // iconUrl is a format string; its argument is filled with the density folder chosen for
      // "img_general_car.png".
      String format = String.format(vehicle.iconUrl,
          DensityFolder.getDrawableFolder(getContext(), "img_general_car.png"));

      // The car placeholder is shown until the bitmap loads, and it remains if the load fails.
      Glide.with(getContext())
          .asBitmap()
          .apply(new RequestOptions())
          .apply(RequestOptions.placeholderOf(R.drawable.img_general_car))
          .load(format)
          .into(vehicleIcon);

      // Energy types not listed here get the petrol icon, the same as FUEL.
      switch (vehicle.model.energyType) {
        case FUEL:
          vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_petrol);
          break;
        case ELECTRIC:
          vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_electric);
          break;
        case HYBRID:
          vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_hybrid);
          break;
        default:
          vehicleEnergyTypeIcon.setImageResource(R.drawable.img_general_petrol);
          break;
      }

      // One image view per option is created and appended to iconsLayout, in the order of
      // vehicle.options.
      for (VehicleOption3 options : vehicle.options) {

        // Same URL scheme as the vehicle icon, with the folder chosen for "small.png".
        String optionUrl =
            String.format(
                options.iconUrl, DensityFolder.getDrawableFolder(getContext(), "small.png"));

        AppCompatImageView imageOption = new AppCompatImageView(getContext());

        Glide.with(getContext())
            .asBitmap()
            .apply(new RequestOptions())
            .apply(RequestOptions.placeholderOf(R.drawable.default_placeholder))
            .load(optionUrl)
            .into(imageOption);

        iconsLayout.addView(imageOption);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Without a vehicle the views were never bound, so none of them can be touched.
    if (vehicle == null) {
      return;
    }

    // The booking, payment, suspended, incomplete and pending layouts are hidden first. At most
    // one of them is revealed below.
    bookingButtonView.setVisibility(View.INVISIBLE);
    incompleteButtonView.setVisibility(View.INVISIBLE);
    paymentButtonView.setVisibility(View.INVISIBLE);
    suspendedButtonView.setVisibility(View.INVISIBLE);
    pendingButtonView.setVisibility(View.INVISIBLE);

    // Signed-out users, or accounts with no client type, see the booking button. Tapping it
    // without an account opens the drawer instead of booking.
    if (!SdkCore.userManager.hasActiveAccount()
        || SdkCore.userManager.getActiveAccount().clientType == null) {
      bookingButtonView.setVisibility(View.VISIBLE);
      return;
    }

    // Client types not listed in this switch leave every action layout hidden.
    switch (SdkCore.userManager.getActiveAccount().clientType) {
      case APPROVED:
        // The payment button appears only when a payment is due and the new layout is on. Its
        // label nests the balance and currency symbol inside the payment-amount string. In every
        // other approved case, the booking button is shown.
        if (SdkCore.userManager.hasActiveAccount()
                && SdkCore.userManager.getActiveAccount().paymentNeeded
                && RemoteConfigDownloader.config.features.newLayoutEnabled) {
          paymentButtonView.setVisibility(View.VISIBLE);
          paymentButtonView.setText(getString(R.string.TXT_BOOKINGSCREEN_PAYMENT_BUTTON,
                  getString(R.string.TXT_REGISTRATION_PAYMENT_AMOUNT,
                          SdkCore.userManager.getActiveAccount().paymentBalance,
                          SdkCore.userManager.getActiveAccount().paymentCurrency.getSymbol())));
        } else {
          bookingButtonView.setVisibility(View.VISIBLE);
        }
        break;

      case SUSPENDED:
        suspendedButtonView.setVisibility(View.VISIBLE);
        break;

      // Pending and incomplete both fetch the user's documents. DocumentStatusCallback then
      // reveals one layout when the reply arrives, and until then none of the five layouts is
      // visible.
      case PENDING:
      case INCOMPLETE:
        SdkCore.transferManager.fetchUserDocuments(new DocumentStatusCallback(this));
        break;
    }
  }

  @OnClick(R.id.book_vehicle)
  public void onBookClick() {
    // A visible progress bar means a booking is already in flight, so repeated taps are ignored.
    if (mProgress.getVisibility() == View.VISIBLE) {
      return;
    }

    // Logged in the finally block, as "book" or "book_anonym" depending on the branch taken.
    String analyticsEvent = null;
    try {
      if (SdkCore.userManager.hasActiveAccount()) {
        analyticsEvent = "book";
        // The user cannot hide the sheet while the request runs. Every ending path makes it
        // hideable again.
        bottomSheetBehavior.setHideable(false);
        mButton.setText(R.string.TXT_BOOKINGSCREEN_INPROGRESS);
        mProgress.setVisibility(View.VISIBLE);
        // The animation is kept in a field so the asynchronous callbacks can cancel it.
        mProgress.startAnimation(loadingAnimation = new ProgressAnimation(mProgress));

        RemoteApi transferManager = SdkCore.transferManager;
        String vehicleId = vehicle.vehicleId;
        ResponseCallback<Journey2> bookingCallback =
                new ResponseCallback<Journey2>() {
                  @Override
                  public void onSuccess(Journey2 response) {
                    // The reply can arrive after the fragment has been removed; in that case the
                    // UI is left untouched.
                    if (isAdded()) {
                      bottomSheetBehavior.setHideable(true);
                      // The sheet is made hideable first, then hidden, once the journey is
                      // created.
                      bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                      // Logs the journey id, the current time and the journey's "lat/lon", only
                      // when analytics is on and the id is non-empty.
                      if (RemoteConfigDownloader.config.features.analyticsEnabled
                          && !TextUtils.isEmpty(response.id)) {
                        AnalyticsTracker.logDirtyEvent(
                            "on_booking",
                            response.id,
                            Long.toString(System.currentTimeMillis()),
                            response.lat + "/" + response.lon);
                      }
                      if (loadingAnimation != null) {
                        loadingAnimation.cancel();
                        loadingAnimation = null;
                      }
                    }
                  }

                  @Override
                  public void onFailure(ErrorCode error) {
                    if (isAdded()) {
                      Logger.error(
                          "Request booking failure : %s",
                          getResources().getString(error.getMessageResource()));

                      bottomSheetBehavior.setHideable(true);
                      mProgress.setVisibility(View.INVISIBLE);
                      mButton.setText(R.string.TXT_BOOKINGSCREEN_BUTTON);

                      int message_res;
                      // CODE_1211 gets its own message about too many consecutive bookings. Every
                      // other code uses the error's own message resource.
                      switch (error) {
                        case CODE_1211:
                          {
                            message_res = R.string.TXT_ERROR_BOOK_TO_MANY_CONSECUTIVE_BOOKING;
                            break;
                          }
                        default:
                          {
                            message_res = error.getMessageResource();
                            break;
                          }
                      }

                      // A cancelable error dialog with a single OK button, shown under the tag
                      // "api_error_dlg".
                      DialogFragment dialog =
                          new BaseAlertDialog.Builder<>()
                              .setCancelable(true)
                              .setPositiveId(R.string.TXT_GENERAL_OK)
                              .setMessageId(message_res)
                              .setTitleId(R.string.TXT_GENERAL_POPUPERRORTITLE)
                              .create();
                      DialogHelper.showDialog(getActivity(), dialog, "api_error_dlg");
                      AppPreferences.resetRateMeSuccessfulTrip();

                      if (loadingAnimation != null) {
                        loadingAnimation.cancel();
                        loadingAnimation = null;
                      }
                    }
                  }
                };

        // only sent while the transfer manager has a session
        if (transferManager.isApiReady()) {
          // Posts the journey request for this vehicle. The reply reaches bookingCallback through
          // a RemoteApi$34 built with transferManager.
          transferManager.apiClient.vehicleApi
              .vversionVehiclesByIdJourneyPost(vehicleId)
              .enqueue(new RemoteApi$34(transferManager, bookingCallback));
        } else {
          // Without a ready API, the UI is reset at once, as on failure, but no error dialog is
          // shown.
          bottomSheetBehavior.setHideable(true);
          mProgress.setVisibility(View.INVISIBLE);
          mButton.setText(R.string.TXT_BOOKINGSCREEN_BUTTON);
          if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
          }
        }

          // The position event is logged whether or not the request was actually sent.
          if (SdkCore.locationTracker.available) {
            final Location userPos = SdkCore.locationTracker.lastLocation;

            Map<String, String> params = new HashMap<>();
            params.put("lat", Double.toString(userPos.getLatitude()));
            params.put("lon", Double.toString(userPos.getLongitude()));
            AnalyticsTracker.logEventWithParams("ui_action", "book_position", params);
          }
          // The damage-report flag is cleared on every booking attempt by a signed-in user.
          AppPreferences.setDamageReportCompleted(false);
      } else {
        analyticsEvent = "book_anonym";
        // Anonymous users get the start drawer, but only if drawer_layout exists and is a
        // DrawerLayout.
        View drawerView = ViewUtils.findViewOrNull(getActivity(), R.id.drawer_layout);
        if (drawerView instanceof DrawerLayout) ((DrawerLayout) drawerView).openDrawer(Gravity.START);
      }
    } finally {
      AnalyticsTracker.logEvent(
          "ui_action",
          analyticsEvent);
    }
  }

  @OnClick(R.id.payment_button)
  public void onPaymentClick() {
    Intent paymentIntent = new Intent(getActivity(), PaymentActivity.class);
    // Started from the activity with request code 5674, so the result goes to the activity rather
    // than this fragment.
    getActivity().startActivityForResult(paymentIntent, 5674);
  }

  @OnClick(R.id.show_account_button)
  public void onShowAccountClick() {
    // The cast requires the host to be MainActivity.
    MainActivity mainActivity = (MainActivity) getActivity();
    UrlsConfig config = RemoteConfigDownloader.config.urls;

    Account2 originalAccount = SdkCore.userManager.getActiveAccount();

    // New layout: AccountActivity opens with request code 9897. Otherwise, the account URL from
    // remote config opens with the user's access token.
    if (RemoteConfigDownloader.config.features.newLayoutEnabled) {
      Intent intent = new Intent(getActivity(), AccountActivity.class);
      mainActivity.startActivityForResult(intent, 9897);
    } else {
      mainActivity.openUrl(
          config.account,
          originalAccount.accessToken,
          null,
          R.drawable.img_menu_logout);
    }
  }

  @OnClick(R.id.suspended_button_layout)
  public void requestSuspendedInfo() {
    // The suspended dialog has a title, message, "my account" positive button, "call support"
    // neutral button and cancel negative button. The neutral label is written directly into the
    // builder's args under "neutral_id".
    BaseAlertDialog.Builder builder =
        (AccountSuspendedDialog.Builder)
            new AccountSuspendedDialog.Builder()
                .setTitleId(R.string.TXT_ACCOUNT_SUSPENDED_POPUP_TITLE)
                .setMessageId(R.string.TXT_ACCOUNT_SUSPENDED_POPUP_UPDATE_PAYMENT)
                .setPositiveId(R.string.TXT_ACCOUNT_SUSPENDED_POPUP_MY_ACCOUNT);
    builder.args.putInt("neutral_id", R.string.TXT_ACCOUNT_SUSPENDED_POPUP_CALL_SUPPORT_BUTTON);
    DialogFragment alert =
        ((AccountSuspendedDialog.Builder) builder)
            .setNegativeId(R.string.TXT_GENERAL_CANCEL)
            .create();

    ((BaseAlertDialog) alert).listener =
        new BaseAlertDialog.AlertCallback() {
          @Override
          public void onPositiveClick(Bundle call, String tag) {
            switch (tag) {
              case "suspended_dlg":
                {
                  // The account page opens only when the host is MainActivity and an active
                  // account exists, since its access token is needed.
                  if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    Account2 originalAccount =
                        SdkCore.userManager.getActiveAccount();
                    if (originalAccount != null) {
                      mainActivity.openUrl(
                          RemoteConfigDownloader.config.urls.account,
                          originalAccount.accessToken,
                          null,
                          0);
                    }
                  }
                  break;
                }
            }
          }

          @Override
          public void onNegativeClick(Bundle result, String tag) {
            // Cancel does nothing beyond closing the dialog.
            switch (tag) {
              case "suspended_dlg":
                {
                  break;
                }
            }
          }

          @Override
          public void onNeutralClick(Bundle call, String tag) {
            switch (tag) {
              case "suspended_dlg":
                {
                  // The neutral button opens a yes/no dialog showing the support phone number from
                  // remote config, under the tag "helpdesk_dlg".
                  if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    DialogFragment dialog =
                        new BaseAlertDialog.Builder()
                            .setPositiveId(R.string.TXT_GENERAL_YES)
                            .setNegativeId(R.string.TXT_GENERAL_NO)
                            .setMessage(
                                mainActivity.getString(
                                    R.string.call_input_phone_number_text,
                                    RemoteConfigDownloader.config.phoneNumber))
                            .create();
                    DialogHelper.showDialog(mainActivity, dialog, "helpdesk_dlg");
                  }
                  break;
                }
            }
          }
        };

    DialogHelper.showDialog(getActivity(), alert, "suspended_dlg");
  }

  @Override
  public void onDetach() {
      // Stops route updates before the fragment detaches, so the consumer no longer writes to this
      // card.
      ByteUtils2.closeAll(routeSubscription);
    super.onDetach();
  }
}
