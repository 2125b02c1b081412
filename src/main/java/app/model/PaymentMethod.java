package app.model;

/** Payment method of a payment. */
public enum PaymentMethod {
  UNKNOWN("unknown"),

  WECHAT("wechat"),

  ALIPAY("alipay");

  private String value;

  PaymentMethod(String value) {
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
  public static PaymentMethod fromValue(final String text) {
    // Matching is exact and case-sensitive, so "WeChat" or null yields UNKNOWN.
    for (PaymentMethod b : PaymentMethod.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }

    // UNKNOWN is the fallback result, so it must remain a constant.
    return UNKNOWN;
  }
}
