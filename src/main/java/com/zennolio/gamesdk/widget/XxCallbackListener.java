/*
 * Abstract callback that carries a result string and a destroyed flag; destroy() only sets the
 * flag, which isDestroy() reports, and callback() receives an error code with typed data.
 */
package com.zennolio.gamesdk.widget;

public abstract class XxCallbackListener<T> {
    private String mResult;
    private boolean destroy = false;

    public void setResult(String result) {
        this.mResult = result;
    }

    public String getResult() {
        return mResult;
    }

    public abstract void callback(int errorCode, T data);

    public void destroy() {
        this.destroy = true;
    }
    
    public boolean isDestroy() {
        return this.destroy;
    }
}
