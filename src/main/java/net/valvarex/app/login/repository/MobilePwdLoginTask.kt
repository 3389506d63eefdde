/*
 * Logs in by mobile number, area code and password as a suspend function on the caller's
 * CoroutineScope. It follows the same order: clear the cache, log in, record the user, then handle
 * the response.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.checkConfig
import net.valvarex.common.removeDivider
import net.valvarex.http.entity.Result

internal class MobilePwdLoginTask(
    private val mobile: String,
    private val areaCode: String,
    private val pwd: String,
) : suspend (CoroutineScope) -> Result<String> {

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        TradeRepository.clearTradeCache()
        // Config check runs alongside the login and is not awaited
        scope.async { LoginRepository.apiService.checkConfig() }
        val result = scope.async {
            LoginRepository.apiService.loginByPwd(mobile, areaCode, "MOBILE", pwd)
        }.await()
        if (result.isSuccessful()) {
            // The phone is stored after removeDivider, whereas loginByPwd received the mobile
            // string exactly as passed in.
            LoginRepository.loginUser = UserLoginItem(
                phone = mobile.removeDivider(),
                areaCode = areaCode,
                mode = 0,
            )
            LoginRepository.handleLoginResponse(response = result) {}
        }
        // The result keeps only the code and message.
        return Result(result.code, result.message)
    }
}
