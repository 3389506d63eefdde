/*
 * Passes account and password to TradeRepository.apiService.tradeLogin and returns its Result
 * unchanged.
 */
package net.valvarex.app.login.repository

import net.valvarex.app.entity.TradeLoginResItem
import net.valvarex.http.entity.Result

/**
 * 交易登录请求
 */

internal suspend fun tradeLoginRequest(
    account: String, password: String
): Result<TradeLoginResItem> {
    return TradeRepository.apiService.tradeLogin(account, password)
}
