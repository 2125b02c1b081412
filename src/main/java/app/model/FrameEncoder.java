/*
 * Turns a group, function and payload into an encrypted Packet cut into numbered 20-byte frames,
 * or chunks raw bytes without encryption. setupCrypto must run first, otherwise encode logs an
 * error and returns an empty list.
 */
package app.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FrameEncoder
{
    /**
     * Per-packet sequence number placed in the flags byte; as a byte it wraps from 127 to -128.
     */
    private static byte counter = 0;
    private static CipherPair cipher;

    public static void setupCrypto(String key, String iv)
    {
        cipher = new CipherPair(key, iv);
    }

    public static List<AbstractFrame> encode(byte group, byte function, byte[] payload)
    {
        List<AbstractFrame> frames = new ArrayList<>();

        if (cipher == null)
        {
            Logger.error("Cryptographic util is not initialized. Please call setupCrypto() first.");
            return frames;
        }

        // Each call consumes a counter value, even if encryption then fails.
        Packet packet = new Packet(group, function, nextCounter(), payload);
        byte[] encrypted;
        try
        {
            byte[] serialized = packet.serialize();
            if (cipher.encryptCipher == null)
            {
                throw new Exception("Cryptographic module not correctly initialized");
            }
            encrypted = cipher.encryptCipher.doFinal(serialized);
        } catch (Exception ex)
        {
            Logger.error("Error during the encryption : %s", ex.getMessage());
            return frames;
        }

        // Encrypted frames carry header group 1, while raw ones carry group 65.
        frames = toFrames((byte) 1, chunk(encrypted));
        return frames;
    }

    public static List<AbstractFrame> encodeRaw(byte[] data)
    {
        return toFrames((byte) 65, chunk(data));
    }

    private static synchronized byte nextCounter() {
        return counter++;
    }

    // Splits the data into 16-byte chunks; the last one is zero-padded
    private static List<byte[]> chunk(byte[] data) {
        List<byte[]> arrays = new ArrayList<>();
        // copyOfRange past the end fills with zeros, so 20 bytes give two chunks, the second
        // holding 4 data bytes and 12 zeros; empty data gives no chunks and no frames.
        for (int start = 0; start < data.length; start += 16) {
            byte[] a = Arrays.copyOfRange(data, start, start + 16);
            arrays.add(a);
        }
        Logger.debug("P# - data size = %d   /   Payload Size = %d     /    splitted in %d arrays", data.length, 16, arrays.size());
        return arrays;
    }

    private static List<AbstractFrame> toFrames(byte group, List<byte[]> arrays)
    {
        List<AbstractFrame> frames = new ArrayList<>();
        // Total and indexes are bytes, indexes start at 1, and every header declares size 16.
        byte total = (byte)arrays.size();
        byte index = 1;

        for(byte[] array : arrays)
        {
            FrameHeader header = new FrameHeader(group, total, index++, (byte) 16);
            frames.add(new Frame(header, array));
        }

        return frames;
    }
}
