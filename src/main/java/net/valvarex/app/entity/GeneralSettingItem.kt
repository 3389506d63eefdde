package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName
import net.valvarex.common.ext.LanguageSet
import net.valvarex.common.ext.ThemeSet

/**
 * 一般通用设置项目
 * 預設值為: 繁體中文、淺色模式
 */

data class GeneralSettingItem (
    /** 語言設定 */
    @SerializedName("language")
    var language: String = LanguageSet.TRADITIONAL.type,
    /** 宣染模式 */
    @SerializedName("theme")
    var theme: String = ThemeSet.LIGHT.type,
    /** 字型大小 */
    @SerializedName("font")
    var font: Int = 2
)
