package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Remote configuration to download and apply APK parameters
 */
public class RemoteConfig {

	/**
	 * Only the "android" key is mapped, and Gson ignores all other keys.
	 */
	@Expose
	@SerializedName("android")
	public AndroidVersionConfig android;

}
