package com.quavafen.ad.chuanshanjia.floatingwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started when an ad download begins: shows the download window.
 */
public class WindowShowService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FloatingWindowHelper.tryShowWindow(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
