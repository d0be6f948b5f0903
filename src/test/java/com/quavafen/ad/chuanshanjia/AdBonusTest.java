/*
 * Drives the page's rewarded-video bonus through the bridge's loadAdBonusList, then checks the
 * javascript: calls the page receives and the events that are tracked. The items that request()
 * builds are tried in order. TTAdNative fails an item with an empty code id and loads any other,
 * so each test chooses success or failure by the code ids it passes.
 */
package com.quavafen.ad.chuanshanjia;

import static com.quavafen.ad.chuanshanjia.TestSupport.bridge;
import static com.quavafen.ad.chuanshanjia.TestSupport.idleFor;
import static com.quavafen.ad.chuanshanjia.TestSupport.pageCalls;
import static com.quavafen.ad.chuanshanjia.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loanhome.bearbill.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The page's rewarded-video bonus, through the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdBonusTest {

    /**
     * Builds the bonus JSON with one adBonusItem per code id, all with the same task code; with no
     * code ids the array is empty.
     */
    private static String request(String taskCode, String... codeIds) {
        StringBuilder items = new StringBuilder();
        for (String codeId : codeIds) {
            items.append(items.length() > 0 ? "," : "").append("{\"codeId\":\"").append(codeId)
                    .append("\",\"taskCode\":\"").append(taskCode).append("\",\"adId\":7,\"spaceId\":3}");
        }
        return "{\"watchCallback\":\"onWatch\",\"watchCallbackTwo\":\"onWatchTwo\",\"rewardAmount\":100,"
                + "\"showType\":\"DEFAULT2\",\"adBonusItem\":[" + items + "]}";
    }

    @Test
    public void bonusPlaysTheFirstLoadableAdAndTellsThePage() throws Exception {
        try (TestSupport.EventRecorder recorder = new TestSupport.EventRecorder()) {
            MainActivity activity = startApp();
            // The first item has an empty code id and fails to load, and the second one loads. The
            // five tracked events therefore show a failed request followed by a successful one,
            // all with the task code as their source.
            bridge(activity).loadAdBonusList(request("BONUS_OK", "", "945000001"));
            idleFor(100);

            assertEquals(Arrays.asList("javascript:onWatchTwo(1)", "javascript:onWatch(true)",
                    "javascript:onWatchTwo(2,1)"), pageCalls(activity));
            List<String> tracked = new ArrayList<>();
            for (JSONObject event : recorder.await(5, "source", "BONUS_OK")) {
                tracked.add(event.getString("event"));
            }
            assertEquals(Arrays.asList("request_ad", "request_ad_failed", "request_ad", "show_ad",
                    "finish_ad"), tracked);
        }
    }

    @Test
    public void allItemsFailingEndsUnrewardedAndAnEmptyListCallsNothing() {
        MainActivity activity = startApp();
        bridge(activity).loadAdBonusList(request("BONUS_FAIL", "", ""));
        idleFor(100);
        assertEquals(Arrays.asList("javascript:onWatch(false)", "javascript:onWatchTwo(2,0)"), pageCalls(activity));

        MainActivity other = startApp();
        // With no items nothing is requested, so the page is never called back.
        bridge(other).loadAdBonusList(request("BONUS_NONE"));
        idleFor(100);
        assertTrue(pageCalls(other).isEmpty());
    }
}
