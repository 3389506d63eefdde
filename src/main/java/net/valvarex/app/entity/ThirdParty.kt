/*
 * Names two third parties, each with a channel string; FACEBOOK's string is FACE_BOOK.
 */
package net.valvarex.app.entity

enum class ThirdParty(val channel: String) {
    WX("WX"),//微信
    FACEBOOK("FACE_BOOK")//FACEBOOK
}
