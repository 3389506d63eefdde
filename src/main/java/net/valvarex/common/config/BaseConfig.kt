/*
 * Supplies the title bar's view IDs and background drawables and decides whether an activity may
 * be screenshotted, reading fixed entries from the app's R class on every access. The title
 * background getter depends on customTitleBackground, which is a generated resource ID and so
 * non-zero, so it resolves to the transparent drawable.
 */
package net.valvarex.common.config

import android.app.Activity
import net.valvarex.app.R
import net.valvarex.harvest.home.ui.MainActivity

object BaseConfig {

    /** 标题栏背景图背景 **/
    val titleBackgroundResId: Int
        get() = if (customTitleBackground != 0) {
            // A non-zero custom background selects the transparent drawable instead of the default
            // one.
            getTransparentBackground()
        } else {
            R.drawable.bg_user_from_defalut
        }

    /** 自定义全局标题背景 **/
    val customTitleBackground: Int
        get() = R.mipmap.bg_app_title

    /** 返回ID **/
    val backViewId: Int
        get() = R.id.back_text_id

    /** 标题栏ID **/
    val titleLayoutId: Int
        get() = R.id.title_layout_id

    /** 标题内容 **/
    val centerTitleViewId: Int
        get() = R.id.title_id

    /** 右侧内容 **/
    val rightViewId: Int
        get() = R.id.right_text_id


    /** 标题为图片功能ID **/
    val spaceViewId: Int
        get() = R.id.space_id

    /** 渐变色渐变角度 **/
    fun getDrawableIdGradientAngle(drawableId: Int): Int {
        // Returns the given ID unchanged; no angle is computed.
        return drawableId
    }

    /** 是否允许截屏(默认不允许) **/
    fun isScreenShotAllow(activity: Activity): Boolean {
        // MainActivity always allows screenshots, whatever its intent holds.
        if (activity is MainActivity) {
            return true
        }
        // With no intent extras there is no flow marker, so capture stays blocked.
        val extras = activity.intent.extras ?: return false
        // Only these five values of the "to" extra allow capture; a missing key gives null and
        // falls through to false.
        val value = extras.getString("to")
        return value == "login_flow"
                || value == "forget_pwd_flow"
                || value == "trade_modify_pwd"
                || value == "reset_trade_pwd_flow"
                || value == "service_modify_pwd"
    }

    /** 透明背景图 **/
    fun getTransparentBackground(): Int {
        return R.drawable.bg_transparent_title
    }

    val commonTitleDividerForceShow: Boolean
        get() = false

}
