package com.quavafen.ad.chuanshanjia.bean;

/**
 * One item of the page's "adBonusItem" list: a rewarded video to load by codeId.
 */
public class AdInfoBean {
    private String showType;
    private String codeId;
    private long adId;
    private int spaceId;
    private String comeId;
    private String taskCode;
    private String uuId;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public String getComeId() {
        return comeId;
    }

    public void setComeId(String comeId) {
        this.comeId = comeId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }
}
