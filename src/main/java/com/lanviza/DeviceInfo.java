/*
 * Gathers device facts: an identifier, total memory from /proc/meminfo, the core count from sysfs,
 * the OS version property, root indicators and screen metrics. Memory, core count and screen
 * values are read once and kept in fields, with -1 or a null metrics object meaning not yet
 * loaded. Memory, core count and root checks fall back to 0, 1 or false on errors instead of
 * throwing.
 */
package com.lanviza;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.Formatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    private int cpuCount = -1;
    private int totalMemoryKb = -1;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int screenDensity = 0;
    private DisplayMetrics displayMetrics = null;

    private static final String TEST_KEYS_TAG = "test-keys";
    private static final String OS_VERSION_PROPERTY = "os.version";
    private static final String MEMINFO_PATH = "/proc/meminfo";
    private static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";
    private static final String SUPERUSER_APK_PATH = "/system/app/Superuser.apk";

    /**
     * Writes each byte as two lowercase hex digits; Formatter treats a negative byte as unsigned
     * here, so {0x0A, -1} gives "0aff".
     */
    private static String toHex(byte[] byteArray) {
        Formatter formatter = new Formatter();
        for (byte b : byteArray) {
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }

    /**
     * Prefers ANDROID_ID when it has at least 8 characters, else asks the telephony service for
     * the device id, and returns an empty string if that lookup throws.
     */
    public String getDeviceIdentifier(Context context) {
        String identifier = "";

        try {
            identifier = Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            if (null != identifier && identifier.length() >= 8) {
                return identifier;
            }
        } catch (Exception ex) {
            // do nothing
        }

        // Reset so that a short ANDROID_ID is not returned when the telephony lookup throws.
        identifier = "";

        try {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            identifier = tManager.getDeviceId();
        } catch (Exception ex) {
            // do nothing
        }

        return identifier;
    }

    public int getTotalMemoryKb() {
        try {
            if (this.totalMemoryKb < 0) {
                // Set to 0 before reading, so a file with no MemTotal line, or a read that throws,
                // leaves 0 cached and the file is not read again.
                this.totalMemoryKb = 0;
                // matches() needs the whole line to fit, so "MemTotal:  3891234 kB" yields
                // 3891234.
                Pattern pattern = Pattern.compile("^MemTotal:\\s*(\\d+)\\s*kB");
                String line;
                BufferedReader reader = new BufferedReader(new FileReader(MEMINFO_PATH));
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = pattern.matcher(line);
                    if (!matcher.matches()) continue;
                    this.totalMemoryKb = Integer.valueOf(matcher.group(1));
                    break;
                }
                reader.close();
            }
        } catch (Exception ex) {
            String tag = DebugLog.TAG;
            return 0;
        }
        return this.totalMemoryKb;
    }

    public int getCpuCount() {
        try {
            // -1 means not yet counted; any value from 0 up is cached.
            if (this.cpuCount >= 0) {
                return this.cpuCount;
            }
            File cpuDir = new File(CPU_DIR_PATH);
            // Counts entries named cpu followed by exactly one digit, so cpu0 to cpu7 gives 8; if
            // the directory can't be listed, listFiles returns null and the resulting exception
            // sets the count to 1.
            this.cpuCount = cpuDir.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return Pattern.matches("cpu[0-9]", filename);
                }
            }).length;

            return this.cpuCount;

        } catch (Exception ex) {
            this.cpuCount = 1;
            return this.cpuCount;
        }
    }

    public String getOsVersion() {
        return System.getProperty(OS_VERSION_PROPERTY);
    }

    /**
     * True if the build tags contain test-keys or the Superuser APK exists; any throwable gives
     * false.
     */
    public boolean isRooted() {
        try {
            String tags = Build.TAGS;
            if (tags != null && tags.contains(TEST_KEYS_TAG)) {
                return true;
            }

            return new File(SUPERUSER_APK_PATH).exists();
        } catch (Throwable t) {
        }
        return false;
    }

    private void loadDisplayMetrics(Context context) {
        // Metrics load once; later calls ignore the context they are given.
        if (displayMetrics != null) {
            return;
        }

        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.densityDpi;
    }

    public int getScreenWidth(Context context) {
        loadDisplayMetrics(context);
        return screenWidth;
    }

    public int getScreenHeight(Context context) {
        loadDisplayMetrics(context);
        return screenHeight;
    }

    public int getScreenDensity(Context context) {
        loadDisplayMetrics(context);
        return screenDensity;
    }
}
