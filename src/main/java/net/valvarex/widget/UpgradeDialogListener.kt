/*
 * Handles the upgrade button. After beforeAction runs, it does one of three things: starts an
 * in-app APK download, opens an http link through toWebPage, or shows an invalid-link toast. The
 * returned Boolean is true only on the download path when dismissAfterDownload is false.
 */
package net.valvarex.widget

import android.content.Context
import android.content.DialogInterface
import net.valvarex.widget.ext.isApkUrl
import net.valvarex.widget.ext.showToast
import net.valvarex.widget.ext.toWebPage
import net.valvarex.widget.setting.DialogSetting

internal class UpgradeDialogListener(
    private val beforeAction: () -> Boolean,
    private val isApk: Boolean,
    private val url: String,
    private val context: Context,
    private val apkName: String,
    private val setting: DialogSetting,
    private val downloadCallback: () -> Unit,
    private val dismissAfterDownload: Boolean
) : Function1<DialogInterface?, Boolean> {

    override fun invoke(d: DialogInterface?): Boolean {

        // The result of beforeAction is ignored, so it cannot stop the steps below.
        beforeAction()
        var isTrue = false
        // isApk forces the download path even when the URL does not look like an APK. Either way,
        // isApkDownloadEnable must also be true, or the URL is handled as a web link.
        if ((isApk || url.isApkUrl()) && DialogUtils.isApkDownloadEnable()) {

            DialogUtils.startDownloading(
                context,
                url,
                apkName,
                setting,
                downloadCallback
            )
            // With dismissAfterDownload true this ends as false, the same as the web and toast
            // paths.
            isTrue = !dismissAfterDownload
        } else {

            if (url.isNotEmpty() && url.startsWith(
                    "http",
                    true
                )
            ) {

                context.toWebPage(
                    url
                )
            } else {

                context.run {
                    showToast(
                        getString(R.string.invalid_link_address)
                    )
                }
            }
        }

        return isTrue
    }
}
