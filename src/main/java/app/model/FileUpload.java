/*
 * Holds an Android content URI together with a name; only the URI has a getter.
 */
package app.model;

import android.net.Uri;

public final class FileUpload {
  private Uri uri;
  private String name;

  public FileUpload(final Uri uri, final String name) {
    this.uri = uri;
    this.name = name;
  }

  public Uri getUri() {
    return uri;
  }
}
