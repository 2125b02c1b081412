package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The box protocol: packets encrypted, split into 20-byte frames, reassembled and decoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameCodecTest {

    private final List<Command> received = new ArrayList<>();
    private final FrameDecoder.FrameListener listener = new FrameDecoder.FrameListener() {
        @Override public void onCommand(Command command) { received.add(command); }
    };

    @Before
    public void setUp() {
        FrameEncoder.setupCrypto2("0123456789abcdef", "VUBOX-42");
        FrameDecoder.setupCrypto("0123456789abcdef", "VUBOX-42");
        FrameDecoder.addListener(listener);
    }

    @After
    public void tearDown() {
        FrameDecoder.removeListener(listener);
    }

    private static void receive(List<AbstractFrame> frames) {
        for (AbstractFrame frame : frames) FrameDecoder.onBytes(frame.toBytes());
    }

    @Test
    public void packetRoundTripsThroughFrames() {
        byte[] challenge = new byte[20];
        new Random(1).nextBytes(challenge);
        List<AbstractFrame> frames = FrameEncoder.encode((byte) 22, (byte) 1, challenge);

        // 5 header bytes + 20 payload, padded to 31 and encrypted into 32 bytes: two frames.
        assertEquals(2, frames.size());
        assertEquals(20, frames.get(1).toBytes().length);
        assertArrayEquals(new byte[]{1, 2, 2, 16}, Arrays.copyOf(frames.get(1).toBytes(), 4));

        FrameDecoder.onBytes(frames.get(1).toBytes());
        assertTrue(received.isEmpty());
        receive(frames);
        assertEquals(1, received.size());
        assertArrayEquals(challenge, ((DataCommand) received.get(0)).payload);
    }

    @Test
    public void boxStatusIsDecodedFromItsBytes() {
        receive(FrameEncoder.encode((byte) 6, (byte) 65,
                new byte[]{(byte) 0xC3, 0x01, 0x2C, (byte) 0x81, 0x2C, 0x32, 0x0C}));

        VuboxStatus status = ((SecureResponseCommand) received.get(0)).secureData;
        assertEquals(VuboxStatus.BoxState.STATE_WAITING_CLIENT, status.status);
        String text = status.toString();
        assertTrue(text, text.contains("isLocked : true") && text.contains("isClosed : true") && text.contains("isApcOn :  false"));
        assertTrue(text, text.contains("distOfTrip : 300") && text.contains("isCharging : true") && text.contains("autonomy : 300"));
        assertTrue(text, text.contains("speed : 50") && text.contains("networkVoltage : 12"));
    }
}
