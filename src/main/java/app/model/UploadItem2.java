/*
 * Copies the id, URL and token of an UploadItem into a value object with field-based equality and
 * a multi-line text form.
 */
package app.model;

import java.util.Objects;

public final class UploadItem2 {
  public Long id = null;
  public String url = null;
  public String token = null;

  /**
   * A null uploadItem throws NullPointerException on the first field read.
   */
  public UploadItem2(final UploadItem uploadItem) {
    this.id = uploadItem.id;
    this.url = uploadItem.url;
    this.token = uploadItem.token;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final UploadItem2 that = (UploadItem2) o;
    // Id, URL and token are all compared, so the same id with a different token is a different
    // item.
    return Objects.equals(id, that.id)
        && Objects.equals(url, that.url)
        && Objects.equals(token, that.token);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(id, url, token);
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    // The header label reads VlgUploadItem, not this class's name.
    sb.append("class VlgUploadItem {\n");

    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("    url: ").append(formatValue(url)).append("\n");
    sb.append("    token: ").append(formatValue(token)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private static String formatValue(final Object o) {
    if (o == null) return "null";
    return o.toString().replace("\n", "\n    ");
  }
}
