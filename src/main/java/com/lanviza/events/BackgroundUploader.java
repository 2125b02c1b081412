/*
 * Uploads saved event files from the app's files directory one at a time on a dedicated handler
 * thread. Files whose names start with "lanviza-events" are loaded oldest-modified first into a
 * lock-guarded queue; each run of uploadRunnable takes the head and passes it to uploadOne.
 * Anonymous-token files first start a session and are renamed to the server's token; other files
 * either use an endpoint cached per token or resume the session to learn one. A successful upload
 * deletes the file and posts the next run, while every failure path sets the failed flag and posts
 * nothing, so the chain stops.
 */
package com.lanviza.events;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanviza.ApiMethods;
import com.lanviza.DebugLog;
import com.lanviza.Session;
import com.lanviza.config.Config;
import com.lanviza.http.FormData;
import com.lanviza.http.ResponseCallback;
import com.lanviza.network.ApiClient;
import com.lanviza.network.NetworkUtils;
import com.lanviza.util.FileNameFilter;
import com.lanviza.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundUploader {
    /**
     * Joins the parts of an event file name, which looks like lanviza-events.<token>.<rest>.
     */
    private static final String NAME_SEPARATOR = ".";
    /**
     * Delay in milliseconds before the first run posted by scheduleUpload.
     */
    private static final long STARTUP_DELAY = 2000;
    /**
     * Queue of event files, head uploaded next; the runnable and callbacks change it only while
     * holding lock.
     */
    private Vector pendingFiles;
    /**
     * Total size of the files found by loadPendingFiles; afterwards it is reduced only when
     * anonymous files are deleted.
     */
    private long pendingBytes;
    private long sentBytes;
    private final Object lock;
    /**
     * Set by any failing callback and never cleared after construction in this class.
     */
    private boolean failed;
    private Comparator fileComparator;
    private Handler handler;
    /**
     * Maps a session token to the endpoint address returned by a resume request, so later files
     * with the same token skip the resume step.
     */
    private HashMap endpointCache;
    private Runnable uploadRunnable;
    private File persistentDir;
    private Config session;
    private JSONObject sessionInfo;

    public BackgroundUploader(final Context context, final Config config) {
        pendingFiles = new Vector();
        pendingBytes = 0;
        sentBytes = 0;
        lock = new Object();
        failed = false;
        endpointCache = new HashMap();
        // Orders files by last-modified time, oldest first.
        fileComparator = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((File) o1, (File) o2);
            }

            public int compareFiles(File f1, File f2) {
                long t1 = f1.lastModified();
                long t2 = f2.lastModified();
                // Compares explicitly rather than casting a long difference to int, which could
                // overflow; for times 1000 and 2000 this yields -1.
                return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
            }
        };
        // Each run handles at most one file; the next run is posted only by a success callback.
        uploadRunnable = new Runnable() {
            @Override
            public void run() {
                File pendingFile = null;
                // Only the removal is locked, so the network request that follows runs without
                // holding lock.
                synchronized (lock) {
                    // With an empty queue the run does nothing and the upload chain ends.
                    if (pendingFiles.size() > 0) {
                        pendingFile = (File) pendingFiles.remove(0);
                    }
                }
                if (pendingFile != null) {
                    String tag = DebugLog.TAG;
                    new StringBuilder("Uploading file ").append(pendingFile.getAbsolutePath());
                    uploadOne(pendingFile);
                }
            }


        };
        sessionInfo = config.getSessionInfo();
        session = config;
        persistentDir = context.getFilesDir();
        String tag = DebugLog.TAG;
        new StringBuilder("BackgroundUploader: persistentPath=").append(persistentDir);
        // The queue is loaded and the handler created only when the files directory is available.
        if (persistentDir != null) {
            loadPendingFiles();
            HandlerThread thread = new HandlerThread("lanviza-background-uploader", 1);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public int pendingCount() {
        return pendingFiles.size();
    }

    public long getSentBytes() {
        return sentBytes;
    }

    public long getPendingBytes() {
        return pendingBytes;
    }

    /**
     * Each call posts one more run of the same runnable, and each run takes one file.
     */
    public void scheduleUpload() {
        handler.postDelayed(uploadRunnable, STARTUP_DELAY);
    }

    /**
     * Sorts the array in place; if sorting throws, the files are returned in their current order.
     */
    private File[] sortByModified(final File[] files) {
        try {
            Arrays.sort(files, fileComparator);
        } catch (Exception e) {
            String tag = DebugLog.TAG;
            for (File f : files) {
                tag = DebugLog.TAG;
                new StringBuilder("     ").append(f.getAbsolutePath()).append(" @ ").append(f.lastModified());
            }
        }
        return files;
    }

    /**
     * listFiles returns null when the directory cannot be listed, in which case the queue and both
     * counters stay unchanged; otherwise the queue is replaced and sentBytes reset.
     */
    private void loadPendingFiles() {
        File[] files = persistentDir.listFiles(new FileNameFilter("lanviza-events"));
        if (files != null) {
            files = sortByModified(files);
            pendingFiles = new Vector();
            long totalBytes = 0;
            for (File f : files) {
                String tag = DebugLog.TAG;
                new StringBuilder("Found file: ").append(f).append(": ").append(f.length()).append(" bytes");
                totalBytes += f.length();
                pendingFiles.add(f);
            }
            String tag = DebugLog.TAG;
            new StringBuilder("Total of ").append(totalBytes).append(" bytes are waiting to be sent");
            sentBytes = 0;
            pendingBytes = totalBytes;
        }
    }

    public boolean isEmpty() {
        return pendingFiles.size() == 0;
    }

    public boolean hasFailed() {
        return failed;
    }

    /**
     * Takes the text between "/lanviza-events." and the next dot, so
     * ".../lanviza-events.abc.2.json" gives "abc"; returns null when the prefix is absent or no
     * dot follows it.
     */
    private String extractSessionToken(final File f) {
        String name = f.getAbsolutePath();
        final String PREFIX = "/lanviza-events" + NAME_SEPARATOR;
        int tokenIndex = name.lastIndexOf(PREFIX);
        if (tokenIndex >= 0) {
            int beginIndex = tokenIndex + PREFIX.length();
            int endIndex = name.indexOf('.', beginIndex);
            // indexOf returns -1 when no dot follows the token, which skips to the null return.
            if (endIndex > 0) {
                return name.substring(beginIndex, endIndex);
            }
        }
        String tag = DebugLog.TAG;
        return null;
    }

    /**
     * Handles the resume-session reply for a file whose token has no cached endpoint.
     */
    class SessionResumeCallback extends ResponseCallback {
        private String token;
        private File file;

        public SessionResumeCallback(final String token, final File file) {
            this.file = file;
            this.token = token;
        }

        @Override
        public void onSuccess(final String response) {
            super.onSuccess(response);
            String tag = DebugLog.TAG;
            new StringBuilder("Resumed session with token ").append(token).append(" => ").append(response);
            try {
                JSONObject obj = new JSONObject(response);
                String endpoint = obj.getString("endpointAddress");
                // Caching the endpoint makes the re-run of this file take uploadFile's cached
                // branch.
                endpointCache.put(token, endpoint);

                synchronized (lock) {
                    // The runnable already removed this file, so it goes back at the head to be
                    // uploaded before newer files.
                    pendingFiles.add(0, file);
                }

                handler.post(uploadRunnable);
            } catch (Exception e) {

                tag = DebugLog.TAG;
                failed = true;
            }
        }

        @Override
        public void onFailure(final Throwable error, final String response) {
            super.onFailure(error, response);
            String tag = DebugLog.TAG;
            failed = true;

        }
    }

    /**
     * Handles the reply to a compressed data upload of one file.
     */
    class FileUploadCallback extends ResponseCallback {
        private File file;

        public FileUploadCallback(final File file) {
            this.file = file;
        }

        @Override
        public void onSuccess(final String response) {
            String tag = DebugLog.TAG;
            super.onSuccess(response);
            // Counted before the delete, since File.length returns 0 once the file no longer
            // exists.
            sentBytes += file.length();

            // delete this file, normally, next time it won't even be listed
            file.delete();

            // schedule next file after a short while
            handler.postDelayed(uploadRunnable, 1);
        }

        @Override
        public void onFailure(final Throwable error, final String response) {
            super.onFailure(error, response);
            String tag = DebugLog.TAG;
            new StringBuilder("Could not send ").append(file.getAbsolutePath()).append(" to server endpoint");
            failed = true;
        }
    }

    /**
     * Handles the start-session reply sent for an anonymous file: status "ok" renames queued files
     * to the server's token and resumes the chain, "fail" with CODE_101 deletes the anonymous
     * files, and anything else sets failed.
     */
    class AnonymousCleanupCallback extends ResponseCallback {
        private String anonymousToken;

        public AnonymousCleanupCallback(final String token) {
            anonymousToken = token;
        }

        @Override
        public void onSuccess(final String response) {
            super.onSuccess(response);
            String tag = DebugLog.TAG;

            try {
                JSONObject result = new JSONObject(response);
                String status = result.getString("status");

                if (status != null && status.equals("ok")) {
                    associateToken(result.getString("sessionToken"));
                    handler.post(uploadRunnable);
                } else if (status != null && status.equals("fail")) {
                    tag = DebugLog.TAG;
                    if (result.getInt("code") == ApiClient.CODE_101) {
                        deleteAnonymousFiles();
                    }
                    failed = true;
                } else {
                    tag = DebugLog.TAG;
                    failed = true;
                }
            } catch (JSONException e) {
                tag = DebugLog.TAG;
                new StringBuilder("Background uploader could not parse json").append(e);
                failed = true;
            }
        }

        /**
         * Removes every queued file whose name contains "anonymous", not only those of this token,
         * deleting each from disk and subtracting their sizes from pendingBytes.
         */
        private void deleteAnonymousFiles() {
            int deletedFilesCount = 0;
            int totalSize = 0;
            synchronized (lock) {
                Iterator<File> iterator = pendingFiles.iterator();
                while (iterator.hasNext()) {
                    File eventFile = iterator.next();
                    if (eventFile.getName().contains("anonymous")) {
                        deletedFilesCount++;
                        totalSize += eventFile.length();
                        eventFile.delete();
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the Vector.
                        iterator.remove();
                    }
                }
            }

            String tag = DebugLog.TAG;
            new StringBuilder().append(deletedFilesCount).append(" files was deleted (total size : ").append(totalSize).append(")");
            pendingBytes -= totalSize;
        }

        @Override
        public void onFailure(final Throwable error, final String response) {
            super.onFailure(error, response);
            String tag = DebugLog.TAG;
            failed = true;
        }

        /**
         * Renames every queued file of the anonymous token in place, e.g.
         * lanviza-events.anonymous-500.2.json with server token T becomes lanviza-events.T.2.json.
         */
        private void associateToken(final String token) {
            String tag = DebugLog.TAG;
            new StringBuilder("Associating anonymous token ").append(anonymousToken).append(" with server token ").append(token);
            synchronized (lock) {
                String pattern = "lanviza-events" + NAME_SEPARATOR + anonymousToken + NAME_SEPARATOR;
                for (int i = 0; i < pendingFiles.size(); i++) {
                    File fi = (File) pendingFiles.elementAt(i);
                    if (fi.getName().startsWith(pattern)) {
                        String newName = fi.getParent() + "/lanviza-events" + NAME_SEPARATOR + token + NAME_SEPARATOR + fi.getName().substring(pattern.length());
                        tag = DebugLog.TAG;
                        fi.renameTo(new File(newName));
                        // The entry is replaced at the same index so queue order is kept and the
                        // reposted run uploads the renamed file.
                        pendingFiles.remove(i);
                        pendingFiles.add(i, new File(newName));
                    }
                }
            }
        }
    }

    /**
     * The token has the form "anonymous-<start>"; substring(10) drops the ten characters of
     * "anonymous-", so "anonymous-1500" gives the start time "1500".
     */
    private void uploadAnonymousFile(final File f) {
        String token = extractSessionToken(f);
        String startWithSessionToken = token.substring(10);
        String tag = DebugLog.TAG;
        new StringBuilder("Found an anonymous disk event file to be uploaded: ").append(token).append(", with start time ")
                .append(startWithSessionToken);

        long startTime = Long.valueOf(startWithSessionToken);

        long duration = computeDuration(startTime, f, token);

        Session currentSession = session.getSession();

        // auth token
        String apiKey = currentSession.getApiKey();
        String appToken = currentSession.getAppToken();
        String cookie = currentSession.getCookie();
        String uploadToken = currentSession.getUploadToken();
        // Joins the four session values with dashes into one auth token field.
        String authToken = apiKey + "-" + appToken + "-" + cookie + "-" + uploadToken;

        FormData params = new FormData();
        params.put(ApiMethods.AUTH_TOKEN, authToken);
        params.put(ApiMethods.START_TIME, startWithSessionToken);
        params.put("duration", String.valueOf(duration));
        params.put(ApiMethods.SESSION_INFO, sessionInfo.toString());
        params.put(ApiMethods.PROTOCOL_VERSION, "2");
        params.put("isOffline", "1");
        params.put("wifi", NetworkUtils.isWifiConnected() ? "on" : "off");
        params.put(ApiMethods.SDK_VERSION, "20180110-92c49da");

        // Put back at the head so associateToken renames it and the reposted run uploads it under
        // the server token.
        synchronized (lock) {
            pendingFiles.add(0, f);
        }

        ApiClient client = new ApiClient(currentSession.getEndpoint());
        client.sendWithLongTimeout(params, new AnonymousCleanupCallback(token));
    }

    /**
     * Uses the last-modified time of the newest queued file with the same token, or of f itself
     * when none is queued, minus the start time; start 1000 and last modified 61000 give 60000,
     * and a last-modified of 0 gives 0.
     */
    private long computeDuration(final long startTime, File f, String token) {
        File fileByToken = findFileByToken(token);

        if (fileByToken != null) {
            f = fileByToken;
        }

        long lastTime = f.lastModified();
        long duration = 0;
        if (lastTime > 0) {
            duration = lastTime - startTime;
        }
        return duration;
    }

    /**
     * Scans from the tail, and since the queue is ordered oldest first, the match is the most
     * recently modified file carrying the token.
     */
    private File findFileByToken(final String token) {
        File fileByToken = null;
        int i = pendingFiles.size();
        while (--i >= 0) {
            String fileToken = extractSessionToken((File) pendingFiles.get(i));
            if (fileToken.equals(token)) {
                fileByToken = (File) pendingFiles.get(i);
                break;
            }
        }
        return fileByToken;
    }

    /**
     * With a cached endpoint the file is read and sent compressed; otherwise a resume request is
     * sent whose callback caches the endpoint and re-queues the file.
     */
    private void uploadFile(final File f) throws IOException {
        String token = extractSessionToken(f);
        if (endpointCache.containsKey(token)) {

            // we've already cached the endpoint
            String endpointUrl = (String) endpointCache.get(token);
            String data = FileUtils.readFile(f);
            String tag = DebugLog.TAG;
            ApiClient apiClient = new ApiClient(endpointUrl);
            apiClient.sendCompressed("20180110-92c49da", token, data, new FileUploadCallback(f));

        } else {

            // send a request to resume session, and obtain an endpoint to upload the file
            String tag = DebugLog.TAG;
            FormData params = new FormData();
            params.put("sessionToken", token);
            Session currentSession = session.getSession();
            new ApiClient(currentSession.getEndpoint()).sendPlain(params, new SessionResumeCallback(token, f));

        }
    }

    /**
     * Chooses the anonymous path when the token starts with "anonymous-", else the normal upload.
     */
    private void uploadOne(final File f) {
        try {
            String token = extractSessionToken(f);

            if (token.startsWith("anonymous-")) {
                uploadAnonymousFile(f);
            } else {
                uploadFile(f);
            }

        } catch (Throwable ex) {
            String tag = DebugLog.TAG;
            new StringBuilder("Exception while reading ").append(f.getAbsolutePath());
        }
    }


}
