/*
 * Holds the shared names, paths, message codes and two mutable flags that other SDK classes use
 * instead of literals. String constants are key or name strings. Paths are built once from the
 * external storage root when the class loads. Int constants are message and result codes compared
 * by value, so each must stay distinct from the others in its group. The two boolean fields are
 * the only mutable state, and any code in the process reads and writes them.
 */
package com.zennolio.gamesdk.utils;

import android.os.Environment;

public class Constants {

	public static final String FLAG_GDT = "xxflag";//gdt flag
	public static final String FLAG = "xinxinflag";//xinxin flag
	
	public static final String XINXIN_LAST_IMG_PATH="xinxin_last_img_path";// 存储头像所在路径

	/**
	 * If any of these strings is used as a storage key, renaming the Java field is harmless, but
	 * changing the string text separates new lookups from anything saved under the old text.
	 */
	public static final String U_ID = "u_id";
	public static final String GAME_ID = "xinxin_game_id";
	public static final String S_ID = "s_id";
	public static final String C_ID="c_id"; // 渠道号
	public static final String DEVICE_ID="device_id"; // 设备号
	public static final String YES="yes";
	public static final String NO="no";
	public static final String XINXIN_ISSAVE="xinxin_issave";//记住密码是否保存
	public static final String XINXIN_PASSWORD="xinxin_password"; //账号密码
	public static final	String XINXIN_ACCOUNT="xinxin_account"; // 账号
	public static final String XINXIN_CALLBACK="xinxin_callback"; // 厂商回调地址
	public static final String XINXIN_CHECKBOX_STUTE_TEMP="xinxin_checkbox_stute_temp";// 临时记录 自动登录的状态
	public static final String XINXIN_PERSONCENTER_RADIOBUTTON_NUMBER="xinxin_personcenter_radiobutton_number"; //个人中心 选择的选项
	public static final String XINXIN_IS_RESTART_SWITCH="xinxin_is_restart_switch_account";// 重新启动 切换账号
	public static final String XINXIN_PAY_PRICE="xinxin_pay_price"; // 充值值钱数目
	public static final String XINXIN_RECHARGE_NUMBER="xinxin_recharge_number"; // 存储用户选中充值的 值钱数目
	public static final String XINXIN_LAST_POP_STUTE="xinxin_last_pop_stute";
	public static final String XINXIN_IMAGE_LENGTH = "xinxin_image_length";
	public static final String XINXIN_IS_LOGIN_FIRST = "xinxin_islogin_first"; // 是否第一次登陆 重新进入
	public static final String XINXIN_RESETPASSWORD_ACCOUNT = "xinxin_resetpassword_account";
	public static final String ACTIVATE_XML = "activate_xml";// 激活文件名称
	public static final String XINXIN_CHANNELID = "XINXIN_CHANNELID";
	public static final String XINXIN_PHONE_BIND = "xinxin_phone_bind";// 是否绑定手机

	/**
	 * Folder name with a leading and a trailing slash, so a file name is appended directly, e.g.
	 * XINXIN_PATH + "a.apk" gives "/XinxinDownload/a.apk".
	 */
	public static final String XINXIN_PATH = "/XinxinDownload/";
	
	//游戏
	public static final String GAME_KEY = "xinxin_game_key"; // 游戏Key
	public static final String GAME_COIN_NAME = "xinxin_coin_name"; // 游戏币名称
	public static final String GAME_COIN_EXCHANGE_RATE = "xinxin_exchange_rate"; // 游戏币汇率
	public static final String GAME_RATE_ALIPAY = "xinxin_rate_alipay"; // 支付宝汇率
	public static final String GAME_RATE_JCARD = "xinxin_rate_jcard"; // 骏卡汇率
	public static final String GAME_RATE_SHENZHOUFU = "xinxin_rate_shenzhoufu"; // 神州付汇率
	public static final String GAME_NAME = "xinxin_game_name"; // 游戏名称

	// 支付宝地址
	public static final String server_url = "https://msp.alipay.com/x.htm";
	public static final String return_url = "http://pay.sdk.example/api_v2/sdk/rsync_alipay.php";


