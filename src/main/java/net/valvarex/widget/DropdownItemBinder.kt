/*
 * Binds one dropdown row. It either hands the whole row to a custom binder or fills the row's text
 * view itself. The selected position gets the optional highlight colour and right-hand icon. Every
 * other row gets the content text colour from the given setting, or from the global dialog setting
 * when none is given, and has its icons cleared.
 */
package net.valvarex.widget

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.setting.DialogSetting

internal class DropdownItemBinder<T>(

    private val customBinder: ((PopupWindow, View, T, Int) -> Unit)?,

    private val window: PopupWindow,

    private val toString: ((T) -> String?)?,

    private val selectedIndex: Int,

    private val selectedColorResId: Int?,

    private val selectedIconResId: Int?,

    private val setting: DialogSetting?,

    private val context: Context
) : Function3<View, T, Int, Unit> {

    override fun invoke(root: View, item: T, position: Int) {

        customBinder?.run {

            this(window, root, item, position)
            // A custom binder replaces all default binding, so none of the text, colour or icon
            // steps below run for any row.
            return
        }

        root.findViewById<TextView>(R.id.dialog_item_text_id).run {

            // String items are shown as they are; other items go through toString, and with no
            // converter the text is null.
            text = if (item is String) item else toString?.invoke(item)

            if (selectedIndex == position) {

                selectedColorResId?.let { setTextColor(UIUtils.getColor(context, it)) }
                selectedIconResId?.let {

                    setCompoundDrawablesWithIntrinsicBounds(0, 0, it, 0)
                }

                // Returning here skips the default colour; if either selected resource is null,
                // that attribute keeps whatever the view already had.
                return
            }

            (setting ?: DialogUtils.getDialogSetting()).let {

                // isAttrId picks whether contentTextColorResId is resolved as a theme attribute or
                // read as a plain colour resource.
                setTextColor(if (it.isAttrId) UIUtils.getColorByAttr(
                    context,
                    it.contentTextColorResId
                )
                else UIUtils.getColor(
                    context,
                    it.contentTextColorResId
                )
                )
                // Clearing all drawables removes a selection icon that a recycled row view may
                // still carry.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }
}
