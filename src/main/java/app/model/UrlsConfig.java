/*
 * Gson-mapped URL strings for the forgot, billing, registration, account, contact, free-minute,
 * FAQ and trips pages, and the remote configuration file address.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UrlsConfig {

	@Expose
	@SerializedName("forgot")
	public String forgot;

	@Expose
	@SerializedName("billing")
	public String billing;

	@Expose
	@SerializedName("registration")
	public String registration;

	@Expose
	@SerializedName("account")
	public String account;

	@Expose
	@SerializedName("contact")
	public String contact;

	@Expose
	@SerializedName("freeMinute")
	public String freeMinute;

	@Expose
	@SerializedName("faq")
	public String faq;

	@Expose
	@SerializedName("myTrips")
	public String myTrips;

	/**
	 * Package-private, so only app.model classes such as RemoteConfigDownloader can read it. When
	 * it is empty or missing, downloadRemoteConfig skips the download and returns null.
	 */
	@Expose
	@SerializedName("appConfiguration")
	String appConfiguration;

}
