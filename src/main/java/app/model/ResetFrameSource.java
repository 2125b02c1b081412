/*
 * Encrypts an empty group 6, function 65 packet at construction, the same pair FrameDecoder maps
 * to SecureResponseCommand.
 */
package app.model;

import java.util.List;

public final class ResetFrameSource implements FrameSource
{
    private final List<AbstractFrame> frames = FrameEncoder.encode((byte) 6, (byte) 65, new byte[]{});

    @Override
    public final List<AbstractFrame> getFrames()
    {
        return frames;
    }
}
