/*
 * Holds one third-party binding record and implements Java Serializable.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * SerializedName keeps the Gson keys channel, name and isBind fixed if these properties are
 * renamed; status is the only mutable field.
 */
data class ThirdPartyBindItem(
    val type: Int = 0,
    val nickname: String = "",
    val uniqueId: String = "",
    @SerializedName(value = "channel")
    val channel: String = "",
    @SerializedName(value = "name")
    val name: String = "",
    @SerializedName(value = "isBind")
    val isBind: Boolean = false,
    var status: Int = 0
) : Serializable
