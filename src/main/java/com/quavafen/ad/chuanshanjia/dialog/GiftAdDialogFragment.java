package com.quavafen.ad.chuanshanjia.dialog;

import com.loanhome.bearbill.R;

/**
 * 礼包广告弹框
 */
public class GiftAdDialogFragment extends VideoAdDialogFragment {
    public static GiftAdDialogFragment newInstance(String json, String id, String taskCode, String slot) {
        return withArguments(new GiftAdDialogFragment(), json, null);
    }

    @Override
    int getHeading() {
        return R.string.ad_heading_gift;
    }
}
