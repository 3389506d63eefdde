/*
 * Adapts a no-argument Boolean callback to a dialog callback, ignoring the DialogInterface and
 * returning cb's result.
 */
package net.valvarex.widget

import android.content.DialogInterface

private class PopupDialogCallback(
    private val cb: () -> Boolean
) : Function1<DialogInterface?, Boolean> {
    override fun invoke(di: DialogInterface?) = cb()
}
