/*
 * Gson maps three locale keys to phone entries, and any absent one stays null.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

data class ServicePhoneBean(
        @SerializedName("zh-CN") val cnPhone: ServicePhone? = null,
        @SerializedName("zh-TW") val twPhone: ServicePhone? = null,
        @SerializedName("en-US") val usPhone: ServicePhone? = null
)
