/*
 * Drives a multi-step flow for changing the account's bound mobile number or email: the user
 * verifies the old binding with a code, then requests a code for the new address and binds it. The
 * BindWay in modifyBindWay decides which HttpService endpoints each request uses, so setupFlow is
 * expected to run first. Each network call runs in viewModelScope and posts its Result to its own
 * LiveData field for the UI to observe, while pageIndex and pageCount track the current step and
 * publish it through currentPage.
 */
package net.valvarex.app.setting.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.app.user.BindWay
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService

class SecurityMobileViewModel : ViewModel() {

    // 获取原来的手机号或邮箱验证码
    val getOldCodeResult = MutableLiveData<Result<String>>()

    // 获取新手机号或邮箱的验证码
    val getCodeResult = MutableLiveData<Result<String>>()

    // 校验原手机或邮箱验证码
    val oldCheckResult = MutableLiveData<Result<String>>()

    // 绑定新手机号或邮箱
    val bindResult = MutableLiveData<Result<String>>()

    // 绑定的手机号或邮箱（用户当前的绑定信息）
    val bindMobile = MutableLiveData<String>()

    private val apiService: HttpService = HttpBuilder.apiService

    // 标记当前的流程步骤
    private var pageCount = 0
    private var pageIndex = 0
    val currentPage = MutableLiveData<Int>()

    val modifyBindWay = MutableLiveData<BindWay>()

    /**
     * Verifies a code sent to the currently bound address; EMAIL uses the email endpoint, and any
     * other way, including no value yet, uses the mobile one.
     */
    fun checkSmsCode(code: String) {
        viewModelScope.launch {
            if (modifyBindWay.value == BindWay.EMAIL) {
                oldCheckResult.postValue(apiService.checkSecurityEmail(code))
            } else {
                oldCheckResult.postValue(apiService.checkSecurityMobile(code))
            }
        }
    }

    /**
     * An empty mobile or email means "send to the old binding" and fills getOldCodeResult; a
     * non-empty one targets the new address and fills getCodeResult. With no BindWay set, nothing
     * is sent.
     */
    fun getSmsCode(mobile: String = "", areaCode: String = "", email: String = "") {
        viewModelScope.launch {
            // 如果是手机号方式
            if (modifyBindWay.value == BindWay.MOBILE) {
                if ("" == mobile) {
                    getOldCodeResult.postValue(apiService.sendSmsCode("MODIFY_MOBILE_OLD"))
                } else {
                    //新手机号
                    getCodeResult.postValue(apiService.sendSmsCode(areaCode, mobile, "MODIFY_MOBILE_NEW"))
                }
            } else if (modifyBindWay.value == BindWay.EMAIL) {
                if ("" == email) {
                    getOldCodeResult.postValue(apiService.sendVerifyCode("MODIFY_EMAIL_OLD"))
                } else {
                    //新邮箱
                    getCodeResult.postValue(apiService.sendVerifyCode(email, "MODIFY_EMAIL_NEW"))
                }
            }
        }
    }

    /**
     * Requires the field matching the bind way plus the code; for example, in EMAIL mode a filled
     * mobile is ignored. Returns false while no BindWay is set.
     */
    fun isSubmitEnable(mobile: String, code: String, email: String = ""): Boolean {
        if (modifyBindWay.value == BindWay.MOBILE) {
            return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)
        } else if (modifyBindWay.value == BindWay.EMAIL) {
            return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(code)
        } else {
            return false
        }
    }

    fun setupFlow(size: Int, index: Int, bindWay: BindWay = BindWay.MOBILE) {
        pageCount = size
        pageIndex = index
        modifyBindWay.postValue(bindWay)
    }

    /**
     * areaCode is only sent in MOBILE mode.
     */
    fun submitBindNewMobile(areaCode: String, mobile: String, code: String, email: String = "") {
        viewModelScope.launch {
            if (modifyBindWay.value == BindWay.MOBILE) {
                bindResult.postValue(apiService.modifySecurityMobile(code, areaCode, mobile))
            } else if (modifyBindWay.value == BindWay.EMAIL) {
                bindResult.postValue(apiService.modifySecurityEmail(code, email))
            }
        }
    }

    /**
     * The step is only published while the new index is below pageCount; with 3 pages, moving from
     * index 2 to 3 posts nothing.
     */
    fun toNextPage() {
        pageIndex++
        if (pageIndex < pageCount) {
            currentPage.value = pageIndex
        }
    }

    /**
     * Returns false at the first step so the caller can handle back navigation itself.
     */
    fun toPreviousPage(): Boolean {
        if (pageIndex > 0) {
            pageIndex--
            currentPage.value = pageIndex
            return true
        }
        return false
    }

    /**
     * On an unsuccessful response nothing is posted; a missing email is posted as an empty string.
     */
    fun loadBindMobile() {
        viewModelScope.launch {
            val userInfo = apiService.getCustomerInfo()
            if (userInfo.isSuccessful()) {
                if (modifyBindWay.value == BindWay.MOBILE) {
                    bindMobile.postValue(userInfo.data.mobile)
                } else if (modifyBindWay.value == BindWay.EMAIL) {
                    bindMobile.postValue(userInfo.data.email ?: "")
                }
            }
        }
    }
}