	/**
	 * Evaluated once when Constants is first loaded, so a storage root that changes later is not
	 * picked up; the file path below is this directory plus "/logininfo.ini".
	 */
	public static  final String ACCOUNT_DIR_PATH= Environment.getExternalStorageDirectory().getAbsolutePath() +"/xinxin/logininfo";


	public static  final String ACCOUNT_FILE_PATH= Environment.getExternalStorageDirectory().getAbsolutePath() +"/xinxin/logininfo/logininfo.ini";


	/**
	 * Same layout as the account paths above, but under the "/hx" folder instead of "/xinxin".
	 */
	public static  final String THIRD_ACCOUNT_DIR_PATH= Environment.getExternalStorageDirectory().getAbsolutePath() +"/hx/logininfo";


	public static  final String THIRD_ACCOUNT_FILE_PATH= Environment.getExternalStorageDirectory().getAbsolutePath() +"/hx/logininfo/logininfo.ini";
	
	/**
	 * Mutable static flags rather than constants: every reader in the process sees the last value
	 * written, and both start as false in each new process.
	 */
	public static boolean XXPAYDIALOGSHOWING = false;
	
	public static boolean ISPAYCALLBACK = false;

	/**
	 * Handler codes occupy 10000 to 10033 with 10019 unused, and they are not declared in numeric
	 * order (10001, 10002 and 10004 come near the end), so check the whole list before picking a
	 * new value to avoid a collision.
	 */
	public static final int HANDLER_FLOATPOSITION = 10000;
	public static final int HANDLER_POPSHOW_RIGHT = 10003;

	public static final int HANDLER_MSG = 10005;
	public static final int HANDLER_MSGUPDATA = 10006; //查看信息的状态
	public static final int HANDLER_GIFT = 10007; //查看礼包的状态
	public static final int HANDLER_DOWNLOAD = 10008;

	public static final int FRAGMENT_HOMEPAGE = 10009; //首页
	public static final int FRAGMENT_MSG = 10010;  //消息
	public static final int FRAGMENT_GIFT = 10011;  //礼包界面
	public static final int FRAGMENT_DOWNLOAD = 10012;

	public static final int HANDLER_GIFTPOP= 10013;

	public static final int HANDLER_AFTERGITGIFT = 10014; //查看游戏详情刷新礼包

	public static final int HANDLER_MSGUPDATAREFRESH = 10015; //消息列表刷新

	public static final int HANDLER_AFTERGETGIFTREFRESH= 10016;  //详情页获取礼包刷新
	public static final int HANDLER_RUNONFOREGROUND= 10017;
	public static final int HANDLER_ATTACHLEAVEVIEW= 10018;

	public static final int HANDLER_POP_SHOW= 10020;

	public static final int HANDLER_FLOAT_SMALL= 10021;
	public static final int HANDLER_POSITION_RIGHT= 10022;
	public static final int HANDLER_FLOAT_MOVE= 10023;
	public static final int HANDLER_POPDISMISS= 10024;
	public static final int HANDLER_POP_HINT= 10025;// 跳转
	public static final int HANDLER_POSITION_LEFT= 10026;
	public static final int HANDLER_POPSHOW_LEFT= 10027; // 弹出登录口
	public static final int HANDLER_PHONE_ENTER= 10028;// 进入手机验证
	public static final int HANDLER_GETPHONE_VERIFICATIONCODE= 10029;//获取验证码
	public static final int HANDLER_PHONELOGIN= 10030;
	public static final int HANDLER_GET_RANDOMACCOUNT= 10031;
	public static final int REQUEST_SCREENSHORT= 10032;// 截屏
	public static final int PAYRESULTEND= 10033;

	public static final int HANDLER_ATTACHTOVIEW = 10001;


	public static final int HANDLER_PERSONCENTER = 10004;

	public static final int HANDLER_RUNONBACKGROUND= 10002;


	/**
	 * Result codes sit outside the 10000–10033 range, so a result code and a handler code never
	 * share a value.
	 */
	public static final int HANDLER_SUCCESS = 1;//成功

	public static final int HANDLER_NET_ERROR = -9999; // 网络异常

	public static final int HANDLER_ERROR= -10000;//错误
}
