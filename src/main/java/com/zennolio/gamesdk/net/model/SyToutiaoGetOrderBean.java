package com.zennolio.gamesdk.net.model;

/**
 * 头条订单上报的返回; 只用到公共字段.
 */
public class SyToutiaoGetOrderBean extends BaseData {
}
