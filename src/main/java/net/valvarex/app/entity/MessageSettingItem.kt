package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

/**
 * 消息设置数据模型
 */
data class MessageSettingItem(
    /**
     * 是否接收消息，默认为 true
     */
    @SerializedName("receiveMessage")
    var receiveMessage: Boolean = true,

    /**
     * 是否接收提示音，默认为 true
     */
    @SerializedName("voice")
    var voice: Boolean = true,

    /**
     * 是否接收震动，默认为 true
     */
    @SerializedName("vibrate")
    var vibrate: Boolean = true,

    /**
     * 是否接收选配推送，默认为 true
     */
    @SerializedName("optionalPush")
    var optionalPush: Boolean = true
)
