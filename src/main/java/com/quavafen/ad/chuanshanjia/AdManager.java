package com.quavafen.ad.chuanshanjia;

import android.os.Handler;
import android.os.Looper;

import com.quavafen.env.EnvConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * <div>
 * 描述：从服务器拉取广告
 * </div>
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the ad JSON of id and slot from the app server off the main thread. The body of a
     * 200 answer goes to onSuccess, anything else to onFail, both on the main thread.
     */
    public void loadAd(final String id, final String slot, final AdLoadCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = null;
                String error = null;
                try {
                    json = get(EnvConfig.getServerUrl() + ApiPaths.adGet
                            + "?id=" + URLEncoder.encode(id, "UTF-8")
                            + "&slot=" + URLEncoder.encode(slot, "UTF-8"));
                } catch (IOException e) {
                    error = e.toString();
                }
                final String result = json;
                final String errorMsg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(errorMsg);
                        }
                    }
                });
            }
        }, "AdManager").start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    public interface AdLoadCallback {
        void onSuccess(String json);

        void onFail(String errorMsg);
    }
}
