package app.model;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * Computes the CRC32 of the central directory of a zip file.
 */
final class ZipCrcReader {

    /**
     * Size of the fixed part of the end of central directory record: 4+2+2+2+2+4+4+2 = 22 bytes.
     */
    private static final int ENDHDR = 22;

    /**
     * Stored little-endian in the file, while RandomAccessFile.readInt reads big-endian, hence the
     * byte reversal before comparing.
     */
    private static final int END_OF_CENTRAL_DIRECTORY_SIGNATURE = 0x06054B50;

    /** Maximum size of the eocd comment section, in bytes. */
    private static final int COMMENTS_MAX_LENGTH = 65536;

    /**
     * Returns the CRC32 of the central directory bytes only; the file is closed on every path.
     */
    static long readZipCrc(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            EndOfCentralDirectory eocd = findEndOfCentralDirectory(raf);

            return computeCrc(raf, eocd);
        } finally {
            raf.close();
        }
    }

    /**
     * Finds the end of central directory.
     *
     * @throws ZipException if the end of central directory cannot be found
     * @throws IOException  if an I/O error occurs
     */
    private static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile raf)
            throws IOException, ZipException {
        // the Zip format ends with
        // 1. an optional zip file comment
        // 2. end of central directory record
        //   a. end of central directory signature = 4 bytes (0x6054B50)
        //   b. number of this disk = 2 bytes
        //   c. number of the disk with the start of the central directory = 2
        //   d. total number of entries in the central dir on this disk = 2
        //   e. total number of entries in the central dir = 2
        //   f. size of the central directory = 4 bytes
        //   g. offset of the start of central directory with respect to
        //      the starting disk number = 4
        //   h. zipfile comment length = 2
        //   i. zipfile comment (variable size)
        //
        // The record is searched backwards from the end of the file.

        long scanOffset = raf.length() - ENDHDR;
        // A file under 22 bytes cannot hold the record.
        if (scanOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + raf.length());
        }

        // The comment is at most 65535 bytes, which bounds the backwards search. For example, a
        // 100-byte file scans offsets 78 down to 0.
        long stopOffset = scanOffset - COMMENTS_MAX_LENGTH;
        if (stopOffset < 0) {
            stopOffset = 0;
        }

        final int endSigAsInt = Integer.reverseBytes(END_OF_CENTRAL_DIRECTORY_SIGNATURE);
        while (true) {
            raf.seek(scanOffset);
            // scanOffset never exceeds length - 22, so this four-byte read stays inside the file.
            if (raf.readInt() == endSigAsInt) {
                break; // found the start of the eocd
            }

            scanOffset--;
            if (scanOffset < stopOffset) {
                throw new ZipException("End Of Central Directory signature not found");
            }
        }

        // skip numberOfThisDisk
        raf.skipBytes(2);

        // skip numberOfTheDiskWithTheStartOf..
        raf.skipBytes(2);

        // skip number of entries on this disk
        raf.skipBytes(2);

        // skip total number of entries
        raf.skipBytes(2);

        // The four skipped fields take 8 bytes, leaving the position on the directory size.
        EndOfCentralDirectory result = new EndOfCentralDirectory();

        // get the size and the start position of the cd
        result.centralDirectorySize = (Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL);
        // Masking with 0xFFFFFFFFL keeps the 32-bit fields unsigned; for example, 0xFFFFFFFF gives
        // 4294967295 rather than -1.
        result.centralDirectoryOffset = (Integer.reverseBytes(raf.readInt()) & 0xFFFFFFFFL);

        return result;
    }

    /**
     * @return the CRC32 of the central directory.
     */
    @SuppressWarnings("resource")
    private static long computeCrc(RandomAccessFile raf, EndOfCentralDirectory eocd)
            throws IOException {

        // slice is the same handle as raf, so its seek moves the shared file position.
        RandomAccessFile slice = raf;
        CRC32 crc = new CRC32();
        long remaining = eocd.centralDirectorySize;
        slice.seek(eocd.centralDirectoryOffset);

        byte[] buf = new byte[1024 * 16];
        // Reads in chunks of at most 16 KiB; for example, a 40000-byte directory takes 16384,
        // 16384 and 7232.
        int requested = (int)Math.min(buf.length, remaining);

        int read = slice.read(buf, 0, requested);
        // Stops at end of file or when the declared size is used up; a size of 0 gives a CRC of 0.
        while (read != -1) {
            crc.update(buf, 0, read);
            remaining -= read;
            if (remaining == 0) {
                break;
            }

            requested = (int)Math.min(buf.length, remaining);
            read = slice.read(buf, 0, requested);
        }

        return crc.getValue();
    }

    /**
     * Holds the offset and size of the central directory.
     */
    static final class EndOfCentralDirectory {
        /**
         * Both values are unsigned 32-bit numbers widened to long.
         */
        long centralDirectoryOffset;
        long centralDirectorySize;
    }
}
