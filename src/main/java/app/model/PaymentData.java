/*
 * Payment details derived from a PaymentModel and a chosen PaymentMethod. The model's amount text
 * is parsed to a Float, and its currency value and provider invoke URI are copied. The source
 * model is kept alongside the derived fields.
 */
package app.model;

import java.util.Objects;

public final class PaymentData {
  public Float amount = null;
  public Currency currency = null;
  public String data = null;
  public PaymentMethod type = null;
  public PaymentModel apiPaymentModel = null;

  public PaymentData() {}

  public PaymentData(final PaymentModel apiPaymentModel, final PaymentMethod type) {
    this.type = type;
    try {
      // Float.valueOf parses the amount text, so "12.50" gives 12.5f. Unparsable text such as
      // "abc" throws NumberFormatException, and the catch below turns that into -1.0f.
      this.amount = Float.valueOf(apiPaymentModel.amountToPay);
    } catch (NumberFormatException e) {
      this.amount = -1.0f;
    }
    this.currency = Currency.fromValue(apiPaymentModel.amountCurrency);
    // data holds the provider invoke URI copied unchanged from the model.
    this.data = apiPaymentModel.providerInvokeUri;
    this.apiPaymentModel = apiPaymentModel;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    final PaymentData that = (PaymentData) o;
    // Including apiPaymentModel means equality also depends on how PaymentModel implements equals.
    return Objects.equals(amount, that.amount)
        && Objects.equals(data, that.data)
        && Objects.equals(currency, that.currency)
        && Objects.equals(type, that.type)
        && Objects.equals(apiPaymentModel, that.apiPaymentModel);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(amount, data, currency, type, apiPaymentModel);
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    // The header label reads VlgPaymentData, not this class's name.
    sb.append("class VlgPaymentData {\n");

    sb.append("    amount: ").append(formatValue(amount)).append("\n");
    sb.append("    data: ").append(formatValue(data)).append("\n");
    sb.append("    currency: ").append(formatValue(currency)).append("\n");
    sb.append("    type: ").append(formatValue(type)).append("\n");
    sb.append("    apiPaymentModel: ").append(formatValue(apiPaymentModel)).append("\n");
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
