/*
 * Holds one saved login entry and can be serialized; sameAs decides whether two entries are the
 * same login by looking only at the fields that matter for the entry's mode.
 */
package net.valvarex.app.entity

import java.io.Serializable

data class UserLoginItem(var account: String="",//手机号 或 邮箱
                         var phone:String="",//手机号 或 邮箱
                         var pwd: String = "",
                         var code: String = "",//验证码
                         var areaCode: String = "",// 电话区域号
                         /**
                          * 0 验证码登录  1 密码登录
                          */
                         var mode: Int = 0,
                         var isDeletable: Boolean = true) : Serializable {
    fun sameAs(item: UserLoginItem): Boolean {
        return when(mode){
            // Mode 0 compares phone and areaCode, ignoring account and pwd.
            0->mode == item.mode && phone== item.phone && areaCode == item.areaCode
            // Modes 1 and 2 compare account only; any other mode never matches, even an identical
            // copy.
            1,2 -> mode == item.mode && account == item.account
            else -> false
        }
    }

}
