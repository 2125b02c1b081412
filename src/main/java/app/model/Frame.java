/*
 * Concrete 20-byte frame made of a 4-byte header and a 16-byte payload, built either from parts
 * when encoding or from raw received bytes.
 */
package app.model;

import com.google.common.primitives.Bytes;

import java.util.Arrays;

public final class Frame extends AbstractFrame
{
    public final byte[] payload;

    public Frame(FrameHeader header, byte[] payload)
    {
        this.header = header;
        this.payload = payload;
    }

    public Frame(byte[] rawBytes)
    {
        // Any other length logs an error and yields an all-zero header with an empty payload
        // instead of throwing.
        if (rawBytes.length != 20)
        {
            Logger.error("Cannot generate an encrypted Frame. Expected rawBytes size : %d, Current size : %d", 20, rawBytes.length);
            this.header = new FrameHeader((byte)0, (byte)0, (byte)0, (byte)0);
            this.payload = new byte[0];
            return;
        }

        byte[] headerBytes = Arrays.copyOfRange(rawBytes, 0, 4);
        byte[] payload = Arrays.copyOfRange(rawBytes, 4, rawBytes.length);

        this.header = new FrameHeader(headerBytes);
        this.payload = payload;
    }

    @Override
    public final byte[] toBytes() {
        // Header bytes go out in group, count, index, size order, the same order the raw-bytes
        // constructor reads them back.
        return Bytes.concat(
                new byte[]{header.group, header.count, header.index, header.size},
                payload
        );
    }
}
