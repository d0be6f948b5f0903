/*
 * Attaches one download listener to an ad-SDK native or express ad, so each download stage (idle,
 * progress, pause, failure, finish, install) goes to an optional DownloadCallback, is reported to
 * AnalyticsTracker with the AdInfo fields, and may be shown to the user. bindDownloadListener
 * gives plain toast feedback. bindFloatingDownloadListener also sends a download id. When
 * FeatureSwitch allows it, it drives FloatingWindowManager and WindowShowService. It shows the
 * install tip at most once per app name, using the static notifiedApps list, which it clears each
 * time it binds. Each listener keeps its own reported flag and its own err_code timestamp, so all
 * events from one binding share the same err_code.
 */
package com.quavafen.ad.chuanshanjia;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.loanhome.bearbill.QuavafenApplication;
import com.loanhome.bearbill.config.FeatureSwitch;
import com.quavafen.ad.chuanshanjia.dialog.DialogHelper;
import com.quavafen.ad.chuanshanjia.dialog.InstallTipDialog;
import com.quavafen.ad.chuanshanjia.floatingwindow.FloatingWindowHelper;
import com.quavafen.ad.chuanshanjia.floatingwindow.FloatingWindowManager;
import com.quavafen.ad.chuanshanjia.floatingwindow.WindowShowService;
import com.quavafen.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has only static members; notifiedApps is the one piece of state, and every call to
 * bindFloatingDownloadListener shares it.
 */
public class AdDownloadHelper {
    /**
     * 用于控制同一应用在下载完成之后
     * 只显示一次安装提示弹窗
     */
    private static List<String> notifiedApps = new ArrayList<>();

