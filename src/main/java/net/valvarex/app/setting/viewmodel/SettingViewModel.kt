/*
 * Loads and saves a customer's settings through the shared HTTP service and publishes the results
 * to LiveData that the UI observes. Each method launches a coroutine in viewModelScope, so its
 * request is cancelled when the ViewModel is cleared, and results are delivered with postValue.
 * Login, general and quotation settings arrive as untyped data. That data is turned into text,
 * parsed into a typed item, and rewrapped in a new Result that keeps the server's code and
 * message. Both update methods post to updateResult, so an observer cannot tell which call
 * produced a given value.
 */
package net.valvarex.app.setting.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import net.valvarex.app.entity.GeneralSettingItem
import net.valvarex.app.entity.LoginSettingItem
import net.valvarex.app.entity.MsgConfigItem
import net.valvarex.app.entity.MsgType
import net.valvarex.app.entity.QuoteSettingItem
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.ext.Setting
import net.valvarex.common.manager.AppManager
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.JsonUtil

import org.json.JSONObject

public class SettingViewModel : ViewModel() {

    /**
     * A getter rather than a stored field, so HttpBuilder.apiService is read again on every
     * request.
     */
    private val httpService: HttpService
        get() = HttpBuilder.apiService

    public val messageSetting: MutableLiveData<MutableList<MsgConfigItem>> = MutableLiveData()
    public val loginSetting: MutableLiveData<Result<LoginSettingItem>> = MutableLiveData()
    public val commonSetting: MutableLiveData<Result<GeneralSettingItem>> = MutableLiveData()
    public val updateResult: MutableLiveData<Result<String>> = MutableLiveData()

    public fun fetchMessageSetting() {
        viewModelScope.launch {
            val result = httpService.queryMsgSetting()
            if (result.isSuccessful()) {
                // A failed query posts nothing, so observers keep the previous list and get no
                // error signal.
                messageSetting.postValue(result.data)
            }
        }
    }

    public fun fetchLoginSetting() {
        viewModelScope.launch {
            val result = httpService.getCustomerSetting(Setting.LOGIN.code)
            val setting = result.data as? Any
            // The data is converted with toString before parsing. When it is null, the posted
            // Result still carries the code and message but has null data, so observers must check
            // data and not only code.
            val obj = if (setting != null) JsonUtil.jsonToBean<LoginSettingItem>(setting.toString(), LoginSettingItem::class.java) else null
            val resultObj = Result<LoginSettingItem>()
            resultObj.code = result.code
            resultObj.message = result.message
            resultObj.data = obj
            loginSetting.postValue(resultObj)
        }
    }

    public fun fetchCommonSetting() {
        viewModelScope.launch {
            val result = httpService.getCustomerSetting(Setting.GENERAL.code)
            val setting = result.data as? Any
            val obj = if (setting != null) JsonUtil.jsonToBean<GeneralSettingItem>(setting.toString(), GeneralSettingItem::class.java) else null
            val resultObj = Result<GeneralSettingItem>()
            resultObj.code = result.code
            resultObj.message = result.message
            resultObj.data = obj
            commonSetting.postValue(resultObj)
        }
    }

    public fun updateSetting(settingType: Setting, item: Any) {
        viewModelScope.launch {
            // A JSONObject is sent as is. Any other item is serialized to JSON text and parsed
            // back, so a bean becomes an object of its fields.
            val param: JSONObject = item as? JSONObject ?: JSONObject(JsonUtil.beanToJson(item))
            val result = httpService.updateCustomerSetting(settingType.code, param)
            updateResult.postValue(result)
        }
    }

    public fun updateItemSetting(settingType: Setting, key: String, value: Any) {
        viewModelScope.launch {
            val result = httpService.updateCustomerItemSetting(settingType.code, key, value)
            updateResult.postValue(result)
        }
    }

    public fun updatePushWithLanguageChanged(context: Context) {
        val isGuest = AccountUtil.isGuest(context)
        // Guests, and signed-in users whose user info is missing, both report customer id 0. The
        // account is read on the calling thread before the coroutine starts.
        val customerId = if (isGuest) 0 else {
            AccountUtil.getUniformUserInfo(context)?.id ?: 0
        }
        viewModelScope.launch {
            val deviceId = AppManager.deviceIdForPush
            // Without a push device id no request is made, and the response of the update is never
            // published.
            if (!deviceId.isNullOrBlank()) {
                httpService.updateDeviceForPush(deviceId!!, customerId)
            }
        }
    }

    public val quoteSetting: MutableLiveData<Result<QuoteSettingItem>> = MutableLiveData()

    public fun setMessageConfig(type: MsgType, value: Boolean) {
        viewModelScope.launch {
            // The response is ignored and no LiveData is updated, so the UI gets no confirmation.
            httpService.setMsgConfig(type.code, value)
        }
    }

    public fun getQuotationSetting() {
        viewModelScope.launch {
            // Follows the same parse-and-rewrap steps as fetchLoginSetting, but posts to
            // quoteSetting.
            val result = httpService.getCustomerSetting(Setting.QUOTATION.code)
            val setting = result.data as? Any
            val obj = if (setting != null) JsonUtil.jsonToBean<QuoteSettingItem>(setting.toString(), QuoteSettingItem::class.java) else null
            val resultObj = Result<QuoteSettingItem>()
            resultObj.code = result.code
            resultObj.message = result.message
            resultObj.data = obj
            quoteSetting.postValue(resultObj)
        }
    }

}
