/*
 * Handles a permission result by installing the file from getApkFile when permission is granted; a
 * denial or a null file does nothing.
 */
package net.valvarex.widget

import android.content.Context
import net.valvarex.widget.ext.getApkFile
import net.valvarex.widget.ext.install

private class UpgradePermissionCallback(
    private val context: Context
) : DialogUtils.OnPermissionCallback {
    override fun onResult(isGranted: Boolean) {
        if (isGranted) {

            context.getApkFile()?.run {

                context.install(this)
            }
        }
    }
}
