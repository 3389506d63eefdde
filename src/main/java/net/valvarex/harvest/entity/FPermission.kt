/*
 * Lists two transfer permissions, each tied to a fixed integer index.
 */
package net.valvarex.harvest.entity

enum class FPermission(
    val index: Int
) {
    TRANSFER_OUT(3),
    TRANSFER_IN(4),
}
