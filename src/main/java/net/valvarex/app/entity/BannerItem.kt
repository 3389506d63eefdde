/*
 * Holds one banner or popup entry parsed by Gson. SerializedName maps the JSON keys addressUrl and
 * triggerFrequency onto the differently named url and popupFrequency properties.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep these defaults.
 */
data class BannerItem(
    var id: Int = 0,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("showType") var showType: MutableList<Int> = mutableListOf(),
    var popupType: Int = 0,
    @SerializedName("triggerFrequency") var popupFrequency: Int = 0,
    @SerializedName("title") var title: String = "",
    var content: String = "",
    var picUrl: String = "",
    @SerializedName("addressUrl") var url: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var status: Int = 0,
    var terminal: Int = 0,
    var updateTime: String = "",
    var obj: Any? = null,
    var images: MutableList<ImageItem>? = mutableListOf(),
    var newStockList: MutableList<NewStockItem>? = mutableListOf(),
)
