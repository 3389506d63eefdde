/*
 * Maps error codes and agreement paths to resource IDs, and menu keys to small menu numbers,
 * returning 0 for anything unmatched. The remaining getters each return one fixed string,
 * attribute or mipmap ID.
 */
package net.valvarex.common.config

import net.valvarex.app.R

object ResourceConfig {

    fun getErrorMsgId(type: Int): Int {
        // The negative codes map to network error messages, with -102027 and -102024 sharing the
        // parse message.
        return when (type) {
            -102028 -> R.string.err_socket
            -102027 -> R.string.err_parse
            -102026 -> R.string.err_server
            -102025 -> R.string.err_auth_failure
            -102024 -> R.string.err_parse
            -102023 -> R.string.err_timeout
            -102022 -> R.string.err_no_connection
            -102021 -> R.string.err_bad_url
            -1 -> R.string.err_response
            else -> {
                // Only 2018 and -2018 are checked in this fallback; any other code, for example
                // 500, gives 0 rather than a resource.
                when (type) {
                    2018 -> R.string.empty
                    -2018 -> R.string.error
                    else -> 0
                }
            }
        }
    }

    /** 获取协议名称  */
    fun getProtocolNameId(id: String): Int {
        // Compares against the full constants including their type query, so only those exact two
        // strings match.
        if (id == H5Config.H5_SERVICE_AGREEMENT) {
            return R.string.protocol_service
        } else if (id == H5Config.H5_PRIVACY_POLICY) {
            return R.string.protocol_privacy
        }
        return 0
    }

    /** 获取依键名获取菜单ID  */
    fun getMenuNameIdByKey(key: String): Int {
        // Returns menu numbers 1 to 6, not resource IDs; an unknown key gives 0.
        return when (key) {
            "m_cash_exchange" -> 2
            "m_transfer_in" -> 1
            "m_settlement_query" -> 3
            "m_new_certificate" -> 4
            "m_update_certificate" -> 5
            "m_risk_assessment" -> 6
            else -> 0
        }
    }

    /** 提示输入手机号  */
    fun hintInputPhoneId(): Int {
        return R.string.hint_input_phone
    }

    /** 提示输入手机号不正确  */
    fun hintIncorrectPhoneId(): Int {
        return R.string.hint_incorrect_phone
    }

    /** 显示密码图标  */
    fun showDrawableAttrId(): Int {
        return R.attr.login_show_password
    }

    /** 隐藏密码图标  */
    fun hideDrawableAttrId(): Int {
        return R.attr.login_hide_password
    }

    /** 返回图标  */
    fun getBackIconId(): Int {
        return R.mipmap.ic_title_back
    }

    /** 顶部消息图标  */
    fun getMsgIconId(): Int {
        return R.mipmap.ic_msg_white
    }

    /** 顶部消息详情（左划出现的）点一键已读图标  */
    fun getMsgReadAttrId(): Int {
        return R.attr.setting_msg_clear_unread_icon
    }

    /** 顶部消息详情（左划出现的）删除图标  */
    fun getMsgDeleteAttrId(): Int {
        return R.attr.setting_msg_delete_all_icon
    }

    /** 顶部消息设置（左划出现的）删除图标  */
    fun getMsgSettingAttrId(): Int {
        return R.attr.setting_msg_top_icon
    }

}
