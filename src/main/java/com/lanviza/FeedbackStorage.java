/*
 * Stores feedback on disk under a session directory and later sends it. saveFeedback writes the
 * bundle as JSON plus an optional screenshot, both named with the same millisecond suffix.
 * sendPendingFeedback finds each data file, rebuilds a form from its JSON, attaches the matching
 * screenshot if present and posts it through ApiClient. countPendingFeedback and
 * sendPendingFeedback share listFeedbackFiles, which returns null for no files, a null path or a
 * listing error.
 */
package com.lanviza;

import com.lanviza.network.ApiClient;
import com.lanviza.network.UploadAttachment;
import com.lanviza.http.FormData;
import com.lanviza.util.FileNameFilter;
import com.lanviza.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackStorage {
    public static void saveFeedback(Map bundle, byte[] screenshot, String sessionDirPath) {
        long timestamp = System.currentTimeMillis();

        byte[] serializedFeedback = new JSONObject(bundle).toString().getBytes();
        // For example, "lanviza-feedback.data.123" pairs with
        // "lanviza-feedback.screenshot.123". Two saves in the same millisecond overwrite each
        // other.
        FileUtils.writeBytes(new File(sessionDirPath + "/lanviza-feedback.data." + timestamp), serializedFeedback);

        // A null screenshot writes only the data file; sending then finds no screenshot file and
        // attaches none.
        if (null != screenshot) {
            FileUtils.writeBytes(new File(sessionDirPath + "/lanviza-feedback.screenshot." + timestamp), screenshot);
        }
    }

    public static void sendPendingFeedback(String sessionDirPath, ApiClient api) {
        String[] feedbackFiles = listFeedbackFiles(sessionDirPath);

        if (feedbackFiles != null) {
            // Each file is handled in its own try, so one unreadable or malformed file is skipped
            // and the rest are still sent.
            for (String feedbackFile : feedbackFiles) {
                try {
                    String tag = DebugLog.TAG;

                    File feedbackFileAsFile = new File(sessionDirPath + "/" + feedbackFile);

                    // Screenshot files are skipped here and found through their data file's
                    // suffix.
                    if (feedbackFile.contains(".data.")) {
                        String ts = getFileExtension(feedbackFileAsFile);
                        String data = FileUtils.readString(feedbackFileAsFile);

                        logInfo("Read this from file: '" + data + "'");

                        FormData form = new FormData();
                        JSONObject js = new JSONObject(data);
                        // Every top-level JSON key becomes a form field of the same name.
                        Iterator<String> i = js.keys();

                        while (i.hasNext()) {
                            String key = i.next();
                            String value = js.getString(key);
                            form.put(key, value);
                        }

                        // Built even when the file is absent; its path still goes into the
                        // UploadAttachment.
                        File screenShotFile = new File(sessionDirPath + "/lanviza-feedback.screenshot." + ts);
                        if (screenShotFile.exists()) {
                            byte[] screenshot = FileUtils.readBytes(screenShotFile);

                            if (null != screenshot) {
                                // Screenshot bytes go into the form under the screenshot field as
                                // a stream.
                                form.put("screenshot", new ByteArrayInputStream(screenshot));
                            }
                        }

                        // A stored sessionToken key selects the session endpoint; without it the
                        // feedback is sent as anonymous.
                        if (js.has("sessionToken")) {
                            logInfo("Sending feedback with sessionToken " + js.getString("sessionToken"));

                            api.sendFeedback(form, new UploadAttachment(
                                    feedbackFileAsFile.getAbsolutePath(), screenShotFile.getAbsolutePath()));
                        } else {
                            logInfo("Sending anonymous feedback");

                            api.sendAnonymousFeedback(form, new UploadAttachment(
                                    feedbackFileAsFile.getAbsolutePath(), screenShotFile.getAbsolutePath()));
                        }
                    }

                } catch (Exception ex) {
                    logError("Could not read stack feedback data from " + feedbackFile, ex);
                }
            }
        }
    }

    /**
     * Counts only data files, so a data file and its screenshot count once: data.1, screenshot.1
     * and data.2 give 2.
     */
    public static int countPendingFeedback(String sessionPath) {
        int count = 0;

        String pendingFeedback[] = listFeedbackFiles(sessionPath);

        if (null != pendingFeedback) {

            for (String p : pendingFeedback) {
                if (p.contains(".data.")) {
                    count++;
                }
            }
        }

        return count;
    }

    private static String[] listFeedbackFiles(String sessionPath) {
        String pendingFeedback[] = null;

        String tag = DebugLog.TAG;

        try {
            if (null != sessionPath) {
                File sessionDir = new File(sessionPath + "/");
                pendingFeedback = sessionDir.list(new FileNameFilter("lanviza-feedback"));
            }

            // An empty listing becomes null, so callers need only a null check.
            if (null == pendingFeedback || pendingFeedback.length <= 0) {
                logInfo("No previous feedback found");
                pendingFeedback = null;
            } else {
                logInfo("Found " + pendingFeedback.length + " feedback");
            }

        } catch (Exception e) {
            logError("Can't send old feedback", e);
            pendingFeedback = null;
        }
        return pendingFeedback;
    }

    /**
     * "lanviza-feedback.data.123" gives "123". A name with no dot gives the whole name, since -1
     * + 1 is 0.
     */
    private static String getFileExtension(File f) {
        String filename = f.getName();
        String ext = "";

        try {
            ext = filename.substring(filename.lastIndexOf(".") + 1);
        } catch (Exception ex) {
        }

        return ext;
    }

    private static void logError(String message, Throwable t) {
        String tag = DebugLog.TAG;
    }

    private static void logInfo(String message) {
        String tag = DebugLog.TAG;
    }
}
