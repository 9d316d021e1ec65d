package com.zennolio.gamesdk.net.model;

/**
 * pm.php op=w_htm / qr_htm / qr_ym / w_ym: data 为支付页地址或二维码内容.
 */
public class WebPayUrlBean extends BaseData {
    /**
     * Either a page URL or QR-code text, depending on the op requested.
     */
    private String data;

    public String getData() {
        return data;
    }
}
