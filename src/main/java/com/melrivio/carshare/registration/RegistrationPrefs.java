package com.melrivio.carshare.registration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the registration steps hand on to each other: the mobile number ("+86...") entered on the
 * phone number step, for the PIN step.
 */
public final class RegistrationPrefs {

    private final SharedPreferences preferences;

    private RegistrationPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static RegistrationPrefs get(Context context) {
        return new RegistrationPrefs(context.getSharedPreferences(context.getPackageName() + "_registration", Context.MODE_PRIVATE));
    }

    public void setMobileNumber(String mobileNumber) {
        preferences.edit().putString("mobile_number", mobileNumber).apply();
    }

    public String getMobileNumber() {
        return preferences.getString("mobile_number", "");
    }
}
