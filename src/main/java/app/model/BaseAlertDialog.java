/*
 * Builds an AppCompat alert dialog from an argument Bundle filled by the nested Builder, and sends
 * button presses and cancellation to an AlertCallback. Builder.create puts the arguments, and
 * optionally a target fragment, on a new fragment, and onCreateDialog reads them back by key.
 * Clicks and cancellation both pass through dispatchClick. It finds the listener on first use: the
 * explicit field, then the target fragment, then the activity. It hands the listener the argument
 * Bundle and the fragment tag. Subclasses override onCreateDialog or dispatchClick and reuse the
 * Builder by overriding create.
 */
package app.model;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class BaseAlertDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener {

    /**
     * Callers may set this directly; while it is null, dispatchClick fills it from the target
     * fragment or the activity and then keeps that value.
     */
    public AlertCallback listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments set through Builder.applyTo, because every key lookup below runs on
        // this Bundle.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Resource-id keys take precedence: with both "title_id" and "title" present, only the id
        // is used.
        if (args.containsKey("title_id")) {
            builder.setTitle(args.getInt("title_id"));
        } else if (args.containsKey("title")) {
            builder.setTitle(args.getString("title"));
        }
        // Message precedence is resource id, then plain string, then HTML, and only the first key
        // found is applied.
        if (args.containsKey("message_id")) {
            builder.setMessage(args.getInt("message_id"));
        } else if (args.containsKey("message")) {
            builder.setMessage(args.getString("message"));
        } else if (args.containsKey("message_html")) {
            // The fromHtml variant that takes flags exists only from API 24, so older releases
            // fall back to the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setMessage(Html.fromHtml(args.getString("message_html"), Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                builder.setMessage(Html.fromHtml(args.getString("message_html")));
            }
        }
        // A button appears only if its label id was set, and this fragment handles clicks for both
        // buttons.
        if (args.containsKey("positive_id")) {
            builder.setPositiveButton(args.getInt("positive_id"), this);
        }
        if (args.containsKey("negative_id")) {
            builder.setNegativeButton(args.getInt("negative_id"), this);
        }
        final AlertDialog dialog = builder.create();
        // Defaults to true when the key is absent, and the value is applied to the fragment, the
        // dialog and outside touches so all three agree.
        boolean cancelable = args.getBoolean("cancelable", true);
        setCancelable(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        // The message TextView can only be found once the dialog is shown, so link handling is
        // attached here, which makes links in HTML messages clickable.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
                if (messageTextView != null) {
                    messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });

        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dispatchClick(Dialog.BUTTON_NEGATIVE);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clicks are ignored once the fragment is no longer added, so no callback or dismiss runs
        // after it is detached.
        if (isAdded()) {
            dispatchClick(which);
            dismiss();
        }
    }

    /**
     * The target fragment is checked before the activity, and whichever matches is cached in
     * listener. If neither implements AlertCallback, the click is dropped without a callback.
     */
    public void dispatchClick(int which) {
        if (listener == null) {
            if (getTargetFragment() instanceof AlertCallback) {
                listener = (AlertCallback) getTargetFragment();
            } else if (getActivity() instanceof AlertCallback) {
                listener = (AlertCallback) getActivity();
            }
        }
        if (listener != null) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    listener.onPositiveClick(getArguments(), getTag());
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    listener.onNeutralClick(getArguments(), getTag());
                    break;
                // Any other value, including the BUTTON_NEGATIVE sent by onCancel, goes to
                // onNegativeClick.
                default:
                    listener.onNegativeClick(getArguments(), getTag());
            }
        }
    }


    /**
     * T is the concrete builder subclass, so chained setters return it; for example,
     * ProgressMessageDialog.Builder().setTitleId(id).create() builds a ProgressMessageDialog.
     */
    public static class Builder<T extends Builder> {

        public final Bundle args = new Bundle();
        /**
         * Optional; when set, it becomes the target fragment with request code 0 and is asked for
         * a callback before the activity.
         */
        public Fragment targetFragment;

        public final T setTitle(String title) {
            args.putString("title", title);
            return (T) this;
        }

        public final T setTitleId(int titleResId) {
            args.putInt("title_id", titleResId);
            return (T) this;
        }

        public final T setMessage(String message) {
            args.putString("message", message);
            return (T) this;
        }

        public final T setMessageId(int messageResId) {
            args.putInt("message_id", messageResId);
            return (T) this;
        }

        public final T setPositiveId(int positiveResId) {
            args.putInt("positive_id", positiveResId);
            return (T) this;
        }

        public final T setNegativeId(int negativeResId) {
            args.putInt("negative_id", negativeResId);
            return (T) this;
        }

        public final T setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return (T) this;
        }

        /**
         * Subclass create methods call this after making their own dialog type, so every variant
         * receives the same argument keys.
         */
        protected final void applyTo(DialogFragment dialog) {
            dialog.setArguments(args);
            if (targetFragment != null) {
                dialog.setTargetFragment(targetFragment, 0);
            }
        }

        public DialogFragment create() {
            BaseAlertDialog dialog = new BaseAlertDialog();
            applyTo(dialog);
            return dialog;
        }
    }

    /**
     * Each method receives the dialog's argument Bundle and its fragment tag, so one host can tell
     * several dialogs apart by tag.
     */
    public interface AlertCallback {
        void onPositiveClick(Bundle args, String tag);

        void onNegativeClick(Bundle args, String tag);

        void onNeutralClick(Bundle args, String tag);
    }
}
