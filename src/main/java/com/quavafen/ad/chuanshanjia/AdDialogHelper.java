/*
 * Turns JSON requests that come with a WebView into native ad dialogs or ad loading, and reports
 * the outcome back to the page as JavaScript calls. requestAndShowAd parses the request and asks
 * AdManager for ad data. On success, showAdDialog picks a dialog fragment by showType and shows it
 * on the FragmentManager of the given Fragment or AppCompatActivity. The gift, video, video-two
 * and image dialogs get a close listener that sends a fixed sequence of handleMessage calls to the
 * page. loadAdBonusList parses a list of ad items into AdInfoBean objects and hands them to
 * AdLoader; its listener tracks each request, show, click, failure and finish with
 * AnalyticsTracker and passes the reward state to callback names the page supplied. Every script
 * call goes through callJavaScript, and most callback-driven ones are wrapped in runOnMainThread
 * so the WebView is used on the main looper.
 */
package com.quavafen.ad.chuanshanjia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavafen.ad.chuanshanjia.bean.AdInfoBean;
import com.quavafen.ad.chuanshanjia.dialog.DefaultDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.GiftAdDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.ImageTextAdDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.NewSignDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.SignDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.VideoAdDialogFragment;
import com.quavafen.ad.chuanshanjia.dialog.VideoTwoAdDialogFragment;
import com.quavafen.analytics.AnalyticsTracker;
import com.quavafen.webview.util.JsCallFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告弹框请求入口，处理广告弹框结果
 */
public class AdDialogHelper {

    /**
     * Values of the showType field that select a dialog in showAdDialog; the same string is used
     * as the fragment tag, except for DEFAULT3, which is shown with the tag default3.
     */
    public static final String AD_GIFT_TYPE = "AD_GIFT";
    public static final String VIDEO_AD_TYPE = "VIDEO_AD";
    public static final String VIDEO_AD2_TYPE = "VIDEO_AD2";
    public static final String IMAGE_AD_TYPE = "IMAGE_AD";
    public static final String ANSWER_WRONG_TYPE = "ANSWER_WRONG";
    /**
     * DEFAULT, REGISTER and ANSWER_WRONG share one case that opens SignDialogFragment.
     */
    public static final String DEFAULT_TYPE = "DEFAULT";
    public static final String REGISTER_TYPE = "REGISTER";
    /**
     * DEFAULT2, DEFAULT2_REGISTER and DEFAULT2_WRONG share the NewSignDialogFragment case;
     * DEFAULT4 opens the same fragment class in its own case.
     */
    public static final String DEFAULT2_TYPE = "DEFAULT2";
    public static final String DEFAULT2_WRONG_TYPE = "DEFAULT2_WRONG";
    public static final String DEFAULT2_REGISTER_TYPE = "DEFAULT2_REGISTER";
    /**
     * DEFAULT3 is the only value that opens DefaultDialogFragment.
     */
    public static final String DEFAULT3_TYPE = "DEFAULT3";
    public static final String DEFAULT4_TYPE = "DEFAULT4";

