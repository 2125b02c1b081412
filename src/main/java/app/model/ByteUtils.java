/*
 * Splits an int into four bytes, most significant first, so 258 becomes {0, 0, 1, 2}.
 */
package app.model;

public final class ByteUtils {
    public static byte[] intToBytes(int l) {
        byte[] result = new byte[4];
        result[3] = (byte) (l % 256);
        result[2] = (byte) ((l >> 8) % 256);
        result[1] = (byte) ((l >> 16) % 256);
        result[0] = (byte) ((l >> 24) % 256);
        return result;
    }
}