    /**
     * 广告下载，带监听
     */
    public static void bindDownloadListener(
            final AdInfo adInfo, Object ad,
            final DownloadCallback callback
    ) {
        // The bind time in milliseconds, as a string, is sent as err_code on every event this
        // listener reports; for example, binding at 12345 ms tags all of its events with "12345".
        final String errCode = String.valueOf(System.currentTimeMillis());

        TTAppDownloadListener listener = new TTAppDownloadListener() {
            // onDownloadActive fires again and again as progress arrives, and this per-listener
            // flag limits the to_download event to the first of those calls.
            boolean reported = false;

            @Override
            public void onIdle() {
                // The callback is optional, so each event checks it for null before calling its
                // matching method with the "2" suffix.
                if (callback != null) callback.onIdle2();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (callback != null)
                    callback.onDownloadActive2(totalBytes, currBytes, fileName, appName);

                if (!reported) {
                    // The first progress report records the start of a download; result stays null
                    // because there is no outcome yet, and this variant sends no download id in
                    // the last field.
                    AnalyticsTracker.getInstance().track(
                            "state",
                            "outside_ad",
                            "to_download",
                            "chuanshanjia",
                            adInfo.getSource(), // source
                            adInfo.getAppId(), // appid
                            adInfo.getPosition(), // position
                            adInfo.getPageType(), // page_type
                            adInfo.getSlot(), // slot
                            null, // page_id
                            null, //result
                            errCode, // err_code
                            fileName, // pkg_name
                            appName, // app_name
                            null
                    );
                    // The flag is set only after tracking, so to_download is reported once for
                    // this listener.
                    reported = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (callback != null)
                    callback.onDownloadPaused2(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (callback != null)
                    callback.onDownloadFailed2(totalBytes, currBytes, fileName, appName);

                // Failure uses the same finish_download action as success; only result "0" here,
                // against "1" on finish, tells the two apart.
                AnalyticsTracker.getInstance().track(
                        "state",
                        "outside_ad",
                        "finish_download",
                        "chuanshanjia",
                        adInfo.getSource(), // source
                        adInfo.getAppId(), // appid
                        adInfo.getPosition(), // position
                        adInfo.getPageType(), // page_type
                        adInfo.getSlot(), // slot
                        null, // page_id
                        "0", //result
                        errCode, // err_code
                        fileName, // pkg_name
                        appName, // app_name
                        null
                );

                // The toast uses the application context, so it does not depend on the Context of
                // the caller, which this variant does not take.
                Toast.makeText(QuavafenApplication.getContext(), appName + "下载失败 请留意手机权限设置！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (callback != null)
                    callback.onDownloadFinished2(totalBytes, fileName, appName);

                // Result "1" marks a completed download, in contrast to the "0" sent on failure.
                AnalyticsTracker.getInstance().track(
                        "state",
                        "outside_ad",
                        "finish_download",
                        "chuanshanjia",
                        adInfo.getSource(), // source
                        adInfo.getAppId(), // appid
                        adInfo.getPosition(), // position
                        adInfo.getPageType(), // page_type
                        adInfo.getSlot(), // slot
                        null, // page_id
                        "1", //result
                        errCode, // err_code
                        fileName, // pkg_name
                        appName, // app_name
                        null
                );

                Toast.makeText(QuavafenApplication.getContext(), appName + "已下载完成 记得打开哦！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (callback != null)
                    callback.onInstalled2(fileName, appName);

                // Installs are tracked with result "1", but no toast or dialog is shown.
                AnalyticsTracker.getInstance().track(
                        "state",
                        "outside_ad",
                        "finish_install",
                        "chuanshanjia",
                        adInfo.getSource(), // source
                        adInfo.getAppId(), // appid
                        adInfo.getPosition(), // position
                        adInfo.getPageType(), // page_type
                        adInfo.getSlot(), // slot
                        null, // page_id
                        "1", //result
                        errCode, // err_code
                        fileName, // pkg_name
                        appName, // app_name
                        null
                );
            }
        };

        // ad is typed as Object; the listener is set only on a TTNativeAd or TTNativeExpressAd,
        // and any other value, null included, gets no listener and so produces no events.
        if (ad instanceof TTNativeAd) {
            ((TTNativeAd)ad).setDownloadListener(listener);
        } else if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd)ad).setDownloadListener(listener);
        }
    }


    /**
     * 广告下载，带悬浮窗
     */
    public static void bindFloatingDownloadListener(
            final Context context,
            long downloadId,
            final AdInfo adInfo,
            Object ad,
            final DownloadCallback callback
    ) {
        final String errCode = String.valueOf(System.currentTimeMillis());
        // Sent as the final download_id field on every event, so analytics can link the events of
        // this download.
        final String downloadIdStr = String.valueOf(downloadId);
        // Clearing here means an app's install tip is suppressed only until the next floating
        // bind; after that, any app can show its tip again.
        notifiedApps.clear();

        TTAppDownloadListener listener = new TTAppDownloadListener() {
            boolean reported = false;

            @Override
            public void onIdle() {
                if (callback != null) callback.onIdle2();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (callback != null)
                    callback.onDownloadActive2(totalBytes, currBytes, fileName, appName);

                // This returns early after the first report, so the tracking and the
                // floating-window start below run only once per listener.
                if (reported) {
                    return ;
                }

                AnalyticsTracker.getInstance().track(
                        "state",
                        "outside_ad",
                        "to_download",
                        "chuanshanjia",
                        adInfo.getSource(), // source
                        adInfo.getAppId(), // appid
                        adInfo.getPosition(), // position
                        adInfo.getPageType(), // page_type
                        adInfo.getSlot(), // slot
                        null, // page_id
                        null, //result
                        errCode, // err_code
                        fileName, // pkg_name
                        appName, // app_name
                        downloadIdStr // download_id
                );
                reported = true;

                // The switch is read on each event and not cached. When it is on, the apk is
                // registered with FloatingWindowManager before WindowShowService starts, using the
                // caller's context.
                if (FeatureSwitch.isFloatingWindowEnabled()) {
                    FloatingWindowManager.getInstance().addApk(appName, fileName);
                    Intent dPopupIntent = new Intent(context, WindowShowService.class);
                    context.startService(dPopupIntent);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (callback != null)
                    callback.onDownloadPaused2(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (callback != null)
                    callback.onDownloadFailed2(totalBytes, currBytes, fileName, appName);

                AnalyticsTracker.getInstance().track(
                        "state",
                        "outside_ad",
                        "finish_download",
                        "chuanshanjia",
                        adInfo.getSource(), // source
                        adInfo.getAppId(), // appid
                        adInfo.getPosition(), // position
                        adInfo.getPageType(), // page_type
                        adInfo.getSlot(), // slot
                        null, // page_id
                        "0", //result
                        errCode, // err_code
                        fileName, // pkg_name
                        appName, // app_name
                        downloadIdStr // download_id
                );

                // With the floating window on, a failure removes its view and shows no toast;
                // otherwise it falls back to the same toast the plain variant shows.
                if (FeatureSwitch.isFloatingWindowEnabled()) {
                    FloatingWindowManager.getInstance().removeView();
                } else {
                    Toast.makeText(QuavafenApplication.getContext(), appName + "下载失败 请留意手机权限设置！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Logged at error level under the tag WINDOW on every finish event.
                Log.e("WINDOW", "finish---0");
                if (callback != null)
                    callback.onDownloadFinished2(totalBytes, fileName, appName);

                AnalyticsTracker.getInstance().track(
                        "state",
                        "outside_ad",
                        "finish_download",
                        "chuanshanjia",
                        adInfo.getSource(), // source
                        adInfo.getAppId(), // appid
                        adInfo.getPosition(), // position
                        adInfo.getPageType(), // page_type
                        adInfo.getSlot(), // slot
                        null, // page_id
                        "1", //result
                        errCode, // err_code
                        fileName, // pkg_name
                        appName, // app_name
                        downloadIdStr // download_id
                );

                // Tips are deduplicated by app name only, so two downloads that report the same
                // appName share one tip until notifiedApps is cleared.
                if (!notifiedApps.contains(appName)) {
                    if (FeatureSwitch.isFloatingWindowEnabled()) {
                        // If the floating window cannot be shown, the InstallTipDialog is shown
                        // instead, with the file path taken from fileName.
                        if (!FloatingWindowHelper.tryShowWindow(context)) {
                            DialogHelper.show(new InstallTipDialog.Builder(context)
                                    .setAppName(appName).setFilePath(fileName).build());
                        }
                        // The window state is set to downloaded whether or not the window itself
                        // could be shown.
                        FloatingWindowManager.getInstance().updateState(FloatingWindowManager.STATE_DOWNLOADED, appName);
                    } else {
                        DialogHelper.show(new InstallTipDialog.Builder(context)
                                .setAppName(appName).setFilePath(fileName).build());
                    }

                    // The name is recorded after the tip is shown, so later finish events for this
                    // app in the same run skip all of this block.
                    notifiedApps.add(appName);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (callback != null)
                    callback.onInstalled2(fileName, appName);

                AnalyticsTracker.getInstance().track(
                        "state",
                        "outside_ad",
                        "finish_install",
                        "chuanshanjia",
                        adInfo.getSource(), // source
                        adInfo.getAppId(), // appid
                        adInfo.getPosition(), // position
                        adInfo.getPageType(), // page_type
                        adInfo.getSlot(), // slot
                        null, // page_id
                        "1", //result
                        errCode, // err_code
                        fileName, // pkg_name
                        appName, // app_name
                        downloadIdStr // download_id
                );
            }
        };

        if (ad instanceof TTNativeAd) {
            ((TTNativeAd)ad).setDownloadListener(listener);
        } else if (ad instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd)ad).setDownloadListener(listener);
        }
    }

    /**
     * Neither listener in this class calls onDownloadStart or onDownloadReset; the other methods
     * get the SDK listener's arguments unchanged.
     */
    public interface DownloadCallback {
        void onDownloadStart();
        void onDownloadActive2(long totalBytes, long currBytes, String fileName, String appName);
        void onDownloadFinished2(long totalBytes, String fileName, String appName);
        void onInstalled2(String fileName, String appName);
        void onDownloadReset();
        void onDownloadPaused2(long totalBytes, long currBytes, String fileName, String appName);
        void onIdle2();
        void onDownloadFailed2(long totalBytes, long currBytes, String fileName, String appName);
    }
}
