/*
 * Recognises the two-byte acknowledgement reply; any other length or content does not match.
 */
package app.model;

import java.util.Arrays;

public final class AckFrameCommand implements Command
{
    private static final byte[] ackPattern = new byte[] {0x00, 0x10};

    public static boolean matches(byte[] bytes)
    {
        return Arrays.equals(bytes, ackPattern);
    }
}
