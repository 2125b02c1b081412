/*
 * Encrypts an empty group 32, function 50 packet once, at construction, and returns those frames
 * on every call.
 */
package app.model;

import java.util.List;

public final class ExchangeFrameSource implements FrameSource
{
    private final List<AbstractFrame> frames = FrameEncoder.encode((byte) 32, (byte) 50, new byte[]{});

    @Override
    public final List<AbstractFrame> getFrames()
    {
        return frames;
    }
}
