/*
 * Stores and reads the app's theme, language and font-size settings in the "theme_data"
 * preferences, and turns them into locales, theme styles and strings for HTML pages and requests.
 * A stored language_config wins over a default derived from AppManager's app settings and the
 * current resource locale; LANGUAGE_AUTO defers to the JVM default locale in isTW and isLocaleUS.
 * setLanguageConfig writes the chosen locale into the Resources of a context and of the
 * application context, and fitLanguageConfig reapplies it when the resource locale and the chosen
 * language disagree. Theme values 1 to 6 pair a black, white or rose base with a red or green
 * scheme, and each reader maps unknown values to a fallback.
 */
package net.valvarex.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import net.valvarex.app.R;
import net.valvarex.app.entity.AppConfigBean;
import net.valvarex.common.manager.AppManager;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.LanguageTransfer;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.PreferencesUtils;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 核心-主题（黑/白、语言、字体设置）
 */
public class ThemeUtil {
    // 0 系统 1黑红 2: 黑绿 3: 白红 4：白绿
    public static final int THEME_BLACK_RED = 1, THEME_BLACK_GREEN = 2,
            THEME_WHITE_RED = 3, THEME_WHITE_GREEN = 4,
            THEME_ROSE_RED = 5, THEME_ROSE_GREEN = 6;
    /**
     * Language codes stored under language_config; they share the numbers 5 and 6 with the rose
     * theme codes but live under a different key.
     */
    public static final int LANGUAGE_SIMPLE = 5, LANGUAGE_TRADITIONAL = 6, LANGUAGE_AUTO = 7,
            LANGUAGE_US = 8;

    public static class Language {
        /**
         * Tags returned by getLanguageForParams.
         */
        public static final String CN = "zh-CN", TW = "zh-TW", US = "en-US";
    }

    /**
     * Leaves things alone only when the resource locale is Chinese and matches the app's choice: a
     * simplified locale with a non-Traditional setting, or a Traditional locale with a Traditional
     * setting. Any other case, including every non-Chinese locale, triggers a reset. Example:
     * resource locale zh_TW with a simplified setting gives china false, chinaTw true and tw
     * false, so the test fails and setLanguageConfig runs.
     */
    public static void fitLanguageConfig(Context context) {
        boolean tw = isTW(context),
                china = isLocaleChina(context),
                chinaTw = isLocaleChinaTw(context);
        if ((china || chinaTw) && !(tw && china) && (tw || !chinaTw)) return;
        LogUtils.DEBUG.d("ThemeUtil", "fitLanguageConfig() >>系统语言与App设定不一致，重新设置语言！");
        setLanguageConfig(context);
    }

    public static AppConfigBean getAppConfig(Context context) {
        // The third argument is the key; an empty or "{}" string yields null rather than an empty
        // bean.
        String json = PreferencesUtils.getString(context, "theme_data", "code_login");
        if (TextUtils.isEmpty(json) || "{}".equals(json)) return null;
        return JsonUtil.jsonToBean(json, AppConfigBean.class);
    }

    /**
     * Defaults to 2 when nothing is stored; putFontSizeConfig writes the same key.
     */
    public static int getFontSize(Context activity) {
        return PreferencesUtils.getInt(activity, "theme_data", "font_size", 2);
    }


    public static int getGlobalFontInt(Context context) {
        return PreferencesUtils.getInt(context, "theme_data", "global_font_size_int", 2);
    }

    /**
     * A scale factor kept apart from the integer step in global_font_size_int; defaults to 1f when
     * unset.
     */
    public static float getGlobalFontSize(Context context) {
        return PreferencesUtils.getFloat(context, "theme_data", "global_font_size", 1f);
    }

