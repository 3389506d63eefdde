/*
 * Plain share targets without a string value, unlike the type-carrying enums beside them.
 */
package net.valvarex.common.ext

/**
 * 分享的类型
 * 分享到微信好友、朋友圈
 */
enum class ShareType {
    WECHAT_USER, WECHAT_MOMENT
}
