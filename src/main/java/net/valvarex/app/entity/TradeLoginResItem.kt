package net.valvarex.app.entity

import java.io.Serializable

import net.valvarex.harvest.entity.FundPermissionItem

/**
 * 登陆结果
 */
data class TradeLoginResItem(
    val account: String = "",//交易账户
    val accountType: String = "",//交易账户类型
    val code: String = "",
    val type: String = "",
    val expiryDays: Int = 0,//密码到期天
    val lastLoginTime: String = "",//最后登陆时间
    val loginStatus: String = "",//登陆环节状态
    val sendFlag: Boolean = false,//是否发送过2FA
    val trade2faCode: String = "",//2FA返回code
    val sessionId: String = "",//会话id
    var needChangePassword: Int = 0, //交易是否需要修改密码   1是   0 否
    var changePasswordDesc: String? = null, //交易修改密码相关提示
    var areaCode: String = "",
    var mobile: String = "",
    val authInfo: TradeAuthInfo? = null,
    var updateCertificateHint: String = "", //更新证书提示
    var bcanMarket: String = "",
    var bcanStatus: String = "",
    var tradingAccSeq: String = "",
    var userPermission: FundPermissionItem? = null// 基金权限信息
) : Serializable
