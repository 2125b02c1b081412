/*
 * Decodes a Base64 string and splits the bytes into 16-byte frames with header group 65, without
 * encryption or packet wrapping.
 */
package app.model;

import android.util.Base64;

import java.util.List;

public final class Base64FrameSource implements FrameSource
{
    private final List<AbstractFrame> frames;

    public Base64FrameSource(String data)
    {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        this.frames = FrameEncoder.encodeRaw(bytes);
    }

    @Override
    public final List<AbstractFrame> getFrames()
    {
        return frames;
    }
}
