package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.service.BaseService;

/**
 * Entry of every server call: each post method returns a fresh form builder for one request.
 * The URLs are taken from BaseService at call time, because its domain changes at run time.
 */
public class XxHttpUtils {

    private static volatile XxHttpUtils mInstance;

    private XxHttpUtils() {
    }

    public static XxHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (XxHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new XxHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The URL is set afterwards with url(..).
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }

    /**
     * Orders are placed on the pay URL of the current domain.
     */
    public PostFormBuilder postURL_ORDER_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }

    /**
     * BaseService has no separate data URL; the data calls (gifts, notices, user status,
     * loginInitConfig) go to the account URL, where loginInitConfig is also sent by postBASE_URL.
     */
    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }
}
