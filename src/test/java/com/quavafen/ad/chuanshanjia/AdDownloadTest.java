/*
 * Binds AdDownloadHelper's download listener to a fake ad and fires the SDK's download events at
 * it by hand. The tests then check the forwarded callback methods, the toasts, the floating
 * overlay rows, the install prompt and the tracked events. Each fake ad is a lambda that only
 * stores the listener it is given in sdk[0], which is how a test gets the listener to call.
 * Tracked events go to an EventRecorder and are told apart by each test's own slot.
 */
package com.quavafen.ad.chuanshanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.loanhome.bearbill.MainActivity;
import com.loanhome.bearbill.config.FeatureSwitch;
import com.quavafen.ad.chuanshanjia.dialog.InstallTipDialog;
import com.quavafen.ad.chuanshanjia.floatingwindow.WindowShowService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Download events of an ad, as the ad SDK (here a test's ad) reports them. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One-slot holder filled by the fake ad's setDownloadListener; until a bind call has run it is
     * null, and calling sdk[0] then throws NullPointerException.
     */
    private final TTAppDownloadListener[] sdk = new TTAppDownloadListener[1];
    private final List<String> callbacks = new ArrayList<>();
    /**
     * Records the name of every DownloadCallback method called, in call order; the handler returns
     * null whatever the method, and the add is made only for its side effect.
     */
    private final AdDownloadHelper.DownloadCallback callback = (AdDownloadHelper.DownloadCallback) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{AdDownloadHelper.DownloadCallback.class},
            (proxy, method, args) -> callbacks.add(method.getName()) ? null : null);

    /**
     * The slot is the value each test filters its tracked events by, so every test passes its own.
     */
    private static AdInfo adInfo(String slot) {
        AdInfo info = new AdInfo();
        info.setSource("chuanshanjia");
        info.setAppId("5001");
        info.setPosition("wheel");
        info.setPageType("award");
        info.setSlot(slot);
        return info;
    }

    private static List<String> eventsOf(List<JSONObject> events) {
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) {
            // optString gives an empty string for a missing key, so an event without a result
            // reads "to_download:" and a failed finish reads "finish_download:0".
            names.add(event.optString("event") + ":" + event.optString("result"));
        }
        return names;
    }

    /**
     * Collects the text of every child of each overlay-type window; the casts assume each such
     * window is a ViewGroup of TextViews, and any other layout throws ClassCastException.
     */
    private List<String> windowRows() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<String> rows = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    rows.add(((TextView) ((ViewGroup) view).getChildAt(i)).getText().toString());
                }
            }
        }
        return rows;
    }

    @Test
    public void downloadEventsReachTheCallbackAreTrackedOnceAndToasted() throws Exception {
        try (TestSupport.EventRecorder recorder = new TestSupport.EventRecorder()) {
            AdDownloadHelper.bindDownloadListener(adInfo("slot-five"), (TTNativeAd) listener -> sdk[0] = listener, callback);
            sdk[0].onDownloadActive(100, 10, "/sdcard/five.apk", "AppFive");
            sdk[0].onDownloadActive(100, 60, "/sdcard/five.apk", "AppFive");
            sdk[0].onDownloadFailed(100, 60, "/sdcard/five.apk", "AppFive");
            sdk[0].onDownloadFinished(100, "/sdcard/five.apk", "AppFive");

            assertEquals(Arrays.asList("onDownloadActive2", "onDownloadActive2", "onDownloadFailed2",
                    "onDownloadFinished2"), callbacks);
            assertTrue(ShadowToast.showedToast("AppFive下载失败 请留意手机权限设置！"));
            assertTrue(ShadowToast.showedToast("AppFive已下载完成 记得打开哦！"));
            List<JSONObject> events = recorder.await(3, "slot", "slot-five");
            // Two onDownloadActive calls give only one to_download event; the failure is tracked
            // with result 0 and the finish with result 1.
            assertEquals(Arrays.asList("to_download:", "finish_download:0", "finish_download:1"), eventsOf(events));
            assertEquals("AppFive", events.get(0).getString("app_name"));
            // getString throws if the key is absent, so the start event and the finish event must
            // both carry err_code, with the same value.
            assertEquals(events.get(0).getString("err_code"), events.get(2).getString("err_code"));
        }
    }

    @Test
    public void floatingWindowShowsTheDownloadAndTheInstallPromptFollows() throws Exception {
        try (TestSupport.EventRecorder recorder = new TestSupport.EventRecorder()) {
            MainActivity activity = TestSupport.startApp();
            // The callback is null here, so the floating path must run without one.
            AdDownloadHelper.bindFloatingDownloadListener(activity, 42L, adInfo("slot-six"),
                    (TTNativeExpressAd) listener -> sdk[0] = listener, null);
            sdk[0].onDownloadActive(100, 10, "/sdcard/six.apk", "AppSix");

            // The first active event starts WindowShowService instead of drawing anything itself;
            // the test creates and starts that service, with overlay permission granted, to see
            // the row.
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(WindowShowService.class.getName(), service.getComponent().getClassName());
            ShadowSettings.setCanDrawOverlays(true);
            Robolectric.buildService(WindowShowService.class, service).create().startCommand(0, 1);
            assertEquals(Arrays.asList("AppSix 下载中…"), windowRows());

            // Permission is withdrawn before the finish event, yet the row already shown is still
            // updated to the install text.
            ShadowSettings.setCanDrawOverlays(false);
            sdk[0].onDownloadFinished(100, "/sdcard/six.apk", "AppSix");
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt instanceof InstallTipDialog && prompt.isShowing());
            assertEquals(Arrays.asList("AppSix 已下载，点击安装"), windowRows());
            // Pressing the prompt's positive button makes the activity start a view intent with
            // the APK MIME type.
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());

            sdk[0].onDownloadFailed(100, 10, "/sdcard/six.apk", "AppSix");
            // A failure after the finish removes the row, and this floating path never shows a
            // toast, unlike the plain path in the first test.
            assertTrue(windowRows().isEmpty());
            assertNull(ShadowToast.getLatestToast());
            List<JSONObject> events = recorder.await(3, "slot", "slot-six");
            assertEquals(Arrays.asList("to_download:", "finish_download:1", "finish_download:0"), eventsOf(events));
            // The id passed as 42L is tracked as download_id on the to_download event.
            assertEquals("42", events.get(0).getString("download_id"));
        }
    }

    @Test
    public void switchOffGivesToastAndOnePromptPerApp() {
        // commit writes the switch synchronously, before the activity starts and before any
        // download event arrives.
        app.getSharedPreferences(FeatureSwitch.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(FeatureSwitch.FLOATING_WINDOW, false).commit();
        MainActivity activity = TestSupport.startApp();
        AdDownloadHelper.bindFloatingDownloadListener(activity, 7L, adInfo("slot-off"),
                (TTNativeAd) listener -> sdk[0] = listener, callback);
        sdk[0].onDownloadActive(100, 10, "/sdcard/off.apk", "AppOff");
        assertNull(shadowOf(app).getNextStartedService());

        sdk[0].onDownloadFailed(100, 10, "/sdcard/off.apk", "AppOff");
        assertTrue(ShadowToast.showedToast("AppOff下载失败 请留意手机权限设置！"));
        sdk[0].onDownloadFinished(100, "/sdcard/off.apk", "AppOff");
        // The second finish for the same app shows no second prompt, so exactly one dialog is
        // counted.
        sdk[0].onDownloadFinished(100, "/sdcard/off.apk", "AppOff");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstallTipDialog);
        assertFalse(windowRows().contains("AppOff 已下载，点击安装"));
    }
}
