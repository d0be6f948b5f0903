package com.quavafen.ad.chuanshanjia;

/**
 * The ad that a download belongs to, as AdDownloadHelper reports it with each tracked event.
 */
public class AdInfo {
    private String source;
    private String appId;
    private String position;
    private String pageType;
    private String slot;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }
}
