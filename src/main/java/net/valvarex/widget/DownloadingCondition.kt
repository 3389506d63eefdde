package net.valvarex.widget

private object DownloadingCondition : () -> Boolean {

    override fun invoke() = DialogUtils.isDownloading
}
