/*
 * Maps each command string held in type to one native action.
 */
package net.valvarex.common.ext

/**
 *
 * @desc : H5发起的指令
 */
enum class NativeAction(val type: String) {
    REFRESH("refresh"),
    DOWNLOAD("download"),
}
