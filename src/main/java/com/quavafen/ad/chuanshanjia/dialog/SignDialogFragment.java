package com.quavafen.ad.chuanshanjia.dialog;

import com.loanhome.bearbill.R;

/**
 * 签到弹框: the ad under a heading chosen by showType (a register, a wrong answer, or else a
 * plain sign-in).
 */
public class SignDialogFragment extends AdDialogFragment {
    public static SignDialogFragment newInstance(String json, String id, String showType, String taskCode, String styleType, String slot) {
        return withArguments(new SignDialogFragment(), json, showType);
    }

    @Override
    int getHeading() {
        String showType = getArguments().getString(ARG_SHOW_TYPE, "");
        if (showType.endsWith("REGISTER")) {
            return R.string.sign_heading_register;
        }
        if (showType.endsWith("WRONG")) {
            return R.string.sign_heading_wrong;
        }
        return R.string.sign_heading_default;
    }
}
