/*
 * Enumerates banner display kinds, each paired with a numeric code.
 */
package net.valvarex.app.entity

enum class BannerType(val type: Int) {
    TEXT(0),
    IMAGE(1),
    SUBSCRIPTION_HINT(2) // 申购提示弹窗
}
