/*
 * Dialog button callback that opens the settings screen through toSettingActivity and returns
 * true. Positive-button listeners in this package treat true as the signal to dismiss.
 */
package net.valvarex.widget

import android.content.Context
import android.content.DialogInterface
import net.valvarex.widget.ext.toSettingActivity

private class InstallPermissionCallback(
    private val context: Context
) : Function1<DialogInterface?, Boolean> {

    override fun invoke(di: DialogInterface?) = true.apply {

        context.toSettingActivity()
    }
}
