package com.quavafen.ad.chuanshanjia.dialog;

import com.loanhome.bearbill.R;

/**
 * 视频广告弹框
 */
public class VideoAdDialogFragment extends AdDialogFragment {
    private AdCloseListener closeListener;

    public static VideoAdDialogFragment newInstance(String json, String id, String taskCode, String slot) {
        return withArguments(new VideoAdDialogFragment(), json, null);
    }

    public void setOnCloseListener(AdCloseListener listener) {
        closeListener = listener;
    }

    @Override
    int getHeading() {
        return R.string.ad_heading_video;
    }

    @Override
    void onClosed() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Called once when the ad dialog is closed.
     */
    public interface AdCloseListener {
        void onClose();
    }
}
