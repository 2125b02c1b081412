/*
 * Four-byte frame header holding group, frame count, 1-based index and payload size, built from
 * values or parsed from raw bytes.
 */
package app.model;

public final class FrameHeader {

    final byte group;
    final byte count;
    final byte index;
    final byte size;

    public FrameHeader(byte group, byte total, byte index, byte size)
    {
        this.group = group;
        this.count = total;
        this.index = index;
        this.size = size;
    }

    FrameHeader(byte[] rawBytes) {
        // An array of the wrong length logs an error and produces an all-zero header rather than
        // throwing.
        if (rawBytes.length != 4) {
            Logger.error("Cannot Generate the header from the provided raw bytes - expected size : %d, rawBytes size : %d", 4, rawBytes.length);
            this.group = 0;
            this.count = 0;
            this.index = 0;
            this.size = 0;
            return;
        }
        this.group = rawBytes[0];
        this.count = rawBytes[1];
        this.index = rawBytes[2];
        this.size = rawBytes[3];
    }
}
