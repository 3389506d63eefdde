/*
 * Gson maps the JSON key self-study-informations onto array, which defaults to an empty list.
 */
package net.valvarex.harvest.entity

import com.google.gson.annotations.SerializedName

data class SelectedInfoCollection(
    @SerializedName("self-study-informations")
    val array: List<SelectedCollectionItem> = mutableListOf()
)