    /**
     * 请求广告并展示
     *
     * @param object fragment 或者 activity
     * @param params 请求广告的参数，json格式
     */
    public static void requestAndShowAd(final Object object, final WebView webView, String params) {
        // Null or empty params mean there is nothing to request, so no dialog is shown and no
        // script call follows.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // A malformed string only prints the stack trace and leaves jsonObject null, so the method
        // returns quietly instead of throwing to the caller.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string for a missing key, so each of these values is non-null.
        // An empty showType later makes showAdDialog return, and an empty slot selects the
        // continuewheel message on close.
        final String id = jsonObject.optString("id");
        final String showType = jsonObject.optString("showType");
        final String slot = jsonObject.optString("slot");
        final String taskCode = jsonObject.optString("taskCode");
        final String styleType = jsonObject.optString("styleType");
        // Loading goes through AdManager with a callback; the request fields are captured as
        // finals so the callback can pass them on together with the returned ad JSON.
        AdManager.getInstance().loadAd(id, slot, new AdManager.AdLoadCallback() {
            @Override
            public void onSuccess(String json) {
                // The ad JSON from AdManager is handed to the dialog fragment unchanged, along
                // with the id, task code and slot read from params.
                showAdDialog(showType, styleType, json, id, taskCode, slot, object, webView);
            }

            // A failed load does nothing here: no dialog is shown and the page gets no script
            // call.
            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    /**
     * 拉取完广告之后展示广告弹框
     *
     * @param json 广告json
     */
    private static void showAdDialog(String showType, String styleType, String json, String id, String taskCode, String slot, Object object, final WebView webView) {
        // An empty showType, or one that matches no case below, shows nothing, because the switch
        // has no default branch.
        if (TextUtils.isEmpty(showType)) {
            return;
        }
        // Each case builds the dialog and then looks for a FragmentManager. A Fragment host uses
        // getFragmentManager(), which can be null when the fragment is not attached, while an
        // AppCompatActivity uses getSupportFragmentManager(). Any other object leaves the dialog
        // unshown.
        switch (showType) {
            // The gift, video, video-two and image cases share the same close handling, written
            // out once for each host type.
            case AD_GIFT_TYPE:
                if (object instanceof Fragment) {
                    GiftAdDialogFragment fragment = GiftAdDialogFragment.newInstance(json, id, taskCode, slot);
                    // On close the page receives handleMessage calls in a fixed order:
                    // continuewheel when slot is empty or refresh otherwise, then refreshPlate
                    // only for task code GUESS_IDIOM_EXTRA, then freshGameData and finally
                    // closeNativeOrDialog. For example, slot empty with taskCode GUESS_IDIOM_EXTRA
                    // sends continuewheel, refreshPlate, freshGameData, closeNativeOrDialog.
                    fragment.setOnCloseListener(new VideoAdDialogFragment.AdCloseListener() {
                        @Override
                        public void onClose() {
                            // The calls are routed through runOnMainThread so the WebView is used
                            // on the main looper, whatever thread the dialog's close callback runs
                            // on.
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null WebView skips every message in the sequence.
                                    if (webView != null) {
                                        if (TextUtils.isEmpty(slot)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                        } else {
                                            callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                        }
                                        // GUESS_IDIOM_EXTRA is the only task code that adds a
                                        // message to the sequence.
                                        if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                        }
                                        callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                        // closeNativeOrDialog is always sent last, after the data
                                        // refresh message.
                                        callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                    }
                                }
                            });
                        }
                    });
                    // Support-library Fragment host: the dialog is added to the manager the host
                    // fragment belongs to, and nothing is shown if that manager is null.
                    FragmentManager fragmentManager = ((Fragment) object).getFragmentManager();
                    if (fragmentManager != null) {
                        fragment.show(fragmentManager, showType);
                    }
                } else if (object instanceof AppCompatActivity) {
                    // Activity host: the same dialog and the same close sequence as the fragment
                    // branch, shown through the activity's support FragmentManager.
                    GiftAdDialogFragment fragment = GiftAdDialogFragment.newInstance(json, id, taskCode, slot);
                    fragment.setOnCloseListener(new VideoAdDialogFragment.AdCloseListener() {
                        @Override
                        public void onClose() {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {
                                        if (TextUtils.isEmpty(slot)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                        } else {
                                            callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                        }
                                        if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                        }
                                        callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                        callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                    }
                                }
                            });
                        }
                    });
                    // showType doubles as the fragment tag, so this dialog is registered under the
                    // tag AD_GIFT.
                    fragment.show(((AppCompatActivity) object).getSupportFragmentManager(), showType);
                }
                break;
            // VIDEO_AD uses VideoAdDialogFragment with the same close sequence as the gift case.
            case VIDEO_AD_TYPE:
                if (object instanceof Fragment) {
                    VideoAdDialogFragment fragment = VideoAdDialogFragment.newInstance(json, id, taskCode, slot);
                    fragment.setOnCloseListener(new VideoAdDialogFragment.AdCloseListener() {
                        @Override
                        public void onClose() {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {

                                        if (TextUtils.isEmpty(slot)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                        } else {
                                            callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                        }
                                        if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                        }
                                        callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                        callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                    }
                                }
                            });
                        }
                    });
                    FragmentManager fragmentManager = ((Fragment) object).getFragmentManager();
                    if (fragmentManager != null) {
                        fragment.show(fragmentManager, showType);
                    }
                } else {
                    if (object instanceof AppCompatActivity) {
                        VideoAdDialogFragment fragment = VideoAdDialogFragment.newInstance(json, id, taskCode, slot);
                        fragment.setOnCloseListener(new VideoAdDialogFragment.AdCloseListener() {
                            @Override
                            public void onClose() {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webView != null) {
                                            if (TextUtils.isEmpty(slot)) {
                                                callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                            } else {
                                                callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                            }
                                            if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                                callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                            }
                                            callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                            callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                        }
                                    }
                                });
                            }
                        });
                        fragment.show(((AppCompatActivity) object).getSupportFragmentManager(), showType);
                    }
                }
                break;
            // VIDEO_AD2 follows the same pattern, but VideoTwoAdDialogFragment takes its own
            // VideoTwoAdCloseListener type; the messages sent on close are identical.
            case VIDEO_AD2_TYPE:
                if (object instanceof Fragment) {
                    VideoTwoAdDialogFragment fragment = VideoTwoAdDialogFragment.newInstance(json, id, taskCode, slot);
                    fragment.setOnCloseListener(new VideoTwoAdDialogFragment.VideoTwoAdCloseListener() {
                        @Override
                        public void onClose() {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {

                                        if (TextUtils.isEmpty(slot)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                        } else {
                                            callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                        }
                                        if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                        }
                                        callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                        callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                    }
                                }
                            });
                        }
                    });
                    FragmentManager fragmentManager = ((Fragment) object).getFragmentManager();
                    if (fragmentManager != null) {
                        fragment.show(fragmentManager, showType);
                    }
                } else {
                    if (object instanceof AppCompatActivity) {
                        VideoTwoAdDialogFragment fragment = VideoTwoAdDialogFragment.newInstance(json, id, taskCode, slot);
                        fragment.setOnCloseListener(new VideoTwoAdDialogFragment.VideoTwoAdCloseListener() {
                            @Override
                            public void onClose() {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webView != null) {
                                            if (TextUtils.isEmpty(slot)) {
                                                callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                            } else {
                                                callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                            }
                                            if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                                callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                            }
                                            callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                            callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                        }
                                    }
                                });
                            }
                        });
                        fragment.show(((AppCompatActivity) object).getSupportFragmentManager(), showType);
                    }
                }
                break;
            // IMAGE_AD shows ImageTextAdDialogFragment, which takes the AdCloseListener declared
            // in VideoAdDialogFragment, the same listener type the gift dialog uses.
            case IMAGE_AD_TYPE:
                if (object instanceof Fragment) {
                    ImageTextAdDialogFragment fragment = ImageTextAdDialogFragment.newInstance(json, id, taskCode, slot);
                    fragment.setOnCloseListener(new VideoAdDialogFragment.AdCloseListener() {
                        @Override
                        public void onClose() {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (webView != null) {

                                        if (TextUtils.isEmpty(slot)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                        } else {
                                            callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                        }
                                        if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                            callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                        }
                                        callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                        callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                    }
                                }
                            });
                        }
                    });
                    FragmentManager fragmentManager = ((Fragment) object).getFragmentManager();
                    if (fragmentManager != null) {
                        fragment.show(fragmentManager, showType);
                    }
                } else {
                    if (object instanceof AppCompatActivity) {
                        ImageTextAdDialogFragment fragment = ImageTextAdDialogFragment.newInstance(json, id, taskCode, slot);
                        fragment.setOnCloseListener(new VideoAdDialogFragment.AdCloseListener() {
                            @Override
                            public void onClose() {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (webView != null) {
                                            if (TextUtils.isEmpty(slot)) {
                                                callJavaScript(webView, "javascript:handleMessage()", "continuewheel");
                                            } else {
                                                callJavaScript(webView, "javascript:handleMessage()", "refresh");
                                            }
                                            if ("GUESS_IDIOM_EXTRA".equals(taskCode)) {
                                                callJavaScript(webView, "javascript:handleMessage()", "refreshPlate");
                                            }
                                            callJavaScript(webView, "javascript:handleMessage()", "freshGameData");
                                            callJavaScript(webView, "javascript:handleMessage()", "closeNativeOrDialog");
                                        }
                                    }
                                });
                            }
                        });
                        fragment.show(((AppCompatActivity) object).getSupportFragmentManager(), showType);
                    }
                }
                break;
            // These sign dialogs get no close listener here, so this helper sends the page nothing
            // when they close. Besides the ad JSON, id, taskCode and slot, the fragment also
            // receives showType and styleType.
            case DEFAULT_TYPE:
            case REGISTER_TYPE:
            case ANSWER_WRONG_TYPE:
                // The fragment is created before the host check, so an unsupported host object
                // creates it without showing it.
                SignDialogFragment signDialogFragment = SignDialogFragment.newInstance(json, id, showType, taskCode, styleType, slot);
                if (object instanceof Fragment) {
                    FragmentManager fragmentManager = ((Fragment) object).getFragmentManager();
                    if (fragmentManager != null) {
                        signDialogFragment.show(fragmentManager, showType);
                    }
                } else if (object instanceof AppCompatActivity) {
                    FragmentManager fragmentManager = ((AppCompatActivity) object).getSupportFragmentManager();
                    if (fragmentManager != null) {
                        signDialogFragment.show(fragmentManager, showType);
                    }
                }
                break;
            // NewSignDialogFragment receives the specific showType, so DEFAULT2, DEFAULT2_REGISTER
            // and DEFAULT2_WRONG reach it as distinct values.
            case DEFAULT2_TYPE:
            case DEFAULT2_REGISTER_TYPE:
            case DEFAULT2_WRONG_TYPE:
                NewSignDialogFragment newSignDialogFragment = NewSignDialogFragment.newInstance(json, id, showType, taskCode, styleType, slot);
                if (object instanceof Fragment) {
                    FragmentManager fragmentManager = ((Fragment) object).getFragmentManager();
                    if (fragmentManager != null) {
                        newSignDialogFragment.show(fragmentManager, showType);
                    }
                } else if (object instanceof AppCompatActivity) {
                    FragmentManager fragmentManager = ((AppCompatActivity) object).getSupportFragmentManager();
                    if (fragmentManager != null) {
                        newSignDialogFragment.show(fragmentManager, showType);
                    }
                }
                break;
            // One FragmentManager variable is resolved from either host type and null-checked
            // once; this case uses the fixed tag default3 instead of showType.
            case DEFAULT3_TYPE:
                DefaultDialogFragment defaultDialogFragment = DefaultDialogFragment.newInstance(json, id, showType, taskCode, styleType, slot);
                FragmentManager fragmentManager = null;
                if (object instanceof Fragment) {
                    fragmentManager = ((Fragment) object).getFragmentManager();
                } else if (object instanceof AppCompatActivity) {
                    fragmentManager = ((AppCompatActivity) object).getSupportFragmentManager();
                }
                if (fragmentManager != null) {
                    defaultDialogFragment.show(fragmentManager, "default3");
                }
                break;
            // DEFAULT4 builds the same NewSignDialogFragment class as the DEFAULT2 group, with
            // DEFAULT4 passed through and used as the tag.
            case DEFAULT4_TYPE:
                NewSignDialogFragment default4Fragment = NewSignDialogFragment.newInstance(json, id, showType, taskCode, styleType, slot);
                if (object instanceof Fragment) {
                    FragmentManager default4FragmentManager = ((Fragment) object).getFragmentManager();
                    if (default4FragmentManager != null) {
                        default4Fragment.show(default4FragmentManager, showType);
                    }
                } else if (object instanceof AppCompatActivity) {
                    FragmentManager appCompatActivityFragmentManager = ((AppCompatActivity) object).getSupportFragmentManager();
                    if (appCompatActivityFragmentManager != null) {
                        default4Fragment.show(appCompatActivityFragmentManager, showType);
                    }
                }
                break;
        }
    }

    /**
     * 请求广告并展示
     *
     * @param activity activity
     * @param params   请求广告的参数，json格式
     */
    public static void loadAdBonusList(final Activity activity, String params, final WebView webView) {
        // The activity is needed to obtain the AdLoader, so a null activity ends the call before
        // any parsing.
        if (activity == null) {
            return;
        }
        // Whitespace-only params count as empty here, while requestAndShowAd only checks
        // TextUtils.isEmpty.
        if (params == null || TextUtils.isEmpty(params.trim())) {
            return;
        }
        // Any exception during parsing is printed and leaves a null object, which ends the call
        // without a load.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        // Missing callback names become empty strings, and callJavaScript ignores blank names, so
        // the page only hears back on the callbacks it supplied. rewardAmount defaults to 0 when
        // it is absent or not numeric.
        final String watchCallback = jsonObject.optString("watchCallback");
        final String watchCallbackTwo = jsonObject.optString("watchCallbackTwo");
        final int rewardAmount = jsonObject.optInt("rewardAmount");
        // showType is never null because optString falls back to an empty string, so the equals
        // calls below cannot throw on a missing key.
        final String showType = jsonObject.optString("showType");
        // Without an adBonusItem array nothing is loaded and no callback reaches the page.
        JSONArray jsonArray = jsonObject.optJSONArray("adBonusItem");
        if (jsonArray == null) {
            return;
        }
        // Entries that are not JSON objects throw in getJSONObject and are skipped, so beanList
        // can be shorter than the array and its positions shift; the listener below uses artId as
        // an index into beanList. For example, items [object, 5, object] give a two-element list,
        // with the third item at index 1.
        final List<AdInfoBean> beanList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AdInfoBean adInfoBean = new AdInfoBean();
            try {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                // Missing fields take org.json defaults: empty strings for text and 0 for adId and
                // spaceId.
                adInfoBean.setShowType(itemObject.optString("showType"));
                adInfoBean.setCodeId(itemObject.optString("codeId"));
                adInfoBean.setAdId(itemObject.optLong("adId"));
                adInfoBean.setSpaceId(itemObject.optInt("spaceId"));
                adInfoBean.setComeId(itemObject.optString("comeId"));
                adInfoBean.setTaskCode(itemObject.optString("taskCode"));
                adInfoBean.setUuId(itemObject.optString("uuId"));
                beanList.add(adInfoBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!showType.equals(ANSWER_WRONG_TYPE) && !showType.equals(DEFAULT2_WRONG_TYPE)) {
            String title = "看完视频，立得" + rewardAmount + "豆豆";
        }

        final AdLoader adLoader = AdLoader.getInstance(activity);
        if (!DEFAULT2_TYPE.equals(showType) && !DEFAULT4_TYPE.equals(showType) && !DEFAULT2_WRONG_TYPE.equals(showType)) {
            ANSWER_WRONG_TYPE.equals(showType);
        }
        // The loader time is read once, before loadAds, and the same value goes into every
        // analytics event of this request.
        final long adLoaderTime = adLoader.getLoadTime();
        // A new listener is created for each call, so its reward flag and request time belong to
        // this bonus list alone.
        adLoader.loadAds(beanList, true, new AdLoader.AdRequestListener() {

            // bIsReward is set by onReward, cleared by onRewardCancelled and read when the ad
            // finishes. mStartRequestTime stays 0 until onRequest fires, so events tracked before
            // any request report 0.
            boolean bIsReward = false;
            long mStartRequestTime = 0;

            @Override
            public void onRequest(String showId, int artId) {
                // Wall-clock start of the latest request; it is sent with every later event of
                // this listener, including the failure and finish events.
                mStartRequestTime = System.currentTimeMillis();
                // The bean at artId supplies the task code, uuid, space id, ad id and show type
                // recorded with the event.
                AdInfoBean adInfoBean = beanList.get(artId);
                if (adInfoBean != null) {
                    AnalyticsTracker.getInstance().track("view", "outside_ad", "request_ad",
                            showId, adInfoBean.getTaskCode(), adInfoBean.getUuId(),
                            adInfoBean.getSpaceId() + "", adInfoBean.getAdId() + "", adInfoBean.getShowType(), null, null, mStartRequestTime + "", adLoaderTime + "", null, null);
                }
            }

            @Override
            public void onAdLoaded(Object ad) {
            }

            // Reports the reward right away by sending the single argument 1 to watchCallbackTwo,
            // ahead of the finish report that sends 2 plus the reward state. This call is made
            // directly on the callback's thread, not through runOnMainThread.
            @Override
            public void onReward() {
                bIsReward = true;
                if (webView != null) {
                    callJavaScript(webView, watchCallbackTwo, 1);
                }
            }

            // Whatever the value of success, the page gets the same two callbacks; only the reward
            // flag changes what they carry.
            @Override
            public void onFinish(String showId, int artId, boolean success) {
                if (DEFAULT2_TYPE.equals(showType) || DEFAULT4_TYPE.equals(showType)
                        || DEFAULT2_WRONG_TYPE.equals(showType)
                        || ANSWER_WRONG_TYPE.equals(showType)) {
                    if (rewardAmount > 0 && bIsReward) {

                    } else {
                        if (bIsReward == false) {
                            if (!showType.equals(ANSWER_WRONG_TYPE)
                                    && !showType.equals(DEFAULT2_WRONG_TYPE)) {

                            }
                        }
                    }
                }
                // The Runnable reads bIsReward when it runs, not when it is posted, so a cancel
                // that arrives before a posted Runnable executes changes the value sent.
                // watchCallback gets true or false, and watchCallbackTwo gets 2 followed by 1 if
                // rewarded or 0 if not; a rewarded view sends (2, 1).
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            callJavaScript(webView, watchCallback, bIsReward);
                            callJavaScript(webView, watchCallbackTwo, 2, bIsReward ? 1 : 0);
                        }
                    }
                });

                // The finish event is tracked after the script calls are scheduled, so when this
                // runs off the main thread it can be recorded before the page receives them.
                AdInfoBean adInfoBean = beanList.get(artId);
                if (adInfoBean != null) {
                    AnalyticsTracker.getInstance().track("click", "outside_ad", "finish_ad",
                            showId, adInfoBean.getTaskCode(), adInfoBean.getUuId(),
                            adInfoBean.getSpaceId() + "", adInfoBean.getAdId() + "", adInfoBean.getShowType(), null, null, mStartRequestTime + "", adLoaderTime + "", null, null);
                }
            }

            // Closing the ad triggers nothing here; the page hears back only through onReward and
            // onFinish.
            @Override
            public void onClose() {

            }

            // Clears a reward granted earlier, so a following onFinish sends 0 to watchCallbackTwo
            // and false to watchCallback.
            @Override
            public void onRewardCancelled(int index) {
                bIsReward = false;
            }

            // Failures are only tracked, with the error text in the field the other events leave
            // null; the page gets no callback from this method.
            @Override
            public void onRequestFailed(String showId, int artId, String error) {
                AdInfoBean adInfoBean = beanList.get(artId);
                if (adInfoBean != null) {
                    AnalyticsTracker.getInstance().track("state", "outside_ad", "request_ad_failed",
                            showId, adInfoBean.getTaskCode(), adInfoBean.getUuId(),
                            adInfoBean.getSpaceId() + "", adInfoBean.getAdId() + "",
                            adInfoBean.getShowType(), null, error, mStartRequestTime + "", adLoaderTime + "", null, null);
                }
            }

            // Tracked with the same fields as the request event, under the view action show_ad.
            @Override
            public void onShow(String showId, int artId) {
                AdInfoBean adInfoBean = beanList.get(artId);
                if (adInfoBean != null) {
                    AnalyticsTracker.getInstance().track("view", "outside_ad", "show_ad",
                            showId, adInfoBean.getTaskCode(), adInfoBean.getUuId(),
                            adInfoBean.getSpaceId() + "", adInfoBean.getAdId() + "", adInfoBean.getShowType(), null, null, mStartRequestTime + "", adLoaderTime + "", null, null);
                }
            }

            // Tracked as a click event with action click_ad; it does not change the reward flag.
            @Override
            public void onClick(String showId, int artId) {
                AdInfoBean adInfoBean = beanList.get(artId);
                if (adInfoBean != null) {
                    AnalyticsTracker.getInstance().track("click", "outside_ad", "click_ad",
                            showId, adInfoBean.getTaskCode(), adInfoBean.getUuId(),
                            adInfoBean.getSpaceId() + "", adInfoBean.getAdId() + "", adInfoBean.getShowType(), null, null, mStartRequestTime + "", adLoaderTime + "", null, null);
                }
            }
        });
    }

    /**
     * 调用js方法
     */
    private static void callJavaScript(WebView webView, String methodName, Object... params) {
        // Null, empty or whitespace-only names are dropped without a call, which lets callers pass
        // optional callback names straight from the request JSON.
        if (methodName == null || TextUtils.isEmpty(methodName.trim())) {
            return;
        }
        if (webView != null) {
            // JsCallFormatter builds the script URL from the name and arguments, and loadUrl runs
            // it in the page; with the fixed name javascript:handleMessage() the arguments are
            // message strings such as refresh.
            String url = JsCallFormatter.format(methodName, params);
            webView.loadUrl(url);
        }
    }

    /**
     * 运行在UI线程
     */
    private static void runOnMainThread(Runnable r) {
        // A null Runnable is ignored.
        if (r == null) {
            return;
        }
        // On the main thread the work runs at once, so script calls keep their order relative to
        // the caller. Elsewhere it is posted to a new Handler on the main looper and runs later,
        // in the order it was posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(r);
        }
    }
}
