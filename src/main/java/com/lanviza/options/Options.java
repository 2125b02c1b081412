/*
 * Mutable holder for recording settings, read through RecordingState and filled by OptionsParser
 * through the setters. Each field starts at the default shown, so a setting missing from the
 * parsed list keeps that default. The setters store values as given, without checks.
 */
package com.lanviza.options;

/**
 * Structured form of the options list read by {@link OptionsParser}.
 */
public class Options implements RecordingState {

    /**
     * JPEG quality for saved screenshots, passed to Bitmap.compress, which accepts 0 to 100. It
     * stays 80 unless a video-quality option is parsed, which sets 72, 48 or 32.
     */
    private int jpegQuality = 80;
    /**
     * Multiplier on bitmap width and height before compression; 1 keeps full size, and the parser
     * sets only 1 or 0.5.
     */
    private float videoScale = 1f;
    /**
     * Every boolean flag defaults to false, and the parser only ever sets flags to true.
     */
    private boolean logcatEnabled = false;
    private boolean memoryEnabled = false;
    /**
     * When false, ScreenshotSaver.saveLastScreenshot returns without saving anything.
     */
    private boolean videoEnabled = false;
    /**
     * Set by either video-only-wifi or data-only-wifi in the parser.
     */
    private boolean videoOnlyWifi = false;
    private boolean dataOnlyWifi = false;
    private boolean cpuEnabled = false;
    private boolean phoneSignalEnabled = false;
    private boolean gpsEnabled = false;
    private boolean wifiEnabled = false;
    private boolean microphoneEnabled = false;
    private boolean recordAudioEnabled = false;
    private boolean batteryEnabled = false;
    private boolean networkEnabled = false;
    private boolean shakeForFeedback = false;
    private boolean frontCameraEnabled = false;
    private boolean hideUserInput = false;
    private boolean invalidateViewOnScreenshot = false;
    private boolean invalidateNativescript = false;
    private boolean recordOnBackground = false;
    private boolean anonymousEnabled = false;
    private boolean testerEmailVerifyNeeded = false;
    private boolean anrEnabled = false;
    private boolean userInteractionEnabled = false;
    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900000. The parser may also store -1 for
     * an unlimited session.
     */
    private long sessionLengthCap = 1000 * 60 * 15;
    /**
     * Milliseconds between screenshots; parsed values are kept between 500 and 5000.
     */
    private long screenshotInterval = 1000;
    /**
     * Replaced by the integer after max-shakes-allowed= when that option is parsed.
     */
    private int maxShakesAllowed = 3;


    /**
     * All values come from the field initialisers, so a new instance holds the defaults above.
     */
    public Options() {

    }

    /**
     * Returned without clamping; every value the parser sets lies within the range Bitmap.compress
     * accepts.
     */
    @Override
    public int getJpegQuality() {
        return jpegQuality;
    }

    @Override
    public boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    @Override
    public boolean isMemoryEnabled() {
        return memoryEnabled;
    }

    /**
     * ScreenshotSaver checks this after the session check, so false stops a save before any bitmap
     * work.
     */
    @Override
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    @Override
    public boolean isVideoOnlyWifi() {
        return videoOnlyWifi;
    }

    @Override
    public boolean isDataOnlyWifi() {
        return dataOnlyWifi;
    }

    @Override
    public boolean isCpuEnabled() {
        return cpuEnabled;
    }

    @Override
    public boolean isMicrophoneEnabled() {
        return microphoneEnabled;
    }

    @Override
    public boolean isRecordAudioEnabled() {
        return recordAudioEnabled;
    }

    @Override
    public boolean isPhoneSignalEnabled() {
        return phoneSignalEnabled;
    }

    @Override
    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    @Override
    public boolean isWifiEnabled() {
        return wifiEnabled;
    }

    @Override
    public boolean isBatteryEnabled() {
        return batteryEnabled;
    }

    @Override
    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    @Override
    public boolean isShakeForFeedback() {
        return shakeForFeedback;
    }

    @Override
    public boolean isFrontCameraEnabled() {
        return frontCameraEnabled;
    }

    @Override
    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    @Override
    public long getSessionLengthCap() {
        // -1 means unlimited when set by the parser; any other value is in milliseconds.
        return sessionLengthCap;
    }

    @Override
    public boolean isHideUserInput() {
        return hideUserInput;
    }

    @Override
    public boolean isRecordOnBackground() {
        return recordOnBackground;
    }

    @Override
    public boolean isAnonymousEnabled() {
        return anonymousEnabled;
    }

    @Override
    public boolean isUserInteractionEnabled() {
        return userInteractionEnabled;
    }

    @Override
    public boolean isTesterEmailVerifyNeeded() {
        return testerEmailVerifyNeeded;
    }

    @Override
    public boolean isInvalidateNativescript() {
        return invalidateNativescript;
    }

    @Override
    public int getMaxShakesAllowed() {
        return maxShakesAllowed;
    }

    /**
     * In milliseconds, e.g. screenshot-interval=2.5 gives 2500.
     */
    @Override
    public long getScreenshotInterval() {
        return screenshotInterval;
    }

    @Override
    public float getVideoScale() {
        // Returned as stored; ScreenshotSaver multiplies both bitmap dimensions by it and
        // truncates the results to int.
        return videoScale;
    }

    @Override
    public boolean isInvalidateViewOnScreenshot() {
        return invalidateViewOnScreenshot;
    }

    /**
     * Callers must keep the value within 0 to 100, because it reaches Bitmap.compress unchanged
     * and that call rejects anything outside the range.
     */
    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    /**
     * A scale small enough to truncate a dimension to zero makes Bitmap.createScaledBitmap throw
     * when a screenshot is saved.
     */
    public void setVideoScale(float videoScale) {
        this.videoScale = videoScale;
    }

