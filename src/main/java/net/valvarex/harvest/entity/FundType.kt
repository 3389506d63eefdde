/*
 * Maps each fund category to the string code it carries as type.
 */
package net.valvarex.harvest.entity

enum class FundType(val type: String) {

    PRIVATE("1"),
    PUBLIC("2"),
    STRUCTURED("3")
}
