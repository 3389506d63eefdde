/*
 * Exposes two demo network calls and a push-device registration through a ViewModel. testGet and
 * testPost each launch on the IO dispatcher inside viewModelScope, serialize the response's data
 * field to JSON and post it to getResult or postResult for observers. updatePushDevice first
 * resolves a user id from the account state and then sends it along with the device id. Every
 * coroutine here is cancelled when the ViewModel's scope is cleared.
 */
package net.valvarex.demo.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.valvarex.app.R
import net.valvarex.app.utils.AccountUtil
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.common.SimpleApplication

class DemoMainViewModel : ViewModel() {

    val getResult: MutableLiveData<String> = MutableLiveData()
    val postResult: MutableLiveData<String> = MutableLiveData()

    private val apiService: HttpService = HttpBuilder.apiService

    fun testGet() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = apiService.checkGetApi(SimpleApplication.getApp().getString(R.string.demo_test_get_url))
            // postValue is required off the main thread; observers get the JSON on the main
            // thread, and rapid repeated calls may deliver only the latest value.
            getResult.postValue(JsonUtil.beanToJson(result.data))
        }
    }

    fun testPost() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = apiService.checkVersion("1.8.0")
            postResult.postValue(JsonUtil.beanToJson(result.data))
        }
    }

    fun updatePushDevice(context: Context, deviceId: String?) {
        // 游客使用 0 作为用户 id
        var userId: Int = 0
        // A guest, or a signed-in account whose user info comes back null, keeps userId 0.
        if (!AccountUtil.isGuest(context)) {
            val user = AccountUtil.getUniformUserInfo(context)
            if (user != null) {
                userId = user.id
            }
        }
        viewModelScope.launch {
            deviceId?.let {
                if (!deviceId.isNullOrBlank()) {
                    apiService.updateDeviceForPush(deviceId, userId)
                }
            }
        }
    }

}
