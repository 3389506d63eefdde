/*
 * Holds one collected item that Gson builds from JSON, with a nested cover and two properties read
 * from differently named keys.
 */
package net.valvarex.harvest.entity

import com.google.gson.annotations.SerializedName

data class CollectionInfoItem(
    val id: Int = 0,
    val link: String = "",
    val title: String = "",
    val img: String = "",
    val source: String = "",
    @SerializedName("published_at")
    val time: String = "",
    @SerializedName("release_time")
    val releaseTime: String? = "",
    val commodity: String = "",
    val cover: CoverItem? = null,
)
