/*
 * Uploads files attached during a session, one UploadTask per file, and on success queues an event
 * carrying the file's name, URL and size. queueUpload rejects files when offline, missing, over 15
 * MB or once five names have been handed out, then gives each file a sanitized unique name. Tasks
 * created before the recorder has a session token wait in pendingUploads until flushPending hands
 * them to the executor; goOffline drops them and blocks new ones.
 */
package com.lanviza;

import com.lanviza.network.ApiClient;
import com.lanviza.core.Config;
import com.lanviza.events.EventQueue;
import com.lanviza.http.FormData;
import com.lanviza.http.ResponseCallback;
import com.lanviza.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class UploadQueue {
    /**
     * Names already assigned this session; it enforces the five-file cap and keeps names distinct,
     * and it also counts pending and failed uploads.
     */
    private final HashSet uploadedNames;
    private final EventQueue eventQueue;
    private final Config session;
    private final TaskExecutor executor;
    private final ArrayList pendingUploads = new ArrayList();

    private boolean offline;

    public UploadQueue(Config session, EventQueue eventQueue) {
        this.session = session;
        this.eventQueue = eventQueue;
        this.offline = false;
        executor = new TaskExecutor(1);
        uploadedNames = new HashSet();
    }

    public void queueUpload(File file) {
        if (file == null) {
            return;
        }

        if (offline) {
            new StringBuilder("Operating in offline mode. ").append(file.getName()).append(" will not be uploaded");

        } else if (!file.exists()) {
            new StringBuilder("Will not upload file ").append(file.getName()).append(": file does not exist.");

        } else if (file.length() / (1024.0 * 1024.0) > 15) {
            new StringBuilder("Will not upload file ").append(file.getName()).append(": file exceeds maximum size of 15MB");

        } else if (uploadedNames.size() == 5) {
            new StringBuilder("Will not upload file ").append(file.getName()).append(": There is a maximum of 5 files that can be uploaded per session.");

        } else {
            String name = uniqueName(file);
            Runnable r = new UploadTask(name, file, session, eventQueue);

            // run reads the session token when it executes, so the task is held until
            // flushPending.
            if(session.getRecorder().getSessionToken() == null) {
                pendingUploads.add(r);

            } else {
                executor.execute(r);

            }
        }
    }

    public void flushPending() {
        // Tasks go to the executor in the order they were queued.
        for(Object r: pendingUploads) {
            Runnable y = (Runnable)r;
            executor.execute(y);
        }

        pendingUploads.clear();
    }

    public void goOffline() {
        offline = true;
        // Held tasks are discarded; names already assigned stay counted.
        pendingUploads.clear();
    }

    public void stop() {
        executor.shutdown();
    }

    /**
     * For example, if shot.png is taken it tries shot-0.png, then shot-1.png, and keeps the first
     * free one.
     */
    private String uniqueName(File file) {
        String name = sanitizeName(file.getName());
        if (uploadedNames.contains(name)) {
            String baseName = getBaseName(name);
            String extension = getExtension(name);

            for (int idx = 0; idx < 100000; idx++) {
                name = String.format(Locale.US, "%s-%d%s", baseName, idx, extension);
                if (!uploadedNames.contains(name)) break;
            }
        }

        uploadedNames.add(name);
        return name;
    }

    private static String sanitizeName(String name) {
        String baseName = getBaseName(name);
        String extension = getExtension(name);

        // Strips \ / : * ? " < > | from the base only, so "a:b?.png" becomes "ab.png".
        baseName = baseName.replaceAll("[\\\\/:*?\"<>|]", "");
        return String.format(Locale.US, "%s%s", baseName, extension);
    }

    private static String getBaseName(String name) {
        int dotpos = name.lastIndexOf('.');
        int separatorPos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));

        // A dot counts only after the last slash or backslash: "archive.tar.gz" gives base
        // "archive.tar", "dir.v2/file" has no extension, and ".hidden" gives an empty base.
        if (dotpos > separatorPos) {
            return name.substring(0, dotpos);
        } else {
            return name;
        }
    }

    private static String getExtension(String name) {
        int dotpos = name.lastIndexOf('.');
        int separatorPos = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));

        if (dotpos > separatorPos) {
            return name.substring(dotpos);
        } else {
            return "";
        }
    }

    static class UploadTask implements Runnable {

        private final File file;
        private final String fileName;
        private final Config session;
        private final EventQueue eventQueue;
        private int failureCount;

        UploadTask(String name, File file, Config session, EventQueue eventQueue) {
            this.fileName = name;
            this.file = file;
            this.session = session;
            this.eventQueue = eventQueue;
            this.failureCount = 0;
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = session.getRecorder().getApiClient();
                new StringBuilder("Uploading file ").append(file.getAbsolutePath()).append(" with name ").append(fileName);

                FormData form = new FormData();
                form.put("file", file);
                form.put("name", fileName);
                // The token is read when the task runs, not when it was queued.
                form.put("sessionToken", session.getRecorder().getSessionToken());

                // run doesn't return until onFinished counts this down, so it blocks the thread
                // running it for the whole upload.
                final CountDownLatch latch = new CountDownLatch(1);

                apiClient.uploadImage(form, new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            String status = res.getString("status");
                            // A fail status records a failure; an ok status must carry a url,
                            // otherwise the JSON error is caught and also recorded.
                            if (null != status && status.equals("fail")) {
                                String message = res.getString("message");
                                new StringBuilder("Failed to upload file ").append(fileName).append(" because ").append(message);
                                recordFailure();
                            }
                            if (null != status && status.equals("ok")) {
                                String url = res.getString("url");
                                new StringBuilder("File uploaded successfully ").append(fileName);
                                Map payload = new HashMap(4);
                                // Fields of the event sent on success; the size goes in as text,
                                // e.g. "2048".
                                payload.put("type", 23);
                                payload.put("name", fileName);
                                payload.put("url", url);
                                payload.put("size", String.valueOf(file.length()));
                                Event meta = new Event(16, payload);
                                eventQueue.enqueue(meta);
                            }
                        } catch (Exception ex) {
                            new StringBuilder("Failed to upload meta event with url for file ").append(fileName);
                            recordFailure();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String error2) {
                        new StringBuilder("Failed to upload file ").append(fileName);
                        recordFailure();
                    }

                    @Override
                    public void onFinished() {
                        latch.countDown();
                    }
                });

                latch.await();

            } catch (Exception ex) {
                new StringBuilder("Failed to upload file ").append(fileName);
                recordFailure();
            }
        }

        /**
         * Record an attempt to upload the file that was not successful
         */
        private void recordFailure() {
            failureCount++;
        }
    }
}
