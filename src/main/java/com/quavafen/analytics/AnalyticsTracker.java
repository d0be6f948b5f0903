package com.quavafen.analytics;

import android.util.Log;

import com.quavafen.ad.chuanshanjia.ApiPaths;
import com.quavafen.env.EnvConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each tracked event as one JSON object by POST to the app server's ApiPaths.log, in call
 * order, off the main thread. A failed send is dropped.
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    /**
     * The JSON names of track's arguments, in order. Null arguments are left out.
     */
    private static final String[] KEYS = {"type", "page", "event", "module", "source", "appid",
            "position", "page_type", "slot", "page_id", "result", "err_code", "pkg_name",
            "app_name", "download_id"};

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void track(String type, String page, String event, String module, String source,
                      String appId, String position, String pageType, String slot, String pageId,
                      String result, String errCode, String pkgName, String appName,
                      String downloadId) {
        String[] values = {type, page, event, module, source, appId, position, pageType, slot,
                pageId, result, errCode, pkgName, appName, downloadId};
        final JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < KEYS.length; i++) {
                json.put(KEYS[i], values[i]);
            }
        } catch (JSONException e) {
            Log.w(TAG, "event not tracked", e);
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                send(json.toString());
            }
        });
    }

    private static void send(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(EnvConfig.getServerUrl() + ApiPaths.log).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.w(TAG, "event dropped: " + e);
        }
    }
}
