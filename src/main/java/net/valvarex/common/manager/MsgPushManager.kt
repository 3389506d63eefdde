/*
 * Sets up the cloud push service once, applies the saved message settings, registers the service
 * and hands the caller a device id once the push channel is confirmed on. initPushService is the
 * entry point. Its first call creates the service, routes incoming messages to
 * PushMsgIntentService and registers. On a successful register, and on every later call, it goes
 * straight to checkPushStatus. That check turns the channel on if needed and only then calls back.
 * getMsgSetting and getPushIntent supply the saved settings and the intent a notification opens.
 */
package net.valvarex.common.manager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import net.valvarex.app.entity.MessageSettingItem
import net.valvarex.app.login.ui.LauncherActivity
import net.valvarex.app.service.PushMsgIntentService
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.manager.ServerManager.ServerType
import net.valvarex.common.setPushNotification
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils

object MsgPushManager {
    /**
     * Stays null until the first initPushService call; once set, later calls skip registration and
     * only re-check the channel.
     */
    private var pushService: CloudPushService? = null
    private var messageSetting: MessageSettingItem? = null

    /**
     * The callback runs only when the factory reports a non-empty device id and pushService is
     * set; if the status check or turn-on fails, the callback is never called.
     */
    private fun checkPushStatus (onUpdateDeviceId: (deviceId: String) -> Unit) {
        val deviceId = PushServiceFactory.getCloudPushService().deviceId
        if (!TextUtils.isEmpty(deviceId) && pushService != null) {
            pushService?.checkPushChannelStatus(object  : CommonCallback{
                override fun onFailed(s: String, s1: String) {
                }

                override fun onSuccess(s: String) {
                    LogUtils.DEBUG.d("MsgPushManager", "checkPushStatus($s)")
                    // Any status other than "on" (for example "off") makes it turn the channel on
                    // first, and the device id is reported only after that succeeds.
                    if (s != "on") {
                        pushService!!.turnOnPushChannel(object : CommonCallback{
                            override fun onSuccess(s: String) {
                                LogUtils.DEBUG.d("MsgPushManager", "turnOnPushChannel_onSuccess($s)")
                                onUpdateDeviceId(deviceId)
                            }

                            override fun onFailed(s: String, s1: String) {
                                LogUtils.DEBUG.d("MsgPushManager", "turnOnPushChannel_onFailed($s)")
                            }
                        })
                    } else {
                        onUpdateDeviceId(deviceId)
                    }
                }
            })
        }
    }

    fun getMsgSetting(context: Context): MessageSettingItem? {
        // read each time: the message settings page saves changes while the program runs
        val setting = context.getSaveItemJson("APP", "message_setting")
        // An empty saved string gives a default MessageSettingItem; the result is also kept in
        // messageSetting.
        messageSetting = if (TextUtils.isEmpty(setting)) {
            MessageSettingItem()
        } else {
            JsonUtil.jsonToBean(setting, MessageSettingItem::class.java)
        }

        return messageSetting
    }

    /**
     * The intent opens LauncherActivity with the extra "from" = "notification", so the launcher
     * can tell it was started from a push.
     */
    fun getPushIntent(context: Context): Intent {
        val intent = Intent()
        intent.setClass(context, LauncherActivity::class.java)
        val bundle = Bundle()
        bundle.putString("from", "notification")
        intent.putExtras(bundle)
        return intent
    }

    fun initPushService(context: Context, callback: (deviceId: String) -> Unit) {
        LogUtils.DEBUG.d("MsgPushManager", "initPushService()")
        if (pushService != null) {
            checkPushStatus(callback)
        } else {
            pushService = PushServiceFactory.getCloudPushService()
            // The intent service is set before register so that messages arriving right after
            // registration already reach PushMsgIntentService.
            pushService?.setPushIntentService(PushMsgIntentService::class.java)

            // The saved notification setting is applied before registration starts.
            val setting = getMsgSetting(context)
            if (setting != null) {
                setting.setPushNotification()
            }

            pushService?.register(context, object : CommonCallback {
                override fun onSuccess(s: String) {
                    LogUtils.DEBUG.d("MsgPushManager", "pushService_register_onSuccess($s)")
                    checkPushStatus(callback)
                }

                override fun onFailed(s: String, s1: String) {
                    LogUtils.DEBUG.d("MsgPushManager", "pushService_register_onFailed($s, $s1)")
                    // On non-release servers, fall back to the app's own push device id
                    when(ServerManager.SERVER) {
                        // On UAT2 and RELEASE a failed registration leaves the callback uncalled.
                        ServerType.DEV,
                        ServerType.TEST,
                        ServerType.UAT -> callback(AppManager.deviceIdForPush)
                        else -> {}
                    }
                }
            })
        }
    }
}
