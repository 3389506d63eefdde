/*
 * Logs in by account and password as a suspend function on a CoroutineScope: it clears the trade
 * cache, awaits the login call, and on success records the user before handling the response.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.checkConfig
import net.valvarex.http.entity.Result

internal class AccountPwdLoginTask(
    private val account: String,
    private val pwd: String,
) : suspend (CoroutineScope) -> Result<String> {

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        TradeRepository.clearTradeCache()
        // Config check runs alongside the login and is not awaited
        scope.async { LoginRepository.apiService.checkConfig() }
        val result = scope.async {
            LoginRepository.apiService.loginByPwd(account, type = "USER_NO", pwd = pwd)
        }.await()
        if (result.isSuccessful()) {
            // The user is stored before handleLoginResponse, so it is already in place when that
            // call runs.
            LoginRepository.loginUser = UserLoginItem(account, mode = 1)
            LoginRepository.handleLoginResponse(response = result) {}
        }
        // Only the code and message are carried back to the caller.
        return Result(result.code, result.message)
    }
}
