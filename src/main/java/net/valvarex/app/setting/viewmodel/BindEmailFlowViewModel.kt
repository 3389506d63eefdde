/*
 * Drives a paged flow whose pages are indexed from zero. setupFlow fixes the page count and the
 * starting index; a passed password check, or a successful code send while on page 1, moves
 * forward, and toPreviousPage moves back. The email that received a code is kept in inputEmail and
 * reused both for resending and for the final bind call.
 */
package net.valvarex.app.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService

/**
 * 关联邮箱流程：1.密码校验 - 2.邮箱填写 - 3.关联邮箱
 */
class BindEmailFlowViewModel : ViewModel() {

    private val apiService: HttpService = HttpBuilder.apiService

    // 标记当前的流程步骤
    private var pageCount = 0
    /**
     * The index never goes past pageCount - 1 going forward or below 0 going back; with 3 pages it
     * stays within 0..2.
     */
    private var pageIndex = 0
    val currentPage = MutableLiveData<Int>()

    // 服务密码校验结果（data 为是否通过）
    val checkResult = MutableLiveData<Result<Any>>()

    // 发送新邮箱验证码失败的结果
    val submitNewEmailResult = MutableLiveData<Result<String>>()

    // 已发送验证码的邮箱
    val inputEmail = MutableLiveData<String>()

    // 关联邮箱结果
    val bindResult = MutableLiveData<Result<String>>()

    fun setupFlow(size: Int, index: Int) {
        pageCount = size
        pageIndex = index
    }

    fun submitCheckPwd(pwd: String) {
        viewModelScope.launch {
            val result = apiService.checkServicePwd(pwd)
            val isPassed = result.isSuccessful && result.data?.success == true
            // data holds the boolean outcome and is posted even when the call itself failed.
            checkResult.postValue(Result(result.code, result.message, isPassed))
            if (isPassed) {
                toNextPage()
            }
        }
    }

    /**
     * By default the code is resent to the email that last received one, or to an empty string if
     * none has yet.
     */
    fun getVerifyCodeByEmail(email: String = inputEmail.value ?: "") {
        viewModelScope.launch {
            val result = apiService.sendVerifyCode(email, "MODIFY_EMAIL_NEW")
            if (result.isSuccessful) {
                inputEmail.postValue(email)
                // Only a send made while on page 1 advances the flow; a resend on a later page
                // just updates inputEmail.
                if (pageIndex == 1) {
                    toNextPage()
                }
            } else {
                // Only failures are posted here, so this LiveData never carries a success.
                submitNewEmailResult.postValue(result)
            }
        }
    }

    fun submitBindNewEmail(code: String) {
        viewModelScope.launch {
            // The email is read from inputEmail, so it is the address that last received a code,
            // or empty if none did.
            bindResult.postValue(apiService.modifySecurityEmail(code, inputEmail.value ?: ""))
        }
    }

    private fun toNextPage() {
        // With pageCount 3 and index 2 nothing happens; with index 1 the index becomes 2 and is
        // posted.
        if (pageIndex + 1 < pageCount) {
            // This step is skipped entirely when setupFlow was never called, because pageCount
            // stays 0.
            pageIndex++
            currentPage.postValue(pageIndex)
        }
    }

    fun toPreviousPage(): Boolean {
        // Returns false at index 0 so the caller can handle back itself. value is set
        // synchronously, so this must be called on the main thread.
        if (pageIndex > 0) {
            pageIndex--
            currentPage.value = pageIndex
            return true
        }
        return false
    }
}
