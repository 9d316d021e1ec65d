/*
 * Holds three float values with plain accessors.
 */
package com.zennolio.gamesdk.net.model;

public class Rate {
    private float alipay;
    private float shenzhoufu;
    private float JCard;

    public float getAlipay() {
        return alipay;
    }

    public void setAlipay(float alipay) {
        this.alipay = alipay;
    }

    public float getShenzhoufu() {
        return shenzhoufu;
    }

    public void setShenzhoufu(float shenzhoufu) {
        this.shenzhoufu = shenzhoufu;
    }

    public float getJCard() {
        return JCard;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without needing this.
     */
    public void setJCard(float jCard) {
        JCard = jCard;
    }
}
