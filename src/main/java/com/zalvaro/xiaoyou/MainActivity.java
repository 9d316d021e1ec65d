/*
 * Hosts an HTML5 game in an Egret native player and connects it to a game SDK for login, payment
 * and role reporting. onCreate configures the player, registers the JavaScript-callable interfaces
 * and initializes the SDK. The SDK's init callback then calls runGame, which fetches the game's
 * base address over HTTP and loads it into the player on the UI thread. Login requests from the
 * game start SDK login, and the login result goes back to the game through loginSuccess. Role
 * details reported by the game are kept in fields and reused when building payment parameters, so
 * submitPlayerInfos should come before gamePay.
 */
package com.zalvaro.xiaoyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zalvaro.utils.HttpUtils;
import com.zalvaro.utils.T;
import com.zalvaro.utils.UiHelper;

import java.util.UUID;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    private EgretNativeAndroid nativeAndroid;
    private Context mContext;
    private Activity mActivity;

    /**
     * Set only in onLoginResult; null until an SDK login succeeds, so a payment before login puts
     * a null uid into passBack.
     */
    private String mUserId;
    /**
     * Built in runGame from Constant.PLATE_CODE plus "A" and the channel id when one is
     * configured; null until runGame runs.
     */
    private String mRealPlateCode;
    /**
     * Holds "plate|userId|token" after login; loginSuccess falls back to the bare plate code while
     * this is null.
     */
    private String mUserLoginMsg;
    //用户角色信息字段
    private String mGameRoleID = "";
    private int mGameRoleLevel = 0;
    private String mGameRoleName = "";
    private int mGameRoleVip = 0;
    /**
     * Stays -1 until the game reports its role, so a payment before that sends "-1" as both server
     * id and sid.
     */
    private int mServerID = -1;
    private String mServerName = "";
    /**
     * Assigned only when player initialization in runGame succeeds; the sdkLogin callback
     * dereferences it.
     */
    private RelativeLayout gameContent;

    private ImageView mImageView;

    /**
     * Stops the player, lets the SDK run its exit handling, then ends the process with
     * System.exit(0), so no later lifecycle callbacks are relied on.
     */
    private void exitGame() {
        nativeAndroid.exitGame();
        XxAPI.getInstance().exit(mActivity);
        System.exit(0);
    }

    /**
     * 支付方法
     */
    private void gameSDKPay(String payData[]) {
        // payData is the gamePay message split on "&&": 0 is the item id, 1 the product name, 2 an
        // integer price. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric price throws NumberFormatException.
        final String payInfo = payData[0];
        final String productName = payData[1];
        final int payCount = Integer.parseInt(payData[2]);

        String orderId = mRealPlateCode + UUID.randomUUID();
        //构建passBack字段
        JSONObject passBackValue = new JSONObject();
        try {
            passBackValue.put("itemId", payInfo);
            passBackValue.put("uid", mUserId);
            passBackValue.put("sid", mServerID);
            passBackValue.put("plat", mRealPlateCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the encoded text on one line. getBytes uses the platform default charset.
        String passBack = Base64.encodeToString(passBackValue.toString().getBytes(), Base64.NO_WRAP);

        XXPayParams payParams = new XXPayParams();
        payParams.setBuyNum(1);  //购买数量为1
        payParams.setCoinNum(100); //设置购买数值
        payParams.setExtension(System.currentTimeMillis() + "");  //设置当前时间
        payParams.setPrice(payCount); //设置具体支付金额
        payParams.setProductId(payInfo);  //设置产品默认id
        payParams.setProductName(productName);//设置产品名称
        payParams.setProductDesc(productName); //产品描述
        payParams.setRoleId(mGameRoleID);//设置当前用户角色id
        payParams.setRoleLevel(mGameRoleLevel);//设置当前用户等级
        payParams.setRoleName(mGameRoleName);//设置当前用户角色名字
        payParams.setServerId(mServerID + "");//设置当前用户的服务器id
        payParams.setServerName(mServerName);//设置当前用户的服务器名字
        payParams.setVip(mGameRoleVip + ""); //设置当前用户的vip等级
        payParams.setExtension(passBack);// 覆盖为Base64编码的passBack数据

        // The outcome arrives asynchronously in onPayResult, not as a return value.
        XxAPI.getInstance().pay(mActivity, payParams);
    }

    /**
     * gameInfo order: 0 role id, 1 role name, 2 server id, 3 server name, 4 level, 5 power, 6 vip,
     * 7 balance, 8 data type. Fields are stored as they are parsed, so a bad number at index 4
     * leaves role id, name and server already updated.
     */
    private void gameSubmitExtendData(String gameInfo[]) {
        //用户角色信息字段
        mGameRoleID = gameInfo[0];
        mGameRoleName = gameInfo[1];
        mServerID = Integer.parseInt(gameInfo[2]);
        mServerName = gameInfo[3];
        mGameRoleLevel = Integer.parseInt(gameInfo[4]);
        int playerRolePower = Integer.parseInt(gameInfo[5]);
        mGameRoleVip = Integer.parseInt(gameInfo[6]);
        String playerBalance = gameInfo[7];
        int dataType = Integer.parseInt(gameInfo[8]);

        XXUserExtraData extraData = new XXUserExtraData();
        extraData.setDataType(dataType);
        extraData.setServerID(mServerID + "");
        extraData.setServerName(mServerName);
        extraData.setRoleName(mGameRoleName);
        extraData.setRoleLevel(mGameRoleLevel + "");
        extraData.setRoleID(mGameRoleID);
        extraData.setMoneyNum(playerBalance);
        // Sends the current time in seconds on every submission, not a stored creation time.
        extraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        //公会信息
        extraData.setGuildId(null);
        extraData.setGuildName(null);
        extraData.setGuildLevel("0");
        extraData.setGuildLeader(null);
        //战斗力
        extraData.setPower(playerRolePower);
        //当前职业
        extraData.setProfessionid(0);
        extraData.setProfession("无");
        extraData.setGender("无");
        extraData.setProfessionroleid(0);
        extraData.setProfessionrolename("无");
        //玩家vip
        extraData.setVip(mGameRoleVip);
        //工会职位
        extraData.setGuildroleid(0);
        extraData.setGuildrolename("无");

        XxAPI.getInstance().submitExtendData(mActivity, extraData);
    }

    /**
     * Registers the four names the game's JavaScript can call. Each callback receives one string
     * message.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("sdkLogin", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                if (Constant.debugMode) {
                    Log.d(TAG, "sdkLogin: " + message);
                }
                // Reveals the game view that runGame left invisible, then starts SDK login; the
                // result comes back through onLoginResult.
                gameContent.setVisibility(View.VISIBLE);
                XxAPI.getInstance().login(mActivity);
            }
        });
        nativeAndroid.setExternalInterface("appLog", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                if (Constant.debugMode) {
                    Log.d(TAG, "appLog: " + message);
                }
            }
        });
        nativeAndroid.setExternalInterface("submitPlayerInfos", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // Splitting on "&&" means no field value may itself contain "&&".
                gameSubmitExtendData(message.split("&&"));
            }
        });
        nativeAndroid.setExternalInterface("gamePay", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                gameSDKPay(message.split("&&"));
            }
        });
    }

    /**
     * Sends the full login string after an SDK login, otherwise only the plate code.
     */
    private void loginSuccess() {
        if (mUserLoginMsg == null) {
            mUserLoginMsg = mRealPlateCode;
        }
        nativeAndroid.callExternalInterface("loginSuccess", mUserLoginMsg);
    }

    //加载小游
    private void runGame() {
        // A value of 0 means no channel id is configured. For example, plate code "P" with pid 5
        // gives "PA5"; with pid 0 it stays "P".
        int pid = XXHttpUtils.getIntFromMateData(mActivity, "XINXIN_CHANNELID");
        mRealPlateCode = Constant.PLATE_CODE;
        if (pid != 0) mRealPlateCode += "A" + pid;
        // The query carries the base plate code and the raw pid, not the combined code.
        String areaServerUrl = "http://game-api.example/xy_admin/game/api.php?api=Theserver&fromPlatForm=xinxin&channel=" + Constant.PLATE_CODE + "&pid=" + pid;//获取在线gameAreaUrl
        HttpUtils.doGetAsyn(areaServerUrl, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                System.out.println(result);
                // The response body is used as the page base: a result "X" with code "PA5" becomes
                // "X.html?channel=PA5&appFlag=1&platFlag=PA5".
                final String gameUrl = result + ".html?channel=" + mRealPlateCode + "&appFlag=1&platFlag=" + mRealPlateCode;
                // Initialization and view changes must run on the UI thread, so they are posted
                // from the HTTP callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!nativeAndroid.initialize(gameUrl)) {
                            Toast.makeText(MainActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                        } else {
                            gameContent = findViewById(R.id.game_content);
                            gameContent.addView(nativeAndroid.getRootFrameLayout());
                            // Kept hidden until the game calls sdkLogin.
                            gameContent.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化sdk 要先初始化sdk才能进行登陆等操作
     */
    private void initSDK(Bundle save) {
        // Orientation is set before initSDK so the SDK uses portrait from the start.
        XxAPI.getInstance().setScreenOrientation(XxAPI.SCREEN_ORIENTATION_PORTRAIT);
        XxAPI.getInstance().initSDK(this, save, new XxSDKCallBack() {
            @Override
            public void onInitResult(int code) {//初始化结果回调后加载游戏
                // The game loads after any init callback, because the code value is not checked.
                runGame();
            }

            @Override
            public void onLoginResult(XxUser user) {//登陆成功后回调函数，返回用户信息和token
                mUserId = user.getUserID() + "";
                // For example, plate "PA5", user 123 and token "t" give "PA5|123|t".
                mUserLoginMsg = mRealPlateCode + "|" + mUserId + "|" + user.getToken();
                loginSuccess();
            }

            @Override
            public void onPayResult(int code) {//支付结果回调
                // Code 10 shows a success toast, 11 a failure toast, 33 only logs a cancel, and
                // other codes are ignored.
                switch (code) {
                    case 10:
                        T.showShort(mContext, "支付成功");
                        break;
                    case 11:
                        T.showShort(mContext, "支付失败");
                        break;
                    case 33:
                        Log.i("xinxin", "pay cancel");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLogoutResult(int code) {//切换账号退出, 返回登陆界面
                // Switching accounts restarts the whole app rather than returning to a screen in
                // this activity.
                reLoadGame();

            }

            @Override
            public void onExitResult(boolean exit) {

            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {
            }
        });
    }

    /**
     * Starts LaunchActivity in a new task, then kills this process, so all fields here are
     * discarded and the SDK is reinitialized on the next launch.
     */
    private void reLoadGame() {
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the game runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        nativeAndroid = new EgretNativeAndroid(this);

        // On devices without GLES 2.0 this returns early: mContext and mActivity stay null, no
        // interfaces are registered and the SDK is never initialized.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        mContext = this;
        mActivity = this;

        /**
         * 设置调试模式，发行时请使用false
         * Set debug mode. Use false for release.
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        // These settings take effect because they are applied before nativeAndroid.initialize,
        // which runs later in runGame.
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = true;
        nativeAndroid.config.loadingTimeout = 0;

        /** 从开屏页面获取,用于给 Html5 游戏做预热资源加载的路径 */
        nativeAndroid.config.preloadPath = getIntent().getStringExtra("preloadPath");

        /**
         * 设置外部调用接口（替代js入口文件）
         * Define external interface calls
         */
        setExternalInterfaces();
        /**
         * 初始化小有SDK
         */
        initSDK(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens a confirmation dialog instead of closing the activity. Returning true
        // consumes the event, and only the yes button calls exitGame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UiHelper.showQuestionDialog(this, getResources().getString(R.string.app_name), " 是否退出游戏?", new UiHelper.OnClickYesListener() {
                @Override
                public void onClickYes() {
                    exitGame();
                }
            }, new UiHelper.OnClickNoListener() {
                @Override
                public void onClickNo() {

                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void onDestroy() {
        super.onDestroy();

        // Every lifecycle override below forwards the event to the SDK after the superclass call.
        XxAPI.getInstance().onDestroy();
    }

    protected void onRestart() {
        super.onRestart();

        XxAPI.getInstance().onRestart();
    }

    protected void onStart() {
        super.onStart();

        XxAPI.getInstance().onStart();
    }

    protected void onStop() {
        super.onStop();

        XxAPI.getInstance().onStop();
    }

    protected void onPause() {
        super.onPause();

        // The player is paused before the SDK; onResume resumes both in the same order.
        nativeAndroid.pause();
        XxAPI.getInstance().onPause();
    }

    protected void onResume() {
        super.onResume();

        nativeAndroid.resume();
        XxAPI.getInstance().onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        XxAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        XxAPI.getInstance().onConfigurationChanged(newConfig);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        XxAPI.getInstance().onNewIntent(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xinxin", "activity result 回调");
        // Lets the SDK handle results of activities it started, such as login or payment screens.
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The SDK saves its state into the same bundle that initSDK receives through onCreate
        // after recreation.
        XxAPI.getInstance().onSaveInstanceState(outState);
    }
}
