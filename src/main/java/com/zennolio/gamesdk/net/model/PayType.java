/*
 * Adds a single pay_do string to BaseData, with a getter and setter.
 */
package com.zennolio.gamesdk.net.model;

public class PayType extends BaseData {

    public String getPay_do() {
        return pay_do;
    }

    public void setPay_do(String pay_do) {
        this.pay_do = pay_do;
    }

    private String pay_do;
}
