/*
 * Tracks the Bluetooth connection state and republishes it. refreshStatus checks, in order,
 * availability, location permission, whether the adapter is enabled and whether the delegate is
 * connected. It reports the first failing condition through onStateChanged, and the delegate
 * reports later states and data through the BleStateListener methods. Each state goes into a
 * BehaviorSubject that subscribers read on the main thread, and device status data goes into a
 * second subject. context and bluetoothDelegate must be set before refreshStatus, connect or
 * rescan is called.
 */
package app.model;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public final class BluetoothStateManager implements BleStateListener {
    private final BehaviorSubject<BluetoothStatus> statusSubject = BehaviorSubject.create();
    public final BehaviorSubject<VuboxStatus> vuboxStatusSubject = BehaviorSubject.create();

    private static final BluetoothStateManager instance = new BluetoothStateManager();

    public static BluetoothStateManager getInstance() { return instance; }

    private BluetoothStateManager() {}

    public Context context = null;
    public BleConnectionManager bluetoothDelegate = null;
    /**
     * Stays NOT_AVAILABLE until the first refreshStatus or delegate callback.
     */
    public BluetoothStatus status = BluetoothStatus.NOT_AVAILABLE;
    public VuboxStatus vuboxStatus = new VuboxStatus();

    public enum BluetoothStatus {
        NOT_AVAILABLE,
        MISSING_PERMISSION,
        NOT_ENABLED,
        DISCONNECTED,
        SCANNING,
        CONNECTING,
        CONNECTED,
        CONNECTED_AND_READY
    }

    /**
     * When every check passes and the delegate is already connected, nothing is published and the
     * current status is kept.
     */
    public final void refreshStatus() {
        if (!this.bluetoothDelegate.isAvailable()) {
            Logger.warn("Bluetooth not available");
            onStateChanged(BluetoothStatus.NOT_AVAILABLE);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger.warn("Bluetooth not available : Missing Location Permission");
            onStateChanged(BluetoothStatus.MISSING_PERMISSION);
        }
        else if (!this.bluetoothDelegate.isEnabled()) {
            Logger.warn("Bluetooth not available : Not Enabled");
            onStateChanged(BluetoothStatus.NOT_ENABLED);
        }
        else if (!this.bluetoothDelegate.isConnected()) {
            onStateChanged(BluetoothStatus.DISCONNECTED);
        }
    }

    // BleStateListener implementation
    @Override
    public final void onStateChanged(final BluetoothStatus status) {
        Logger.verbose("Bluetooth status : %s", status.name());

        // The field is updated before publishing, so a subscriber that reads status sees the new
        // value.
        this.status = status;
        this.statusSubject.onNext(this.status);
    }

    public final boolean isConnectedAndReady() {
        return this.status.equals(BluetoothStatus.CONNECTED_AND_READY);
    }

    /**
     * Scanning starts only from DISCONNECTED with a non-empty serial number. In any other state,
     * such as SCANNING or CONNECTED, the call only logs a warning.
     */
    public final void connect(final String serialNumber, final String serviceId, final String authKey) {
        if (this.status == BluetoothStatus.DISCONNECTED && !TextUtils.isEmpty(serialNumber))
            this.bluetoothDelegate.startScanning(serialNumber, serviceId, authKey);
        else
            Logger.warn("Bluetooth not ready to perform connection");
    }

    @Override
    public final void onDataReceived(final VuboxStatus status) {
        Logger.info("received new vubox status : %s", status.toString());

        this.vuboxStatus = status;
        vuboxStatusSubject.onNext(this.vuboxStatus);
    }

    /**
     * Disconnects, then re-checks the state one second later on the calling thread's Looper. new
     * Handler() needs a thread with a Looper, such as the main thread.
     */
    public final void rescan() {
        this.bluetoothDelegate.disconnect();
        new Handler().postDelayed(new Runnable() {
            @Override public void run() { refreshStatus(); }
        }, 1000L);
    }

    /**
     * distinctUntilChanged drops repeats, so two DISCONNECTED reports in a row reach the listener
     * once. A new subscriber first gets the latest state.
     */
    public final Disposable subscribe(final Consumer<BluetoothStatus> listener) {
        return statusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(listener);
    }

    /**
     * Keeps status in step with the adapter when Bluetooth is switched on or off. It takes effect
     * once registered for ACTION_STATE_CHANGED.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.debug("Bluetooth off");

                        // A missing adapter or permission outranks the adapter being off, so those
                        // states are kept.
                        if (status.equals(BluetoothStatus.NOT_AVAILABLE) || status.equals(BluetoothStatus.MISSING_PERMISSION)) {
                            break;
                        }
                        onStateChanged(BluetoothStatus.NOT_ENABLED);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.debug("Bluetooth on");

                        // Switching on moves only NOT_ENABLED to DISCONNECTED. Other states are
                        // left for refreshStatus or the delegate to update.
                        if (status.equals(BluetoothStatus.NOT_ENABLED)) {
                            onStateChanged(BluetoothStatus.DISCONNECTED);
                        }
                        break;
                }
            }
        }
    };
}
