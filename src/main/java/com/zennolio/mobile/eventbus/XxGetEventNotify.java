/*
 * Event object carrying one message string fixed at construction; no setter exists.
 */
package com.zennolio.mobile.eventbus;

public class XxGetEventNotify {
    private String mMsg;

    public XxGetEventNotify(String msg){
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
