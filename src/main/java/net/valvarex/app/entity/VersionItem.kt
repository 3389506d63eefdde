package net.valvarex.app.entity

/**
 * Only isNewVersion is mutable; the other fields keep their constructed values.
 */
data class VersionItem (
    val isForceUpgrade: Int = 0,//是否强制升级
    val verFileUrl: String = "",//新版本更新文件下载地址
    val verInfo: String = "",//简体升级版本说明
    val verInfoTw: String = "",//繁体升级版本说明
    val versionNumber: String = "",//版本号
    var isNewVersion: Boolean = false//是否最新版本
)
