package app.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorCodeTest {

    /** The ids pinned in AppResources resolve to the messages, and shared codes share them. */
    @Test
    public void errorCodesResolveToTheirPinnedMessages() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("The vehicle could not be booked.", context.getString(ErrorCode.CODE_1210.getMessageResource()));
        assertEquals(context.getString(ErrorCode.CODE_1210.getMessageResource()),
                context.getString(ErrorCode.CODE_1211.getMessageResource()));
        assertEquals("The trip could not be ended.", context.getString(ErrorCode.CODE_1243.getMessageResource()));
        assertEquals("An unknown error occurred.", context.getString(ErrorCode.CODE_9999.getMessageResource()));
        assertEquals("No error.", context.getString(ErrorCode.NO_ERROR.getMessageResource()));
    }
}
