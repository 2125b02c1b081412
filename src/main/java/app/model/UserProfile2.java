/*
 * Profile summary holding a verification status, a balance with its currency, and a DateTime.
 */
package app.model;

import org.joda.time.DateTime;

import java.util.Objects;

public final class UserProfile2 {
  public VerificationStatus status = null;
  public Float balance = null;
  public Currency currency = null;
  /**
   * details takes no part in equality, hashing or the text form.
   */
  public DateTime details = null;

  public UserProfile2() {}

  public UserProfile2(
      final VerificationStatus status,
      final Float balance,
      final Currency currency,
      final DateTime details) {
    this.status = status;
    this.balance = balance;
    this.currency = currency;
    this.details = details;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final UserProfile2 that = (UserProfile2) o;
    // Leaving out details means profiles differing only in that DateTime compare equal. hashCode
    // below uses the same three fields, keeping the two consistent.
    return Objects.equals(status, that.status)
        && Objects.equals(balance, that.balance)
        && Objects.equals(currency, that.currency);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(status, balance, currency);
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    // The header label reads VlgUserProfile, not this class's name, and details is not printed.
    sb.append("class VlgUserProfile {\n");

    sb.append("    status: ").append(formatValue(status)).append("\n");
    sb.append("    balance: ").append(formatValue(balance)).append("\n");
    sb.append("    currency: ").append(formatValue(currency)).append("\n");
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
