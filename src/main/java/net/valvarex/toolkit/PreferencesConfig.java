/*
 * Collects the string keys used for key-value preference storage, grouped by comment sections. It
 * holds no state, only static final String constants. These are compile-time constants that Java
 * inlines into callers, so changing a value takes effect only in recompiled code. Data already
 * saved under the old string is no longer found. The stored string, not the constant's name, is
 * what identifies an entry, so two constants with the same value would share one entry.
 */
package net.valvarex.toolkit;

/**
 * @Description 配置文件 key 的统一管理
 */

@SuppressWarnings("unused")
public class PreferencesConfig {

    /**
     * 首次安装或升级标记
     */
    public static final String IS_FIRST_RUN = "isFirstRun";

    /**
     * 初始化本地主题设置
     */
    public static final String IS_INIT_THEME = "isInitTheme";

    /**
     * 第三方登录模式
     */
    public static final String THIRD_PARTY_LOGIN_TYPE = "third_party_login_type";

    /**
     * 用户登录模式
     */
    public static final String USER_LOGIN_MODE = "user_login_mode";

    /**
     * 用户 ID 信息
     */
    public static final String CUSTOMER_ID = "customer_id";

    /**
     * 界面访问清单
     */
    public static final String IS_FIRST_LOAD_MAIN_SKILL = "isFirstLoadMainSkill";

    /**
     * Uses a string different from IS_FIRST_LOAD_MAIN_SKILL, so the two flags are stored and read
     * independently.
     */
    public static final String IS_FIRST_LOAD_SUB_SKILL = "isFirstLoadSubSkill";

    /**
     * URL 配置信息
     */
    public static final String URL_CONFIG = "url_config";

    /**
     * url 位置版本
     */
    public static final String URL_POSITION = "url_position";

    /**
     * 主题配置
     */
    public static final String THEME_CONFIG = "theme_config";

    /**
     * 语言配置
     */
    public static final String LANGUAGE_CONFIG = "language_config";

    /**
     * 字体大小（保存到 sharedPreferences 中的 key）
     */
    public static final String FONT_SIZE_CONFIG = "font_size";
    /**
     * A separate key from FONT_SIZE_CONFIG ("font_size"), so the two settings never overwrite each
     * other.
     */
    public static final String GLOBAL_FONT_SIZE_CONFIG = "global_font_size";
    /**
     * Differs from GLOBAL_FONT_SIZE_CONFIG only by the "_int" suffix, making it a distinct entry.
     * The two can hold values of different types without clashing when read by type.
     */
    public static final String GLOBAL_FONT_SIZE_CONFIG_INT = "global_font_size_int";

    /**
     * 涨跌颜色配置
     */
    public static final String STOCK_COLOR_SETTING = "stock_color_setting";

    /**
     * 是否访客登录
     */
    public final static String IS_GUEST = "is_guest";

    /**
     * 隐私弹窗是否弹窗
     */
    public final static String IS_PRIVACY_SHOW = "is_privacy_show";

    /**
     * 记录历史登录账号
     */
    public static final String HISTORY_LOGIN_ACCOUNT = "history_login_account";

    /**
     * 记录历史登录手机号
     */
    public static final String HISTORY_LOGIN_MOBILE = "history_login_mobile";

    /**
     * 记录历史交易账号
     */
    public static final String HISTORY_TRADE_ACCOUNT = "history_trade_account";

    /**
     * 登录历史
     */
    public static final String NAME_LOGIN_HISTORY = "login_history";

    /**
     * 下载版本
     */
    public static final String DOWNLOAD_VERSION = "download_version";

    /**
     * 持久登录时传递的 session
     */
    public static final String SESSION_CODE = "session_code";

    /**
     * 是否启动自动登录
     */
    public static final String AUTO_LOGIN_SWITCH_STATUS = "auto_login_switch";
    /**
     * 短信验证码登录
     */
    public static final String CODE_LOGIN = "code_login";
    /**
     * 保存登录状态
     */
    public static final String LOGIN_KEEP_ALIVE = "login_keep_alive";

    /**
     * 随机字符串
     */
    public static final String RANDOM_STRING1 = "random_string";
    /**
     * RANDOM_STRING1 maps to "random_string" with no digit, while this one adds "2". Keep both
     * strings unchanged to reach existing data.
     */
    public static final String RANDOM_STRING2 = "random_string2";

    /**
     * 生物识别交易类型
     */
    public static final String TRADE_BIOMETRIC_TYPE = "trade_biometric_type";

    /****************************************用户信息****************************************/
    /**
     * 已读的banner
     */
    public final static String READ_BANNER = "_read_banner";

    /**
     * 用户登录 id
     */
    public final static String USER_ACCOUNT = "user_account";

    /**
     * 用户登录密码
     */
    public final static String USER_PWD = "user_pwd";

    /**
     * 记录用户登录交易账户/港美股账户
     */
    public final static String USER_OPEN_ACC_INFO = "user_open_acc_info";

    /**
     * 账户信息
     */
    public static final String ACCOUNT_DATA = "account_data";

    /**
     * 主题数据
     */
    public static final String THEME_DATA = "theme_data";

    /**
     * 服务器的缓存数据
     */
    public static final String SERVER_DATA = "server_data";

    /**
     * 用户第三方登录的信息
     */
    public static final String USER_INFO = "user_info";

    /**
     * 用户联合登录的信息
     */
    public final static String USER_INFO_UNIFORM = "user_info_uniform";
    /**
     * 用户联合登录 token
     */
    public final static String UNIFORM_USER_TOKEN = "uniform_user_token";

    /**
     * 用户搜索的历史记录
     */
    public static final String SEARCH_HISTORY = "search_history";

    /**
     * 是否清除搜索历史记录
     */
    public static final String CLEAR_SEARCH_HISTORY = "clear_history";

    /****************************************用户信息****************************************/
}
