/*
 * Gson fills array from the JSON key "types": a nullable mutable list of category entries, empty
 * by default.
 */
package net.valvarex.harvest.entity

import com.google.gson.annotations.SerializedName

data class NewsCategoryCollection(
        @SerializedName("types") val array: MutableList<NewsCategoryCollectionItem>? = mutableListOf()
)
