/*
 * Titleless dialog fragment with camera, album and cancel buttons. Each button reports to an
 * optional PhotoPickListener and then dismisses the dialog. Cancelling by back press or outside
 * touch reports onCancel the same way. newInstance attaches an empty argument Bundle.
 */
package app.model;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrivio.carshare.whed.R;

public final class PhotoPickDialog extends DialogFragment {

    /**
     * Optional and set by the caller; while it is null, the buttons only dismiss the dialog.
     */
    public PhotoPickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, drawn with the app's RegistrationLayer style.
        setStyle(STYLE_NO_TITLE, R.style.RegistrationLayer);
        getArguments();
    }

    public static PhotoPickDialog newInstance() {
        PhotoPickDialog dialog = new PhotoPickDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_photo_pick_dialog, container, false);

        // The listener is notified before dismiss, so the callback runs while the fragment is
        // still attached.
        view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectCamera();
                }
                PhotoPickDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.btn_choose_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectAlbum();
                }
                PhotoPickDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                PhotoPickDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    /**
     * Exactly one of these methods is called for each button press, and onCancel is also called on
     * dialog cancellation.
     */
    public interface PhotoPickListener {
        void onSelectCamera();
        void onSelectAlbum();
        void onCancel();
    }
}
