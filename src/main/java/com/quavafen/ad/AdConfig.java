package com.quavafen.ad;

/**
 * <div>
 * 描述：原生广告配置
 * </div>
 */
public interface AdConfig {
    /**
     * MANIS 广告 adx
     */
    String manisSource = "MANIS";
    /**
     * gdt
     */
    String gdtSource = "GDT";
    String gdtAppId = "GDT_APP_ID_PLACEHOLDER";// 优量广告
    String topPosition = "TOP";
    String bannerPosition = "BANNER";
    String defaultUrlKey = "DEFAULT_URL";
    //  科大讯飞
    String kdxfSource = "KDXF";
    /**
     * 品友广告平台
     */
    String pySource = "PY";
    /**
     * Each source constant is a distinct uppercase tag. A new source needs a value not used here.
     */
    String ydSource = "YD";
}
