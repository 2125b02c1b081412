package com.melrivio.carshare.sdk.model.swg;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an identity-card or selfie upload, filled by Gson from the JSON response.
 */
public class IDVerificationModel {

  Data data;

  public Data getData() {
    return data;
  }

  public class Data {

    String name;

    @SerializedName("id_card_number")
    String idNumber;

    @SerializedName("id_card_valid_period")
    String validPeriod;

    public String getName() {
      return name;
    }

    public String getIdNumber() {
      return idNumber;
    }

    public String getValidPeriod() {
      return validPeriod;
    }
  }
}
