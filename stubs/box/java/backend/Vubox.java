package backend;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stands in for a car's Bluetooth LE box, a device, through
 * Robolectric's Bluetooth shadows. In reach, it advertises its name to the running BLE scans; it takes the GATT
 * connection of connectGatt (notify characteristic 1921 of service 1911 with its CCCD, write
 * characteristic 2021 of service 2011) and answers the box protocol: the version frame with a NAK,
 * the token frames with Enabled (ok only for its own token); a status request with its status; each
 * trip request (Activate, Confirm, Switch, Active) with a Data challenge, then, when the answer is
 * the challenge XOR the lowercase device name, with a Result and the command's own reply, else with
 * a failed Result. What it carries out it reports over its own link to the backend stand-in.
 */
public final class Vubox {

    private static final UUID NOTIFY_SERVICE = UUID.fromString("00001911-0000-1000-8000-00805F9B34FB");
    private static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("00001921-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE_SERVICE = UUID.fromString("00002011-0000-1000-8000-00805F9B34FB");
    private static final UUID WRITE_CHARACTERISTIC = UUID.fromString("00002021-0000-1000-8000-00805F9B34FB");
    private static final UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    private static final byte[] VERSION = {(byte) 0xFF, 0x00, 0x00, 0x04, 0x15, 0x05, 0x20, 0x06};
    private static final byte[] NAK = {0x10, 0x00};
    private static final int WAITING_ORDER = 0x01, WAITING_CLIENT = 0x03, TRIP_EXECUTE = 0x05, WAITING_CLIENT_AFTER_PAUSE = 0x09;

    private final Server server;
    private final String deviceName;
    private final byte[] sessionKey;
    private final byte[] token;
    private final BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(NOTIFY_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(WRITE_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
    private final BluetoothGattService notifyService = new BluetoothGattService(NOTIFY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService writeService = new BluetoothGattService(WRITE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    /** The commands it carried out, by their protocol names. */
    public final List<String> done = new ArrayList<>();

    private int state = WAITING_CLIENT;
    private boolean locked = true;
    private byte counter;

    // the link of the one connected app
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying;
    private boolean authenticated;
    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private int nextIndex = 1;
    private byte[] challenge;
    private int challenged;

    /** A box with its name and its key as the backend hands them out (base64 session key and token). */
    public Vubox(final Server server, final String deviceName, final String sessionKey, final String token) {
        this.server = server;
        this.deviceName = deviceName;
        this.sessionKey = Base64.getDecoder().decode(sessionKey);
        this.token = Base64.getDecoder().decode(token);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CONFIG_DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE));
        notifyService.addCharacteristic(notifyCharacteristic);
        writeService.addCharacteristic(writeCharacteristic);
    }

    /** Advertises its name (AD type 0x09) to the running scans, every 500 ms from now on. */
    public void comeInReach() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = adapter.getRemoteDevice("00:0B:0C:00:00:" + deviceName.substring(deviceName.length() - 2));
        shadowOf(device).setName(deviceName);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        final byte[] name = deviceName.getBytes(StandardCharsets.US_ASCII);
        final ByteArrayOutputStream advertisement = new ByteArrayOutputStream();
        advertisement.write(new byte[]{2, 0x01, 0x06, (byte) (name.length + 1), 0x09}, 0, 5);
        advertisement.write(name, 0, name.length);
        final ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement.toByteArray()), -60,
                SystemClock.elapsedRealtimeNanos());
        final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        radio.post(new Runnable() {
            @Override public void run() {
                for (final ScanCallback scan : shadowOf(scanner).getScanCallbacks()) {
                    scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
                radio.postDelayed(this, 500);
            }
        });
    }

    /** connectGatt reached the box: it offers its services and, a moment later, connects. */
    private void connected(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt link = shadowOf(gatt);
        this.gatt = gatt;
        this.app = link.getGattCallback();
        notifying = authenticated = false;
        challenge = null;
        frames.reset();
        nextIndex = 1;
        link.addDiscoverableService(notifyService);
        link.addDiscoverableService(writeService);
        link.allowCharacteristicNotification(notifyCharacteristic);
        // The box sees what the app writes; everything reaches the app's callback as before.
        link.setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                app.onDescriptorWrite(g, descriptor, status);
            }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                final byte[] written = characteristic.getValue().clone();
                radio.post(() -> receive(written));
                app.onCharacteristicWrite(g, characteristic, status);
            }
        });
        radio.post(() -> link.notifyConnection(gatt.getDevice().getAddress()));
    }

    private void receive(final byte[] written) {
        if (Arrays.equals(written, VERSION)) {
            notify(NAK);
            return;
        }
        if (written.length != 20) return;
        // [group, total, index, 16] + 16 bytes; frames come in index order
        if (written[2] == 1) {
            frames.reset();
            nextIndex = 1;
        }
        if (written[2] != nextIndex++) return;
        frames.write(written, 4, 16);
        if (written[2] != written[1]) return;
        final byte[] data = frames.toByteArray();
        if (written[0] == 0x41) {
            authenticated = data.length >= token.length && Arrays.equals(data, Arrays.copyOf(token, data.length));
            send(0, 0, authenticated ? 0 : 1);
        } else if (written[0] == 1 && authenticated) {
            final byte[] packet = crypt(Cipher.DECRYPT_MODE, data);
            if (packet != null && packet.length >= 5) {
                final int length = (packet[3] & 0xFF) << 8 | packet[4] & 0xFF;
                request(packet[0], packet[1], Arrays.copyOfRange(packet, 5, 5 + length));
            }
        }
    }

    private void request(final int group, final int command, final byte[] payload) {
        if (group == 6 && command == 65) {
            send(6, 65, (locked ? 0x80 : 0) | 0x40 | state, 0, 0, 0x01, 0x2C, 0, 12);
        } else if (group == 32 && (command == 1 || command == 49 || command == 50 || command == 20)) {
            challenged = command;
            challenge = new byte[16];
            random.nextBytes(challenge);
            send(22, 1, challenge);
        } else if (group == 22 && command == 2 && challenge != null) {
            final byte[] name = deviceName.toLowerCase().getBytes(StandardCharsets.US_ASCII);
            final byte[] expected = new byte[challenge.length];
            for (int i = 0; i < expected.length; i++) {
                expected[i] = (byte) (challenge[i] ^ name[i % name.length]);
            }
            challenge = null;
            final boolean right = Arrays.equals(payload, expected);
            send(22, 2, right ? 0 : 1, 0, right ? 0 : 0x21);
            if (right) carryOut(challenged);
        }
    }

    /** Activate starts the trip, Confirm pauses it, Switch resumes it, Active ends the booking. */
    private void carryOut(final int command) {
        final String name = command == 1 ? "Activate" : command == 49 ? "Confirm" : command == 50 ? "Switch" : "Active";
        final int from = command == 1 || command == 20 ? WAITING_CLIENT : command == 49 ? TRIP_EXECUTE : WAITING_CLIENT_AFTER_PAUSE;
        final boolean ok = state == from;
        if (ok) {
            state = command == 49 ? WAITING_CLIENT_AFTER_PAUSE : command == 20 ? WAITING_ORDER : TRIP_EXECUTE;
            locked = state != TRIP_EXECUTE;
            done.add(name);
            synchronized (server.backend) {
                server.backend.boxReport(deviceName, name);
            }
        }
        send(32, command, ok ? 0 : 1);
    }

    /** One packet, encrypted with the session key (the device name is the IV), in 20-byte frames. */
    private void send(final int group, final int command, final int... values) {
        final byte[] payload = new byte[values.length];
        for (int i = 0; i < values.length; i++) payload[i] = (byte) values[i];
        send(group, command, payload);
    }

    private void send(final int group, final int command, final byte[] payload) {
        // group, command, counter, big-endian length, payload, random padding up to 15 mod 16
        final byte[] packet = new byte[5 + payload.length + (16 - (5 + payload.length + 1) % 16) % 16];
        random.nextBytes(packet);
        packet[0] = (byte) group;
        packet[1] = (byte) command;
        packet[2] = counter++;
        packet[3] = (byte) (payload.length >> 8);
        packet[4] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 5, payload.length);
        final byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, packet);
        for (int index = 1; index <= encrypted.length / 16; index++) {
            final byte[] frame = new byte[20];
            frame[0] = 1;
            frame[1] = (byte) (encrypted.length / 16);
            frame[2] = (byte) index;
            frame[3] = 16;
            System.arraycopy(encrypted, (index - 1) * 16, frame, 4, 16);
            notify(frame);
        }
    }

    private byte[] crypt(final int mode, final byte[] data) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(sessionKey, "AES"),
                    new IvParameterSpec(Arrays.copyOf(deviceName.getBytes(StandardCharsets.US_ASCII), 16)));
            return cipher.doFinal(data);
        } catch (final Exception e) {
            return null;
        }
    }

    private void notify(final byte[] value) {
        if (!notifying) return;
        notifyCharacteristic.setValue(value);
        app.onCharacteristicChanged(gatt, notifyCharacteristic, value);
    }
}
