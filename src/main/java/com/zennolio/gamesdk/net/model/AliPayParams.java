/*
 * Carries an order string and a free-form data string for a payment request, as a BaseData subtype
 * filled by setters or the three-argument constructor and read back by getters.
 */
package com.zennolio.gamesdk.net.model;

public class AliPayParams extends BaseData {
    private String orderString;

    private String data;
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Of the three arguments, only orderString is stored; data stays null until setData is called.
     */
    public AliPayParams(int ret, String msg, String orderString) {
        this.orderString = orderString;
    }

    public AliPayParams() {
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    @Override
    public String toString() {
        return "AliPayParams{" +
                "orderString='" + orderString + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
