/*
 * XORs the payload with the lowercased device name, repeating the name as needed, then encrypts
 * the result as group 22, function 2.
 */
package app.model;

import java.util.List;

public final class XorFrameSource implements FrameSource
{
    private final List<AbstractFrame> frames;

    public XorFrameSource(byte[] payload, String deviceName)
    {
        byte[] xorKey = deviceName.toLowerCase().getBytes();
        byte[] encrypted = new byte[payload.length];

        for (int i = 0; i < payload.length; i++)
        {
            // An empty device name with a non-empty payload makes this modulo throw
            // ArithmeticException.
            encrypted[i] = (byte)(payload[i] ^ xorKey[i % xorKey.length]);
        }

        frames = FrameEncoder.encode((byte) 22, (byte) 2, encrypted);
    }

    @Override
    public final List<AbstractFrame> getFrames()
    {
        return frames;
    }
}
