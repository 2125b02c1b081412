/*
 * Message model with title, description, timestamp and read flag. It is built empty, from explicit
 * values, or copied from a VlgMessage. Equality, hashing and the multi-line text form all use the
 * same four fields.
 */
package app.model;

import java.util.Objects;

public final class Message2 {
  public String title;
  public String description;
  public long timeStamp = 0;
  public boolean read = false;

  public Message2() {}

  /**
   * Leaves read at its false default, so a message built here starts unread.
   */
  public Message2(final String title, final String description, final long timeStamp) {
    this.title = title;
    this.description = description;
    this.timeStamp = timeStamp;
  }

  /**
   * Copies all four fields, including the read flag, so the copy keeps the source's read state.
   */
  public Message2(final VlgMessage message) {
    this.title = message.getTitle();
    this.description = message.getDescription();
    this.timeStamp = message.getTimeStamp();
    this.read = message.isRead();
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final Message2 that = (Message2) o;
    // The timeStamp and read primitives are boxed here, so Objects.equals compares them by value.
    return Objects.equals(title, that.title)
        && Objects.equals(description, that.description)
        && Objects.equals(timeStamp, that.timeStamp)
        && Objects.equals(read, that.read);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(title, description, timeStamp, read);
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    // The header label reads VlgMessage, not this class's name, so logs show that label.
    sb.append("class VlgMessage {\n");

    sb.append("    title: ").append(formatValue(title)).append("\n");
    sb.append("    description: ").append(formatValue(description)).append("\n");
    sb.append("    timeStamp: ").append(formatValue(timeStamp)).append("\n");
    sb.append("    isRead: ").append(formatValue(read)).append("\n");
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
