/*
 * Drives the trade-account login screen. It loads and deletes saved account history, logs in with
 * account and password, then runs the follow-up two-factor verification and mobile binding steps
 * through TradeRepository and LoginRepository. Results reach the UI only through LiveData fields:
 * destCode carries the result code of a step that succeeded and errorMsg the message of one that
 * failed. The 2FA and binding methods read tradeRepository.loginResData and do nothing when it is
 * null. get2FAInfo fills sendWayList and sendWay, which setSendWay and get2FACode then read.
 */
package net.valvarex.app.login.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.launch
import net.valvarex.app.entity.FAWayItem
import net.valvarex.app.entity.UserLoginItem
import net.valvarex.app.login.Page
import net.valvarex.app.login.onLoginCallback
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.common.manager.AppManager
import net.valvarex.http.entity.Result

class TradeLoginViewModel(
        private val loginRepository: LoginRepository,
        repository: TradeRepository) : ViewModel() {

    private val _navigateTo = MutableLiveData<DzEvent<Page>>()
    val navigateTo: LiveData<DzEvent<Page>>
        get() = _navigateTo
    val sendWayList = MutableLiveData<List<FAWayItem>>()
    val sendWay = MutableLiveData<FAWayItem>()
    val tradePrompt = MutableLiveData<Pair<String, String>>()
    val isProtocolShow = MutableLiveData<Boolean>()
    val autoFillAccount = MutableLiveData<String>()
    val destCode = MutableLiveData<Int>()
    val errorMsg = MutableLiveData<String>()
    val accountHistoryList = MutableLiveData<List<UserLoginItem>>()
    val deleteEvent = MutableLiveData<DzEvent<UserLoginItem>>()
    val get2FACodeResult = MutableLiveData<Result<String>>()
    val getCodeResult = MutableLiveData<Result<String>>()

    private val tradeRepository = repository

    init {
        // The protocol prompt is shown exactly when the repository reports a first run.
        isProtocolShow.value = repository.isFirstRunning()
        checkEncTokenAvailable()
    }

    private fun checkEncTokenAvailable() {
        // The token check runs on viewModelScope, so it is cancelled when the ViewModel is
        // cleared, and its result is not used here.
        viewModelScope.launch {
            tradeRepository.checkEncToken()
        }
    }

    fun getLoginHistory() { //fill default account and post history
        val tradeAccount = loginRepository.getLoginHistory(2)

        // The first history entry is filled in only while the account field is empty, so an
        // account already set is kept.
        if (tradeAccount.isNotEmpty() && TextUtils.isEmpty(autoFillAccount.value)) {
            autoFillAccount.value = tradeAccount[0].account
        }

        accountHistoryList.postValue(tradeAccount)
    }

    fun checkLoginPrompt() {
        tradePrompt.postValue(tradeRepository.getLoginPromptPair())
    }

    /**
     * 删除交易账号历史记录
     */
    fun deleteLoginHistory(account: String) {
        deleteEvent.postValue(DzEvent(loginRepository.deleteTradeHistory(account)))
        // Reloading afterwards makes accountHistoryList reflect the deletion.
        getLoginHistory()
    }

    /**
     * 登陆交易账号
     */
    fun loginTrade(account: String, pwd: String) {
        viewModelScope.launch {
            val result = tradeRepository.loginByTradeAccount(account, pwd)
            // onLoginCallback chooses the branch. On success, history is saved only if
            // isSuccessful, but destCode is posted with result.code either way.
            result.onLoginCallback(onSuccess = {
                // History
                if (result.isSuccessful) {
                    tradeRepository.loginUser?.also { loginUser ->
                        loginRepository.saveLoginHistory(loginUser)
                    }
                }

                destCode.postValue(result.code)
            }, onError = {
                errorMsg.postValue(result.message)
            })
        }
    }

    fun toOpenAccount() {
        _navigateTo.value = DzEvent(Page.OpenAccount)
    }

    fun getSmsCode() {
        viewModelScope.launch {
            // Without login response data there is no mobile or area code to send to, so the
            // request is skipped.
            val loginResData = tradeRepository.loginResData ?: return@launch
            val result = loginRepository.getSmsCode(loginResData.mobile, loginResData.areaCode, "LOGIN_BIND_MOBILE")
            getCodeResult.postValue(result)
        }
    }

    fun get2FACode() {
        viewModelScope.launch {
            val loginResData = tradeRepository.loginResData ?: return@launch
            // The way the user picked wins; before any pick, loginStatus is used as the send type.
            val key = sendWay.value?.sendType ?: loginResData.loginStatus
            val result = tradeRepository.get2FaCode(key)
            get2FACodeResult.postValue(result)
        }
    }

    fun submit2FACode(smsCode: String) {
        viewModelScope.launch {
            val result = tradeRepository.check2FaCode(smsCode)
            result.onLoginCallback(onSuccess = {
                // History
                if (result.isSuccessful) {
                    tradeRepository.loginUser?.also { loginUser ->
                        loginRepository.saveLoginHistory(loginUser)
                    }
                }

                destCode.postValue(result.code)
            }, onError = {
                errorMsg.postValue(result.message)
            })
        }
    }

    fun get2FAInfo() {
        val loginResData = tradeRepository.loginResData ?: return

        val waysMenu = arrayListOf<FAWayItem>()
        loginResData.authInfo?.also { authInfo ->
            if (authInfo.email != "") {
                // Each non-empty channel becomes one menu item: the email item is tagged "E" and
                // the mobile item "S". Both share sendFlag and remainTimes.
                waysMenu.add(FAWayItem(loginResData.sendFlag, loginResData.sendFlag,
                        "E",
                        authInfo.email,
                        authInfo.remainTimes))
            }

            if (authInfo.mobile != "") {
                waysMenu.add(FAWayItem(loginResData.sendFlag, loginResData.sendFlag,
                        "S",
                        authInfo.mobile,
                        authInfo.remainTimes))
            }
        }

        //way default
        val defaultWay = if (waysMenu.isEmpty()) FAWayItem(sendType = loginResData.loginStatus) else
            waysMenu.find { it.isDefault } ?: waysMenu[0]

        // Example: if only the mobile is set and no item is flagged isDefault, the single "S" item
        // is chosen. If authInfo is null or both channels are empty, a bare item with sendType =
        // loginStatus is used.
        sendWay.value = defaultWay

        //DefaultSend 自动发送验证码
        if (loginResData.sendFlag) //首次请求已经发送过验证码
            // A Result(0, "") is posted without a network call, so observers react as if a code
            // request had returned.
            get2FACodeResult.postValue(Result(0, "")) //无需返回信息
        else {
            if (AppManager.appSetting.is2FAReqCodeDefault)
                // get2FACode reads sendWay.value, which was set synchronously just above, so the
                // default way is the one requested.
                get2FACode()
        }

        sendWayList.postValue(waysMenu)
    }

    fun setSendWay(position: Int) {
        // A null list or an out-of-range position leaves sendWay unchanged. return@forEachIndexed
        // only ends the current iteration, but no later index can match.
        sendWayList.value?.forEachIndexed { index, faWayItem ->
            if (index == position) {
                sendWay.value = faWayItem
                return@forEachIndexed
            }
        }
    }

    fun getBindMobile(): String? {
        return tradeRepository.loginResData?.mobile
    }

    fun submitBind(smsCode: String) {
        viewModelScope.launch {
            val loginResData = tradeRepository.loginResData ?: return@launch

            // The bind request uses the repository's loginFlowCode together with the mobile and
            // area code from the login response.
            val result = loginRepository.bindMobileWithThirdParty(
                    tradeRepository.loginFlowCode,
                    smsCode, loginResData.areaCode, loginResData.mobile)

            val tradeAccount = tradeRepository.loginUser?.account ?: ""
            // Fund permission is queried before the bind result is examined, whatever that result
            // is. An empty account is passed when there is no loginUser.
            tradeRepository.queryFundPermission(tradeAccount, isAddPrompt = true, isErrorIntercept = false)

            // Unlike loginTrade and submit2FACode, history is saved here without checking
            // isSuccessful.
            result.onLoginCallback(onSuccess = {
                // History
                tradeRepository.loginUser?.also { loginUser ->
                    loginRepository.saveLoginHistory(loginUser)
                }

                destCode.postValue(result.code)
            }, onError = {
                errorMsg.postValue(result.message)
            })
        }
    }


}
