/*
 * Runs the optional onConfirm callback, ignoring the dialog, and returns true whether or not a
 * callback was given.
 */
package net.valvarex.widget

import android.content.DialogInterface

private class TextDismissCallback(
    private val onConfirm: (() -> Unit)?
) : Function1<DialogInterface?, Boolean> {

    override fun invoke(di: DialogInterface?) = true.apply {

        onConfirm?.invoke()
    }
}
