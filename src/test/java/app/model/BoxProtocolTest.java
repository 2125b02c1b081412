package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.model.BluetoothStateManager.BluetoothStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The error paths of the box protocol that the trip over Bluetooth (BluetoothTripTest) rests on:
 * frames out of order, a refused challenge or command, the action queue's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxProtocolTest {

    private final List<Object> results = new ArrayList<>();
    private final ActionCallback2<Void> callback = new ActionCallback2<Void>() {
        @Override public void onSuccess() { results.add("success"); }
        @Override public void onError(ErrorCode error) { results.add(error); }
    };
    private final BleConnectionManager manager = new BleConnectionManager(RuntimeEnvironment.getApplication(), SdkCore.bluetoothController);

    @Before
    public void setUp() {
        FrameEncoder.setupCrypto("0123456789abcdef", "VUBOX-42");
        FrameDecoder.setupCrypto("0123456789abcdef", "VUBOX-42");
    }

    @After
    public void tearDown() {
        ActionQueue.cancel();
    }

    private static void boxSends(int group, int command, byte... payload) {
        for (AbstractFrame frame : FrameEncoder.encode((byte) group, (byte) command, payload)) {
            FrameDecoder.onBytes(frame.toBytes());
        }
    }

    @Test
    public void aFrameWithoutTheOnesBeforeItIsDropped() {
        List<Command> received = new ArrayList<>();
        FrameDecoder.FrameListener listener = received::add;
        FrameDecoder.addListener(listener);
        byte[] challenge = new byte[20];
        new Random(1).nextBytes(challenge);
        List<AbstractFrame> frames = FrameEncoder.encode((byte) 22, (byte) 1, challenge);

        FrameDecoder.onBytes(frames.get(1).toBytes());
        assertTrue(received.isEmpty());
        boxSends(22, 1, challenge);
        FrameDecoder.removeListener(listener);
        assertEquals(1, received.size());
        assertArrayEquals(challenge, ((DataCommand) received.get(0)).payload);
    }

    @Test
    public void aTripActionFailsWhenTheBoxRefusesItsChallengeOrTheCommand() {
        new StartTripAction(callback, manager).execute();
        boxSends(22, 2, (byte) 1, (byte) 0, (byte) 9);
        new StartTripAction(callback, manager).execute();
        boxSends(32, 1, (byte) 1);
        assertEquals(Arrays.<Object>asList(ErrorCode.CODE_2006, ErrorCode.CODE_2230), results);
    }

    @Test
    public void actionsNeedAReadyBoxRunOneAtATimeAndTimeOutAfterTenSeconds() {
        SdkCore.bluetoothController.onStateChanged(BluetoothStatus.CONNECTED);
        ActionQueue.enqueue(new GetStatusAction(callback, manager));
        assertEquals(Arrays.<Object>asList(ErrorCode.CODE_2004), results);

        SdkCore.bluetoothController.onStateChanged(BluetoothStatus.CONNECTED_AND_READY);
        ActionQueue.enqueue(new StartTripAction(callback, manager));
        ActionQueue.enqueue(new PauseTripAction(callback, manager));
        assertEquals(Arrays.<Object>asList(ErrorCode.CODE_2004, ErrorCode.CODE_2003), results);

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.<Object>asList(ErrorCode.CODE_2004, ErrorCode.CODE_2003, ErrorCode.CODE_2002), results);
    }
}
