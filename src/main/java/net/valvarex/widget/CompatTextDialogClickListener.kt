/*
 * Routes each DzCommonDialog button press to the matching callback and hands a Boolean back to the
 * dialog. The positive callback decides whether the dialog closes: it is dismissed only when that
 * callback returns true.
 */
package net.valvarex.widget

import android.content.DialogInterface
import net.valvarex.widget.dialog.DzCommonDialog

internal class CompatTextDialogClickListener(
    private val positive: (DialogInterface?) -> Boolean,
    private val negative: ((DialogInterface?) -> Boolean)?,
    private val neutral: (() -> Unit)?
) : DzCommonDialog.OnDialogClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int): Boolean {
        return when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val result = positive(dialog)
                // A false result leaves the dialog open, and that false is also what onClick
                // returns.
                if (result) dialog?.dismiss()
                result
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                neutral?.invoke()
                true
            }
            // A null negative callback counts as true; neutral and unknown buttons also return
            // true and nothing here dismisses the dialog.
            DialogInterface.BUTTON_NEGATIVE -> negative?.invoke(dialog) ?: true
            else -> true
        }
    }
}
