package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** A trip action answers the box's Data challenge and ends on the box's reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTripActionTest {

    private static final String KEY = "0123456789abcdef";
    private static final String NAME = "VUBOX-42";

    private final List<Object> results = new ArrayList<>();
    private BleConnectionManager manager;
    private BluetoothGatt gatt;

    @Before
    public void setUp() throws Exception {
        FrameEncoder.setupCrypto2(KEY, NAME);
        FrameDecoder.setupCrypto(KEY, NAME);
        manager = new BleConnectionManager(RuntimeEnvironment.getApplication(), SdkCore.bluetoothController);
        manager.deviceName = NAME;
        // The link as onServicesDiscovered leaves it: a GATT and its write characteristic.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        service.addCharacteristic(write);
        gatt = ShadowBluetoothGatt.newInstance(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {});
        for (Object[] field : new Object[][]{{"gatt", gatt}, {"writeCharacteristic", write}}) {
            Field f = BleConnectionManager.class.getDeclaredField((String) field[0]);
            f.setAccessible(true);
            f.set(manager, field[1]);
        }
    }

    private void start() {
        new StartTripAction(new ActionCallback2<Void>() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onError(ErrorCode error) { results.add(error); }
        }, manager).execute();
    }

    private static void boxSends(int group, int command, byte... payload) {
        for (AbstractFrame frame : FrameEncoder.encode((byte) group, (byte) command, payload)) {
            FrameDecoder.onBytes(frame.toBytes());
        }
    }

    @Test
    public void answersTheChallengeAndSucceedsWhenTheBoxActivates() throws Exception {
        start();
        byte[] challenge = {1, 2, 3, 4, 5, 6, 7, 8};
        boxSends(22, 1, challenge);

        byte[] written = shadowOf(gatt).getLatestWrittenBytes();
        Packet answer = new Packet(new CipherPair(KEY, NAME).decryptCipher.doFinal(Arrays.copyOfRange(written, 4, 20)));
        assertEquals(2, answer.command[0]);
        byte[] xorKey = NAME.toLowerCase().getBytes();
        for (int i = 0; i < challenge.length; i++) {
            assertEquals(challenge[i], (byte) (answer.payload[i] ^ xorKey[i]));
        }
        assertEquals(Arrays.asList(), results);

        boxSends(32, 1, (byte) 0);
        assertEquals(Arrays.<Object>asList("success"), results);
    }

    @Test
    public void failsOnARefusedChallengeOrActivation() {
        start();
        boxSends(22, 2, (byte) 1, (byte) 0, (byte) 9);
        start();
        boxSends(32, 1, (byte) 1);
        assertEquals(Arrays.<Object>asList(ErrorCode.CODE_2006, ErrorCode.CODE_2230), results);
    }
}
