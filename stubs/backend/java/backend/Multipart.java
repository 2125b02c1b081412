package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads one named part of a multipart/form-data body (the "image" that FileUploadService posts). */
final class Multipart {

    private Multipart() {}

    static final class Part {
        final String contentType;
        final byte[] bytes;

        Part(final String contentType, final byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static Part part(final byte[] body, final String contentType, final String name) {
        final Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(String.valueOf(contentType));
        if (!boundary.find()) return null;
        final byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        final byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        final Pattern disposition = Pattern.compile("(?is).*content-disposition:[^\r\n]*\\bname=\"" + Pattern.quote(name) + "\".*");
        final Pattern type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)");
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            final int headers = start + delimiter.length + 2;
            final int next = indexOf(body, delimiter, headers);
            final int data = indexOf(body, blank, headers);
            if (next < 0 || data < 0 || data > next) return null;
            final String head = new String(body, headers, data - headers, StandardCharsets.ISO_8859_1);
            if (disposition.matcher(head).matches()) {
                final Matcher partType = type.matcher(head);
                return new Part(partType.find() ? partType.group(1).trim() : "application/octet-stream",
                        Arrays.copyOfRange(body, data + 4, Math.max(data + 4, next - 2)));
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(final byte[] data, final byte[] pattern, final int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
