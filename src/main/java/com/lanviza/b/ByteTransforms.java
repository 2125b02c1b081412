package com.lanviza.b;

/**
 * A simple helper for byte transformations.
 */
public class ByteTransforms {
  /**
   * Copies size bytes from bufferOffset unchanged. An offset or size beyond the buffer makes
   * arraycopy throw.
   */
  private static final ByteTransform plainCopy = new ByteTransform() {
    @Override
    public final byte[] transform(final byte[] buffer, final int bufferOffset, final int size) {
      final byte[] bytes = new byte[size];
      System.arraycopy(buffer, bufferOffset, bytes, 0, size);
      return bytes;
    }
  };

  /**
   * Keeps the first two bytes of every eight, so the output is a quarter of the input. Size 16
   * gives bytes 0, 1, 8 and 9.
   */
  private static final ByteTransform stride4Wide = new ByteTransform() {
    @Override
    public final byte[] transform(final byte[] buffer, final int bufferOffset, final int size) {
      final byte[] bytes;
      // Zero size returns an empty array without reading the buffer.
      if (0 == size) {
        bytes = new byte[0];
      } else {
        bytes = new byte[size >> 2];
        final int maxLength = bufferOffset + size - (4 - 2) - 1;
        int i = 0;
        int j = bufferOffset;
        while (j < maxLength) {
          bytes[i++] = buffer[j++];
          bytes[i++] = buffer[j++];
          j += 6;
        }
      }
      return bytes;
    }
  };

  /**
   * Keeps one byte of every four. Size 16 gives bytes 0, 4, 8 and 12.
   */
  private static final ByteTransform stride4Narrow = new ByteTransform() {
    @Override
    public final byte[] transform(final byte[] buffer, final int bufferOffset, final int size) {
      final byte[] bytes;
      if (0 == size) {
        bytes = new byte[0];
      } else {
        bytes = new byte[size >> 2];
        final int maxLength = bufferOffset + size - (4 - 2) - 1;
        int i = 0;
        int j = bufferOffset;
        while (j < maxLength) {
          bytes[i++] = buffer[j++];
          j += 3;
        }
      }
      return bytes;
    }
  };

  /**
   * Keeps the first two bytes of every four. Size 8 gives bytes 0, 1, 4 and 5.
   */
  private static final ByteTransform stride2Wide = new ByteTransform() {
    @Override
    public final byte[] transform(final byte[] buffer, final int bufferOffset, final int size) {
      final byte[] bytes;
      if (0 == size) {
        bytes = new byte[0];
      } else {
        bytes = new byte[size >> 1];
        final int maxLength = bufferOffset + size - 2 - 1;
        int i = 0;
        int j = bufferOffset;
        while (j < maxLength) {
          bytes[i++] = buffer[j++];
          bytes[i++] = buffer[j++];
          j += 2;
        }
      }
      return bytes;
    }
  };

  /**
   * Keeps every other byte, starting at bufferOffset.
   */
  private static final ByteTransform stride2Narrow = new ByteTransform() {
    @Override
    public final byte[] transform(final byte[] buffer, final int bufferOffset, final int size) {
      final byte[] bytes;
      if (0 == size) {
        bytes = new byte[0];
      } else {
        bytes = new byte[size >> 1];
        final int maxLength = bufferOffset + size - 1;
        int i = 0;
        int j = bufferOffset;
        while (j < maxLength) {
          bytes[i++] = buffer[j++];
          j += 1;
        }
      }
      return bytes;
    }
  };

  public static class TransformParams {
    public int channels;
    public int count;
    public int bitsPerChannel;
    public int totalSize;
  }

  /**
   * Selects the transform matching the layout of a stream, falling back to a plain copy.
   */
  public static ByteTransform select(final TransformParams p) {
    // Only a single-channel stream of 8 or 16 bits whose totalSize is four or two times count gets
    // a stride. The four-times test runs first, and every other layout falls through to plainCopy.
    if (p.totalSize == (p.count << 2)) {
      if (1 == p.channels) {
        if (16 == p.bitsPerChannel) {
          return stride4Wide;
        } else if (8 == p.bitsPerChannel) {
          return stride4Narrow;
        }
      }
    }

    if (p.totalSize == (p.count << 1)) {
      if (1 == p.channels) {
        if (16 == p.bitsPerChannel) {
          return stride2Wide;
        } else if (8 == p.bitsPerChannel) {
          return stride2Narrow;
        }
      }
    }

    return plainCopy;
  }
}
