/*
 * Holds account, ID number, mobile and area-code input; each field defaults to empty.
 */
package net.valvarex.app.entity

data class InputProfile(
    /** 開戶帳號 */
    var tradeAccount: String = "",
    /** 身分證字號 */
    var userIdNo: String = "",
    /** 手機號碼 */
    var userMobile: String = "",
    /** 地區碼 */
    var areaCode: String = ""
)
