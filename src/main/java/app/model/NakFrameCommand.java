/*
 * Recognises the two-byte negative reply, the byte-reversed form of the ack pattern.
 */
package app.model;

import java.util.Arrays;

public final class NakFrameCommand implements Command
{
    private static final byte[] nakPattern = new byte[] {0x10, 0x00};

    public static boolean matches(byte[] bytes)
    {
        return Arrays.equals(bytes, nakPattern);
    }
}
