package app.model;

/** Verification status of the user profile. */
public enum VerificationStatus {
  /**
   * UNKNOWN is what fromValue returns when nothing matches, so it must remain a constant.
   */
  UNKNOWN("Unknown"),

  INCOMPLETE("Incomplete"),

  APPROVED("Approved"),

  SUSPENDED("Suspended"),

  PENDING("Pending");

  private String value;

  VerificationStatus(String value) {
    this.value = value;
  }

  public final String getValue() {
    return value;
  }

  @Override
  public final String toString() {
    return String.valueOf(value);
  }

  /** Returns the constant with the given value, or UNKNOWN if none matches. */
  public static VerificationStatus fromValue(final String text) {
    for (VerificationStatus b : VerificationStatus.values()) {
      // Matching is exact and case-sensitive: "approved" yields UNKNOWN, and so does null.
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }

    return UNKNOWN;
  }
}
