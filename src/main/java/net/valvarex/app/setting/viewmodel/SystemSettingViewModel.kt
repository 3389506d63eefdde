/*
 * Holds the settings screen's state: whether the exit control is shown, and one-shot navigation
 * events for logout. The exit control is hidden for visitor sessions, and the constructor sets it
 * at once through checkLoginStatus. logout first signals the service as offline. It then either
 * logs back in as a visitor and posts a LOGOUT event after a short pause, or posts a LAUNCH event
 * straight away.
 */
package net.valvarex.app.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.valvarex.app.login.onLoginCallback
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.AppManager
import net.valvarex.common.onLoginSuccess
import net.valvarex.common.onServiceKickOffline

class SystemSettingViewModel(private val repository: LoginRepository) : ViewModel() {
    val isExitShow = MutableLiveData<Boolean>()
    val event = MutableLiveData<DzEvent<Int>>()

    init {
        checkLoginStatus()
    }

    fun checkLoginStatus() {
        // The repository is read only when this is called, so it must be called again after the
        // login state changes.
        isExitShow.value = !repository.isVisitor;
    }

    fun isVisitor(): Boolean {
        return repository.isVisitor
    }

    fun logout() {
        repository.context?.onServiceKickOffline();
        if (AppManager.isVisitorEnable) {
            viewModelScope.launch {
                // The first handler does nothing; the second calls onLoginSuccess on the
                // repository's context, which may be null.
                repository.loginByVisitor().onLoginCallback({}, {
                    repository.context?.onLoginSuccess()
                })

                //延迟200ms
                delay(200)
                // This is posted after the delay whatever the visitor login returned; postValue is
                // used because it runs inside a coroutine.
                event.postValue(DzEvent(LoginEnterWay.LOGOUT.type))
                isExitShow.postValue(false)
            }
        } else {
            // With visitor mode off, there is no re-login and isExitShow is left as it was.
            event.postValue(DzEvent(LoginEnterWay.LAUNCH.type))
        }
    }


}
