/*
 * Stand-in for the MSA OAID service of the phone (Mobile Security Alliance device-identifier SDK),
 * not available here. The app uses two layouts of it: com.bun.miitmdid.core.IIdentifierListener
 * with com.bun.miitmdid.supplier.IdSupplier, and com.bun.supplier.IIdentifierListener with
 * com.bun.supplier.IdSupplier. This device supports neither: every request reports "not supported"
 * through the listener the code passes (OnSupport(false, null)) and returns the error code
 * 1008612 (device not supported), which the callers treat as not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {

    public MdidSdk() {
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public int InitSdk(Context context, com.bun.supplier.IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
