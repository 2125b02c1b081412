/*
 * Runs the BLE link to one named vehicle. startScanning sets up frame crypto and scans, and a
 * result whose advertised name contains deviceName triggers connect. The GATT callback then finds
 * both services and enables notifications, and once the descriptor write completes it queues an
 * AuthenticationAction whose success reports CONNECTED_AND_READY. Notified bytes go to
 * FrameDecoder, and a decoded SecureResponseCommand returns through onCommand to the listener.
 * Outgoing frames are drained from a queue one per 200 ms, and disconnect clears the link state
 * and cancels the current action.
 */
package app.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import app.model.BluetoothStateManager.BluetoothStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BleConnectionManager implements FrameDecoder.FrameListener {

    /**
     * The notify characteristic is read from the primary service and the write characteristic from
     * the secondary; both services must be present.
     */
    private static final UUID SERVICE_UUID_PRIMARY = UUID.fromString("00001911-0000-1000-8000-00805F9B34FB");
    private static final UUID SERVICE_UUID_SECONDARY = UUID.fromString("00002011-0000-1000-8000-00805F9B34FB");

    private static final UUID CHARACTERISTIC_UUID_NOTIFY = UUID.fromString("00001921-0000-1000-8000-00805F9B34FB");
    private static final UUID CHARACTERISTIC_UUID_WRITE = UUID.fromString("00002021-0000-1000-8000-00805F9B34FB");

    /**
     * Descriptor on the notify characteristic that receives ENABLE_NOTIFICATION_VALUE to switch
     * notifications on.
     */
    private static final UUID DESCRIPTOR_UUID_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Only one of the two scan callbacks is created, chosen by API level in the constructor.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = null;
    private ScanCallback scanCallback = null;
    private final Context context;
    private final BluetoothManager bluetoothManager;
    private final BleStateListener stateListener;

    /**
     * Substring looked for in advertised names; set by startScanning and cleared by disconnect, so
     * scan results match nothing while it is empty.
     */
    public String deviceName = null;
    /**
     * Token handed to the AuthenticationAction once notifications are enabled.
     */
    private String authKey = null;

    private BluetoothGatt gatt = null;
    private BluetoothGattService primaryService = null;
    private BluetoothGattService secondaryService = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;

    /**
     * True from startScanning until authentication succeeds or a disconnect; while set, the first
     * GATT disconnect causes one reconnect with autoConnect instead of a full disconnect.
     */
    private boolean connecting = false;
    /**
     * Set once connectGatt has been called and cleared by every connection state change and by
     * disconnect, so scan results arriving in between are ignored and cannot start a second
     * connection.
     */
    private boolean connectionAttempted = false;

    public BleConnectionManager(Context context, BleStateListener stateListener) {
        this.context = context;
        this.stateListener = stateListener;

        // Without BLE support both the manager and the adapter stay null, which makes isAvailable,
        // isEnabled and isConnected return false.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.error("Bluetooth not available : Not Supported");
            this.bluetoothManager = null;
            this.bluetoothAdapter = null;
        } else {
            this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            this.bluetoothAdapter = bluetoothManager.getAdapter();
        }

        // Lollipop and later use a ScanCallback, older versions a LeScanCallback. stopScan
        // chooses by the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // No filters are passed to startScan, so every advertiser arrives here and is matched
            // by name substring; for example a configured name AB12 matches an advertised
            // VB-AB12-1.
            this.scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (connectionAttempted) return;

                    Logger.debug("scan return : %s", result.getDevice().getAddress());
                    if (result.getScanRecord() != null
                            && result.getScanRecord().getDeviceName() != null
                            && !TextUtils.isEmpty(deviceName)
                            && result.getScanRecord().getDeviceName().contains(deviceName)) {
                        connect(result.getDevice(), false);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    Logger.error("scan failed : %d", errorCode);
                }
            };
        } else {
            this.leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (connectionAttempted) return;

                    Logger.info("scan return : %s", device.getAddress());
                    String deviceName = null;

                    // Takes the first local name field of the advertisement record
                    if (scanRecord != null) {
                        int index = 0;
                        parse:
                        while (index < scanRecord.length - 2) {
                            int fieldLength = scanRecord[index++] & 0xFF;
                            // Stops on a zero length or on a field that would run past the end of
                            // the array, so the copy below stays within bounds.
                            if (fieldLength == 0 || fieldLength > scanRecord.length - index) {
                                break;
                            }

                            switch (scanRecord[index++] & 0xFF) {
                                case 0x09:
                                case 0x08:
                                    byte[] bytes = new byte[fieldLength - 1];
                                    for (int n = 0; n < (fieldLength - 1); ++n) {
                                        bytes[n] = scanRecord[(index)];
                                        ++index;
                                    }
                                    deviceName = new String(bytes);
                                    break parse;

                                default:
                                    index += (fieldLength - 1);
                            }
                        }
                    }

                    // The outer deviceName field is the configured substring; the local variable
                    // is the parsed advertised name, which stays null when no name field was
                    // found.
                    if (deviceName != null && !TextUtils.isEmpty(BleConnectionManager.this.deviceName) && deviceName.contains(BleConnectionManager.this.deviceName)) {
                        connect(device, false);
                    }
                }
            };
        }
    }

    public boolean isAvailable() {
        return this.bluetoothAdapter != null;
    }

    public boolean isEnabled() {
        return this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled();
    }

    public boolean isConnected() {
        // Counts any device with a GATT connection on this system, not only the one this class
        // opened.
        return this.bluetoothManager != null && !this.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT).isEmpty();
    }

    /**
     * Only logs unless the adapter exists and is on, no GATT device is connected, and deviceName
     * and token are non-empty. pairingKey is Base64-decoded and set, with the device name, as the
     * crypto key of both FrameEncoder and FrameDecoder, and this object registers as a decoder
     * listener.
     */
    public synchronized void startScanning(String deviceName, String pairingKey, String token) {
        if (this.isAvailable() && this.isEnabled() && !this.isConnected()
                && !TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(token)) {
            this.connecting = true;
            this.stateListener.onStateChanged(BluetoothStatus.SCANNING);
            this.deviceName = deviceName;
            this.authKey = token;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.bluetoothAdapter.startLeScan(leScanCallback);
            } else {
                // When the LE scanner is unavailable the method returns here, after SCANNING was
                // reported but before the crypto setup and listener registration.
                if (this.bluetoothAdapter.getBluetoothLeScanner() == null) {
                    return;
                }
                ScanSettings scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                this.bluetoothAdapter.getBluetoothLeScanner().startScan(new ArrayList<ScanFilter>(), scanSettings, this.scanCallback);
            }

            String decodedPairingKey = new String(Base64.decode(pairingKey, Base64.DEFAULT));
            FrameEncoder.setupCrypto(decodedPairingKey, this.deviceName);
            FrameDecoder.setupCrypto(decodedPairingKey, this.deviceName);
            FrameDecoder.addListener(this);
        } else {
            Logger.error("Bluetooth not ready to perform connection");
        }
    }

    /**
     * Runs only with the adapter enabled; scanning is stopped first so no further results arrive,
     * then connectGatt starts the link whose events go to gattCallback.
     */
    private synchronized void connect(BluetoothDevice device, boolean autoConnect) {
        if (this.isEnabled()) {
            stopScan();
            this.stateListener.onStateChanged(BluetoothStatus.CONNECTING);
            this.gatt = device.connectGatt(context, autoConnect, this.gattCallback);
            this.connectionAttempted = true;
        }
    }

    /**
     * Appends all frames of the source; if no drain is running one is started, and otherwise the
     * running drain picks them up on a later tick.
     */
    public void enqueueWrites(FrameSource writes) {
        this.writeQueue.addAll(writes.getFrames());
        if (!this.writing) {
            this.writeNext();
        }
    }

    private List<AbstractFrame> writeQueue = new ArrayList<>();
    private boolean writing = false;

    /**
     * Sends one frame per call and reschedules itself 200 ms later on the main looper until the
     * queue is empty, then clears writing on the tick that finds it empty. For three frames the
     * writes happen at 0, 200 and 400 ms, and writing goes false at 600 ms. The next write does
     * not wait for onCharacteristicWrite.
     */
    private void writeNext() {
        if (!this.writeQueue.isEmpty()) {
            this.writing = true;
            AbstractFrame toWrite = this.writeQueue.remove(0);
            byte[] bytes = toWrite.toBytes();

            // Without a GATT link or write characteristic the frame has still been removed from
            // the queue, so it is dropped after the log.
            if (this.gatt != null && this.writeCharacteristic != null) {
                this.writeCharacteristic.setValue(bytes);
                this.gatt.writeCharacteristic(this.writeCharacteristic);
            } else {
                String message = "you cannot perform write operation at the moment.";
                Logger.error(message);
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    writeNext();
                }
            }, 200);
        } else {
            this.writing = false;
        }
    }


    private void stopScan() {
        if (this.bluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.bluetoothAdapter.stopLeScan(this.leScanCallback);
            } else {
                if (this.bluetoothAdapter.getBluetoothLeScanner() != null) {
                    this.bluetoothAdapter.getBluetoothLeScanner().stopScan(this.scanCallback);
                }
            }
        }
    }

    /**
     * Called by outside callers and internally, on a final GATT disconnect or a failed
     * authentication. Nulling gatt and the characteristics makes writeNext drop frames, and
     * ActionQueue.cancel stops a running action without its callback.
     */
    public void disconnect() {
        this.stopScan();

        if (this.gatt != null) {
            this.gatt.close();
            this.gatt = null;
        }

        this.deviceName = null;
        this.authKey = null;

        this.primaryService = null;
        this.secondaryService = null;
        this.notifyCharacteristic = null;
        this.writeCharacteristic = null;

        this.connecting = false;
        this.connectionAttempted = false;

        ActionQueue.cancel();
        FrameDecoder.removeListener(this);

        // Status is DISCONNECTED while the adapter is on, NOT_AVAILABLE without BLE support, and
        // NOT_ENABLED when the adapter exists but is off.
        if (this.isEnabled()) {
            this.stateListener.onStateChanged(BluetoothStatus.DISCONNECTED);
        } else if (!this.isAvailable()) {
            this.stateListener.onStateChanged(BluetoothStatus.NOT_AVAILABLE);
        } else {
            this.stateListener.onStateChanged(BluetoothStatus.NOT_ENABLED);
        }
    }

    @Override
    public void onCommand(Command command) {
        // Only SecureResponseCommand is handled here; authentication replies go to the
        // AuthenticationAction, which also listens to FrameDecoder.
        if (command instanceof SecureResponseCommand) {
            SecureResponseCommand secureResponse = (SecureResponseCommand) command;
            this.stateListener.onDataReceived(secureResponse.secureData);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BleConnectionManager.this.connectionAttempted = false;

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Logger.verbose("Bluetooth connected : %s", gatt.getDevice().toString());
                BleConnectionManager.this.stateListener.onStateChanged(BluetoothStatus.CONNECTED);
                // CONNECTED is reported before service discovery and authentication;
                // CONNECTED_AND_READY follows only after authentication succeeds.
                gatt.discoverServices();

                BleConnectionManager.this.stopScan();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Logger.verbose("Bluetooth disconnected: %d", status);

                // The first disconnect during setup closes this GATT and retries once with
                // autoConnect true. It clears connecting so that a second disconnect falls through
                // to a full disconnect.
                if (BleConnectionManager.this.connecting) {
                    BleConnectionManager.this.connecting = false;

                    gatt.disconnect();
                    gatt.close();
                    BleConnectionManager.this.connect(gatt.getDevice(), true);
                } else {
                    BleConnectionManager.this.disconnect();
                }
            }
        }

        @Override
        public final void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleConnectionManager.this.primaryService = gatt.getService(SERVICE_UUID_PRIMARY);
                BleConnectionManager.this.secondaryService = gatt.getService(SERVICE_UUID_SECONDARY);

                // Both services are required; if either is missing the link is dropped with
                // gatt.disconnect.
                if (primaryService == null || secondaryService == null) {
                    Logger.error("Bluetooth service not found.");
                    gatt.disconnect();
                    return;
                }

                BleConnectionManager.this.notifyCharacteristic = BleConnectionManager.this.primaryService.getCharacteristic(CHARACTERISTIC_UUID_NOTIFY);
                BleConnectionManager.this.writeCharacteristic = secondaryService.getCharacteristic(CHARACTERISTIC_UUID_WRITE);

                // Notifications are enabled locally and then on the remote by writing the config
                // descriptor, and the completion of that write in onDescriptorWrite starts
                // authentication.
                gatt.setCharacteristicNotification(BleConnectionManager.this.notifyCharacteristic, true);

                BluetoothGattDescriptor descriptor = BleConnectionManager.this.notifyCharacteristic.getDescriptor(DESCRIPTOR_UUID_CONFIG);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            } else {
                Logger.error("Bluetooth onServicesDiscovered issue : " + status);
                gatt.disconnect();
            }
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.debug("  < < < < %s", ByteUtils2.toHexString(characteristic.getValue()));

            // Every notified value is handed to FrameDecoder, whose listeners include this object
            // and the current action.
            FrameDecoder.onBytes(characteristic.getValue());
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.debug("  > > > > %s - success = %s", ByteUtils2.toHexString(characteristic.getValue()), status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.debug("Bluetooth descriptor write result : %s - success = %s", ByteUtils2.toHexString(descriptor.getValue()), status == BluetoothGatt.GATT_SUCCESS);

            // Authentication is queued whatever the descriptor write status was. Success reports
            // CONNECTED_AND_READY and ends the connecting phase; any error, including a rejected
            // enqueue or the 10 s timeout, tears the link down.
            ActionQueue.enqueue(new AuthenticationAction(new ActionCallback2() {
                @Override
                public void onSuccess() {
                    Logger.verbose("Authentication success");
                    BleConnectionManager.this.stateListener.onStateChanged(BluetoothStatus.CONNECTED_AND_READY);

                    BleConnectionManager.this.connecting = false;
                }

                @Override
                public void onError(ErrorCode error) {
                    Logger.error("Authentication error : %s", error.name());
                    BleConnectionManager.this.disconnect();
                }
            }, BleConnectionManager.this, BleConnectionManager.this.authKey));
        }

    };

}
