/*
 * Carries an order reply on top of BaseData's common fields: order id, partner id and notify URL,
 * exposed only through getters.
 */
package com.zennolio.gamesdk.net.model;

/**
 * do=unionpay: orderid 为银联流水号 (tn).
 */
public class AlipayOrderResult extends BaseData {
    private String orderid;
    private String partnerid;
    private String notify_url;

    public String getOrderid() {
        return orderid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
