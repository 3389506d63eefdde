/*
 * Holds one image record; every field defaults to an empty string or zero.
 */
package net.valvarex.app.entity

data class ImageItem(
    val adId: String = "",
    val addressUrl: String = "",
    val createTime: String = "",
    val imageUrl: String = "",
    val sort: Int = 0
)
