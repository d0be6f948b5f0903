package com.quavafen.ad.chuanshanjia.dialog;

/**
 * 默认弹框, for DEFAULT3.
 */
public class DefaultDialogFragment extends SignDialogFragment {
    public static DefaultDialogFragment newInstance(String json, String id, String showType, String taskCode, String styleType, String slot) {
        return withArguments(new DefaultDialogFragment(), json, showType);
    }
}
