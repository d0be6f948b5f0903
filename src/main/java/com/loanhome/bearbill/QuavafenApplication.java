package com.loanhome.bearbill;

import android.app.Application;
import android.content.Context;

public class QuavafenApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * The application context, for code that has no context of its own (toasts, preferences).
     */
    public static Context getContext() {
        return context;
    }
}
