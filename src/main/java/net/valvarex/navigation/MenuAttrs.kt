/*
 * Mutable data class holding one menu item's display settings, most of them given as two-value
 * pairs.
 */
package net.valvarex.navigation

import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * Only textPair is required; every other setting defaults to null, except isAutoFit (true) and
 * isEllipsizeEnd (false).
 */
data class MenuAttrs(
    var textPair: Pair<String, String>,
    var iconPair: Pair<Drawable?, Drawable?>? = null,
    var iconRectPair: Pair<Int, Int>? = null,
    var selectedIconRectPair: Pair<Int, Int>? = null,
    var textSizePair: Pair<Float, Float>? = null,
    var textColorPair: Pair<Int, Int>? = null,
    var backgroundColor: Int? = null,
    var backgroundResId: Int? = null,
    var isAutoFit: Boolean = true,
    var isEllipsizeEnd: Boolean = false,
    var rootPaddingRect: Rect? = null,
    var textPaddingRect: Rect? = null
)
