/*
 * Turns a list of option strings into an Options instance, returned as RecordingState. parse
 * checks each string for an exact name or a key= prefix and calls the matching setter. Value
 * options go through small helpers that convert units and clamp or map values. Unknown strings are
 * ignored, and when a setting appears twice the later one wins.
 */
package com.lanviza.options;

import android.content.Context;

/**
 * Parses list of options and returns Options objects.
 */
public class OptionsParser {

    private static final long SECOND_MS = 1000;
    /**
     * 15 * 60 * 1000 = 900000 ms, the same as the Options default.
     */
    private static final long DEFAULT_SESSION_LENGTH_MS = 15 * 60 * SECOND_MS;
    private static final int HIGH_QUALITY_JPEG = 72;
    private static final int MEDIUM_QUALITY_JPEG = 48;
    private static final int LOW_QUALITY_JPEG = 32;
    /**
     * Also serves as the lower bound, in seconds, for screenshot intervals, where it means 0.5 s.
     */
    private static final float MIN_VIDEO_SCALE = 0.5f;
    private static final float MAX_SCREENSHOT_INTERVAL_SEC = 5.0f;
    /**
     * Only its presence matters here: parseVideoScale reduces the scale only when a context was
     * given.
     */
    private Context context;

    public OptionsParser() {
        this(null);
    }

    public OptionsParser(Context context) {
        this.context = context;
    }

    /**
     * "10m" gives 600000 ms, "30s" gives 30000, "unlimited" gives -1, and anything else, a plain
     * number included, gives the 15 minute default. A non-numeric value before the unit, such as
     * "xm", throws NumberFormatException out of parse.
     */
    private long parseSessionLength(String lengthString) {
        long sessionLengthCap;
        if (lengthString.endsWith("m")) {
            lengthString = lengthString.substring(0, lengthString.length() - 1);
            sessionLengthCap = Long.valueOf(lengthString) * 60 * SECOND_MS;
        } else if (lengthString.endsWith("s")) {
            lengthString = lengthString.substring(0, lengthString.length() - 1);
            sessionLengthCap = Long.valueOf(lengthString) * SECOND_MS;
        } else if (lengthString.equals("unlimited")) {
            sessionLengthCap = -1;
        } else {
            sessionLengthCap = DEFAULT_SESSION_LENGTH_MS;
        }

        return sessionLengthCap;
    }

    /**
     * Unknown qualities fall back to high, e.g. "ultra" gives 72, just like "high".
     */
    private int parseVideoQuality(String quality) {
        int jpegQuality = HIGH_QUALITY_JPEG;
        if (quality.equals("high")) {
            jpegQuality = HIGH_QUALITY_JPEG;
        } else if (quality.equals("medium")) {
        jpegQuality = MEDIUM_QUALITY_JPEG;

    } else if (quality.equals("low")) {
        jpegQuality = LOW_QUALITY_JPEG;
    }
        return jpegQuality;
    }

    /**
     * With a context, only "high" keeps full size, and every other value, unknown ones included,
     * halves it; without a context the scale stays 1.
     */
    private float parseVideoScale(String quality) {
        float value = 1f;
        if (this.context == null) {
            // without a context the scale is not reduced
            value = 1f;
        } else {
            value = quality.equals("high") ? 1f : 0.5f;
        }
        return value;
    }

    private long parseScreenshotInterval(String screenshotInterval) {
        long screenshotIntervalMS = 1000;
        try {
            // The value is read as decimal seconds and clamped to 0.5 to 5 before conversion:
            // "0.2" gives 500 ms, "2.5" gives 2500, "9" gives 5000, and text that isn't a number
            // keeps 1000.
            float secs = Float.valueOf(screenshotInterval);
            secs = Math.min(MAX_SCREENSHOT_INTERVAL_SEC, Math.max(MIN_VIDEO_SCALE, secs));
            // The cast truncates, e.g. 1.0004 s becomes 1000.4 and then 1000 ms.
            screenshotIntervalMS = (long) (secs * SECOND_MS);
        } catch (NumberFormatException nfe) {
            // ignore, leave at default value
        }
        return screenshotIntervalMS;
    }


