package com.melrivio.carshare.sdk.model.swg;

/**
 * WeChat pay order, parsed from the providerInvokeUri JSON of a payment option.
 */
public class WXPayData {

  String appid;
  String partnerid;
  String prepayid;
  String noncestr;
  String timestamp;
  String sign;

  public String getAppid() {
    return appid;
  }

  public String getPartnerid() {
    return partnerid;
  }

  public String getPrepayid() {
    return prepayid;
  }

  public String getNoncestr() {
    return noncestr;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getSign() {
    return sign;
  }
}
