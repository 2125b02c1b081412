package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A trip action fails when the box refuses: its challenge (a failed Result) or the command itself.
 * Its success over a real link is BluetoothTripTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTripActionTest {

    private static final String KEY = "0123456789abcdef";
    private static final String NAME = "VUBOX-42";

    private final List<Object> results = new ArrayList<>();

    private void start() {
        new StartTripAction(new ActionCallback2<Void>() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onError(ErrorCode error) { results.add(error); }
        }, new BleConnectionManager(RuntimeEnvironment.getApplication(), SdkCore.bluetoothController)).execute();
    }

    private static void boxSends(int group, int command, byte... payload) {
        for (AbstractFrame frame : FrameEncoder.encode((byte) group, (byte) command, payload)) {
            FrameDecoder.onBytes(frame.toBytes());
        }
    }

    @Test
    public void failsOnARefusedChallengeOrActivation() {
        FrameEncoder.setupCrypto2(KEY, NAME);
        FrameDecoder.setupCrypto(KEY, NAME);
        start();
        boxSends(22, 2, (byte) 1, (byte) 0, (byte) 9);
        start();
        boxSends(32, 1, (byte) 1);
        assertEquals(Arrays.<Object>asList(ErrorCode.CODE_2006, ErrorCode.CODE_2230), results);
    }
}
