/*
 * Routes DzCommonDialog button presses with the same positive rule as
 * CompatTextDialogClickListener. Here the negative callback takes no dialog, and neutral dismisses
 * the dialog before running its callback.
 */
package net.valvarex.widget

import android.content.DialogInterface
import net.valvarex.widget.dialog.DzCommonDialog

internal class PopupCompatClickListener(
    private val positive: (DialogInterface?) -> Boolean,
    private val negative: (() -> Boolean)?,
    private val neutral: (() -> Unit)?
) : DzCommonDialog.OnDialogClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int): Boolean {
        return when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val result = positive(dialog)
                // The dialog is dismissed only on a true result, which is also returned.
                if (result) dialog?.dismiss()
                result
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                dialog?.dismiss()
                neutral?.invoke()
                true
            }
            // A missing negative callback yields true; neither negative nor unknown buttons
            // dismiss here.
            DialogInterface.BUTTON_NEGATIVE -> negative?.invoke() ?: true
            else -> true
        }
    }
}
