/*
 * Keeps the shared AppConfig in the static config field, which the trackers and the damage report
 * code read. downloadRemoteConfig fetches the RemoteConfig JSON from config.urls.appConfiguration.
 * It makes a blocking OkHttp call, so it must run off the main thread, and config with its urls
 * section must already be set. It returns null when the URL is empty, the request fails or parsing
 * fails.
 */
package app.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RemoteConfigDownloader {

	public static AppConfig config;

	/**
	 * Download the remote configuration file
	 *
	 * @return a {@link RemoteConfig} which maps the JSON downloaded
	 */
	public static RemoteConfig downloadRemoteConfig() {
		RemoteConfig remoteConfig = null;

		String downloadFileUrl = RemoteConfigDownloader.config.urls.appConfiguration;
		if (TextUtils.isEmpty(downloadFileUrl)) {
			Logger.warning("No Remote Configuration file to download. Url is null");
		} else {
			// Create HttpClient and Request
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url(downloadFileUrl)
					.build();
			// Send request and retrieve response
			Response response;
			try {
				response = client.newCall(request)
						.execute();
			} catch (IOException e) {
				Logger.error("Not able to download the Remote Configuration file");
				return null;
			}
			InputStream bodyInputStream = response.body().byteStream();
			Writer writer = new StringWriter();
			// Parsing and decoding
			try {
				// Lines are joined without their line breaks, which JSON parsing does not need.
				BufferedReader reader = new BufferedReader(new InputStreamReader(bodyInputStream, "UTF-8"));
				String line = reader.readLine();
				while (null != line) {
					writer.write(line);
					line = reader.readLine();
				}
				// Use Gson to convert JSON response to Java object
				Gson gson = new GsonBuilder().create();
				// Gson builds the object from the whole text; any parse error lands in the catch
				// below and leaves the result null.
				remoteConfig = gson.fromJson(writer.toString(), RemoteConfig.class);
				Logger.debug("Successful downloaded and parsed remote configuration file.");
			} catch (Exception e) {
				Logger.error("Unable to load the remoteConfig Json object.");
			} finally {
				try {
					// Runs on success and failure alike, so the body stream is always closed.
					bodyInputStream.close();
				} catch (Exception ignore) { // NOSONAR
				}
			}
		}
		return remoteConfig;
	}
}
