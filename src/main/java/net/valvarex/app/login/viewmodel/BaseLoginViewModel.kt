/*
 * Keeps the state the login pages observe: entry way, login mode to preselect, protocol consent,
 * error text and a destination code. setLoginEnterWay should run before onCloseIntercept, which
 * branches on the stored entry way. Visitor login reports only through errorMsg and destCode.
 */
package net.valvarex.app.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.valvarex.app.login.onLoginCallback
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.AppManager
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.PreferencesUtils

/**
 * Destination codes that onCloseIntercept writes to destCode: 100 for trade entry ways, 200
 * otherwise.
 */
const val CODE_FINISH_WITH_EVENT = 100
const val CODE_FINISH_PAGE = 200

class BaseLoginViewModel constructor(private val loginRepository: LoginRepository) : ViewModel() {
    val lastLoginModeEvent = MutableLiveData<DzEvent<Int>>()
    val loginEnterWay = MutableLiveData<Int>()
    val errorMsg = MutableLiveData<String>()
    val destCode = MutableLiveData<Int>()
    val isLoading = MutableLiveData<Boolean>()
    val isProtocolCheck = MutableLiveData<Boolean>()

    fun checkRegionList() {
        // The region list is refreshed at most once per day
        if (DateTimeUtils.getDateTime() == PreferencesUtils.getString(loginRepository.context, "sp_common_config", "area_code_update", "")) {
            return
        }
        // The query's return value is ignored here, so observers get nothing from this call.
        viewModelScope.launch(Dispatchers.IO) {
            loginRepository.queryRegionList()
        }
    }

    fun loginByVisitor(toShowError: Boolean = false) {
        viewModelScope.launch {
            val result = loginRepository.loginByVisitor()
            // With toShowError the message is posted even on success, and destCode is left
            // untouched.
            if (toShowError) {
                errorMsg.postValue(result.message)
            } else {
                result.onLoginCallback({ errorMsg.postValue(result.message) }, { destCode.postValue(result.code) })
            }
        }
    }

    /**
     * Returns true when the close has been handled here. Examples: TRADE sets destCode to 100 and
     * returns true; LAUNCH with the back key returns false without posting; an unset or unlisted
     * entry way falls through to destCode 200. Uses setValue, so call it on the main thread.
     */
    fun onCloseIntercept(isBackKeyDown: Boolean = false): Boolean {
        var code = CODE_FINISH_PAGE
        when (loginEnterWay.value) {
            LoginEnterWay.VISITOR_TO_TRADE.type,
            LoginEnterWay.TRADE.type -> {
                code = CODE_FINISH_WITH_EVENT
            }
            LoginEnterWay.LAUNCH.type,
            LoginEnterWay.LOGOUT.type -> {
                if (!isBackKeyDown && AppManager.isVisitorEnable) {
                    loginByVisitor()
                    return true
                }
                return false
            }
            LoginEnterWay.VISITOR_TO_SERVICE.type -> {
                return if (AppManager.isVisitorEnable) {
                    destCode.value = code
                    true
                } else {
                    false
                }
            }
        }

        destCode.value = code
        return true
    }

    fun setLoginEnterWay(enterWay: Int) {
        loginEnterWay.value = enterWay
        // On first launch nothing is emitted when the repository has no preset mode, so observers
        // keep their previous event.
        if (loginRepository.isFirstLaunch) {
            val code = loginRepository.firstLauncherLoginMode
            if (null != code) {
                lastLoginModeEvent.value = DzEvent(code)
            }
        } else {
            lastLoginModeEvent.value = DzEvent(loginRepository.lastLoginMode)
        }
    }

    fun setProtocolStatus(isCheck: Boolean) {
        // postValue lets any thread call this.
        isProtocolCheck.postValue(isCheck)
    }

}
