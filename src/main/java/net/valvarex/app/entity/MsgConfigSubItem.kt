/*
 * Holds one message setting entry with localized names, message type code and a push flag.
 */
package net.valvarex.app.entity

data class MsgConfigSubItem(
    val id: Int?=null,
    val name: String?=null,
    val code: String?=null,
    val nameTw: String?=null,
    val nameEn: String?=null,
    val msgType: String?=null,
    val isPush: Int?=null
){
    /**
     * 推送是否开
     */
    fun isPushOn(): Boolean {
        // Any value other than 0 counts as on, so a null isPush also returns true.
        return isPush == 1||isPush!=0
    }
}
