package com.loanhome.bearbill;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavafen.ad.chuanshanjia.AdDialogHelper;
import com.quavafen.ad.chuanshanjia.ApiPaths;

/**
 * The award page, with the JavaScript interface through which it asks for ad popups and
 * rewarded videos.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The page calls window.AdBridge.requestAndShowAd(json) and window.AdBridge.loadAdBonusList(json).
     */
    public static final String JS_INTERFACE_NAME = "AdBridge";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new AdBridge(), JS_INTERFACE_NAME);
        setContentView(webView);
        webView.loadUrl(ApiPaths.WebUrls.awardPopUrl);
    }

    /**
     * The page calls these on a binder thread; the ad code runs on the UI thread.
     */
    public class AdBridge {
        @JavascriptInterface
        public void requestAndShowAd(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdDialogHelper.requestAndShowAd(MainActivity.this, webView, params);
                }
            });
        }

        @JavascriptInterface
        public void loadAdBonusList(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdDialogHelper.loadAdBonusList(MainActivity.this, params, webView);
                }
            });
        }
    }
}
