/*
 * Mutable data holder for one record sent to the reporting center, carrying identity, the report
 * point, its timestamp, an immediate-send flag and a free-form parameter string. Fields are read
 * and written only through plain getters and setters.
 */
package com.zennolio.reportbus.pojo;

/**
 * 需要向上报中心上报的数据
 */
public class Report {

    private int id;       //上报中心的数据唯一 id

    private String userId; //用户 id

    /**
     *  传递的上报点
     */
    private String clickId;

    //上报数据时间戳
    private long clickTime;

    //是否立即上报
    private boolean isRightNow = false;

    //附加参数
    private String additionalParameters;

    /**
     * The no-argument form leaves id and clickTime at 0, the strings null and isRightNow false,
     * for callers that fill the record through setters.
     */
    public Report() {
    }

    /**
     * The argument order differs from the field order: additionalParameters comes before
     * isRightNow, so positional callers must match it.
     */
    public Report(int id, String userId, String clickId, long clickTime, String additionalParameters, boolean isRightNow) {
        this.id = id;
        this.userId = userId;
        this.clickId = clickId;
        this.clickTime = clickTime;
        this.additionalParameters = additionalParameters;
        this.isRightNow = isRightNow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public boolean isRightNow() {
        return isRightNow;
    }

    /**
     * The setter name drops the "is" prefix to pair with the isRightNow() getter in bean style.
     */
    public void setRightNow(boolean rightNow) {
        isRightNow = rightNow;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }
}
