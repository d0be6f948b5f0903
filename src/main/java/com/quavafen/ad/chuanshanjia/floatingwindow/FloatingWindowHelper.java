package com.quavafen.ad.chuanshanjia.floatingwindow;

import android.content.Context;
import android.provider.Settings;

public class FloatingWindowHelper {
    /**
     * Shows the download window over other apps when the overlay permission is granted.
     *
     * @return whether the window is shown
     */
    public static boolean tryShowWindow(Context context) {
        if (!Settings.canDrawOverlays(context)) {
            return false;
        }
        FloatingWindowManager.getInstance().showWindow(context);
        return true;
    }
}
