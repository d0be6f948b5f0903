package com.quavafen.ad.chuanshanjia;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.quavafen.ad.chuanshanjia.bean.AdInfoBean;

import java.util.List;
import java.util.UUID;

/**
 * <div>
 * 描述：按顺序加载激励视频，展示第一个加载成功的
 * </div>
 */
public class AdLoader {
    private static AdLoader instance;

    private Activity activity;
    private long loadTime;

    public static synchronized AdLoader getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdLoader();
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * When this loader last loaded an ad, in milliseconds; 0 before the first.
     */
    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Tries the items in list order by codeId and shows the first that loads when show is true.
     * The listener gets the item's index in the list as artId, and one showId for the whole call.
     * An empty list calls nothing.
     */
    public void loadAds(List<AdInfoBean> beans, boolean show, AdRequestListener listener) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        load(beans, 0, show, UUID.randomUUID().toString(), listener);
    }

    private void load(final List<AdInfoBean> beans, final int index, final boolean show,
                      final String showId, final AdRequestListener listener) {
        listener.onRequest(showId, index);
        new TTAdNative().loadRewardVideoAd(beans.get(index).getCodeId(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onRequestFailed(showId, index, message);
                if (index + 1 < beans.size()) {
                    load(beans, index + 1, show, showId, listener);
                } else {
                    listener.onFinish(showId, index, false);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                loadTime = System.currentTimeMillis();
                listener.onAdLoaded(ad);
                if (show) {
                    show(ad, index, showId, listener);
                } else {
                    listener.onFinish(showId, index, true);
                }
            }
        });
    }

    private void show(TTRewardVideoAd ad, final int index, final String showId,
                      final AdRequestListener listener) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onShow(showId, index);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onClick(showId, index);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify(boolean verified) {
                if (verified) {
                    listener.onReward();
                } else {
                    listener.onRewardCancelled(index);
                }
            }

            @Override
            public void onSkippedVideo() {
                listener.onRewardCancelled(index);
            }

            @Override
            public void onAdClose() {
                listener.onClose();
                listener.onFinish(showId, index, true);
            }
        });
        ad.showRewardVideoAd(activity);
    }

    public interface AdRequestListener {
        void onRequest(String showId, int artId);

        void onAdLoaded(Object ad);

        void onReward();

        void onFinish(String showId, int artId, boolean success);

        void onClose();

        void onRewardCancelled(int index);

        void onRequestFailed(String showId, int artId, String error);

        void onShow(String showId, int artId);

        void onClick(String showId, int artId);
    }
}
