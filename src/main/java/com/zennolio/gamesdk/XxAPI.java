/*
 * Gives the game one shared entry point to the SDK, created on the first getInstance call. Login,
 * logout, exit, pay, verification, phone binding and the lifecycle callbacks are forwarded to the
 * XxConnectSDK singleton, and the account queries go to ControlCenter. Permission requests merge a
 * default list with the caller's list and ask SoulPermission for them. When a permission is
 * refused, a dialog retries the request, opens app settings or ends the process. submitExtendData
 * posts role data to the server. onLauncherCreate tracks the first launcher activity for some
 * channels so that later launcher instances are finished and their intents are handed to YSDKApi.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.XxExitDialog;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.SoulPermission;
import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.bean.Permissions;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallback;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.utils.permissions.callbcak.CheckRequestPermissionsListener;
import com.zennolio.logreport.LogReportUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 对外提供函数
 */
public class XxAPI {
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static XxAPI mInstance = null;
	/**
	 * Set by each onLauncherCreate call. It is true for channel ids 56, 122, 5010 and 5029, or for
	 * 5005 when XINXIN_ISYSDK is true, and it decides whether onLauncherNewIntent forwards intents
	 * to YSDKApi.
	 */
	public boolean mIsMoreAct = false;
	/**
	 * The launcher activity that called YSDKApi.onCreate. While it is open and not finishing, any
	 * other launcher instance is finished.
	 */
	private Activity mFirstActivity;
	private WeakReference<Activity> reference;

	private XxAPI() {}

	public static XxAPI getInstance() {
		if (mInstance == null) {
			mInstance = new XxAPI();
		}
		return mInstance;
	}


	/**
     * 申请权限
     *
     * @param context
     * @param permsList 用户传入需要权限
     * @param callbackAdapter
     */
	public void requestPermissions(final Activity context, String[] permsList, XxPermissionCallbackAdapter callbackAdapter) {
	    String[] permsUnioned;

	    // On the old permission system nothing is requested, and the callback is told straight
	    // away that the permissions are held.
	    if (PermissionTools.isOldPermissionSystem(context)) {
            LogUtil.i("isOldPermissionSystem");
            if (callbackAdapter != null) {
                callbackAdapter.hasPermission();
            }
        } else {
            // The merged list is checked and requested in one call.
            permsUnioned = initPerms(permsList);

            checkPermission(context, permsUnioned, callbackAdapter);
        }
    }

    /**
     * 初始化所有需要申请的权限
     *
     * @param permsList 用户传入需要权限
     * @return 返回所有申请的权限
     */
    private String[] initPerms(String[] permsList) {
        //获取默认权限
        permsSet.addAll(new HashSet<>(Arrays.asList(PermissionUtil.perms)));

        //添加其他必须权限
        if (permsList != null && permsList.length > 0) {
            // Merging through a set drops duplicates. For example, defaults {A, B} with caller
            // list {B, C} give {A, B, C}, in no fixed order.
            Set<String> callerPermsSet = new HashSet<>(Arrays.asList(permsList));
            permsSet.addAll(callerPermsSet);
        }

        // permsSet is a field and is never cleared, so permissions from earlier calls stay in the
        // result.
        String[] arr = new String[permsSet.size()];
        return permsSet.toArray(arr);
    }

    /**
     * Grows with each call to initPerms and keeps every permission added for the life of this
     * singleton.
     */
    private Set<String> permsSet = new HashSet<>();

