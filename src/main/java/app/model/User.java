/*
 * User model built from a UserResult. Name fields are normalised, a display name is derived, and
 * the numeric account type is mapped to an AccountManager type. Only agreements that have a date
 * are kept as documents. Equality, hashing and the text form cover the scalar fields but not the
 * documents.
 */
package app.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class User {
  private String email = null;
  public String locale = null;
  private String firstName = null;
  private String lastName = null;
  public String preferredUsername = null;
  public AccountManager.AccountType accountType = AccountManager.AccountType.UNKNOWN;
  public List<Agreement3> documents = new ArrayList<>();

  public User() {}

  public User(final UserResult result) {
    this.email = result.email;
    this.locale = result.locale;
    // Null or empty names become "" so the concatenation below never contains the text "null".
    this.firstName = TextUtils.isEmpty(result.firstName) ? "" : result.firstName;
    this.lastName = TextUtils.isEmpty(result.lastName) ? "" : result.lastName;
    // Falls back to lastName followed by firstName with no separator. For firstName "Ann",
    // lastName "Lee" and no preferred name, the result is "LeeAnn".
    this.preferredUsername =
        TextUtils.isEmpty(result.preferredUsername)
            ? (lastName + firstName)
            : result.preferredUsername;
    // 0 is a personal account, 1 to 3 are business accounts
    final Integer type = result.accountType;
    // The null check must come first, because switching on a null Integer would throw
    // NullPointerException when it is unboxed.
    if (type == null) {
      this.accountType = AccountManager.AccountType.UNKNOWN;
    } else {
      switch (type) {
        case 0:
          this.accountType = AccountManager.AccountType.PERSONAL;
          break;
        case 1:
        case 2:
        case 3:
          this.accountType = AccountManager.AccountType.BUSINESS;
          break;
        // Any other code, such as 4 or -1, maps to UNKNOWN.
        default:
          this.accountType = AccountManager.AccountType.UNKNOWN;
          break;
      }
    }

    // When agreements is null, documents keeps its empty default list rather than becoming null.
    if (result.agreements != null) {
      final List<Agreement3> agreements = new ArrayList<>();
      for (final Agreement2 agreement3 : result.agreements) {
        // Agreements with a null date are dropped, so documents can be shorter than the source
        // list.
        if (agreement3.date != null) {
          agreements.add(new Agreement3(agreement3));
        }
      }

      this.documents = agreements;
    }
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final User that = (User) o;
    // documents is left out of equality and hashCode, so users differing only in agreements
    // compare equal.
    return Objects.equals(email, that.email)
        && Objects.equals(locale, that.locale)
        && Objects.equals(firstName, that.firstName)
        && Objects.equals(lastName, that.lastName)
        && Objects.equals(preferredUsername, that.preferredUsername)
        && Objects.equals(accountType, that.accountType);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(email, locale, firstName, lastName, preferredUsername, accountType);
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("class VlgUser {\n");

    // The text form likewise omits documents.
    sb.append("    email: ").append(formatValue(email)).append("\n");
    sb.append("    locale: ").append(formatValue(locale)).append("\n");
    sb.append("    firstName: ").append(formatValue(firstName)).append("\n");
    sb.append("    lastName: ").append(formatValue(lastName)).append("\n");
    sb.append("    preferredUsername: ").append(formatValue(preferredUsername)).append("\n");
    sb.append("    accountType: ").append(formatValue(accountType)).append("\n");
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
