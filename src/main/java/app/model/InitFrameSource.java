/*
 * Encrypts an empty group 32, function 20 packet at construction; crypto must already be set up.
 */
package app.model;

import java.util.List;

public final class InitFrameSource implements FrameSource
{
    private final List<AbstractFrame> frames = FrameEncoder.encode((byte) 32, (byte) 20, new byte[]{});

    @Override
    public final List<AbstractFrame> getFrames()
    {
        return frames;
    }
}
