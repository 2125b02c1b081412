package com.lanviza.crash;

import com.lanviza.Session;
import com.lanviza.config.Config;
import com.lanviza.events.EventQueue;
import com.lanviza.http.FormData;
import com.lanviza.http.ResponseCallback;
import com.lanviza.network.ApiClient;
import com.lanviza.util.FileNameFilter;
import com.lanviza.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * Reports an uncaught exception, then hands it on to the default handler that was in place when
 * install ran.
 */
public class CrashHandler {

    private Thread.UncaughtExceptionHandler previousHandler = null;
    private Thread.UncaughtExceptionHandler fallbackHandler = null;

    private final EventQueue sessionState;
    private final Config exceptionContext;
    private final ApiClient uploader;
    /**
     * Static, so every instance shares it, and it is never reset. After the first uncaught
     * exception, all later ones skip reporting and go to fallbackHandler, or previousHandler if unset.
     */
    private static boolean handling = false;

    public CrashHandler(final EventQueue sessionState, final Config exceptionContext, final ApiClient uploader) {
        this.sessionState = sessionState;
        this.exceptionContext = exceptionContext;
        this.uploader = uploader;
    }

    public CrashHandler(final EventQueue sessionState, final Config exceptionContext) {
        this(sessionState, exceptionContext, null);
    }

    private final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable throwable) {
            handleUncaught(thread, throwable);
        }
    };

    public static boolean isHandling() {

        return handling;
    }

    public void install() {

        // Skipping when already installed keeps previousHandler from pointing at this handler,
        // which would make delegation call itself. If another handler replaced ours, the handler
        // saved by the earlier install moves to fallbackHandler.
        if (Thread.getDefaultUncaughtExceptionHandler() != handler) {
            fallbackHandler = previousHandler;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /**
     * Send previously saved crash reports
     */
    public void sendSavedReports(String storagePath) {
        // Each file goes to sendLateReport, which catches its own errors, so one bad file does not
        // stop the rest. A null path or no matching files sends nothing.
        try {
            if (storagePath != null) {

                String[] traceFiles = null;

                File rootDir = new File(storagePath + "/");
                traceFiles = rootDir.list(new FileNameFilter("lanviza-stacktrace"));
                if (traceFiles != null && traceFiles.length > 0) {
                    logDebug("Found " + traceFiles.length + " traces");

                    for (String traceFile : traceFiles) {

                        // send late crash
                        sendLateReport(storagePath + "/" + traceFile);
                    }
                } else {

                    logDebug("No previous stack traces found");
                }
            }
        } catch (Exception e) {
            logError("Can't send old exceptions", e);
        }


    }

    private void handleUncaught(final Thread thread, final Throwable throwable) {

        if (handling) {

            // we are already handling an uncaught error - better keep out of the way
            Thread.UncaughtExceptionHandler target = fallbackHandler != null ? fallbackHandler : previousHandler;
            if (target != null) {
                target.uncaughtException(thread, throwable);
            }

        } else {

            // Set before reporting, so an exception raised while reporting goes to a delegate handler
            // instead of being reported again.
            handling = true;

            if (exceptionContext.isSessionValid()) {

                // send report via CrashServiceSender
                sendCrashViaService(thread, throwable);

            } else {

                // no valid session: send through the standard CrashReportSender
                sendCrashReport(thread, throwable);
            }

            // Runs only after the report thread has been joined, so the report finishes before the
            // previous handler acts.
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Process crash using a CrashServiceSender, then flush the session events
     */
    private void sendCrashViaService(final Thread thread, final Throwable throwable) {
        // Events are flushed only after the sender thread ends. An interrupt during join skips the
        // flush.
        try {

            Thread sender = new CrashServiceSender(thread, throwable, exceptionContext.getStoragePath(), exceptionContext.getSession(), exceptionContext.getSessionInfo(), uploader);
            sender.start();

            sender.join();

            sessionState.flush();

        } catch (InterruptedException e) {
            // interrupted while waiting for the sender
        }
    }

    /**
     * Process crash using a CrashReportSender that will block until crash has been reported
     */
    private void sendCrashReport(final Thread thread, final Throwable throwable) {
        // Catching Throwable means no failure here can stop handleUncaught from delegating.
        try {

            final Session session = exceptionContext.getSession();
            final JSONObject deviceData = exceptionContext.getDeviceData();

            Thread sender = new CrashReportSender(thread, throwable, session, deviceData, uploader);
            sender.start();

            sender.join();

        } catch (Throwable e) {
            // interrupted or failed while sending
        }
    }


    /**
     * Send the late crash report
     *
     * @param path The path to the file with the stack trace details
     */
    private void sendLateReport(String path) {
        // Expects JSON with "sessionToken" and "data", the layout StackTraceStore.writeStackTrace
        // writes. The file is deleted only in the success callback, so a file without a token or
        // with a failed send stays for the next run.
        try {

            final File file = new File(path);
            final String response = FileUtils.readText(file);

            logDebug("Read this from file: '" + response + "'");
            final JSONObject data = new JSONObject(response);

            if (!data.has("sessionToken")) {
                // no session token - cannot send
                logDebug("NO SESSION TOKEN!");
            } else {
                logDebug("Sending crash report with sessionToken " + data.getString("sessionToken"));

                final FormData formData = new FormData();
                formData.add("sessionToken", data.getString("sessionToken"));
                formData.add("data", data.getString("data"));

                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            logDebug("Late-crash report sent back successfully, deleting " + file.getAbsolutePath());
                            file.delete();
                        } catch (Exception e) {
                            // file deletion is friendly failure - means only we'll resend this again next time
                        }
                    }
                };

                if (uploader == null) {
                    // With no injected ApiClient, one is built from the session's server URL.
                    ApiClient uploader = new ApiClient(exceptionContext.getSession().getServerUrl());
                    uploader.sendHeartbeat(formData, callback);
                } else {
                    uploader.sendHeartbeat(formData, callback);
                }

            }
        } catch (Exception e) {
            logError("Could not read stack trace data from " + path, e);
        }
    }

    private static void logDebug(String msg) {
        // debug output is disabled
    }

    private static void logError(String msg, Throwable throwable) {
        // error output is disabled
    }
}
