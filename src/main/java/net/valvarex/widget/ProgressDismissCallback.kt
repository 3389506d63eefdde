/*
 * Button callback that sets DialogUtils.isDownloading to true, runs onDismiss if one is given, and
 * returns true. This flag is what DownloadingCondition reports.
 */
package net.valvarex.widget

import android.content.DialogInterface

private class ProgressDismissCallback(
    private val onDismiss: (() -> Unit)?
) : Function1<DialogInterface?, Boolean> {

    override fun invoke(di: DialogInterface?) = true.apply {

        DialogUtils.isDownloading = true
        onDismiss?.invoke()
    }
}
