/*
 * Shows and edits message notification settings: whether the system allows notifications, the
 * local voice and vibrate choices, and server-side push switches for each message type. Local
 * choices live in messageSettingItem. restoreSettingState loads it from saved JSON, the voice and
 * vibrate switches update it, and onBackClick turns it into the push SDK's custom notification
 * before writing it back. The per-type switches are filled from settingViewModel.messageSetting,
 * and each later toggle is sent through setMessageConfig. onResume checks the system permission
 * again, so coming back from the settings screen opened by startNotificationSetting updates the
 * status text and shows or hides the notification-way section.
 */
package net.valvarex.app.setting.ui

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentMsgSettingBinding
import net.valvarex.app.entity.MessageSettingItem
import net.valvarex.app.entity.MsgType
import net.valvarex.app.setting.viewmodel.SettingViewModel
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.saveItem
import net.valvarex.toolkit.JsonUtil

/**
 * 消息通知设置
 */
class MessageSettingFragment : BaseFragment() {

    private lateinit var binding: FragmentMsgSettingBinding

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this).
     */
    private val settingViewModel by lazy { ViewModelProvider(this).get(SettingViewModel::class.java) }

    /**
     * Starts with defaults and is replaced in restoreSettingState when a saved JSON string exists;
     * receiveMessage holds the last system permission state that was seen.
     */
    private var messageSettingItem = MessageSettingItem()

    /**
     * Uses the non-null assertion on context, so it must only run while the fragment is attached.
     */
    private fun isNoticeEnabled() = NotificationManagerCompat.from(context!!).areNotificationsEnabled()

    override fun getLayoutResource(): Int = R.layout.fragment_msg_setting

    override fun getPageTitle(): String = getString(R.string.setting_message_notify_title)

    override fun initData() {
        // Observes with the fragment as lifecycle owner; a null or empty list leaves the switches
        // untouched and attaches no listeners.
        settingViewModel.messageSetting.observe(this, {
            it?.also {
                if (it.isNotEmpty()) {
                    it.forEach {
                        it.subTypes?.let { subTypes ->
                            subTypes.forEach {
                                // Each subtype code is matched against five MsgType codes; other
                                // codes are ignored, and a group without subTypes is skipped.
                                when (it.code) {
                                    MsgType.TODO_NOTICE.code -> binding.setMsgOptionalPushId.isChecked = it.isPushOn()
                                    MsgType.TRADE_NOTICE.code -> binding.msgSettingOrderCb.isChecked = it.isPushOn()
                                    MsgType.FUND_NOTICE.code -> binding.msgSettingFundCb.isChecked = it.isPushOn()
                                    MsgType.OPEN_ACCOUNT_NOTICE.code -> binding.msgSettingOcCb.isChecked = it.isPushOn()
                                    MsgType.NEWS_NOTICE.code -> binding.msgSettingNewsCb.isChecked = it.isPushOn()
                                }
                            }
                        }
                    }

                    // The checked states are set before the listeners are attached, so filling the
                    // switches from the first result does not call setMessageConfig.
                    setSwitchListeners()
                }
            }
        })
        // Starts the load whose result arrives through the observer above.
        settingViewModel.fetchMessageSetting()
    }

    override fun initLayout(layoutView: View?) {
        layoutView?.also {
            binding = FragmentMsgSettingBinding.bind(it)

            // The binding must be assigned first because restoreSettingState writes to its views.
            restoreSettingState()

            binding.setMsgNotifyLayoutId.setOnClickListener {
                startNotificationSetting(context!!)
            }

            // These two switches only change the in-memory item; nothing is saved or applied until
            // onBackClick.
            binding.setMsgNotifyVoiceId.setOnCheckedChangeListener { buttonView, isChecked ->
                messageSettingItem.voice = isChecked
            }

            binding.setMsgNotifyVibrateId.setOnCheckedChangeListener { buttonView, isChecked ->
                messageSettingItem.vibrate = isChecked
            }
        }
    }

    override fun onBackClick(): Boolean {
        // The SDK notification is built from the same voice and vibrate values that are then
        // saved.
        savePushNotificationConfig()
        // 保存设置
        context.saveItem("APP", "message_setting", messageSettingItem)
        return super.onBackClick()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user returns from the system settings screen.
        refreshReceiveStatus()
    }

    /**
     * 启动系统通知设置
     */
    fun startNotificationSetting(context: Context) {

        // Tries the app notification settings screen first, passing the package name and uid under
        // several extra keys.
        try {
            // 直接跳转到应用通知设置的代码：
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.applicationInfo.uid)
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Reached only if the first startActivity throws; it opens the app details page
            // instead, and a failure here is silently ignored.
            try {
                // 跳转到应用详情界面
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"

                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri

                context.startActivity(intent)
            } catch (e1: Exception) {

            }
        }
    }

    private fun restoreSettingState() {
        val receiveStatus = isNoticeEnabled()

        // 恢复设置的状态
        val messageSettingStr = context.getSaveItemJson("APP", "message_setting")
        // With no saved string, the default item from the field initializer is kept.
        if (!TextUtils.isEmpty(messageSettingStr)) {
            messageSettingItem = JsonUtil.jsonToBean(messageSettingStr, MessageSettingItem::class.java)
        }

        if (receiveStatus) {
            binding.setMsgNotifyWayLayoutId.visibility = View.VISIBLE
        } else {
            binding.setMsgNotifyWayLayoutId.visibility = View.GONE
        }

        val notifyStatusText = if (receiveStatus) {
            getString(R.string.setting_receive_msg_on)
        } else {
            getString(R.string.setting_receive_msg_off)
        }
        binding.setMsgReceiveStatusId.text = notifyStatusText

        binding.setMsgNotifyVoiceId.isChecked = messageSettingItem.voice
        binding.setMsgNotifyVibrateId.isChecked = messageSettingItem.vibrate
        binding.setMsgOptionalPushId.isChecked = messageSettingItem.optionalPush
        // Recorded so that refreshReceiveStatus can later tell whether the system permission
        // changed.
        messageSettingItem.receiveMessage = receiveStatus
    }

    /**
     * 保存推送通知方式
     */
    private fun savePushNotificationConfig() {

        val notification = BasicCustomPushNotification()

        // Traced mapping: vibrate and voice gives 3, vibrate only gives 1, voice only gives 2, and
        // neither gives 0.
        val flag = if (messageSettingItem.vibrate && messageSettingItem.voice) {
            3
        } else if (messageSettingItem.vibrate) {
            1
        } else if (messageSettingItem.voice) {
            2
        } else {
            0
        }
        notification.setRemindType(flag)
        notification.setNotificationFlags(Notification.FLAG_AUTO_CANCEL)
        notification.setStatusBarDrawable(R.mipmap.ic_launcher)


        // Registers the notification with the push SDK's builder under the id 12000.
        CustomNotificationBuilder.getInstance().setCustomNotification(12000, notification)
    }

    /**
     * 设置开关改变事件
     */
    private fun setSwitchListeners() {
        // Each switch sends its own MsgType and its new state to the view model on every change.
        binding.setMsgOptionalPushId.setOnCheckedChangeListener { buttonView, isChecked ->
            settingViewModel.setMessageConfig(MsgType.TODO_NOTICE, isChecked)
        }

        binding.msgSettingOrderCb.setOnCheckedChangeListener { buttonView, isChecked ->
            settingViewModel.setMessageConfig(MsgType.TRADE_NOTICE, isChecked)
        }

        binding.msgSettingFundCb.setOnCheckedChangeListener { buttonView, isChecked ->
            settingViewModel.setMessageConfig(MsgType.FUND_NOTICE, isChecked)
        }
        binding.msgSettingOcCb.setOnCheckedChangeListener { buttonView, isChecked ->
            settingViewModel.setMessageConfig(MsgType.OPEN_ACCOUNT_NOTICE, isChecked)
        }
        binding.msgSettingNewsCb.setOnCheckedChangeListener { buttonView, isChecked ->
            settingViewModel.setMessageConfig(MsgType.NEWS_NOTICE, isChecked)
        }
    }

    /**
     * 刷新接收状态
     */
    private fun refreshReceiveStatus() {
        val notify = isNoticeEnabled()
        // The UI changes only when the system state differs from the recorded one; for example,
        // recorded true and now false hides the way section and shows the off text.
        if (notify != messageSettingItem.receiveMessage) {
            messageSettingItem.receiveMessage = notify

            val notifyStatusText = if (notify) {
                // 显示通知方式
                binding.setMsgNotifyWayLayoutId.visibility = View.VISIBLE

                getString(R.string.setting_receive_msg_on)
            } else {
                // 隐藏通知方式
                binding.setMsgNotifyWayLayoutId.visibility = View.GONE

                getString(R.string.setting_receive_msg_off)
            }
            binding.setMsgReceiveStatusId.text = notifyStatusText
        }
    }

}
