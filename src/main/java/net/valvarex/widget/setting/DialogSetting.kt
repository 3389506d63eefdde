/*
 * Holds mutable appearance values for dialogs and dropdowns, such as resource ids, text sizes,
 * paddings, typeface names, divider and arrow flags, and dropdown size numbers. No logic runs
 * here. Every property is a var with a default, so callers can set values by name and change them
 * later. Nullable fields default to null, while the other fields default to 0 or to fixed numbers.
 */
package net.valvarex.widget.setting

import android.graphics.Rect
import android.view.Gravity

/**
 * As a data class, equals, hashCode and copy cover every property. Because copy is shallow, copies
 * share one mutable Rect in dropdownPaddingRect. Changing an instance that is used as a map key
 * changes its hashCode.
 */
data class DialogSetting(

    var backgroundResId: Int = 0,

    var titleColorResId: Int = 0,
    var titleTextSizeSp: Float? = null,
    var titleGravity: Int? = Gravity.CENTER,

    var titlePaddingStart: Int? = null,
    var titlePaddingTop: Int? = null,

    var contentTextSizeSp: Float? = null,
    var contentPaddingSide: Int? = null,

    var cancelTextColorResId: Int = 0,
    var confirmTextColorResId: Int = 0,
    var cancelResourceId: Int? = null,
    var confirmResourceId: Int? = null,
    var buttonPaddingSide: Int? = null,
    var buttonPaddingBottom: Int? = null,
    var buttonPaddingBetween: Int? = null,
    var buttonHeight: Int? = null,
    var buttonTextSizeSp: Float? = null,

    var dividerColorResId: Int = 0,
    var dividerVColorResId: Int = 0,

    var closeIconResId: Int = 0,

    var itemTextColorResId: Int = 0,
    var contentTextColorResId: Int = 0,

    var isAttrId: Boolean = true,

    var itemHeightDp: Int = 45,
    var itemMaxShowSize: Int = 8,

    var dialogMarginDp: Int = 60,

    var isCustomViewWithoutMargin: Boolean = false,

    var isHorizontalDividerShow: Boolean? = null,
    var isVerticalDividerShow: Boolean? = null,
    var isCloseOnLeft: Boolean? = null,

    var titleTypeFace: String? = null,
    var contentTypeFace: String? = null,
    var confirmTypeFace: String? = null,
    var cancelTypeFace: String? = null,

    var dropdownWidthDp: Int = 150,
    var dropdownHeightDp: Int = 128,
    var isArrowShow: Boolean = true,
    var arrowWidthDp: Int = -1,
    var arrowHeightDp: Int = -1,
    var arrowMarginSideDp: Int = 10,
    var arrowGravity: Int? = Gravity.END,
    var dropdownMarginSideDp: Int = 10,
    var dropdownCardRadius: Float = 6f,
    var dropdownCardElevation: Float = 0f,
    var isDropdownDimOpen: Boolean = true,
    var dropdownAlignType: Int = 0,
    var dropdownContentPadding: Int? = null,

    var dropdownShadowBackgroundResId: Int? = null,
    var dropdownShadowBackgroundOnTopResId: Int? = null,

    var dropdownPaddingRect: Rect? = null
)
