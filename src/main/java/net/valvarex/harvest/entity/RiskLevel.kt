/*
 * Lists five risk grades; ordinal runs from 0 for R1 to 4 for R5.
 */
package net.valvarex.harvest.entity

enum class RiskLevel {
    R1,
    R2,
    R3,
    R4,
    R5,
}