    /**
     * Builds only a fallback. With auto language on, a zero defLanguage or otherLanguage gives
     * LANGUAGE_AUTO. Otherwise a simplified or Traditional resource locale gives 5 or 6, and any
     * other locale gives otherLanguage. With auto off, defLanguage is used. A stored
     * language_config overrides all of this. Example: auto on, defLanguage 5, otherLanguage 8, an
     * English resource locale and nothing stored gives 8 (LANGUAGE_US).
     */
    public static int getLanguageConfig(Context context) {
        int def = LANGUAGE_SIMPLE;
        boolean isAutoEnable = AppManager.INSTANCE.getAppSetting().isLanguageAuto();
        int defLen = AppManager.INSTANCE.getAppSetting().getDefLanguage();
        int otherLan = AppManager.INSTANCE.getAppSetting().getOtherLanguage();
        LogUtils.DEBUG.d("ThemeUtil", "getLanguageConfig=before=[isAutoEnable=" + isAutoEnable
                + ", defLen=" + defLen + ", otherLan=" + otherLan + "]");
        if (isAutoEnable) {
            // The locale checks read the resources' current locale, which setLanguageConfig itself
            // rewrites, so this fallback can follow the last applied language rather than the
            // device setting.
            def = (otherLan == 0 || defLen == 0) ? LANGUAGE_AUTO :
                    (isLocaleChina(context) ? LANGUAGE_SIMPLE :
                            (isLocaleChinaTw(context) ? LANGUAGE_TRADITIONAL : otherLan));
        } else {
            def = defLen;
        }
        LogUtils.DEBUG.d("ThemeUtil", "getLanguageConfig=after==[isAutoEnable=" + isAutoEnable
                + ", defLen=" + def + ", otherLan=" + otherLan + "]");
        // Any exception from the preferences read falls back to def.
        try {
            return PreferencesUtils.getInt(context, "theme_data", "language_config", def);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getLanguageForParams(Context context) {
        return getLanguageNameFor(context, Language.TW, Language.CN, Language.US);
    }

    public static int getLanguageForRequest(Context context) {
        // Maps Traditional to 1, simplified to 0 and English to 2 as integers; for example,
        // LANGUAGE_TRADITIONAL gives 1.
        return NumberUtils.toInt(getLanguageNameFor(context, "1", "0", "2"));
    }

    /**
     * The three explicit codes map directly. LANGUAGE_AUTO, and any other value, fall through to
     * the locale tests: an English default locale gives us, a Traditional one gives tw, and
     * anything else, including non-Chinese languages, gives cn. Example: with auto off and
     * defLanguage 0, both isLocaleUS and isTW see 0 and return false, so cn is returned.
     */
    public static String getLanguageNameFor(Context context, String tw, String cn, String us) {
        switch (getLanguageConfig(context)) {
            case ThemeUtil.LANGUAGE_US:
                return us;
            case ThemeUtil.LANGUAGE_SIMPLE:
                return cn;
            case ThemeUtil.LANGUAGE_TRADITIONAL:
                return tw;
        }
        if (isLocaleUS(context)) return us;
        if (!isTW(context)) {
            if (!isLocaleChina(context)) {
                //other language
            }
            return cn;
        }
        return tw;
    }

    public static LanguageTransfer getLanguageTransfer(Context context) {
        return ThemeUtil.isTW(context) ? LanguageTransfer.TRANSFER_TOTW : LanguageTransfer.TRANSFER_TOCN;
    }

    /**
     * Green themes give "green"; every other value, including unknown ones, gives "red".
     * isRedColorUp draws the same line as a boolean.
     */
    public static String getRaiseForHtml(Context context) {
        int type = getThemeConfig(context);
        return type == THEME_BLACK_GREEN || type == THEME_WHITE_GREEN || type == THEME_ROSE_GREEN ? "green" : "red";
    }

    /**
     * THEME_WHITE_RED (3) is the default when nothing has been stored.
     */
    public static int getThemeConfig(Context context) {
        int def = ThemeUtil.THEME_WHITE_RED;
        return PreferencesUtils.getInt(context, "theme_data", "theme_config", def);
    }

    public static String getThemeForHtml(Context context) {
        int type = getThemeConfig(context);
        // Rose themes map to "red"; unknown values, including 0, give "light".
        switch (type) {
            case ThemeUtil.THEME_BLACK_GREEN:
            case ThemeUtil.THEME_BLACK_RED:
                return "dark";
            case ThemeUtil.THEME_WHITE_GREEN:
            case ThemeUtil.THEME_WHITE_RED:
                return "light";
            case ThemeUtil.THEME_ROSE_GREEN:
            case ThemeUtil.THEME_ROSE_RED:
                return "red";
            default:

        }
        return "light";
    }

    public static boolean isBlackTheme(Context context) {
        int type = getThemeConfig(context);
        return ThemeUtil.THEME_BLACK_RED == type || ThemeUtil.THEME_BLACK_GREEN == type;
    }

    public static boolean isLocaleChina(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Equality with the Locale constants matches only those same instances, so the lower-cased
        // string is checked as well. A script tag decides first: "zh_hk_#hant" gives false and
        // "zh_sg_#hans" gives true. Otherwise a zh_cn prefix decides.
        boolean isChina = locale == Locale.SIMPLIFIED_CHINESE || locale == Locale.CHINA;
        try {
            String lan = locale.toString().toLowerCase();
            LogUtils.DEBUG.d("ThemeUtil", "isLocaleChina=" + lan + ", locale=" + locale);
            if (lan.contains("hans")) {
                return true;
            } else if (lan.contains("hant")) {
                return false;
            }
            return lan.startsWith("zh_cn") || locale == Locale.SIMPLIFIED_CHINESE || isChina;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChina;
    }

    /**
     * Mirror of isLocaleChina for Traditional Chinese: a "hant" script gives true and "hans" gives
     * false. Otherwise only a zh_tw prefix or the TRADITIONAL_CHINESE instance counts, so plain
     * zh_HK gives false.
     */
    public static boolean isLocaleChinaTw(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        boolean def = locale == Locale.TRADITIONAL_CHINESE;
        try {
            String lan = locale.toString().toLowerCase();
            LogUtils.DEBUG.d("ThemeUtil", "isLocaleChinaTw=" + lan);
            if (lan.contains("hans")) {
                return false;
            } else if (lan.contains("hant")) {
                return true;
            }
            return lan.startsWith("zh_tw") || locale == Locale.TRADITIONAL_CHINESE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Under LANGUAGE_AUTO this reads the JVM default locale, not the resource locale, so any
     * English variant such as en_GB counts; otherwise only a stored or derived LANGUAGE_US does.
     */
    public static boolean isLocaleUS(Context context) {
        int code = getLanguageConfig(context);
        if (LANGUAGE_AUTO == code) {
            code = Locale.getDefault().toString().toLowerCase().startsWith("en") ? LANGUAGE_US : LANGUAGE_SIMPLE;
        }
        return code == LANGUAGE_US;
    }

    public static boolean isRedColorUp(Context context) {
        int type = getThemeConfig(context);
        return type != ThemeUtil.THEME_WHITE_GREEN && type != ThemeUtil.THEME_BLACK_GREEN && type != ThemeUtil.THEME_ROSE_GREEN;
    }

    /**
     * True for the black themes, the same set as isBlackTheme.
     */
    public static boolean isStatusDarkFont(Context context) {
        int type = getThemeConfig(context);
        return type == ThemeUtil.THEME_BLACK_GREEN || type == ThemeUtil.THEME_BLACK_RED;
    }

    /**
     * Under LANGUAGE_AUTO, the default locale counts as Traditional when it contains "zh" and
     * either "tw" or "hant"; so zh_TW and zh_HK_#Hant do, but zh_HK does not.
     */
    public static boolean isTW(Context context) {
        int code = getLanguageConfig(context);
        if (LANGUAGE_AUTO == code) {
            String lannew = Locale.getDefault().toString().toLowerCase();
            code = lannew.contains("zh") && (lannew.contains("tw") || lannew.contains("hant")) ? LANGUAGE_TRADITIONAL : LANGUAGE_SIMPLE;
        }
        return code == LANGUAGE_TRADITIONAL;
    }

    /**
     * Only the two white themes; rose themes are neither white nor black.
     */
    public static boolean isWhiteTheme(Context context) {
        int type = getThemeConfig(context);
        return ThemeUtil.THEME_WHITE_GREEN == type || ThemeUtil.THEME_WHITE_RED == type;
    }

    public static void putFontSizeConfig(Context context, int font) {
        PreferencesUtils.putInt(context, "theme_data", "font_size", font);
    }

    public static void putGlobalFontIntConfig(Context context, int font) {
        PreferencesUtils.putInt(context, "theme_data", "global_font_size_int", font);
    }

    public static void putGlobalFontSizeConfig(Context context, float font) {
        PreferencesUtils.putFloat(context, "theme_data", "global_font_size", font);
    }

    public static void putLanguageConfig(Context context, int language) {
        PreferencesUtils.putInt(context, "theme_data", "language_config", language);
    }

    public static void putThemeConfig(Context context, int theme) {
        PreferencesUtils.putInt(context, "theme_data", "theme_config", theme);
    }

    /**
     * Applies the resolved language to both the given context and the application context, so
     * resources from either use the same locale.
     */
    public static void setLanguageConfig(Context context) {
        int language = getLanguageConfig(context);
        setLanguageConfig(context, language);
        setLanguageConfig(context.getApplicationContext(), language);
    }

    public static void setLanguageConfig(Context context, int language) {
        Context newContext = context;
        Resources resources = newContext.getResources();
        Configuration config = resources.getConfiguration();
        // Changes the Configuration object returned by getConfiguration in place; a value outside
        // the four codes leaves its locale as it was, but the configuration is still written back
        // below.
        if (language == LANGUAGE_SIMPLE)
            config.setLocale(Locale.SIMPLIFIED_CHINESE);
        else if (language == LANGUAGE_TRADITIONAL) {
            config.setLocale(Locale.TRADITIONAL_CHINESE);
        } else if (language == LANGUAGE_AUTO) {
            config.setLocale(Locale.getDefault());
        } else if (language == LANGUAGE_US) {
            config.setLocale(Locale.US);
        }
        // updateConfiguration pushes the locale into this Resources instance on either branch.
        if (UIUtils.isAPILevelUp25()) {
            context.createConfigurationContext(config);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        } else {
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * Any non-black theme, rose included, gets the white dialog style.
     */
    public static void setThemeForActivityDialog(Context context) {
        int type = getThemeConfig(context);
        if (ThemeUtil.THEME_BLACK_GREEN == type || ThemeUtil.THEME_BLACK_RED == type) {
            context.setTheme(R.style.AppTheme_Black_OfflineDialog);
        } else {
            context.setTheme(R.style.AppTheme_White_OfflineDialog);
        }
    }

    public static void setThemeType(Context context, int type) {
        setThemeType(context, type, false);
    }

    /**
     * Only the black and white themes set a style; rose themes and unknown values leave the
     * context's current theme. Android applies setTheme to views created after the call, so it is
     * needed before inflating the layout.
     */
    public static void setThemeType(Context context, int type, boolean fullScreen) {
        switch (type) {
            case THEME_BLACK_RED:
                if (fullScreen) {
                    context.setTheme(R.style.AppTheme_Black_Red_FullScreen);
                } else {
                    context.setTheme(R.style.AppTheme_Black_Red);
                }
                break;
            case THEME_BLACK_GREEN:
                if (fullScreen) {
                    context.setTheme(R.style.AppTheme_Black_Green_FullScreen);
                } else {
                    context.setTheme(R.style.AppTheme_Black_Green);
                }
                break;
            case THEME_WHITE_RED:
                if (fullScreen) {
                    context.setTheme(R.style.AppTheme_White_Red_FullScreen);
                } else {
                    context.setTheme(R.style.AppTheme_White_Red);
                }
                break;
            case THEME_WHITE_GREEN:
                if (fullScreen) {
                    context.setTheme(R.style.AppTheme_White_Green_FullScreen);
                } else {
                    context.setTheme(R.style.AppTheme_White_Green);
                }
                break;
        }

    }

    /**
     * Maps a requested theme onto the base given by currentType: 0 (system) keeps the colour but
     * forces white, 1 forces black and 2 forces rose. A theme already on the target base, or any
     * other currentType, returns newType unchanged. Example: switchType(1, THEME_ROSE_GREEN)
     * returns THEME_BLACK_GREEN, while switchType(2, THEME_ROSE_RED) falls through and returns 5.
     */
    public static int switchType(int currentType, int newType) {
        if (0 == currentType) {// system
            switch (newType) {
                case ThemeUtil.THEME_WHITE_RED:
                case ThemeUtil.THEME_ROSE_RED:
                    return ThemeUtil.THEME_WHITE_RED;
                case ThemeUtil.THEME_WHITE_GREEN:
                case ThemeUtil.THEME_ROSE_GREEN:
                    return ThemeUtil.THEME_WHITE_GREEN;
                case ThemeUtil.THEME_BLACK_RED:
                    return ThemeUtil.THEME_WHITE_RED;
                case ThemeUtil.THEME_BLACK_GREEN:
                    return ThemeUtil.THEME_WHITE_GREEN;
                default:
                    break;
            }
        } else if (1 == currentType) {
            switch (newType) {
                case ThemeUtil.THEME_WHITE_RED:
                    return ThemeUtil.THEME_BLACK_RED;
                case ThemeUtil.THEME_WHITE_GREEN:
                    return ThemeUtil.THEME_BLACK_GREEN;
                case ThemeUtil.THEME_ROSE_RED:
                    return ThemeUtil.THEME_BLACK_RED;
                case ThemeUtil.THEME_ROSE_GREEN:
                    return ThemeUtil.THEME_BLACK_GREEN;
                default:
                    break;
            }
        } else if (2 == currentType) {
            switch (newType) {
                case ThemeUtil.THEME_BLACK_RED:
                case ThemeUtil.THEME_WHITE_RED:
                    return ThemeUtil.THEME_ROSE_RED;
                case ThemeUtil.THEME_BLACK_GREEN:
                case ThemeUtil.THEME_WHITE_GREEN:
                    return ThemeUtil.THEME_ROSE_GREEN;
                default:
                    break;
            }
        }
        return newType;
    }

}
