package com.loanhome.bearbill.config;

import android.content.Context;

import com.loanhome.bearbill.QuavafenApplication;

/**
 * Switches kept in the app's SharedPreferences, read at each call so that a change takes effect
 * at once.
 */
public class FeatureSwitch {
    public static final String PREFS_NAME = "feature_switch";
    public static final String FLOATING_WINDOW = "floating_window";

    /**
     * The floating download window; on when unset.
     */
    public static boolean isFloatingWindowEnabled() {
        return QuavafenApplication.getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(FLOATING_WINDOW, true);
    }
}