    public void setLogcatEnabled(boolean logcatEnabled) {
        this.logcatEnabled = logcatEnabled;
    }

    public void setMemoryEnabled(boolean memoryEnabled) {
        this.memoryEnabled = memoryEnabled;
    }

    /**
     * Both video and video=wifi in the parser call this with true.
     */
    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * Also called for data-only-wifi, which sets this flag and the data flag together.
     */
    public void setVideoOnlyWifi(boolean videoOnlyWifi) {
        this.videoOnlyWifi = videoOnlyWifi;
    }

    /**
     * The parser calls this only together with setVideoOnlyWifi(true).
     */
    public void setDataOnlyWifi(boolean dataOnlyWifi) {
        this.dataOnlyWifi = dataOnlyWifi;
    }

    public void setCpuEnabled(boolean cpuEnabled) {
        this.cpuEnabled = cpuEnabled;
    }

    public void setPhoneSignalEnabled(boolean phoneSignalEnabled) {
        this.phoneSignalEnabled = phoneSignalEnabled;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    public void setWifiEnabled(boolean wifiEnabled) {
        this.wifiEnabled = wifiEnabled;
    }

    public void setMicrophoneEnabled(boolean microphoneEnabled) {
        this.microphoneEnabled = microphoneEnabled;
    }

    public void setRecordAudioEnabled(boolean recordAudioEnabled) {
        this.recordAudioEnabled = recordAudioEnabled;
    }

    public void setBatteryEnabled(boolean batteryEnabled) {
        this.batteryEnabled = batteryEnabled;
    }

    public void setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
    }

    /**
     * Takes milliseconds, or -1 as the parser's marker for no limit.
     */
    public void setSessionLengthCap(long sessionLengthCap) {
        this.sessionLengthCap = sessionLengthCap;
    }

    /**
     * Takes milliseconds; the parser converts from seconds and clamps the value before calling
     * this.
     */
    public void setScreenshotInterval(long screenshotInterval) {
        this.screenshotInterval = screenshotInterval;
    }

    public void setShakeForFeedback(boolean shakeForFeedback) {
        this.shakeForFeedback = shakeForFeedback;
    }

    public void setFrontCameraEnabled(boolean frontCameraEnabled) {
        this.frontCameraEnabled = frontCameraEnabled;
    }

    public void setHideUserInput(boolean hideUserInput) {
        this.hideUserInput = hideUserInput;
    }

    public void setRecordOnBackground(boolean recordOnBackground) {
        this.recordOnBackground = recordOnBackground;
    }

    public void setAnonymousEnabled(boolean anonymousEnabled) {
        this.anonymousEnabled = anonymousEnabled;
    }

    public void setTesterEmailVerifyNeeded(boolean testerEmailVerifyNeeded) {
        this.testerEmailVerifyNeeded = testerEmailVerifyNeeded;
    }

    public void setAnrEnabled(boolean anrEnabled) {
        this.anrEnabled = anrEnabled;
    }

    public void setUserInteractionEnabled(boolean userInteractionEnabled) {
        this.userInteractionEnabled = userInteractionEnabled;
    }

    public void setInvalidateNativescript(boolean invalidateNativescript) {
        this.invalidateNativescript = invalidateNativescript;
    }

    public void setInvalidateViewOnScreenshot(boolean invalidateViewOnScreenshot) {
        this.invalidateViewOnScreenshot = invalidateViewOnScreenshot;
    }

    /**
     * Stored unchecked, so zero or negative values are kept as given.
     */
    public void setMaxShakesAllowed(int maxShakesAllowed) {
        this.maxShakesAllowed = maxShakesAllowed;
    }

    @Override
    public String toString() {
        // Placeholders are matched to arguments by position, so a field added to the format string
        // needs its argument at the same place in the list; %b prints true or false and %d prints
        // the numbers.
        return String.format("Options{" +
                        "jpegQuality=%d, " +
                        "logcatEnabled=%b, " +
                        "memoryEnabled=%b, " +
                        "videoEnabled=%b, " +
                        "videoOnlyWifiEnabled=%b, " +
                        "dataOnlyWifiEnabled=%b, " +
                        "cpuEnabled=%b, " +
                        "phoneSignalEnabled=%b, " +
                        "gpsEnabled=%b, " +
                        "wifiEnabled=%b, " +
                        "microphoneEnabled=%b, " +
                        "batteryEnabled=%b, " +
                        "networkEnabled=%b, " +
                        "sessionLengthCap=%d," +
                        "screenshotInterval=%d, " +
                        "shakeForFeedback=%b, " +
                        "hideUserInput=%b, " +
                        "recordOnBackground=%b, " +
                        "anonymousEnabled=%b, " +
                        "testerEmailVerifyNeeded=%b, " +
                        "anrEnabled=%b, " +
                        "recordAudioEnabled=%b, " +
                        "userInteractionEnabled=%b" +
                        "}",
                jpegQuality,
                logcatEnabled,
                memoryEnabled,
                videoEnabled,
                videoOnlyWifi,
                dataOnlyWifi,
                cpuEnabled,
                phoneSignalEnabled,
                gpsEnabled,
                wifiEnabled,
                microphoneEnabled,
                batteryEnabled,
                networkEnabled,
                sessionLengthCap,
                screenshotInterval,
                shakeForFeedback,
                hideUserInput,
                recordOnBackground,
                anonymousEnabled,
                testerEmailVerifyNeeded,
                anrEnabled,
                recordAudioEnabled,
                userInteractionEnabled);
    }
}
