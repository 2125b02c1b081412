/*
 * Keeps lists of damage reports as JSON in a private SharedPreferences file, one entry per key. A
 * separate JSON map under "stored_time_map" records when each key was stored. Each new instance
 * purges first. It deletes entries stamped more than a day ago, together with the files named by
 * their reports' comment field. It then deletes every other entry of the same report type whose
 * key differs from this instance's type and id. loadReports decodes one key's list, and
 * updateStoredTime stamps or clears a key's time.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persist damage report
 * Clear cache if older than 1d
 */
public final class DamageReportCache {
    /**
     * 24*3600*1000 = 86,400,000 ms, one day; the L suffix makes the product a long.
     */
    private static final Long maxAgeMillis = 24*3600*1000L;
    public final SharedPreferences prefs;
    public final String reportId;
    public final String reportType;

    public DamageReportCache(Context context, String reportId, String reportType) {
        // The preferences file name is the package name plus a fixed suffix, opened in private
        // mode.
        this.prefs = context.getSharedPreferences(context.getPackageName() + "_damage_report", Context.MODE_PRIVATE);
        this.reportId = reportId;
        this.reportType = reportType;
        // Runs on every construction, so expired and foreign-id entries are gone before the first
        // load.
        purgeExpired();
    }

    public final List<DamageReport> loadReports(String key) {
        List<DamageReport> result;
        // Both id and type must be non-empty, or an empty list is returned without reading prefs;
        // the key argument itself is not checked.
        if (!TextUtils.isEmpty(reportId) && !TextUtils.isEmpty(reportType)) {
            Gson gson = new Gson();
            String storedDatas = prefs.getString(key, "");
            if (TextUtils.isEmpty(storedDatas)) {
                result = new ArrayList<>();
            } else {
                // Malformed JSON is logged and produces an empty list instead of an exception.
                try {
                    result = gson.fromJson(storedDatas, new TypeToken<ArrayList<DamageReport>>() {}.getType());
                } catch (JsonSyntaxException e) {
                    Logger.e("Stored data are not valid. Unable to return the report : %s", e.getMessage());
                    result = new ArrayList<>();
                }
            }
        } else {
            Logger.e("Provided parameters are not valid. Unable to return the report");
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * With store true the key is stamped with the current time, and with false its stamp is
     * removed; the whole map is then written back asynchronously via apply.
     */
    public final void updateStoredTime(String key, boolean store) {
        Map<String, Long> map = loadStoredTimeMap();
        if (store) {
            map.put(key, System.currentTimeMillis());
        } else {
            map.remove(key);
        }
        Gson gson = new Gson();
        String json = gson.toJson(map);
        prefs.edit().putString("stored_time_map", json).apply();
    }

    /**
     * Missing or malformed data yields an empty map, so callers can always put into the result.
     */
    private Map<String, Long> loadStoredTimeMap() {
        Map<String, Long> map;
        Gson gson = new Gson();
        String storedTimesDatas = prefs.getString("stored_time_map", "");
        if (TextUtils.isEmpty(storedTimesDatas)) {
            map = new HashMap<>();
        } else {
            try {
                map = gson.fromJson(storedTimesDatas, new TypeToken<HashMap<String, Long>>() {}.getType());
            } catch (JsonSyntaxException e) {
                Logger.e("Stored data are not valid. Unable to return the storage date : %s", e.getMessage());
                map = new HashMap<>();
            }
        }
        return map;
    }

    public final String getStorageKey() {
        // Type "A" with id "7" gives "A_7", the form the prefix match in purgeExpired relies on.
        return this.reportType + "_" + this.reportId;
    }

    /**
     * Each report's comment is treated as a file path, and an existing file is deleted before the
     * key itself is removed.
     */
    private void deleteReports(String key) {
        for (DamageReport report : loadReports(key)) {
            File file = new File(report.comment);
            if (file.exists()) {
                file.delete();
            }
        }
        this.prefs.edit().remove(key).apply();
    }

    private void purgeExpired() {
        Long now = System.currentTimeMillis();
        // Iterates a freshly decoded copy, so the map rewrites done by updateStoredTime do not
        // disturb the loop.
        for (Map.Entry<String, Long> e : loadStoredTimeMap().entrySet()) {
            // A key stamped at t is purged when now exceeds t + 86,400,000; for example, at t +
            // 90,000,000 ms.
            if (now - e.getValue() > maxAgeMillis) {
                deleteReports(e.getKey());
                updateStoredTime(e.getKey(), false);
            }
        }
        // Drop reports of the same type stored for another id
        for (String key : prefs.getAll().keySet()) {
            // Prefix matching on "type_": with type "A" and id "7", key "A_8" is deleted and "A_7"
            // is kept.
            if (key.startsWith(this.reportType + "_") && !key.equals(getStorageKey())) {
                deleteReports(key);
            }
        }
    }
}
