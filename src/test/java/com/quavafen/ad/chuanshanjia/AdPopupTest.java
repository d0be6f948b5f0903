/*
 * Asks for ad and sign popups through the bridge's requestAndShowAd, whose JSON names an ad id, a
 * showType and optionally a slot and task code. Each test waits for the dialog fragment, whose tag
 * follows the show type, then checks its class, its texts, and the messages that closing it sends
 * to the page. The ads are loaded by id over HTTP. JsCallFormatter's forms are checked directly,
 * and failed loads or unknown show types must show nothing.
 */
package com.quavafen.ad.chuanshanjia;

import static com.quavafen.ad.chuanshanjia.TestSupport.bridge;
import static com.quavafen.ad.chuanshanjia.TestSupport.idleFor;
import static com.quavafen.ad.chuanshanjia.TestSupport.idleUntil;
import static com.quavafen.ad.chuanshanjia.TestSupport.pageCalls;
import static com.quavafen.ad.chuanshanjia.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.loanhome.bearbill.MainActivity;
import com.loanhome.bearbill.R;
import com.quavafen.ad.chuanshanjia.dialog.DefaultDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.GiftAdDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.NewSignDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.SignDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.VideoAdDialogFragment;
import com.quavafen.webview.util.JsCallFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Ad and sign popups that the page asks for, with the ads of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdPopupTest {

    /**
     * Fails the test if no fragment with this tag is added within idleUntil's 5 s.
     */
    private static DialogFragment awaitDialog(MainActivity activity, String tag) {
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Needs the fragment's view to exist and to contain the id; otherwise this throws
     * NullPointerException.
     */
    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void videoAdFromThePageShowsTheAdAndClosingItTellsThePage() {
        MainActivity activity = startApp();
        bridge(activity).requestAndShowAd("{\"id\":\"1001\",\"showType\":\"VIDEO_AD\",\"slot\":\"\",\"taskCode\":\"DAILY\"}");

        DialogFragment dialog = awaitDialog(activity, "VIDEO_AD");
        assertTrue(dialog instanceof VideoAdDialogFragment);
        assertEquals("看视频领100豆豆", text(dialog, R.id.ad_title));
        dialog.getView().findViewById(R.id.ad_close).performClick();
        idleUntil(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());

        // With an empty slot and the DAILY task code, closing sends continuewheel, freshGameData
        // and closeNativeOrDialog, in that order.
        assertEquals(Arrays.asList("javascript:handleMessage('continuewheel')",
                "javascript:handleMessage('freshGameData')",
                "javascript:handleMessage('closeNativeOrDialog')"), pageCalls(activity));
    }

    @Test
    public void signShowTypesReachTheirDialogs() {
        MainActivity activity = startApp();
        // Each row holds the show type sent, the fragment tag expected and the heading expected;
        // only DEFAULT3 gets a tag that differs from its show type, in lower case.
        String[][] cases = {
                {"DEFAULT", "DEFAULT", "签到成功"}, {"REGISTER", "REGISTER", "注册成功"},
                {"ANSWER_WRONG", "ANSWER_WRONG", "回答错误"}, {"DEFAULT2", "DEFAULT2", "签到成功"},
                {"DEFAULT2_REGISTER", "DEFAULT2_REGISTER", "注册成功"},
                {"DEFAULT2_WRONG", "DEFAULT2_WRONG", "回答错误"}, {"DEFAULT4", "DEFAULT4", "签到成功"},
                {"DEFAULT3", "default3", "签到成功"}};
        // All eight are requested before any is awaited, so their fragments are added side by side
        // under distinct tags.
        for (String[] c : cases) {
            bridge(activity).requestAndShowAd("{\"id\":\"1002\",\"showType\":\"" + c[0] + "\",\"slot\":\"sign\"}");
        }
        for (String[] c : cases) {
            DialogFragment dialog = awaitDialog(activity, c[1]);
            // DEFAULT3 maps to DefaultDialogFragment, and any type starting with DEFAULT2 or equal
            // to DEFAULT4 maps to NewSignDialogFragment. Every other type maps to
            // SignDialogFragment: DEFAULT2_WRONG gives NewSignDialogFragment, for example, while
            // ANSWER_WRONG gives SignDialogFragment.
            Class<?> expected = c[0].equals("DEFAULT3") ? DefaultDialogFragment.class
                    : c[0].startsWith("DEFAULT2") || c[0].equals("DEFAULT4") ? NewSignDialogFragment.class
                    : SignDialogFragment.class;
            assertEquals(c[0], expected, dialog.getClass());
            assertEquals(c[0], c[2], text(dialog, R.id.ad_heading));
            // The title is the same for all eight, as every request names ad 1002.
            assertEquals("每日礼包：连续签到领金币", text(dialog, R.id.ad_title));
        }
    }

    @Test
    public void jsCallFormatterForms() {
        // A template ending in "()" gets the argument placed between the parentheses. A bare
        // function name gets the javascript: prefix and its arguments joined by commas, with
        // booleans and numbers unquoted.
        assertEquals("javascript:handleMessage('refresh')", JsCallFormatter.format("javascript:handleMessage()", "refresh"));
        assertEquals("javascript:onWatch(true)", JsCallFormatter.format("onWatch", true));
        assertEquals("javascript:onWatchTwo(2,1)", JsCallFormatter.format("onWatchTwo", 2, 1));
        // Strings are single-quoted, with quote, backslash and newline escaped: it's \ a, newline,
        // b becomes 'it\'s \\ a\nb'.
        assertEquals("javascript:cb('it\\'s \\\\ a\\nb')", JsCallFormatter.format("cb", "it's \\ a\nb"));
    }

    @Test
    public void closingWithASlotAndGuessIdiomExtraAsksForRefreshes() {
        MainActivity activity = startApp();
        bridge(activity).requestAndShowAd("{\"id\":\"1003\",\"showType\":\"AD_GIFT\",\"slot\":\"wheel\",\"taskCode\":\"GUESS_IDIOM_EXTRA\"}");

        DialogFragment dialog = awaitDialog(activity, "AD_GIFT");
        assertTrue(dialog instanceof GiftAdDialogFragment);
        // Cancelling the dialog, rather than pressing its close button, also reports to the page.
        dialog.getDialog().cancel();
        idleUntil(() -> pageCalls(activity).size() == 4);

        // Compared with the VIDEO_AD test, the wheel slot and the GUESS_IDIOM_EXTRA task code put
        // refresh and refreshPlate ahead of freshGameData and closeNativeOrDialog.
        assertEquals(Arrays.asList("javascript:handleMessage('refresh')",
                "javascript:handleMessage('refreshPlate')",
                "javascript:handleMessage('freshGameData')",
                "javascript:handleMessage('closeNativeOrDialog')"), pageCalls(activity));
    }

    @Test
    public void aFailedLoadOrAnUnknownShowTypeShowsNoDialog() {
        String[] failure = new String[1];
        AdManager.getInstance().loadAd("9999", "", new AdManager.AdLoadCallback() {
            @Override
            public void onSuccess(String json) {
                failure[0] = "loaded " + json;
            }

            @Override
            public void onFail(String errorMsg) {
                failure[0] = errorMsg;
            }
        });
        idleUntil(() -> failure[0] != null);
        // The failure message carries the HTTP status, so an unknown ad id must report 404.
        assertTrue(failure[0], failure[0].contains("HTTP 404"));

        MainActivity activity = startApp();
        bridge(activity).requestAndShowAd("{\"id\":\"9999\",\"showType\":\"VIDEO_AD\"}");
        bridge(activity).requestAndShowAd("{\"id\":\"1001\",\"showType\":\"VIDEO_AD3\"}");
        // A fixed wait is used because the test checks that no fragment ever appears.
        idleFor(1000);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void default3FromAPlainActivityShowsNothingAndDoesNotCrash() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // The test passes only if the helper neither throws nor adds a framework fragment to a
        // plain Activity.
        AdDialogHelper.requestAndShowAd(plain, null, "{\"id\":\"1002\",\"showType\":\"DEFAULT3\",\"slot\":\"sign\"}");
        idleFor(1000);
        assertTrue(plain.getFragmentManager().getFragments().isEmpty());
    }
}
