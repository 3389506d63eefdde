/*
 * Setting entry parsed by Gson: a code and a nullable map of values.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

data class SettingItem(
    @SerializedName("code") val code: String = "",
    @SerializedName("item") val item: Map<String, Any>? = LinkedHashMap()
)
