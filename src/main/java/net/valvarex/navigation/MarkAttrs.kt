package net.valvarex.navigation

import android.graphics.Color
import android.graphics.Rect

/**
 * mark config
 */
data class MarkAttrs(
    //是否显示标记，默认false，不显示
    var hasMark: Boolean = false,
    //标记背景颜色，默认RED
    var backgroundColor: Int = Color.parseColor("#FF0000"),
    //标记四角圆角半径
    var radius: Float = 10f,
    //标记文字内容，默认为空
    var text: String? = "",
    //标记文字大小，默认8f
    var textSize: Float = 8f,
    //标记文字颜色，默认WHITE
    var textColor: Int = Color.WHITE,
    //标记位置，默认为空
    var rectPair: Pair<Int, Int>? = null,
    //标记的偏移值，默认为空
    var rectMargin: Rect? = null
)
