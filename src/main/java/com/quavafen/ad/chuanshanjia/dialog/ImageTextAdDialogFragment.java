package com.quavafen.ad.chuanshanjia.dialog;

import com.loanhome.bearbill.R;

/**
 * 图文广告弹框
 */
public class ImageTextAdDialogFragment extends VideoAdDialogFragment {
    public static ImageTextAdDialogFragment newInstance(String json, String id, String taskCode, String slot) {
        return withArguments(new ImageTextAdDialogFragment(), json, null);
    }

    @Override
    int getHeading() {
        return R.string.ad_heading_image;
    }
}
