/*
 * Variant of BaseAlertDialog that shows an indeterminate spinner ProgressDialog with no buttons,
 * built from the same title and message keys. Its Builder keeps the base setters and only changes
 * the type that create returns. When cancellation is allowed, it goes through the inherited
 * onCancel and so reaches onNegativeClick.
 */
package app.model;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;

public final class ProgressMessageDialog extends BaseAlertDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Uses the fragment's theme for the progress dialog.
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        if (args.containsKey("title_id")) {
            dialog.setTitle(args.getInt("title_id"));
        } else if (args.containsKey("title")) {
            dialog.setTitle(args.getString("title"));
        }
        // ProgressDialog.setMessage takes text, so the resource id is resolved with getString
        // first.
        if (args.containsKey("message_id")) {
            dialog.setMessage(getString(args.getInt("message_id")));
        } else if (args.containsKey("message")) {
            dialog.setMessage(args.getString("message"));
        } else if (args.containsKey("messageHtml")) {
            if (Build.VERSION.SDK_INT >= 24) {
                dialog.setMessage(Html.fromHtml(args.getString("messageHtml"), Html.FROM_HTML_MODE_LEGACY));
            } else {
                dialog.setMessage(Html.fromHtml(args.getString("messageHtml")));
            }
        }
        // Unlike the base class, this defaults to false, so the dialog cannot be cancelled unless
        // the builder set cancelable true.
        boolean cancelable = args.getBoolean("cancelable");
        setCancelable(cancelable);
        dialog.setCancelable(cancelable);
        if (cancelable) {
            // Registers the fragment's final onCancel, which reports cancellation as a negative
            // click.
            dialog.setOnCancelListener(this);
        }
        dialog.setIndeterminate(true);
        // Outside touches never cancel, even when the dialog is cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return dialog;
    }

    public final static class Builder extends BaseAlertDialog.Builder<Builder> {

        @Override
        public DialogFragment create() {
            BaseAlertDialog dialog = new ProgressMessageDialog();
            applyTo(dialog);
            return dialog;
        }
    }
}
