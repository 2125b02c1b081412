/*
 * Keeps the latest screen capture on disk so it can be uploaded later. saveLastScreenshot writes
 * up to three files that share the suffix ".<session token>.<millis>": a scaled JPEG, a map of
 * upload parameters, and a JSON events file when a view node exists. resendLastScreenshots lists
 * the image files and finds the other two by swapping the name prefix. It then sends the view node
 * data and uploads the image with its parameters.
 */
package com.lanviza.crash;

import android.graphics.Bitmap;

import com.lanviza.ApiMethods;
import com.lanviza.Event;
import com.lanviza.config.Config;
import com.lanviza.d.DeviceStats;
import com.lanviza.network.ApiClient;
import com.lanviza.network.UploadAttachment;
import com.lanviza.options.RecordingState;
import com.lanviza.util.FileNameFilter;
import com.lanviza.util.FileUtils;
import com.lanviza.util.ViewNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenshotSaver {

    private final Config sessionContext;
    /**
     * The same sequence value goes into the saved view node event and into the upload parameters
     * at resend, so both carry the same number.
     */
    String seq = "1000000";

    public ScreenshotSaver(Config sessionContext) {
        this.sessionContext = sessionContext;
    }

    /**
     * Sibling files are found by replacing the "lanviza-last-screenshot" prefix in the image
     * name.
     */
    public void resendLastScreenshots() {
        // listLastScreenshots never returns null, so when the directory is empty or can't be
        // listed the loop simply doesn't run.
        for (String lastScreenshotFileName : listLastScreenshots()) {
            // Any exception from here on, such as a missing image or parameters file, is caught at
            // the end of the loop body, so only this entry is skipped.
            try {
                final File screenshotFile = new File(sessionContext.getStoragePath() + "/" + lastScreenshotFileName);
                final byte[] screenshotBytes = FileUtils.readBytes(screenshotFile);

                final String screenshotParamsFileName = lastScreenshotFileName.replace("lanviza-last-screenshot", "lanviza-screenshot-params");
                final String screenshotParamsFile = sessionContext.getStoragePath() + "/" + screenshotParamsFileName;
                final Map<String, String> uploadParams = (Map<String, String>) FileUtils.readMap(screenshotParamsFile);
                final String methodName;
                final ApiClient apiClient;
                // The collector value picks the upload method and is removed so it isn't sent as
                // an ordinary parameter. Without it the method returns, which also leaves every
                // later file in the listing unsent.
                if (uploadParams.containsKey("collector")) {
                    methodName = uploadParams.get("collector");
                    uploadParams.remove("collector");
                    apiClient = sessionContext.getApiClient().buildMethodUrl(methodName);
                } else {
                    // No collector, stop resending
                    return;
                }

                final String viewNodeFileName = lastScreenshotFileName.replace("lanviza-last-screenshot", "lanviza-last-viewnode");
                final String viewNodeFilePath = sessionContext.getStoragePath() + "/" + viewNodeFileName;
                // A missing or unreadable view node file skips only the view node send; the image
                // upload below still runs.
                try {
                    final String viewNodeData = FileUtils.readText(new File(viewNodeFilePath));
                    apiClient.sendCompressed("20180110-92c49da", uploadParams.get("sessionToken"), viewNodeData, new UploadAttachment(viewNodeFileName));
                } catch (Exception e) {
                    logError("Can't find a viewNode " + viewNodeFilePath, e);
                }

                uploadParams.put("seq", seq);
                apiClient.uploadImage(
                        uploadParams,
                        screenshotBytes,
                        new UploadAttachment(screenshotFile.getAbsolutePath(), screenshotParamsFile));

            } catch (Exception e) {
                logError("Could not send last screenshot data from " + lastScreenshotFileName, e);
            }
        }
    }

    private String[] listLastScreenshots() {

        // Starts as an empty array so callers can loop without a null check when the directory is
        // unset, empty or can't be listed.
        String[] traceFiles = {};

        String directory = sessionContext.getStoragePath();
        if (directory != null) {
            try {
                File rootDir = new File(directory + "/");
                String[] found = rootDir.list(new FileNameFilter("lanviza-last-screenshot"));
                if (found != null && found.length > 0) {
                    traceFiles = found;
                    logDebug("Found " + traceFiles.length + " screenshots");
                } else {
                    logDebug("No previous screenshot found");
                }
            } catch (Exception e) {
                logError("Can't send old screenshot", e);
            }
        }
        return traceFiles;
    }

    public void saveLastScreenshot(DeviceStats.Screenshot screenshot) {
        // save just one last screenshot
        if (!sessionContext.isSessionValid()) {
            logDebug("SaveLastScreenshot cant work, no valid session");
            return;
        }
        if (!sessionContext.getRecordingState().isVideoEnabled()) {
            logDebug("SaveLastScreenshot cant work, video is disabled");
            return;
        }
        long timestamp = System.currentTimeMillis();
        Bitmap bitmap = screenshot.getBitmap();
        ViewNode viewNode = screenshot.getViewNode();
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        final RecordingState sessionState = sessionContext.getRecordingState();
        final int jpegQuality = sessionState.getJpegQuality();
        // The dimensions are scaled and then truncated, e.g. a 1080 by 1921 bitmap at scale 0.5
        // becomes 540 by 960.
        int scaledWidth = (int) (bitmap.getWidth() * sessionState.getVideoScale());
        int scaledHeight = (int) (bitmap.getHeight() * sessionState.getVideoScale());
        Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true).compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
        byte[] screenshotSourceData = baos.toByteArray();
        // The timestamp in the file name ties this image to its parameters and view node files,
        // and resend derives their names from this one.
        FileUtils.writeBytes(new File(sessionContext.getStoragePath() + "/lanviza-last-screenshot." + sessionContext.getSessionInfo().getToken() + "." + timestamp), screenshotSourceData);

        // Save the parameters:
        Map<String, String> uploadParams = new HashMap<>(8);
        uploadParams.put("sessionToken", sessionContext.getSessionInfo().getToken());
        // This is a second read of the clock, so it can differ slightly from the timestamp in the
        // file names.
        uploadParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Falls back to NONE so the screen parameter is always present.
        String currentScreenName = "NONE";
        if (sessionContext.getCurrentScreen() != null) {
            currentScreenName = sessionContext.getCurrentScreen();
        }
        uploadParams.put(ApiMethods.CURRENT_SCREEN_PARAM, currentScreenName);
        uploadParams.put("type", "0");
        // Stored so that resend can rebuild the ApiClient for the right method.
        uploadParams.put("collector", sessionContext.getSessionInfo().getCollectorInfo().getCollector());
        FileUtils.writeMap(new File(sessionContext.getStoragePath() + "/lanviza-screenshot-params." + sessionContext.getSessionInfo().getToken() + "." + timestamp), uploadParams);


        // Construct the view node event and serialize it
        if (viewNode != null) {
            // Any failure while building or writing the view node file is ignored; the image and
            // its parameters are already saved by then.
            try {
                // Uses the same suffix as the image, so resend finds this file by replacing the
                // prefix.
                File f = new File(sessionContext.getStoragePath() + "/lanviza-last-viewnode." + sessionContext.getSessionInfo().getToken() + "." + timestamp);
                Map<String, Object> eventData = new HashMap<>(2);
                eventData.put("seq", seq);
                eventData.put("viewNode", viewNode);

                // Wrapped as a single event inside an "events" array; this text is what resend
                // sends as view node data.
                Event viewNodeEvent = new Event(23, eventData);
                JSONArray events = new JSONArray();
                events.put(viewNodeEvent.toJson());
                JSONObject data = new JSONObject();
                data.put("events", events);
                FileUtils.writeText(f, data.toString());
            } catch (Throwable t) {

            }
        }
    }

    private static void logDebug(String msg) {
        // debug output is disabled
    }

    private static void logError(String msg, Throwable throwable) {
        // error output is disabled
    }
}
