/*
 * Collects app-wide constants: broadcast action strings grouped by feature area, a few flag and
 * message keys, a result code, a mutable notch height, and an error-code lookup. An action string
 * only works where sender and receiver use the same value, for example as the actions given to
 * BroadcastRegister. Changing one constant's value on only one side stops delivery without any
 * error.
 */
package net.valvarex.common;

import net.valvarex.common.config.ResourceConfig;

public class Constant
{
	public static final int RESULT_CANCEL = -1;

	public final static String WECHAT_SCOPE = "snsapi_userinfo";
	// 微信授权开关
	public static final String WECHAT_OAUTHED = "wechat_oauthed";
	public static final String LOGIN_SUCCESS = "login.success";
	public static final String SPNAME_PUSH_MSG = "new_msg";

	public static final String CANCEL_TRADE_LOGIN = "trade_login.cancel";

	/**
	 * Not final and defaults to 0, so any code that reads it before something assigns the measured
	 * height gets 0.
	 */
	public static int iNotchHeight;// 刘海屏 状态栏高度
	
	public static final int MESSAGE_EVENT_RECEIVER_NET_STATE = 36;
	
	public static final int NOTIFICATION_ID = 12000;//后台推送通知id
	//----------common-project-----------
	public static final String APP_TO_FOREGROUND = "action.APP_TO_FOREGROUND";// 由app进后台切到前台，由其他app唤起。
	public static final String BROADCAST_CHECK_MAIN_ACTIVITY_RUNNABLE = "action.CHECK_MAIN_ACTIVITY_RUNNABLE";// APP切换到前台，如果主要界面启动过，则回到前台。
	public static final String BROADCAST_CHECK_MAIN_ACTIVITY_RESULT_OK = "action.CHECK_MAIN_ACTIVITY_RESULT_OK";

	public static final String BROADCAST_RECEIVE_PUSH_MSG = "action.RECEIVE_PUSH_MSG";// 推送广播
	public static final String BROADCAST_CHECK_NOTICE = "action.CHECK_NOTICE";// 检查通知
	public static final String BROADCAST_SET_FACE_AUTH = "action.SET_FACE_AUTH";// 设置人脸认证结果
	public static final String KEY_BROADCAST_MSG = "key_msg";// 通用
	public static final String BROADCAST_CONTENT_HEIGHT_CHANGE = "action.CONTENT_HEIGHT_CHANGE";// Activity视图高度变化，主要用于软键盘监听。
	/**
	 * Unlike most actions here, this value starts with "broadcast." rather than "action.", so
	 * filters must use this constant rather than rebuild the string from the usual pattern.
	 */
	public static final String BROADCAST_CHANGE_QUOTE_URL = "broadcast.change.quote.url";
	public static final String BROADCAST_USER_OFFLINE = "action.USER_OFFLINE";
	public static final String BROADCAST_LOGIN_AGAIN = "action.LOGIN_AGAIN";// 重新登录
	public static final String BROADCAST_CHECK_TRADE_TOKEN = "action.CHECK_TRADE_TOKEN";// 检测交易token。

	public static final String BROADCAST_FINISH_MAIN_ACTIVITY_FROM_LAUNCHER = "action.FINISH_MAIN_ACTIVITY_FROM_LAUNCHER";// 如果App的main Activity当前存在，
																															// 则finish main Activity。app的布局进入后台后一段时间，如果需要再调出app，则需要该行为。
	public static final String BROADCAST_TO_HOME_NAVIGATION = "action.TO_HOME_NAVIGATION";// 进入首页导航界面。

	public static final String BROADCAST_BIND_NEW_MOBILE = "action.BIND_NEW_MOBILE";// 绑定新手机号（登陆的时候）。

	public static final String BROADCAST_NETWORK_RECONNECT = "action.NETWORK_RECONNECT";// 无网络连接 的时候 重新连接。
	public static final String BROADCAST_FINISH_ACTIVITY_WITH_HASHCODE = "action.FINISH_ACTIVITY_WITH_HASHCODE";
	public static final String BROADCAST_CHANGE_H5_FONT_SIZE = "action.CHANGE_H5_FONT_SIZE";// 改变H5字体大小。

	/**
	 * The value is partly lower case, and IntentFilter action matching is case-sensitive, so only
	 * this exact string reaches its receivers.
	 */
	public static final String BROADCAST_CLEAR_PUSH_RED_POINT = "action.clear_msg_push_red_point";// 清除资讯推送未读红点数。

	public static final String BROADCAST_CALLBACK_FROM_PDF = "action.CALLBACK_FROM_PDF";
	//----------end-----------

	//----------data-position-----------
	public static final String BROADCAST_CHANGE_USER_INFO = "action.CHANGE_USER_INFO";
	public static final String BROADCAST_CHANGE_KEEP_ALIVE_TIME = "action.CHANGE_KEEP_ALIVE_TIME";
	public static final String BROADCAST_CHANGE_USER_CONFIG = "action.CHANGE_USER_CONFIG";
	//----------end-----------
	
	//----------trade-----------
	public static final String BROADCAST_TRADE_OFFLINE = "action.TRADE_OFFLINE";// 交易token失效（回到主界面）。
	public static final String BROADCAST_TRADE_SETTING_CHANGE = "action.TRADE_SETTING_CHANGE";// 交易界面设置改变。
	public static final String BROADCAST_TRADE_IDLE_LOCK = "action.TRADE_IDLE_LOCK";// 交易界面待机锁屏。
	//----------end-----------

	public static int checkErrorMessageByCode(int code)
	{
		// Delegates to the ResourceConfig singleton and passes back unchanged whatever
		// getErrorMsgId returns for code, including for codes it does not know.
		return ResourceConfig.INSTANCE.getErrorMsgId( code);
	}
}
