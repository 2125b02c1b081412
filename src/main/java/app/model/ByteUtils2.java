package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.disposables.Disposable;

/**
 * Utility class around common byte functions.
 */
public final class ByteUtils2 {

    /**
     * Disposes all given disposables that are not disposed yet.
     *
     * @param disposables an array of {@link Disposable}.
     */
    public static void closeAll(@NonNull Disposable... disposables) {
        // Null entries are skipped; an empty argument list does nothing.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Converts the given byte array into a string.
     *
     * @param array the array of byte.
     * @return a human readable string.
     */
    @NonNull
    public static String toHexString(@Nullable byte[] array) {
        // Null and empty arrays both give an empty string.
        if (array == null || array.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            // Two uppercase hex digits per byte, with negative bytes printed unsigned. For
            // example, {0x0A, (byte) 0xFF} gives "0AFF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Reads only the first two bytes. The high byte is sign-extended, so the result spans
     * -32768..32767.
     */
    public static int readBigEndianShort(@NonNull byte[] data) {
        return (data[0] << 8 | data[1] & 255);
    }

    /**
     * Compresses an image and returns it encoded as a base64 string.
     *
     * @param context  the context to use to decode the file.
     * @param imageUri the uri of the image to compress.
     * @return the Base64 encoded image as a String or null if the file was not found or could not be decoded.
     */
    public static String compressImageToBase64(@NonNull Context context, Uri imageUri) {
        try {
            InputStream input = context.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            if (bitmap == null) {
                return null;
            }
            // Halves both sides once if either exceeds 3000 px. For example, 4000x3000 becomes
            // 2000x1500.
            if (bitmap.getWidth() > 3000 || bitmap.getHeight() > 3000) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            int compressionRate = 80;
            int length = 1024 * 1024;
            do {
                try {
                    stream.flush();
                    // Clears the previous attempt so size() measures only this one.
                    stream.reset();
                } catch (IOException ignore) {
                }
                // Lowers the JPEG quality by 5 per MiB of the last output, rounded; 3 MiB lowers
                // it by 15. The first pass always uses 75.
                if (length > 1024 * 1024) {
                    int factor = Math.round(length * 1f / (1024f * 1024f));
                    if (compressionRate > factor * 5) {
                        compressionRate -= factor * 5;
                    } else {
                        compressionRate -= 5;
                    }
                } else {
                    compressionRate -= 5;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, compressionRate, stream);
                length = stream.size();
            } while (length >= 1024 * 1024 && compressionRate > 10);

            // Base64.DEFAULT wraps output lines, so the text contains line breaks.
            return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

}
