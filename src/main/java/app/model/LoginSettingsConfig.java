package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in settings: phoneLogin chooses the phone + PIN screen over the e-mail one, rememberForced
 * keeps the sign-in remembered without asking.
 */
public final class LoginSettingsConfig {
  @Expose
  @SerializedName("phoneLogin")
  public Boolean phoneLogin;
  @Expose
  @SerializedName("rememberForced")
  public Boolean rememberForced;
}
