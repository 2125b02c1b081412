/*
 * Gson-mapped settings for the damage report flow: whether it is enabled and whether it is
 * mandatory before and after unlocking, plus the same pair for its picture step.
 * DamageReportPagerAdapter unboxes pictureEnabled to choose between two and three sections.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DamageReportConfig {

  @Expose
  @SerializedName("beforeUnlockEnabled")
  public Boolean beforeUnlockEnabled;

  @Expose
  @SerializedName("afterUnlockEnabled")
  public Boolean afterUnlockEnabled;

  @Expose
  @SerializedName("beforeUnlockMandatory")
  public Boolean beforeUnlockMandatory;

  @Expose
  @SerializedName("afterUnlockMandatory")
  public Boolean afterUnlockMandatory;

  @Expose
  @SerializedName("pictureEnabled")
  public Boolean pictureEnabled;

  @Expose
  @SerializedName("pictureMandatory")
  public Boolean pictureMandatory;

  /**
   * Unboxed by PictureFragment: true opens the camera by itself once the picture section shows.
   */
  @Expose
  @SerializedName("autoTakePicture")
  public Boolean autoTakePicture;

}
