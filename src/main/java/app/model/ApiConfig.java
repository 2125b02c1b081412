/*
 * Gson-mapped API settings: an identity base URL plus two parallel sets of client id, client
 * secret, scope, base URL and API key, one anonymous and one secure, each bound to the JSON key of
 * the same name. Every field is a String left null when its key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ApiConfig {

	@Expose
	@SerializedName("identityBaseUrl")
	public String identityBaseUrl;

	@Expose
	@SerializedName("anonymousClientId")
	public String anonymousClientId;

	@Expose
	@SerializedName("anonymousClientSecret")
	public String anonymousClientSecret;

	@Expose
	@SerializedName("anonymousScope")
	public String anonymousScope;

	@Expose
	@SerializedName("anonymousBaseUrl")
	public String anonymousBaseUrl;

	@Expose
	@SerializedName("anonymousApiKey")
	public String anonymousApiKey;

	@Expose
	@SerializedName("secureClientId")
	public String secureClientId;

	@Expose
	@SerializedName("secureClientSecret")
	public String secureClientSecret;

	@Expose
	@SerializedName("secureScope")
	public String secureScope;

	@Expose
	@SerializedName("secureBaseUrl")
	public String secureBaseUrl;

	@Expose
	@SerializedName("secureApiKey")
	public String secureApiKey;

}
