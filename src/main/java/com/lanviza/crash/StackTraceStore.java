/*
 * Stores crash reports as JSON files and uploads them, both at crash time and later from disk.
 * saveCrash writes the report wrapped with its session token and then sends it at once. sendAll
 * rereads every stored file and sends its data again, with the file path attached.
 */
package com.lanviza.crash;

import com.lanviza.network.ApiClient;
import com.lanviza.network.UploadAttachment;
import com.lanviza.util.FileNameFilter;
import com.lanviza.util.FileUtils;
import com.lanviza.util.StackTraces;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores crash reports as files named "lanviza-stacktrace.<sessionToken>.<millis>" in directory
 * and uploads them through the ApiClient.
 */
public class StackTraceStore {

    private final ApiClient uploader;
    private final String directory;
    public StackTraceStore(ApiClient client, String directory) {
        this.uploader = client;
        this.directory = directory;
    }

    /**
     * A file without a sessionToken is skipped and stays on disk; a read or parse failure skips
     * only that file.
     */
    public void sendAll() {
        String[] paths = listTraces();

        if (paths != null) {
            for (String path : paths) {
                try {
                    final File file = new File(directory + "/" + path);
                    final String response = FileUtils.readText(file);

                    logDebug("Read this from file: '" + response + "'");
                    final JSONObject data = new JSONObject(response);

                    if (!data.has("sessionToken")) {
                        // no session token - cannot send
                        logDebug("NO SESSION TOKEN IN " + path);
                    } else {
                        logDebug("Sending crash report with sessionToken " + data.getString("sessionToken"));
                        // The attachment names the file on disk, unlike the immediate send in
                        // saveCrash, which passes none.
                        uploader.sendSession(data.getString("data"), data.getString("sessionToken"), new UploadAttachment(file.getAbsolutePath()));
                    }
                } catch (Exception e) {
                    logError("Could not read stack trace data from " + path, e);
                }
            }
        }
    }

    private String[] listTraces() {
        // Stays null when directory is null or the listing throws, and File.list itself returns
        // null for a missing directory; sendAll checks for this.
        String[] traceFiles = null;
        if (directory != null) {
            try {
                File rootDir = new File(directory + "/");
                traceFiles = rootDir.list(new FileNameFilter("lanviza-stacktrace"));
                if (traceFiles != null && traceFiles.length > 0) {
                    logDebug("Found " + traceFiles.length + " traces");
                } else {
                    logDebug("No previous stack traces found");
                }
            } catch (Exception e) {
                logError("Can't send old exceptions", e);
            }
        }
        return traceFiles;
    }

    /**
     * Only JSONException is caught here; anything else thrown by the helpers reaches the caller.
     */
    public void saveCrash(String sessionToken, Throwable throwable) {

        try {

            String stackTrace = StackTraces.fromThrowable(throwable);
            String message = StackTraces.firstLine(stackTrace);

            JSONObject crashReport = new JSONObject();
            // In seconds, e.g. 12345678 ms gives 12345.
            long timestamp = System.currentTimeMillis() / 1000 /* s */;
            crashReport.put("timestamp", timestamp);
            crashReport.put("message", message);
            crashReport.put("stackTrace", stackTrace);

            // Written before the upload, so the report stays on disk if the send doesn't complete.
            writeStackTrace(sessionToken, crashReport);

            uploader.sendSession(crashReport.toString(), sessionToken, null);

        } catch (JSONException e) {
            // could not build the crash report
        }
    }

    private void writeStackTrace(String sessionToken, JSONObject crashReport) throws JSONException {

        // With no directory, nothing is saved and only the immediate upload in saveCrash happens.
        if (directory != null) {
            // save the crash log for later submission
            final File crashLog = new File(directory + "/lanviza-stacktrace." + sessionToken + "." + System.currentTimeMillis());
            // The report sits under "data" beside "sessionToken", which is the shape sendAll reads
            // back.
            final JSONObject data = new JSONObject();

            data.put("sessionToken", sessionToken);
            data.put("data", crashReport);

            FileUtils.writeBytes(crashLog, data.toString().getBytes());
        }

    }
    private static void logDebug(String msg) {
        // debug output is disabled
    }

    private static void logError(String msg, Throwable throwable) {
        // error output is disabled
    }
}
