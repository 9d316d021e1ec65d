package com.zennolio.game.sdk.order;

import com.zennolio.gamesdk.net.model.BaseData;

/**
 * pm.php op=get_oi: 下单结果.
 */
public class Order extends BaseData {
    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    /**
     * oi 订单号, ntfUrl 回调地址, discount 折扣; is_sm_pop 为 1 时不支付, 弹出防沉迷提示.
     */
    public static class OrderResult {
        private String oi;
        private String ntfUrl;
        private DisCount discount;
        private int is_sm_pop;
        private String[] sm_buttons;
        private String sm_message;

        public String getOi() {
            return oi;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public DisCount getDiscount() {
            return discount;
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }
    }
}
