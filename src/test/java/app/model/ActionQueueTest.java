package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.model.BluetoothStateManager.BluetoothStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The queue runs an action only on a ready box, one at a time, and times it out after 10 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionQueueTest {

    private final List<ErrorCode> errors = new ArrayList<>();
    private final ActionCallback2<Void> callback = new ActionCallback2<Void>() {
        @Override public void onSuccess() {}
        @Override public void onError(ErrorCode error) { errors.add(error); }
    };

    @After
    public void tearDown() {
        ActionQueue.cancel();
    }

    @Test
    public void actionsNeedAReadyBoxAndRunOneAtATime() {
        BleConnectionManager manager = new BleConnectionManager(RuntimeEnvironment.getApplication(), SdkCore.bluetoothController);
        SdkCore.bluetoothController.onStateChanged(BluetoothStatus.CONNECTED);
        ActionQueue.enqueue(new GetStatusAction(callback, manager));
        assertEquals(Arrays.asList(ErrorCode.CODE_2004), errors);

        SdkCore.bluetoothController.onStateChanged(BluetoothStatus.CONNECTED_AND_READY);
        ActionQueue.enqueue(new StartTripAction(callback, manager));
        ActionQueue.enqueue(new PauseTripAction(callback, manager));
        assertEquals(Arrays.asList(ErrorCode.CODE_2004, ErrorCode.CODE_2003), errors);

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(ErrorCode.CODE_2004, ErrorCode.CODE_2003, ErrorCode.CODE_2002), errors);
    }
}
