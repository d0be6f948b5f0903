package com.quavafen.ad.chuanshanjia.dialog;

/**
 * 新签到弹框, for DEFAULT2, DEFAULT2_REGISTER, DEFAULT2_WRONG and DEFAULT4.
 */
public class NewSignDialogFragment extends SignDialogFragment {
    public static NewSignDialogFragment newInstance(String json, String id, String showType, String taskCode, String styleType, String slot) {
        return withArguments(new NewSignDialogFragment(), json, showType);
    }
}
