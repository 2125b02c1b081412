/*
 * Posts one crash report as a URL-encoded form on a thread of its own, so a caller can start it
 * and join it to wait for the upload. run picks the endpoint, builds the form from the session,
 * the device data and the throwable, and executes a single POST. The response is not read, and any
 * exception ends the thread quietly.
 */
package com.lanviza.crash;

import com.lanviza.ApiMethods;
import com.lanviza.Session;
import com.lanviza.network.ApiClient;
import com.lanviza.util.StackTraces;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CrashReportSender extends Thread {
    private final JSONObject deviceData;
    private final Session session;
    private final Thread crashedThread;
    private final Throwable crash;
    private final ApiClient reportSender;

    /**
     * Leaves the ApiClient null, so run takes the endpoint from the session or from the built-in
     * default.
     */
    public CrashReportSender(Thread crashedThread, Throwable crash, Session session, JSONObject deviceData) {
        this(crashedThread, crash, session, deviceData, null);
    }

    public CrashReportSender(Thread crashedThread, Throwable crash, Session session, JSONObject deviceData, ApiClient reportSender) {
        this.crashedThread = crashedThread;
        this.crash = crash;
        this.session = session;
        this.deviceData = deviceData;
        this.reportSender = reportSender;
    }

    public void run() {

        try {

            // Fallback endpoint, kept only when neither an ApiClient nor a session is given.
            String url = "https://collector.example/services/?method=" + ApiMethods.CRASH_METHOD; // default

            // An ApiClient's baseUrl takes precedence over the session's server URL, and both get
            // the same method query appended.
            if (reportSender == null) {

                if (session != null) {
                    url = session.getServerUrl() + "?method=" + ApiMethods.CRASH_METHOD;
                }

            } else {
                url = reportSender.baseUrl + "?method=" + ApiMethods.CRASH_METHOD;
            }

            //
            // init the api client and construct the POST form
            //

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);

            List<NameValuePair> parameters = new ArrayList<NameValuePair>(16);

            // Without a session, the project, build and tester ids are left out of the form
            // instead of being sent empty.
            if (session != null) {
                parameters.add(new BasicNameValuePair("projectId", String.valueOf(session.getProjectId())));
                parameters.add(new BasicNameValuePair("buildId", String.valueOf(session.getBuildId())));
                parameters.add(new BasicNameValuePair("testerId", String.valueOf(session.getTesterId())));
            }

            // An empty JSON object counts as no device data and is not sent.
            if (deviceData != null && deviceData.length() > 0) {
                parameters.add(new BasicNameValuePair("deviceData", deviceData.toString()));
            }

            // Integer division drops the milliseconds, e.g. 12345678 ms becomes 12345 s.
            long timestamp = System.currentTimeMillis() / 1000 /* s */;

            parameters.add(new BasicNameValuePair("timestamp", String.valueOf(timestamp)));
            parameters.add(new BasicNameValuePair(ApiMethods.VERSION_PARAM, "20180110-92c49da"));
            parameters.add(new BasicNameValuePair("message", crash.getMessage()));
            parameters.add(new BasicNameValuePair("stackTrace", StackTraces.fromThrowable(crash)));

            post.setEntity(new UrlEncodedFormEntity(parameters));

            //
            // execute the api call
            //

            client.execute(post);

        } catch (Exception e) {

            // failures while reporting are ignored
        }
    }
}
