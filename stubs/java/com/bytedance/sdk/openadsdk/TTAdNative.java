package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (not the SDK itself): loads rewarded videos by code id. An empty code
 * id fails to load with an error message; any other code id loads at once.
 */
public class TTAdNative {
    private static final int ERROR_NO_CODE_ID = 40001;

    /**
     * Calls back at once on the caller's thread, whereas the SDK loads over the network first.
     */
    public void loadRewardVideoAd(String codeId, RewardVideoAdListener listener) {
        if (codeId == null || codeId.isEmpty()) {
            listener.onError(ERROR_NO_CODE_ID, "no ad for an empty code id");
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
