/*
 * Holds per-session recording state: the session and app tokens, the ApiClient and a named Timer
 * created by start, enabled and recording flags, and a screenshot source. buildScreenshot prefers
 * a ScreenBuffer's pixels over a stored Bitmap.
 */
package com.lanviza;

import android.graphics.Bitmap;

import com.lanviza.network.ApiClient;
import com.lanviza.network.ApiClientFactory;
import com.lanviza.d.ScreenBuffer;
import com.lanviza.util.BitmapUtils;

import java.util.Timer;

public class Recorder {
    /**
     * Fixed once when the class loads: "anonymous-" followed by the load time in milliseconds.
     */
    public static final String DEFAULT_SESSION_ID = "anonymous-" + System.currentTimeMillis();

    private String sessionToken = null;
    private String appToken;

    private ApiClient apiClient;
    private Timer recordingTimer;
    private boolean recording = false;
    private boolean enabled = true;

    private Bitmap screenshot;
    private ScreenBuffer screenshotSource;

    /**
     * Until this runs, getApiClient and getTimer return null.
     */
    public void start(String sessionToken, ApiClientFactory clientFactory, String baseUrl) {
        this.sessionToken = sessionToken;

        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            baseUrl = "http://" + baseUrl + "/services/";
        }

        String tag = DebugLog.TAG;
        new StringBuilder("Using ").append(baseUrl).append(" as our endpoint for events");

        this.apiClient = clientFactory.create(baseUrl);
        this.recordingTimer = new Timer("lanviza-recorder");
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public ApiClient getApiClient() { return apiClient; }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public Timer getTimer() {
        return recordingTimer;
    }

    public Bitmap buildScreenshot() {
        Bitmap bm = null;

        if (null != screenshotSource) {
            int[] bufferProcessed = BitmapUtils.process(screenshotSource.getPixels(), screenshotSource.getWidth(), screenshotSource.getHeight());
            // The processed array replaces the source's pixels, so a later call processes the
            // already-processed buffer.
            screenshotSource.pixels = bufferProcessed;

            bm = Bitmap.createBitmap(bufferProcessed, screenshotSource.getWidth(), screenshotSource.getHeight(), Bitmap.Config.ARGB_8888);
        } else if (null != screenshot) {
            bm = Bitmap.createBitmap(screenshot);
        }

        return bm;
    }

    public Recorder withScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
        return this;
    }

    public void setScreenshotSource(ScreenBuffer source) {
        this.screenshotSource = source;
    }
}