    public RecordingState parse(String[] options) {

        Options parsed = new Options();

        // A null array throws NullPointerException here, and a null element throws at
        // option.equals.
        for (String option : options) {

            if (option.equals("logcat")) {

                parsed.setLogcatEnabled(true);

            } else if (option.equals("cpu")) {

                parsed.setCpuEnabled(true);

            } else if (option.equals("gps")) {

                parsed.setGpsEnabled(true);

            } else if (option.equals("wifi")) {

                parsed.setWifiEnabled(true);

            } else if (option.equals("battery")) {

                parsed.setBatteryEnabled(true);

            } else if (option.equals("network")) {

                parsed.setNetworkEnabled(true);

            } else if (option.equals("memory")) {

                parsed.setMemoryEnabled(true);

            } else if (option.equals("mic")) {

                parsed.setMicrophoneEnabled(true);

            } else if (option.equals("record-audio")) {

                parsed.setRecordAudioEnabled(true);

            } else if (option.equals("phone-signal")) {

                parsed.setPhoneSignalEnabled(true);

            } else if (option.equals("hide-user-input")) {

                parsed.setHideUserInput(true);

            } else if (option.equals("video")) {

                parsed.setVideoEnabled(true);

            } else if (option.equals("video=wifi")) {

                // does the same as 'video'

                parsed.setVideoEnabled(true);

            } else if (option.equals("video-only-wifi")) {

                parsed.setVideoOnlyWifi(true);

            } else if (option.equals("data-only-wifi")) {

                // data-only-wifi turns on video-only-wifi as well.
                parsed.setVideoOnlyWifi(true);
                parsed.setDataOnlyWifi(true);

            } else if (option.equals("shake")) {

                parsed.setShakeForFeedback(true);

            } else if (option.equals("video-front-camera")) {

                parsed.setFrontCameraEnabled(true);

            } else if (option.equals("record-on-background")) {

                parsed.setRecordOnBackground(true);

            } else if (option.equals("anonymous")) {

                parsed.setAnonymousEnabled(true);

            } else if (option.equals("verify-email")) {

                parsed.setTesterEmailVerifyNeeded(true);

            } else if (option.equals("anr")) {

                parsed.setAnrEnabled(true);

            } else if (option.equals("user-interactions")) {

                parsed.setUserInteractionEnabled(true);

            } else if (option.startsWith("video-quality=")) {
                // video quality affects two things: jpeg compression quality and the scaling
                String video_quality = option.substring(14);
                // Both settings come from the same word, e.g. video-quality=medium gives quality
                // 48 and, with a context, scale 0.5.
                parsed.setJpegQuality(parseVideoQuality(video_quality));
                parsed.setVideoScale(parseVideoScale(video_quality));

            } else if (option.startsWith("screenshot-interval=")) {

                // The offset equals the length of "screenshot-interval=", so only the text after =
                // is parsed; the same holds for 14, 15 and 19 in the other key= branches.
                String screenshotInterval = option.substring(20);
                parsed.setScreenshotInterval(parseScreenshotInterval(screenshotInterval));
            } else if (option.startsWith("session-length=")) {

                String sessionLength = option.substring(15);
                parsed.setSessionLengthCap(parseSessionLength(sessionLength));

            } else if (option.equals("x-invalidate-view-on-screenshot")) {

                parsed.setInvalidateViewOnScreenshot(true);

            } else if (option.equals("x-invalidate-nativescript")) {

                parsed.setInvalidateNativescript(true);

            } else if (option.startsWith("max-shakes-allowed=")) {
                // No guard here: a value that isn't an integer throws NumberFormatException out of
                // parse.
                parsed.setMaxShakesAllowed(Integer.valueOf(option.substring(19)));
            }
        }

        return parsed;
    }
}
