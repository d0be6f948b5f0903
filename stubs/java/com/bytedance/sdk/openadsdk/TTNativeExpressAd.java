package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK (not the SDK itself): an express (template) ad, handed in by the SDK,
 * that reports its app download to the listener set on it.
 */
public interface TTNativeExpressAd {
    /**
     * Being the only method, this makes the interface a lambda target; the SDK's interface
     * declares many more.
     */
    void setDownloadListener(TTAppDownloadListener listener);
}
