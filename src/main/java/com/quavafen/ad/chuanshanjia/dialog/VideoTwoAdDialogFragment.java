package com.quavafen.ad.chuanshanjia.dialog;

import com.loanhome.bearbill.R;

/**
 * 第二种视频广告弹框
 */
public class VideoTwoAdDialogFragment extends AdDialogFragment {
    private VideoTwoAdCloseListener closeListener;

    public static VideoTwoAdDialogFragment newInstance(String json, String id, String taskCode, String slot) {
        return withArguments(new VideoTwoAdDialogFragment(), json, null);
    }

    public void setOnCloseListener(VideoTwoAdCloseListener listener) {
        closeListener = listener;
    }

    @Override
    int getHeading() {
        return R.string.ad_heading_video_two;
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
    public interface VideoTwoAdCloseListener {
        void onClose();
    }
}
