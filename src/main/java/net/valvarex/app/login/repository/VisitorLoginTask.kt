/*
 * Logs in as a visitor with no credentials, using the same order: clear the trade cache, start an
 * unawaited config check, then await the login. On success it resets loginUser to null and calls
 * handleLoginResponse with true as its first argument, which the other tasks do not pass.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import net.valvarex.app.login.checkConfig
import net.valvarex.http.entity.Result

internal class VisitorLoginTask : suspend (CoroutineScope) -> Result<String> {

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        TradeRepository.clearTradeCache()
        scope.async {
            LoginRepository.apiService.checkConfig()
        }
        val visitorTask = scope.async { LoginRepository.apiService.loginByVisitor() }
        val res = visitorTask.await()
        if (res.isSuccessful()) {
            LoginRepository.run {
                // Null clears any user left from an earlier login.
                loginUser = null
                handleLoginResponse(true, res) {}
            }
        }
        return Result(res.code, res.message)
    }
}
