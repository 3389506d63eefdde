/*
 * Pairs a string key with a name, both empty by default.
 */
package net.valvarex.app.entity

data class SupplierItem(
    val key: String = "",
    val name: String = ""
)
