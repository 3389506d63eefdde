/*
 * Holds the welcome page's navigation choice. Each method wraps a target Page in a DzEvent and
 * sets it on navigateEvent, and observers read it through the read-only navigateTo.
 */
package net.valvarex.app.login.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dz.common.DzEvent

import net.valvarex.app.login.Page
import net.valvarex.app.login.repository.LoginRepository

/**
 * 欢迎页，登录逻辑：
 *
 * 1. 验证码登陆
 * 2. 交易登录
 */
class WelcomeViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    private val navigateEvent = MutableLiveData<DzEvent<Page>>()
    val navigateTo: LiveData<DzEvent<Page>>
        get() = navigateEvent

    /**
     * 根据入口方式确定跳转页面
     *
     * @param enterWay 入口方式
     */
    fun checkEnterWay(enterWay: Int) {
        // The target page comes from LoginRepository for the given enterWay. Setting value must
        // happen on the main thread.
        navigateEvent.value = DzEvent(loginRepository.getNavigationPage(enterWay))
    }

    /**
     * 如果是新用户，进入验证码登录
     */
    fun toNewUser() {
        navigateEvent.value = DzEvent(Page.CodeLogin)
    }

    /**
     * 如果是老系统用户，进入交易登录
     */
    fun toOldUser() {
        navigateEvent.value = DzEvent(Page.TradeLogin)
    }
}
