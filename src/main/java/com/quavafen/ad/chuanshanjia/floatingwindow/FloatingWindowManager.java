package com.quavafen.ad.chuanshanjia.floatingwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loanhome.bearbill.R;
import com.quavafen.ad.chuanshanjia.dialog.InstallTipDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载悬浮窗: the apps that ad downloads bring, one row each, in a window over other apps.
 * A downloaded app's row opens the system installer when tapped.
 */
public class FloatingWindowManager {
    private static final int STATE_DOWNLOADING = 1;
    /**
     * Downloaded and ready to install.
     */
    public static final int STATE_DOWNLOADED = 3;

    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    /**
     * By app name, in the order the downloads began.
     */
    private final Map<String, Apk> apks = new LinkedHashMap<>();
    private LinearLayout window;

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    public void addApk(String appName, String fileName) {
        apks.put(appName, new Apk(fileName));
        refresh();
    }

    public void updateState(int state, String appName) {
        Apk apk = apks.get(appName);
        if (apk != null) {
            apk.state = state;
            refresh();
        }
    }

    /**
     * Shows the window over other apps; the caller has checked the overlay permission.
     */
    void showWindow(Context context) {
        if (window != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        window = new LinearLayout(appContext);
        window.setOrientation(LinearLayout.VERTICAL);
        window.setBackgroundResource(R.color.floating_window_background);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager(appContext).addView(window, params);
        refresh();
    }

    public void removeView() {
        if (window != null) {
            windowManager(window.getContext()).removeView(window);
            window = null;
        }
    }

    private void refresh() {
        if (window == null) {
            return;
        }
        final Context context = window.getContext();
        window.removeAllViews();
        for (Map.Entry<String, Apk> entry : apks.entrySet()) {
            final Apk apk = entry.getValue();
            TextView row = new TextView(context);
            row.setTextColor(context.getResources().getColor(R.color.floating_window_text, null));
            row.setPadding(24, 16, 24, 16);
            if (apk.state == STATE_DOWNLOADED) {
                row.setText(context.getString(R.string.floating_downloaded, entry.getKey()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(InstallTipDialog.installIntent(context, apk.fileName));
                    }
                });
            } else {
                row.setText(context.getString(R.string.floating_downloading, entry.getKey()));
            }
            window.addView(row);
        }
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private static class Apk {
        final String fileName;
        int state = STATE_DOWNLOADING;

        Apk(String fileName) {
            this.fileName = fileName;
        }
    }
}
