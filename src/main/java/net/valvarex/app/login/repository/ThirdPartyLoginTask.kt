/*
 * Logs in with a token from a third party and follows the same order of steps: clear the trade
 * cache, start an unawaited config check, await loginByThirdParty, then set loginUser and hand the
 * response to handleLoginResponse on success. Of the three tasks, this is the only one that passes
 * a success callback, which records the party.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.checkConfig
import net.valvarex.app.utils.AccountUtil
import net.valvarex.http.entity.Result

/**
 * 处理第三方登录的异步任务
 */
internal class ThirdPartyLoginTask(
    private val party: ThirdParty,
    private val token: String
) : suspend (CoroutineScope) -> Result<String> {

    /**
     * Saves 1 for FACEBOOK and 0 for any other party, so other parties share one stored value.
     */
    private fun saveLoginThirdParty(party: ThirdParty) {
        AccountUtil.saveThirdPartyType(LoginRepository.context, if(party == ThirdParty.FACEBOOK) 1 else 0)
    }

    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        TradeRepository.clearTradeCache()
        scope.async {
            LoginRepository.apiService.checkConfig()
        }
        val thirdPartyTask = scope.async {
            LoginRepository.apiService.loginByThirdParty(token, party)
        }
        val res = thirdPartyTask.await()
        if (res.isSuccessful()) {
            LoginRepository.run {
                // Mode is 6 for FACEBOOK and 5 for any other party; no phone or area code is set.
                loginUser = UserLoginItem(
                    mode = if(party == ThirdParty.FACEBOOK) 6 else 5
                )
                handleLoginResponse(
                    response = res,
                    onLoginSuccess = { saveLoginThirdParty(party = party) }
                )
            }
        }
        // Code and message come back whether or not the login succeeded.
        return Result(res.code, res.message)
    }
}
