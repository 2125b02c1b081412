/*
 * Sends requests to named API methods on one base URL through HttpRequest. Most calls post form
 * data to base?method=<name>, optionally with a timeout. Data uploads are gzip-compressed and
 * posted as a raw body to a URL carrying build and session token, falling back to the same values
 * as form fields if that fails. Image uploads post raw bytes with extra query parameters, and
 * session end puts the method name into the form instead of the URL.
 */
package com.lanviza.network;

import android.net.Uri;

import com.lanviza.ApiMethods;
import com.lanviza.DebugLog;
import com.lanviza.http.FormData;
import com.lanviza.http.HttpRequest;
import com.lanviza.http.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class ApiClient {

    public static final int CODE_2 = 2;
    public static final int CODE_100 = 100;
    /**
     * BackgroundUploader treats a failed start-session reply with this code as the signal to
     * delete its anonymous files.
     */
    public static final int CODE_101 = 101;
    public static final int CODE_107 = 107;
    public static final int CODE_119 = 119;
    public static final int CODE_122 = 122;
    private static final String BUILD_PARAM = "build";
    private static final String DATA_PARAM = "data";
    private static final String SESSION_TOKEN_PARAM = "sessionToken";
    public final String baseUrl;

    public ApiClient(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Base "B" and method "m" give "B?method=m"; the name is appended without encoding.
     */
    protected String buildMethodUrl(final String methodName) {
        return this.baseUrl + "?method=" + methodName;
    }

    private String buildUrl(final String methodName, final String version, final String token) {
        return buildUrlWithParams(this.baseUrl, methodName, version, token);
    }

    /**
     * Builds "B?method=m&build=v&sessionToken=t" from the arguments, with no encoding of any
     * value.
     */
    private static String buildUrlWithParams(final String baseUrl, final String methodName, final String version, final String token) {
        return baseUrl + "?method=" + methodName + "&" + BUILD_PARAM + "=" + version + "&" + SESSION_TOKEN_PARAM + "=" + token;
    }

    public void sendRequest(final String methodName, final FormData params, final ResponseCallback callback) {
        this.sendRequestWithTimeout(methodName, params, callback, null);
    }

    /**
     * A null timeout leaves HttpRequest's own default in place.
     */
    public void sendRequestWithTimeout(final String methodName, final FormData params, final ResponseCallback callback, final Integer timeout) {
        HttpRequest req = new HttpRequest();
        if (timeout != null) {
            req.setTimeout(timeout);
        }
        req.send(buildMethodUrl(methodName), params, callback);
    }

    /**
     * Despite its parameter name, methodName receives the full URL built by sendBody and is passed
     * on as such.
     */
    private void sendEntity(final String methodName, final HttpEntity entity, final ResponseCallback callback) {
        new HttpRequest().postEntity(null, methodName, entity, "application/json", callback);
    }

    /**
     * Adds the method name to the caller's params as a form field and submits them to the bare
     * base URL.
     */
    private void sendMethodRequest(final String methodName, final FormData params, final ResponseCallback callback) {
        params.put("method", methodName);
        new HttpRequest().submit(this.baseUrl, params, callback);
    }

    /**
     * Starts a session with a timeout of 30000 passed to HttpRequest.
     */
    public void sendWithLongTimeout(final FormData params, final ResponseCallback callback) {
        this.sendRequestWithTimeout(ApiMethods.START_SESSION, params, callback, 30000);
    }

    /**
     * Resumes a session; BackgroundUploader expects the reply to carry "endpointAddress".
     */
    public void sendPlain(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.RESUME_SESSION, params, callback);
    }

    public void sendCompressed(final String version, final String token, final String data, final ResponseCallback callback) {
        sendBody(version, token, data, callback, buildUrl(ApiMethods.UPLOAD_DATA, version, token));
    }

    /**
     * Same as sendCompressed, but the alias replaces the base URL.
     */
    public void sendCompressedWithAlias(final String version, final String token, final String alias, final String data, final ResponseCallback callback) {
        sendBody(version, token, data, callback, buildUrlWithParams(alias, ApiMethods.UPLOAD_DATA, version, token));
    }

    /**
     * Any throwable from UTF-8 encoding, compression or posting the entity triggers the
     * uncompressed form fallback to the same URL, which already has build and token in its query.
     */
    private void sendBody(final String version, final String token, final String data, final ResponseCallback callback, final String url) {
        try {
            byte[] bytes = data.getBytes("UTF-8");
            byte[] gzip = gzip(bytes);

            HttpEntity entity = new ByteArrayEntity(gzip);
            sendEntity(url, entity, callback);

        } catch (Throwable t) {

            // fall back to sending the data uncompressed as form fields
            FormData params = new FormData();
            params.put(BUILD_PARAM, version);
            params.put(SESSION_TOKEN_PARAM, token);
            params.put(DATA_PARAM, data);
            new HttpRequest().send(url, params, callback);
        }
    }

    /**
     * The output buffer is presized to the input length; closing the gzip stream before
     * toByteArray writes the trailer, without which the result would be incomplete.
     */
    private byte[] gzip(final byte[] content) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(content.length);
        GZIPOutputStream gout = new GZIPOutputStream(bos);
        gout.write(content);
        gout.close();
        byte[] compressed = bos.toByteArray();
        bos.close();
        return compressed;
    }

    public void sendHeartbeat(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.HEARTBEAT, params, callback);
    }

    public void sendBatch(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.BATCH, params, callback);
    }

    /**
     * Sends session info with its token to the heartbeat method.
     */
    public void sendSession(final String sessionInfo, final String sessionToken, final ResponseCallback callback) {
        FormData params = new FormData();
        params.put(SESSION_TOKEN_PARAM, sessionToken);
        params.put(DATA_PARAM, sessionInfo);
        this.sendHeartbeat(params, callback);
    }

    public void sendReport(final FormData bundle, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.REPORT, bundle, callback);
    }

    /**
     * Query parameters are added through Uri.Builder, which encodes each key and value, and the
     * bytes are posted to the report URL as image/jpeg.
     */
    public void uploadImage(final Map<String, String> urlParams, final byte[] bytes, final ResponseCallback callback) {
        HttpEntity entity = new ByteArrayEntity(bytes);
        Uri.Builder builder = Uri.parse(buildMethodUrl(ApiMethods.REPORT)).buildUpon();
        Set<String> keys = urlParams.keySet();
        for (String key : keys) {
            builder.appendQueryParameter(key, urlParams.get(key));
        }
        String methodName = builder.toString();
        new HttpRequest().postEntity(null, methodName, entity, "image/jpeg", callback);
    }

    public void sendFile(final FormData params, final ResponseCallback callback) {
        String tag = DebugLog.TAG;
        new StringBuilder("Sending file to:  ").append(this.baseUrl);
        this.sendRequest(ApiMethods.FILE, params, callback);
    }

    public void sendStatus(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.STATUS, params, callback);
    }

    public void sendFeedback(final FormData params, final ResponseCallback callback) {
        String tag = DebugLog.TAG;
        new StringBuilder("Sending feedback to:  ").append(this.baseUrl);
        this.sendRequest(ApiMethods.FEEDBACK, params, callback);
    }

    public void sendAnonymousFeedback(final FormData params, final ResponseCallback callback) {
        String tag = DebugLog.TAG;
        new StringBuilder("Sending anonymous feedback to:  ").append(this.baseUrl);
        this.sendRequest(ApiMethods.ANONYMOUS_FEEDBACK, params, callback);
    }

    public void sendCrash(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.CRASH, params, callback);
    }

    public void sendEvents(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.EVENTS, params, callback);
    }

    public void sendMetrics(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.METRICS, params, callback);
    }

    public void sendLogs(final FormData params, final ResponseCallback callback) {
        this.sendRequest(ApiMethods.LOGS, params, callback);
    }

    /**
     * Unlike the other senders, session end carries the method in the form body rather than in the
     * URL.
     */
    public void sendSessionEnd(final FormData params, final ResponseCallback callback) {
        this.sendMethodRequest(ApiMethods.SESSION_END, params, callback);
    }
}
