/*
 * Gson target for a driving-licence verification reply: a result flag and message, plus a nested
 * data object holding the licence number, file number, valid period and name.
 */
package com.melrivio.carshare.sdk.model.swg;

import com.google.gson.annotations.SerializedName;

public class DLVerificationModel {

  /**
   * The JSON key is "result"; without this mapping Gson would look for "success" and leave the
   * flag false.
   */
  @SerializedName("result")
  boolean success;
  String message;
  Data data;

  public boolean isSuccess() {
    return success;
  }

  public String getMessage() {
    return message;
  }

  public Data getData() {
    return data;
  }

  public class Data {

    @SerializedName("dl_card_number")
    String cardNumber;

    @SerializedName("dl_card_file_no")
    String fileNo;
    @SerializedName("dl_card_valid_period")
    String validPeriod;

    /**
     * Unannotated, so Gson reads the JSON key "name" directly.
     */
    String name;

    public String getName() {
      return name;
    }

    public String getCardNumber() {
      return cardNumber;
    }

    public String getFileNo() {
      return fileNo;
    }

    public String getValidPeriod() {
      return validPeriod;
    }

  }
}
