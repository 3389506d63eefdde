/*
 * Exposes DialogUtils.isDownloading as a no-argument Boolean function, read afresh on every call.
 */
package net.valvarex.widget

internal object DownloadingCondition : () -> Boolean {

    override fun invoke() = DialogUtils.isDownloading
}
