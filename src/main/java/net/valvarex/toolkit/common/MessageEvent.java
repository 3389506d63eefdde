/*
 * Event value with an int type, an int what and an untyped payload, plus int codes for app-wide
 * notices such as logout, language and theme switches, trade login, quote tokens and page closing.
 * The codes are plain ints, and some share a value: 100 is both WHAT_LOGOUT_USER and
 * WHAT_WITHOUT_LAUNCHER_MAIN, and 5 is both WHAT_FORCING_OFFLINE and FINISH_ALL_ACTIVITY. A
 * receiver comparing numbers sees each pair as one code, and a switch cannot list both names as
 * cases.
 */
package net.valvarex.toolkit.common;

public class MessageEvent {
    /**
     * 退出登陆
     */
    public static final int WHAT_LOGOUT_USER = 100;

    /**
     * 强制下线
     */
    public static final int WHAT_FORCING_OFFLINE = 5;


    /**
     * 切换语言
     */
    public static final int WHAT_SWITCH_LANGUAGE = 4;


    /**
     * 重置交易密码通知
     */
    public static final int WHAT_RESET_SERVICE_PWD_SUCCESS = 101;

    /**
     * 继续交易登录
     */
    public static final int WHAT_CONTINUE_TRADE_LOGIN = 102;

    /**
     * 交易登录成功
     */
    public static final int WHAT_TRADE_LOGIN_SUCCESS = 103;

    /**
     * 没有打开首页
     */
    public static final int WHAT_WITHOUT_LAUNCHER_MAIN = 100;

    /**
     * 权证买卖参数修改
     */
    public static final int TOUCH_WARRANT_CBBC_PARAMS_CONDITION = 15;


    /**
     * 条件查询权证
     */
    public static final int QUERY_WARRANT_CBBC_BY_PARAMS = 16;

    /**
     * 搜索出权证条件后接收的事件类型
     */
    public static final int RECEIVE_WARRANT_STOCK_BY_SEARCH = 17;

    /**
     * 刷新自选列表的标记
     */
    public static final int RECEIVE_REFRESH_OPTIONAL_EVENT = 20;

    /**
     * 刷新自选列表的标记（切换到自选时刷新）
     */
    public static final int RECEIVE_REFRESH_CHANGE_OPTIONAL_EVENT = 21;

    /**
     * 跳转到交易模块
     */
    public static final int RECEIVER_JUMP_TO_TRADE_MAIN_PAGER = 23;


    /**
     * 调用webview滚顶部
     */
    public static final int RECEIVER_WEBVIEW_SCROLL_TOP = 25;


    /**
     * 重新加载自选分组
     */
    public static final int RECEIVER_RELOAD_OPTIONAL_GROUPS = 27;

    /**
     * 设置父view是否可滑动
     */
    public static final int RECEIVER_PARENT_SCROLL_ENABLED = 28;

    /**
     * socket断开连接
     */
    public static final int RECEIVER_WEB_SOCKET_DISCONNECTION = 29;

    /**
     * 从股票详情页点击交易按钮
     */
    public static final int RECEIVER_CLICK_TRADE_BUTTON_IN_STOCK = 30;


    /**
     * 行情使用新的token
     */
    public static final int RECEIVER_USING_NEW_TOKEN_IN_QUOTE = 31;


    /**
     * app前后台状态变化
     */
    public static final int RECEIVER_APP_ON_FOREGROUND_STATE = 32;

    /**
     * 行情账户变化
     */
    public static final int RECEIVER_QUOTE_RIGHT_CHANGED_EVENT = 33;

    /**
     * 行情token校验成功
     */
    public static final int RECEIVER_CHECK_QUOTE_TOKEN_SUCCESS_EVENT = 34;

    /**
     * 校验连接
     */
    public static final int RECEIVER_CHECKING_CONNECTION = 35;

    /**
     * 关闭所有组合持仓弹框
     */
    public static final int DISMISS_EXIST_ALL_GROUP_POPUP_WINDOW = 9;

    /**
     * 关闭所有页面
     */
    public static final int FINISH_ALL_ACTIVITY = 5;

    /**
     * 退出应用
     */
    public static final int EXIT_APPLICATION = 6;


    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 2;

    /**
     * 关闭刷新
     */
    public static final int FINISH_REFRESHING = 13;

    /**
     * 定时器的刷新通知
     */
    public static final int REFRESH_SCHEDULE_TASK = 12;

    /**
     * 根据hashCode关闭某一个activity
     */
    public static final int FINISH_ACTIVITY_BY_HASHCODE = 11;

    /**
     * 关闭启动页
     */
    public static final int FINISH_LAUNCHER_ACTIVITY = 14;

    /**
     * 切换主题
     */
    public static final int SWITCH_THEME = 1;

    /**
     * 修改基本信息成功
     */
    public static final int MOD_INFO_SUCCESS = 3;

    /**
     * Public and mutable, like what and data, so a receiver that edits an event changes it for
     * every other holder of the same object.
     */
    public int type;
    /**
     * 0 when the constructor leaves it out. Nothing here checks it against the codes above.
     */
    public int what;
    /**
     * Any object or null. The receiver must cast it to whatever type the sender stored.
     */
    public Object data;

    /**
     * All three shorter constructors delegate to the full one, filling 0 for missing ints and null
     * for data.
     */
    public MessageEvent() {
        this(0, 0, null);
    }

    public MessageEvent(int type) {
        this(type, 0, null);
    }

    public MessageEvent(int type, int what) {
        this(type, what, null);
    }

    /**
     * Uses setType and setWhat rather than plain assignment, so a subclass that overrides those
     * setters has them run during construction.
     */
    public MessageEvent(int type, int what, Object data) {
        setType(type);
        setWhat(what);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public int getWhat() {
        return what;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWhat(int what) {
        this.what = what;
    }

}
