/*
 * Callback base whose error hook does nothing, so subclasses only have to implement onNext.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.model.BaseData;

import java.lang.reflect.Type;

public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {
    @Override
    protected void onError(int ret, String msg) {

    }

    public CallBackAdapter(Type mType) {
        super(mType);
    }

}
