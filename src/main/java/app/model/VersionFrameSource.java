/*
 * Returns one unencrypted frame whose bytes are a fixed 8-byte array, not the 20-byte framed form.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class VersionFrameSource implements FrameSource
{
    private static final byte[] versionBytes = new byte[]
    { (byte)0xFF, (byte)0x00, (byte)0x00, (byte)0x04, (byte)0x15, (byte)0x05, (byte)0x20, (byte)0x06 };

    @Override
    public final List<AbstractFrame> getFrames()
    {
        List<AbstractFrame> frames = new ArrayList<>();
        frames.add(new VersionFrame());
        return frames;
    }

    static final class VersionFrame extends AbstractFrame
    {
        @Override
        public final byte[] toBytes()
        {
            // Returns the shared static array itself, so a caller that modifies it changes every
            // later version frame.
            return versionBytes;
        }
    }
}
