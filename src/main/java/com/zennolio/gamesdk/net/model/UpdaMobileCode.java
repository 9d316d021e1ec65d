package com.zennolio.gamesdk.net.model;

/**
 * do=accountUpCode: 账号升级验证码; 只用到公共字段.
 */
public class UpdaMobileCode extends BaseData {
}
