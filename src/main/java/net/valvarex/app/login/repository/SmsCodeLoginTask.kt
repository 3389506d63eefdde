/*
 * Logs in with a phone number, region and SMS code as a suspend function that takes a coroutine
 * scope. It clears the trade cache, starts a config check it never awaits, then awaits the
 * mobile-code login. On success it records the login user and passes the response to
 * LoginRepository's handler.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.checkConfig
import net.valvarex.common.removeDivider
import net.valvarex.http.entity.Result

internal class SmsCodeLoginTask (
    private val phone: String,
    private val region: String,
    private val code: String
) : suspend (CoroutineScope) -> Result<String> {

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        TradeRepository.clearTradeCache()
        scope.async {
            LoginRepository.apiService.checkConfig()
        }
        val loginTask = scope.async {
            LoginRepository.apiService.loginByMobileCode(phone, region, code)
        }
        val res = loginTask.await()
        if(res.isSuccessful()) {
            LoginRepository.run {
                // The phone goes through removeDivider before it is stored, while the region is
                // kept as given; mode 3 tags this login kind.
                loginUser = UserLoginItem(
                    phone = phone.removeDivider(),
                    areaCode = region,
                    mode = 3
                )
                handleLoginResponse(response = res) {}
            }
        }
        // Only the code and message are returned, on failure as well as success.
        return Result(res.code, res.message)
    }
}
