package com.zennolio.game.sdk.order;

import java.io.Serializable;

/**
 * 订单折扣: has_discount 为 1 时显示 discount_label 与折后价 after_discount_money.
 * Serializable because it travels inside XXPayParams.
 */
public class DisCount implements Serializable {
    private int has_discount;
    private String discount_label;
    private String after_discount_money;

    public int getHas_discount() {
        return has_discount;
    }

    public String getDiscount_label() {
        return discount_label;
    }

    public String getAfter_discount_money() {
        return after_discount_money;
    }

    @Override
    public String toString() {
        return "DisCount{" +
                "has_discount=" + has_discount +
                ", discount_label='" + discount_label + '\'' +
                ", after_discount_money='" + after_discount_money + '\'' +
                '}';
    }
}
