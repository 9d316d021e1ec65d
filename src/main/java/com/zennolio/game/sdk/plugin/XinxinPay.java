/*
 * Wraps the pay plugin built by XXPluginFactory in a lazily created singleton, so callers reach
 * payment through one shared object. init must run before isSupport or pay. Before init, isSupport
 * returns false and pay does nothing, because payPlugin is still null.
 */
package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXPluginFactory;
import com.zennolio.game.sdk.imp.SimpleDefaultPay;

public class XinxinPay {


    private XXPay payPlugin;
    private static XinxinPay instance = null;
    private XinxinPay(){}

    public static XinxinPay getInstance() {

        if (instance == null) {
            instance = new XinxinPay();
        }
        return instance;
    }

    public void init() {
        payPlugin = (XXPay) XXPluginFactory.getInstance().initPlugin(XXPluginFactory.PLUGIN_TYPE_PAY);
        // If the factory yields no plugin, SimpleDefaultPay takes its place. isSupport then
        // answers true for any method, and pay becomes a no-op.
        if (payPlugin == null) {
            payPlugin = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String method) {
        return payPlugin != null && payPlugin.isSupportMethod(method);

    }
    public void pay(XXPayParams data){
        if (payPlugin != null) {
            payPlugin.pay(data);
        }
    }
}
