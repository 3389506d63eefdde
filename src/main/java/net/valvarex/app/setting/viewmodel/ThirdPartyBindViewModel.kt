/*
 * Runs the third-party account binding screen. queryBindList loads the bind items. toNextFlow maps
 * a type (0 for WX, 1 for FACEBOOK) to a channel, selects the matching item as currentThirdParty,
 * and then either asks for Facebook auth or sets the unbind destination. submitBind and
 * submitUnbind act on currentThirdParty and post the API result. The list must load before
 * toNextFlow runs; otherwise nothing is selected and both submit calls return without posting
 * anything.
 */
package net.valvarex.app.setting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dz.common.DzEvent
import kotlinx.coroutines.launch
import net.valvarex.app.R
import net.valvarex.app.entity.ThirdParty
import net.valvarex.app.entity.ThirdPartyBindItem
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder

class ThirdPartyBindViewModel : ViewModel() {

    companion object {
        const val THIRD_PARTY_BIND = "third_party_bind"
        const val THIRD_PARTY_UNBIND = "third_party_unbind"
        const val BIND_STATUS = "bind_status"
    }

    private val apiService = HttpBuilder.apiService
    /**
     * Filled only from a successful, non-empty response and left unchanged otherwise, so
     * setCurrentThirdParty still matches against the last good list.
     */
    private val bindItems: MutableList<ThirdPartyBindItem> = ArrayList()

    val bindList = MutableLiveData<List<ThirdPartyBindItem>>()
    var currentThirdParty = MutableLiveData<ThirdPartyBindItem>()
    val destination: MutableLiveData<String> = MutableLiveData()
    val unbindResult: MutableLiveData<Result<String>> = MutableLiveData()
    val thirdPartyAuthResult: MutableLiveData<Result<String>> = MutableLiveData()
    val openFacebookAuth: MutableLiveData<DzEvent<String>> = MutableLiveData()
    val isClearInput: MutableLiveData<DzEvent<Boolean>> = MutableLiveData()

    // 将类型映射成渠道名（WX/FACEBOOK）
    private fun channelFor(type: Int): String = when (type) {
        // Any other type gives an empty channel, which matches only items whose channel is empty.
        0 -> ThirdParty.WX.channel
        1 -> ThirdParty.FACEBOOK.channel
        else -> ""
    }

    private fun requestFacebookAuth(type: Int) {
        // An unbound WX item (type 0) sends no event here.
        if (type != 1) {
            return
        }
        openFacebookAuth.postValue(DzEvent("auth_facebook"))
    }

    fun clearInput(isReqList: Boolean=true) {
        // Wrapped in DzEvent so that observers can tell a new clear request from a value they
        // already handled.
        isClearInput.postValue(DzEvent(true))
        if (isReqList) { // 重新拉取列表
            queryBindList()
        }
    }

    /**
     * 查询三方绑定列表
     */
    fun queryBindList() {
        viewModelScope.launch {
            val result = apiService.getThirdPartyBindList()
            val data = result.data
            // A failed result, null data and an empty list all post an empty list.
            if (result.isSuccessful && data != null && data.isNotEmpty()) {
                bindItems.clear()
                bindItems.addAll(data)
                bindList.postValue(data)
            } else {
                bindList.postValue(arrayListOf())
            }
        }
    }

    /**
     * 绑定第三方平台账号（传授权 code）
     */
    fun submitBind(authCode: String) {
        viewModelScope.launch {
            // The selection is read inside the coroutine; if nothing is selected, no result is
            // posted.
            val currentItem = this@ThirdPartyBindViewModel.currentThirdParty.value ?: return@launch
            val result =
                apiService.bindThirdParty(currentItem.channel, authCode)
            thirdPartyAuthResult.postValue(result)
        }
    }

    /**
     * 验证服务密码后解绑第三方平台
     */
    fun submitUnbind(pwd: String) {
        viewModelScope.launch {
            val currentItem = this@ThirdPartyBindViewModel.currentThirdParty.value ?: return@launch
            val checkResult = apiService.checkServicePwd(pwd)
            // 先校验服务密码，再执行解绑
            if (!checkResult.isSuccessful || !checkResult.data.success) {
                // Builds a failure result that keeps the check's code and uses a localized
                // message, which is null if no context is available.
                val failed = Result<String>()
                failed.code = checkResult.code
                failed.message = LoginRepository.context?.getString(R.string.third_party_unbind_check_failed)
                unbindResult.postValue(failed)
                return@launch
            }

            val result = apiService.unbindThirdParty(currentItem.channel)
            unbindResult.postValue(result)
        }
    }

    /**
     * 根据绑定状态选择流程
     */
    fun toNextFlow(type: Int) {
        setCurrentThirdParty(type) // 同步当前选中的第三方
        // This reads the LiveData rather than bindItems, so after a failed fetch (empty list)
        // nothing happens, though the selection above may still be set.
        val bindList = this.bindList.value
        if (bindList != null) {
            for (item in bindList) {
                if (item.channel == channelFor(type)) {
                    if (!item.isBind) { // 未绑定 -> 触发授权
                        requestFacebookAuth(type)
                        continue
                    } else { // 已绑定 -> 跳转解绑流程
                        // Set with .value, so toNextFlow must run on the main thread.
                        destination.value = THIRD_PARTY_UNBIND
                        continue
                    }
                }
            }
        }
    }

    /**
     * 根据类型设置当前第三方数据
     */
    fun setCurrentThirdParty(type: Int) {
        // Every matching item is assigned in turn, so the last match wins; if nothing matches, the
        // previous selection stays.
        for (item in bindItems) {
            if (item.channel == channelFor(type)) {
                currentThirdParty.value = item
            }
        }
    }
}
