package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** PNG images the backend stand-in draws itself: icon squares and id patterns. */
final class Images {

    private Images() {}

    /** "#RRGGBB", or a colour derived from the seed when none is given. */
    static int color(final String hex, final String seed) {
        if (hex != null) return Integer.parseInt(hex.substring(1), 16);
        final int hash = seed.hashCode();
        return ((hash & 0x7F) + 64) << 16 | ((hash >> 8 & 0x7F) + 64) << 8 | (hash >> 16 & 0x7F) + 64;
    }

    /** A square of the colour; with a ring, a white border of an eighth of the size (a selected marker). */
    static byte[] square(final int size, final int rgb, final boolean ring) {
        final int border = ring ? Math.max(1, size / 8) : 0;
        final int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                final boolean edge = x < border || y < border || x >= size - border || y >= size - border;
                pixels[y * size + x] = edge ? 0xFFFFFF : rgb;
            }
        }
        return png(size, size, pixels);
    }

    /** A 16x16 module pattern of the 256 bits, black on white, with a one-module margin. */
    static byte[] pattern(final byte[] bits, final int scale) {
        final int size = 18 * scale;
        final int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                final int mx = x / scale - 1;
                final int my = y / scale - 1;
                final int bit = my * 16 + mx;
                final boolean dark = mx >= 0 && my >= 0 && mx < 16 && my < 16 && (bits[bit / 8] >> (bit % 8) & 1) == 1;
                pixels[y * size + x] = dark ? 0x000000 : 0xFFFFFF;
            }
        }
        return png(size, size, pixels);
    }

    /** An RGB PNG (colour type 2, 8 bits, no filter). */
    static byte[] png(final int width, final int height, final int[] rgb) {
        try {
            final ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    deflate.write(0);
                    for (int x = 0; x < width; x++) {
                        final int pixel = rgb[y * width + x];
                        deflate.write(pixel >> 16 & 0xFF);
                        deflate.write(pixel >> 8 & 0xFF);
                        deflate.write(pixel & 0xFF);
                    }
                }
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            final byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            for (int i = 0; i < 4; i++) {
                header[i] = (byte) (width >> (24 - 8 * i));
                header[4 + i] = (byte) (height >> (24 - 8 * i));
            }
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (final IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(final ByteArrayOutputStream out, final String type, final byte[] data) throws IOException {
        final byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < 4; i++) out.write(data.length >> (24 - 8 * i));
        out.write(name);
        out.write(data);
        final CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        final long value = crc.getValue();
        for (int i = 0; i < 4; i++) out.write((int) (value >> (24 - 8 * i)));
    }
}
