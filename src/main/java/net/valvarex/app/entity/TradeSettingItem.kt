/*
 * Holds the idle auto-lock duration, defaulting to the 15-minute type. update copies a new value
 * from a string map only when the key is present; a missing key leaves the current value.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName
import net.valvarex.common.ext.LockDurationSet

/**
 * 交易设置：闲置自动锁定时长，如 "15m"
 */
data class TradeSettingItem(
    @SerializedName("idleAutoLockDuration")
    var idleAutoLockDuration: String = LockDurationSet.MIN_15.type
) {
    /** 按网页传来的参数更新设置 */
    fun update(params: Map<String, String>) {
        params["idleAutoLockDuration"]?.let { idleAutoLockDuration = it }
    }
}
