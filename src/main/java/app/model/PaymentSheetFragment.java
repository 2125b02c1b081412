/*
 * Bottom-sheet trip fragment. After a booking it requests directions to the booked car. After a
 * trip ends it shows a payment-processing progress dialog and starts periodic payment checks on
 * the hosting MainActivity. The activity's paymentProcessingTask and paymentEndTime fields are the
 * state shared with that polling.
 */
package app.model;

import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.dialog.EmptyProgressDialog;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.whed.R;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public final class PaymentSheetFragment extends BottomSheetTripFragment {
    @Override
    public void onTripBooked() {
        super.onTripBooked();
        // Requests the walk to the booked car only after super.onTripBooked has run.
        DirectionsManager.getInstance().requestDirections(latLng);
    }

    @Override
    public void onTripEnded() {
        super.onTripEnded();

        // Assumes the fragment is hosted by MainActivity, since the cast and the field access
        // below depend on it.
        MainActivity activity = (MainActivity) getActivity();
        // Once either field is set, later calls skip this block, so a repeated end shows no second
        // dialog and schedules no second poll.
        if (activity.paymentProcessingTask == null && activity.paymentEndTime == null) {
            DialogHelper.showDialog(activity, new EmptyProgressDialog.Factory()
                .setTitleId(R.string.TXT_PAYMENT_PROCESSING_TITLE)
                .setMessageId(R.string.TXT_PAYMENT_PROCESSING_MESSAGE)
                .create(), "payment_processing_dlg");
            // The first check runs after 3000 ms and then every pollIntervalMs; the returned
            // future is kept in paymentProcessingTask.
            activity.paymentProcessingTask = MainActivity.executor.scheduleAtFixedRate(activity.paymentCheckTask,
                3000L, MainActivity.pollIntervalMs, TimeUnit.MILLISECONDS);
            activity.paymentEndTime = DateTime.now();
        }
    }

    /**
     * Cancelling a payment hands the user to the helpdesk call on MainActivity.
     */
    protected void onCancelPayment() {
        ((MainActivity)getActivity()).callHelpdesk();
    }
}
