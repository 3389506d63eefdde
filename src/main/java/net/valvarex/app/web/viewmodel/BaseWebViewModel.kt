package net.valvarex.app.web.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.common.manager.TradeManager
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder

class BaseWebViewModel: ViewModel() {

    /**
     * The callback fires only for code 30231; every other code, failures included, goes to the
     * idle check instead.
     */
    fun checkTradeIdleOnResume(checkResult: (result: Result<String>)->Unit) {
        viewModelScope.launch {
            // ask the server whether the trade token is still valid
            val apiResult = HttpBuilder.apiService.checkTradeToken()
            if(apiResult.code == 30231) {
                // the trade password has to be entered again: hand the result to the caller
                checkResult(apiResult)
            } else {
                TradeManager.checkTimeForIdle()
            }
        }
    }

    fun checkTradePwd(pwd: String, submitResult: (result: Result<String>)->Unit) {
        viewModelScope.launch {
            val apiResult = HttpBuilder.apiService.checkTradePwd(pwd)
            // Only code and message reach the caller; any payload of the response is dropped.
            submitResult(Result(apiResult.code, apiResult.message))
        }
    }


}
