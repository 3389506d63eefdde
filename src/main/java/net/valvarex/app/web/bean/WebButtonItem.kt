/*
 * Describes one web page button: its icon or text look, its position, and what happens when it is
 * clicked.
 */
package net.valvarex.app.web.bean

import android.text.TextUtils
import net.valvarex.common.ext.PageType

data class WebButtonItem(
    val icon: String? = null,           //图标类型
    val iconUrl: String? = null,        //图片URL
    val iconSize: Int? = null,          //图标大小dp
    val text: String? = null,           //文字，为空时为图标按钮
    val textColor: String? = null,      //文字颜色
    val textFontSize: Int? = null,      //字体大小sp
    val position: String? = "",         //按钮位置
    val index: Int? = null,
    val onClickNativeAction: String? = null,    //按钮点击后，执行的原生操作
    val onClickCallbackEvent: String? = null,    //按钮点击后，执行的js回调函数

    var pageType: PageType? = null
) {
    /**
     * Gives 0 when index is null, so callers always get a number.
     */
    val buttonIndex: Int
        get() = index ?: 0

    /**
     * Null or empty text makes this an icon button.
     */
    fun isIconButton() = TextUtils.isEmpty(text)
}
