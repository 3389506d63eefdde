package net.valvarex.app.entity

/**
 * 上传文件结果
 */
data class UploadFileItem(
    val fileName: String = "",
    val url: String = ""
)