    /**
     * Asks for all of perms at once. hasPermission is called only when every one is granted, and a
     * null callback is skipped.
     */
    private void checkPermission(final Activity activity, final String[] perms, final XxPermissionCallback callback) {
        LogUtil.i("start request permission");
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(perms),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        if (callback != null) {
                            callback.hasPermission();
                        }
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // Only the first refused permission decides which dialog is shown. If a
                        // rationale applies, confirm calls checkPermission again with the same
                        // list, and cancel finishes the activity and exits the process.
                        if (refusedPermissions[0].shouldRationale()) {
                            showDialog(activity, "提示", "游戏运行需要一些必要的权限，请给予授权", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkPermission(activity, perms, callback);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                    System.exit(0);
                                }
                            });
                        } else {
                            // When no rationale applies, only a confirm button is shown. It opens
                            // the app settings and then finishes and exits, so the user has to
                            // relaunch after granting.
                            showDialog(activity, "提示", "游戏所需权限被拒绝，请前往设置－>权限管理，打开后重新启动游戏", true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SoulPermission.getInstance().goApplicationSettings();
                                    activity.finish();
                                    System.exit(0);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                    System.exit(0);
                                }
                            });
                        }
                    }
                });
    }

    public void onPermissionsResult(Activity activity, int requestCode, String[] permissions, int[]
            grantResults, XxPermissionCallbackAdapter callbacks) {
    }

    /**
     * 弹出对话框
     *
     * @param activity
     */
    private void showDialog(Activity activity, String title, String msg, boolean isOneBtn, DialogInterface.OnClickListener leftClickListener, DialogInterface.OnClickListener rightClickListener) {
        // The dialog cannot be dismissed with back or an outside touch, so one of its buttons
        // always runs. The positive button uses leftClickListener, and the negative button with
        // rightClickListener is added only when isOneBtn is false.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        if (!isOneBtn) {
            builder.setNegativeButton("取消", rightClickListener);
        }
        builder.setPositiveButton("确认", leftClickListener);
        builder.show();
    }

	/**
	 * 游戏初始化
	 * 
	 * @param activity
	 *            activity
	 * @param bundle
	 *            分配的游戏id，appsecret等信息
	 * @param listener
	 *            初始化回调
	 */
	public void initSDK(final Activity activity, Bundle bundle, final XxSDKCallBack listener) {
        // With a null activity, initialisation is skipped after logging, and this code does not
        // call listener.
        if (activity == null) {
            LogUtil.e("initSDK:activity is null!");
        } else {
            XxConnectSDK.getInstance().initSDK(activity, bundle, listener);
        }
	}

	/**
	 * 登陆
	 *
	 * @param activity
	 *            activity
	 */
	public void login(final Activity activity) {
		// When no network is available the login is skipped, and this code gives no callback.
		if (CommonFunctionUtils.isNetWorkAvailable(activity)) {
			XxConnectSDK.getInstance().sdkLogin(activity);
		}
	}

	/**
	 * 注销
	 *
	 * @param activity
	 *            activity
	 */
	public void logout(final Activity activity) {
		if (activity == null) {
			Log.e("xinxin", "logout: activity is null");
		} else {
			// The logout call is posted to the UI thread of the given activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					XxConnectSDK.getInstance().sdkLogout(activity);
				}

			});
		}
	}

    /**
     * 弹出退出确认框
     *
     * @param activity activity
     * @param exitListener 退出回调
     */
	public void exit(final Activity activity, XxExitListener exitListener) {
		// This overload shows a confirmation dialog fragment and leaves the result to
		// exitListener. The overload below calls sdkExit directly.
		XxExitDialog xxExitDialog = new XxExitDialog(exitListener);
		xxExitDialog.show(activity.getFragmentManager(), "退出确认");
	}
	/**
	 * 退出
	 * @param activity activity
     */
	public void exit(Activity activity){
		XxConnectSDK.getInstance().sdkExit(activity);
	}

	/**
	 * 强制弹出实名认证弹窗
	 * 
	 * @param activity
	 *            activity
	 * @param authenticationCallBack
	 *            实名认证回调
	 */
	public void forceVerify(Activity activity,
			AuthenticationCallBack authenticationCallBack) {
		XxConnectSDK.getInstance().sdkForceVerify(activity,
				authenticationCallBack);
	}

	/**
	 * 强制弹出绑定手机弹窗
	 * 
	 * @param activity
	 *            activity
	 * @param bindPhoneCallBack
	 *            绑定手机弹出回调
	 */
	public void bindPhone(Activity activity, BindPhoneCallBack bindPhoneCallBack) {
		XxConnectSDK.getInstance().sdkBindPhone(activity, bindPhoneCallBack);
	}

    /**
     * 获取实名认证信息
     *
     * @param verifiedInfoCallback 实名认证信息的回调接口
     */
    public void doGetVerifiedInfo(VerifiedInfoCallback verifiedInfoCallback) {
        XxConnectSDK.getInstance().getUserInfo(verifiedInfoCallback);
    }

    /**
     * 数据上传
     *
     * @param extraData 角色数据
     */
	public void submitExtendData(Activity activity, XXUserExtraData extraData) {

        // Unless isXinxin is true, the data is also handed to XinxinUser before the server post.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            XinxinUser.getInstance().submitExtraData(extraData);
        }
        String imei = "";
        String addPar = "";
        // additional_parameters must be a JSON object. It is parsed and re-serialized, so invalid
        // JSON sends an empty string even though the log line below shows the raw text.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try {
                JSONObject addParamJs = new JSONObject(
                        extraData.getAdditionalParameters());
                addPar = addParamJs.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        try {
            Log.i(
                    "xinxin",
                    "datatype:" + extraData.getDataType() + " serverId:"
                            + extraData.getServerID() + " ServerName:"
                            + extraData.getServerName() + " RoleID:"
                            + extraData.getRoleID() + " RoleName:"
                            + extraData.getRoleName() + " RoleLevel:"
                            + extraData.getRoleLevel() + " event_type:"
                            + extraData.getEventType()
                            + " additional_parameters:"
                            + extraData.getAdditionalParameters() + " MoneyNum:"
                            + extraData.getMoneyNum());

            // If reading the device parameters throws, imei stays an empty string.
            imei = Util.getDeviceParams(XxBaseInfo.gContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appending "" turns each value into a string, so a null object becomes "null". userid and
        // uname come from the logged-in XXSDK user when there is one; otherwise userid uses
        // extraData and uname is "nologin".
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().SUBMIT_DATA())
                .addParams("mtype",
                        XxBaseInfo.gChannelId)
                .addParams("dataType",
                        extraData.getDataType()
                                + "")
                .addParams("serverID",
                        extraData.getServerID())
                .addParams("site_id",
                        CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                .addParams("serverName",
                        extraData.getServerName())
                .addParams("roleID",
                        extraData.getRoleID())
                .addParams("roleName",
                        extraData.getRoleName() + "")
                .addParams("roleLevel",
                        extraData.getRoleLevel() + "")
                .addParams("role_career",
                        extraData.getProfession() + "")
                .addParams("role_sex",
                        extraData.getGender()+ "")
                .addParams("role_create_time",
                        extraData.getRoleCreateTime()+ "")
                .addParams("fight",
                        extraData.getPower()+ "")
                .addParams("vip_level",
                        extraData.getVip() + "")
                .addParams("event_type",
                        extraData.getEventType() + "")
                .addParams("additional_parameters",
                        addPar)
                .addParams(
                        "moneyNum", extraData.getMoneyNum())
                .addParams("imei", imei)
                .addParams("userid", XXSDK.getInstance().getUser() == null ? extraData.getUserId() + "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("uname", XXSDK.getInstance().getUser() == null ? "nologin" : XXSDK.getInstance().getUser().getUsername() + "").build()
                .execute();

        // The same role data is also passed to LogReportUtils after the request is built and
        // executed.
        LogReportUtils.getDefault().onSubmitExtendDataReport(extraData);
    }

	/**
	 * 支付接口方法
	 * 
	 * @param activity
	 *            activity
	 * @param payParams
	 *            支付参数
	 */
	public void pay(Activity activity, XXPayParams payParams) {
		XxConnectSDK.getInstance().sdkPay(activity, payParams);
	}

	/**
	 * 获取用户名
	 * 
	 * @param mContext
	 *            activity
	 * @return 用户名
	 */
	public String getAccountName(Context mContext) {
		// Each of these account queries returns whatever ControlCenter holds for the current user.
		return ControlCenter.getInstance().getAccount(mContext);
	}

	public String getSessionId(Context mContext) {
		return ControlCenter.getInstance().getSessionId(mContext);
	}

	/**
	 * 获取用户账户Id
	 * 
	 * @return 用户账户Id
	 */
	public String getUid() {
		return ControlCenter.getInstance().getUserID();
	}

	/**
	 * 设置游戏横竖屏模式
	 * 
	 * @param orientation
	 *            游戏屏幕模式 0为竖屏，1为横屏，2为自动
	 * 
	 */
	public void setScreenOrientation(int orientation) {
		// Uses the values of the SCREEN_ORIENTATION constants at the bottom: 0 portrait, 1
		// landscape, 2 auto.
		ControlCenter.getInstance().setScreenOrientation(orientation);
	}

	/**
	 * 打印当前版本
	 */
	public void printVersion() {
		Log.i("version", "3.2.4");
	}

	/*************** 一些生命周期管理调用 ***************/
	public void onLauncherCreate(Activity activity) {
		// Reads XINXIN_CHANNELID again for each comparison. Channel 5005 counts only when
		// XINXIN_ISYSDK is true, so 5005 with false sets mIsMoreAct to false.
		if (XXHttpUtils
				.getIntFromMateData(activity, "XINXIN_CHANNELID") == 56
				|| XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 122
				|| XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 5010 
				|| XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 5029 
				|| (XXHttpUtils.getIntFromMateData(activity, "XINXIN_CHANNELID") == 5005 && XXHttpUtils
				.getBooleanFromMateData(activity, "XINXIN_ISYSDK"))) {
			mIsMoreAct = true;
			// Every matching launcher activity is stored here, but mFirstActivity is taken from it
			// only in the else branch below.
			reference = new WeakReference<>(activity);
		} else {
			mIsMoreAct = false;
		}
		LogUtil.i("mIsMoreAct:" + mIsMoreAct + ";activity:"+activity.getClass().getSimpleName());

		if (mIsMoreAct){
			// A later launcher activity is finished only while the first one is still open.
			if (mFirstActivity != null && !mFirstActivity.isFinishing() && !mFirstActivity.equals(activity)){
				LogUtil.i("splash finish");
				YSDKApi.handleIntent(activity.getIntent());
				activity.finish();
			}else {
				// Otherwise this activity becomes the first one: YSDKApi.onCreate runs once for
				// it, and it is stored from the reference set just above.
				YSDKApi.onCreate(activity);
				YSDKApi.handleIntent(activity.getIntent());
				mFirstActivity = reference.get();
			}

		}
	}

	public void onLauncherNewIntent(Intent intent) {
		// Forwards the intent only when the last onLauncherCreate call set mIsMoreAct.
		if (mIsMoreAct)
		YSDKApi.handleIntent(intent);
	}

	/**
	 * Each lifecycle method forwards to XxConnectSDK, so the game must call it from the matching
	 * Activity callback.
	 */
	public void onStart() {
		XxConnectSDK.getInstance().onStart();
	}

	public void onPause() {
		XxConnectSDK.getInstance().onPause();
	}

	public void onResume() {
		XxConnectSDK.getInstance().onResume();
	}

	public void onNewIntent(Intent intent) {
		XxConnectSDK.getInstance().onNewIntent(intent);
    }

	public void onStop() {
		XxConnectSDK.getInstance().onStop();
	}

	public void onDestroy() {
		XxConnectSDK.getInstance().onDestroy();
	}

	public void onRestart() {
		XxConnectSDK.getInstance().onRestart();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		XxConnectSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		XxConnectSDK.getInstance().onSaveInstanceState(outState);
	}


	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		XxConnectSDK.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

    /**
     * Permission results are forwarded to XxConnectSDK, separately from the SoulPermission flow
     * used by requestPermissions.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        XxConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XxConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

	public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
		XxConnectSDK.getInstance().setAuthenticationCallBack(authenticationCallBack);
	}

	/**
	 * Orientation values accepted by setScreenOrientation.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	public static final int PERMISSIONS_REQUEST = 1010;
}
