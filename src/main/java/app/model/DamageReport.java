/*
 * Carries one damage report's answers across the report sections, is serializable, and derives a
 * numeric id from them.
 */
package app.model;

import android.text.TextUtils;

import java.io.Serializable;

public final class DamageReport implements Serializable {

  public String partOne = "";
  public String partTwo = "";
  public boolean carUnlocked = false;
  public boolean flag = false;
  public String comment = "";

  public final long getReportId() {
    // The digits are 30, then 02 if unlocked or 01 if not, then both parts, or 01 if either part
    // is empty. For example, unlocked with parts "4" and "12" gives 3002412.
    String result = "30".concat(this.carUnlocked ? "02" : "01");
    if (TextUtils.isEmpty(this.partOne) || TextUtils.isEmpty(this.partTwo)) {
      result = result.concat("01");
    } else {
      result = result.concat(this.partOne).concat(this.partTwo);
    }
    long resultLong;
    try {
      // Parts containing non-digits make parsing fail, and the method returns -1.
      resultLong = Long.valueOf(result);
    } catch (NumberFormatException e) {
      Logger.error("Report ID cannot be returned : %s", e.getMessage());
      resultLong = -1L;
    }
    return resultLong;
  }
}
