/*
 * Holds one group record with its integer flags and SelfStock entries.
 */
package net.valvarex.harvest.entity

/**
 * Nullable fields default to non-null values, and stocks defaults to an empty list.
 */
data class SelfGroup(
    val id: Int = 0,
    val customerId: Int? = 0,
    val name: String? = "",
    val orderNo: Int? = 0,
    val createTime: String? = "",
    val type: Int = 0,
    val isDefault: Int = 0,
    val editEnabled: Int = 0,
    val editDataEnabled: Int = 0,
    val isShow: Boolean = true,
    val isSelect: Int = 0,
    val stocks: List<SelfStock>? = mutableListOf()
)
