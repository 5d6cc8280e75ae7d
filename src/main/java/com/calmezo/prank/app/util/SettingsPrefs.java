/*
 * Read-only view of the private "myset" preferences; getProfile defaults to an empty string and
 * getReview to "off" when no value is stored.
 */
package com.calmezo.prank.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

    private SharedPreferences prefs;
    public SettingsPrefs(Context context) {
        prefs = context.getSharedPreferences("myset", Context.MODE_PRIVATE);
    }
    public String getProfile() {
        return prefs.getString("profile", "");
    }
    public String getReview() {
        return prefs.getString("review", "off");
    }
}
