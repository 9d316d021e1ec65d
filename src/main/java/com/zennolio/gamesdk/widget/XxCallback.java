package com.zennolio.gamesdk.widget;

/**
 * A callback listener kept together with the tag it was registered under (see XxFrameInnerView).
 */
class XxCallback {
    /**
     * Package-private fields, read and set directly by classes of this package.
     */
    int mTag;
    XxCallbackListener<?> mCallbackListener;

    XxCallback(int tag, XxCallbackListener<?> listener) {
        this.mTag = tag;
        this.mCallbackListener = listener;
    }
}
