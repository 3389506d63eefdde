/*
 * Describes a custom title bar. Implementations supply string and drawable resource ids for the
 * left and right items, plus a list of type codes for the right icons, and onFunctionClick
 * receives one of those codes. The companion holds the type constants, and the two Boolean toggles
 * default to false.
 */
package net.valvarex.app.base.title

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 功能描述：自定义title效果
 */
interface ITitleView {
    companion object {
        const val LEFT_IMG = 0x58
        const val LEFT_TEXT = 0x63
        const val RIGHT_START = 0x37
        const val RIGHT_END = 0x42
        const val RIGHT_TEXT = 0x4d
        const val ICON_MSG = 9999
    }

    /**
     * 标尾文字id，为R.string的资源id
     */
    @StringRes
    fun getRightText(): Int?

    /**
     * 标头文字id，为R.string的资源id
     */
    @StringRes
    fun getLeftText(): Int?

    /**
     * 标尾按钮对应的资源id
     */
    @DrawableRes
    fun getRightIconResIds(): List<Int>?

    /**
     * 标尾按钮对应的功能类型，用来实现view的监听及定义
     */
    fun getRightIconTypeList(): List<Int>?

    /**
     * 左侧按钮对应的资源id
     */
    @DrawableRes
    fun getLeftIconResId(): Int?

    /**
     * 功能逻辑点击
     *
     * @param type 监听对应的功能类型
     */
    fun onFunctionClick(context: Context, type: Int)

    /**
     * 左侧头像是否显示
     */
    fun isLeftUserIconShow(): Boolean {
        // Returns false by default, so the avatar stays hidden unless an implementation overrides
        // this.
        return false
    }

    /**
     * 左侧返回按钮
     */
    fun isLeftBackView(): Boolean {
        return false
    }

}
