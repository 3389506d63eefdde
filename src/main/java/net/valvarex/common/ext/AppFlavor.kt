/*
 * Two plain constants carrying no string or number, compared by identity.
 */
package net.valvarex.common.ext

/**
 *
 * @desc : 应用的变种类型
 */
enum class AppFlavor {
    CUSTOM,
    BASELINE
}
