/*
 * Logs in with a trade account and returns a Result holding only a code and a message. A config
 * step is started in the same scope but is never awaited; only the login request is awaited. A
 * failed request returns at once and changes nothing. On success, the response, the login user and
 * the password are stored before the code branches on loginStatus, and that branch can change the
 * returned code.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import net.valvarex.app.entity.TradeLoginResItem
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.common.manager.TradeManager
import net.valvarex.common.saveInAes
import net.valvarex.http.entity.Result

/**
 * 使用交易账号登录，并根据登录状态处理结果
 */
internal class TradeAccountLoginTask(
    private val account: String,
    private val password: String
) : suspend (CoroutineScope) -> Result<String> {

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        // The Deferred from this async is discarded, so the config step runs alongside the request
        // and nothing here waits for it.
        scope.async(block = TradeAccountLoginConfigStep())
        val deferred = scope.async { tradeLoginRequest(account, password) }
        val result = deferred.await()
        if (!result.isSuccessful()) {
            return Result(result.code, result.message)
        }
        result.data?.let { TradeRepository.loginResData = it }
        TradeRepository.loginUser = UserLoginItem(
            account = account,
            pwd = password,
            mode = 2
        )
        // This runs for every successful response, before the status is checked.
        password.saveInAes(account)
        // For "N", data.code is stored as the trade token. For "S" or "E", the returned code
        // becomes 666666 and data.code is kept as loginFlowCode. Any other status leaves the code
        // as the server sent it.
        when (result.data.loginStatus) {
            "N" -> TradeRepository.handleResponse(result) { saveTokenFrom(result) }
            "S", "E" -> {
                result.code = 666666
                TradeRepository.loginFlowCode = result.data.code
            }
        }
        return Result(result.code, result.message)
    }

    private fun saveTokenFrom(result: Result<TradeLoginResItem>) {
        TradeManager.saveTradeToken(result.data.code)
    }
}
