/*
 * Receives APK download updates and mirrors them in a progress dialog. Every update first saves
 * the percent under apk_download_percent. Processing and success updates then move to the UI
 * thread to refresh the bar and label. At 100% with a file, the APK name is saved and either the
 * install-permission dialog or the installer is shown, and then the progress dialog closes. A
 * pause with some progress saves the APK name only when DialogUtils.enabledByDefault is set.
 */
package net.valvarex.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import java.io.File
import net.valvarex.widget.ext.DownloadStatus
import net.valvarex.widget.ext.install
import net.valvarex.widget.ext.saveInt
import net.valvarex.widget.ext.saveString

internal class ProgressDialogCallback(
    private val context: Context,
    private val apkName: String,
    private val bar: ProgressBar,
    private val view: TextView,
    private val dialog: Dialog
) : Function3<DownloadStatus, Int, File?, Unit> {

    /**
     * 更新进度
     */
    private fun updateProgress(
        bar: ProgressBar,
        progress: Int,
        view: TextView,
        file: File?,
        context: Context,
        apkName: String,
        dialog: Dialog
    ) {

        bar.progress = progress
        view.text = "$progress%"
        // Both conditions must hold: 100 with a null file only updates the bar and label, so the
        // dialog stays open.
        if (progress == 100 && file != null) {

            context.saveString(
                "app_apk",
                apkName
            )
            // Without permission to request package installs, no install starts here; the
            // permission dialog is shown instead.
            if (!DzWidgetUtils.canRequestPackageInstalls(context)) {

                DialogUtils.showRequiredInstallPermissionDialog(
                    context
                )

            } else {
                context.install(
                    file
                )
            }
            // Dismissal happens in both branches, after the APK name is saved.
            dialog.dismiss()
        }
    }

    override fun invoke(status: DownloadStatus, p: Int, file: File?) {

        // The percent is saved for every status, including ones the when below ignores.
        context.saveInt(
            "apk_download_percent",
            p
        )
        when (status) {

            DownloadStatus.PROCESSING,
            DownloadStatus.SUCCESS -> {

                (context as? Activity)?.runOnUiThread {

                    // View updates must run on the UI thread. If context is not an Activity, the
                    // view updates and the install step are skipped, though the percent was
                    // already saved.
                    updateProgress(
                        bar,
                        p,
                        view,
                        file,
                        context,
                        apkName,
                        dialog
                    )
                }
            }

            DownloadStatus.PAUSE -> {

                // A pause at 0% saves nothing, and neither does any pause while enabledByDefault
                // is false.
                if (DialogUtils.enabledByDefault && p > 0) {

                    context.saveString(
                        "app_apk",
                        apkName
                    )
                }
            }

            else -> Unit
        }
    }
}
