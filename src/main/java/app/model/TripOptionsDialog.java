/*
 * Non-cancelable alert that lists a title and description row for each enabled additional service
 * from the remote config. Its title, message and buttons come from the base Builder keys. On a
 * positive click it writes the ids of those enabled options into the arguments under
 * "trip_options_list" before the base dispatch, so the callback finds them in its Bundle. Row text
 * comes from string resource names looked up at runtime.
 */
package app.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivio.carshare.whed.R;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.app.AlertDialog;

public final class TripOptionsDialog extends BaseAlertDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only the resource-id keys are read here, so plain-string titles and messages set on the
        // builder are ignored.
        if (args.containsKey("title_id")) {
            builder.setTitle(args.getInt("title_id"));
        }
        if (args.containsKey("message_id")) {
            builder.setMessage(args.getInt("message_id"));
        }
        if (args.containsKey("positive_id")) {
            builder.setPositiveButton(args.getInt("positive_id"), this);
        }
        if (args.containsKey("negative_id")) {
            builder.setNegativeButton(args.getInt("negative_id"), this);
        }

        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Reads the static downloaded config, so config and its features must be loaded before the
        // dialog is created.
        final List<AdditionalServiceOption> settings = RemoteConfigDownloader.config.features.additionalServices;
        for (AdditionalServiceOption option : settings) {
            // Disabled options get no row; dispatchClick applies the same filter, so the reported
            // ids match the rows shown.
            if (!option.enabled) {
                continue;
            }
            View item = View.inflate(getActivity(), R.layout.per_trip_options_item, null);
            ((TextView)item.findViewById(R.id.per_trip_options_title)).setText(getStringId(option.title));
            ((TextView)item.findViewById(R.id.per_trip_options_description)).setText(getStringId(option.description));
            view.addView(item);
        }

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Cancelling is disabled on both the fragment and the dialog, so only the buttons close
        // it.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    private int getStringId(String stringName) {
        // getIdentifier returns 0 when no string has that name, and the fallback then shows
        // TXT_GENERAL_EMPTY; for example, a missing "TXT_FOO" yields that text.
        int resId = getResources().getIdentifier(stringName, "string", getContext().getPackageName());
        return (resId != 0 ? resId : R.string.TXT_GENERAL_EMPTY);
    }

    @Override
    public void dispatchClick(int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Holds the id of every enabled option in config order, read again from the config
                // at click time.
                ArrayList<String> checkedOptions = new ArrayList<>();
                for (AdditionalServiceOption option : RemoteConfigDownloader.config.features.additionalServices) {
                    if (option.enabled) {
                        checkedOptions.add(option.id);
                    }
                }
                // Stored in the fragment's own arguments, which super.dispatchClick passes to the
                // callback.
                getArguments().putStringArrayList("trip_options_list", checkedOptions);
        }
        // Clicks other than positive go straight to the base dispatch without changing the
        // arguments.
        super.dispatchClick(which);
    }

    public final static class Builder extends BaseAlertDialog.Builder<Builder> {

        @Override
        public DialogFragment create() {
            BaseAlertDialog dialog = new TripOptionsDialog();
            applyTo(dialog);
            return dialog;
        }
    }
}
