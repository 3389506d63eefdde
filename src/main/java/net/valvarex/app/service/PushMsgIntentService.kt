/*
 * Receives push events from the Aliyun push SDK and turns two of them into visible notifications.
 * onMessage and onNotification both post a notification through showNormalNotification, using the
 * message setting and the pending intent from MsgPushManager. After posting, both send the local
 * broadcast action.RECEIVE_PUSH_MSG so other parts of the app can react. The remaining callbacks
 * only log their arguments and show nothing.
 */
package net.valvarex.app.service

import android.content.Context

import com.alibaba.sdk.android.push.AliyunMessageIntentService
import com.alibaba.sdk.android.push.notification.CPushMessage

import net.valvarex.app.utils.AppUtil
import net.valvarex.common.manager.MsgPushManager
import net.valvarex.common.showNormalNotification
import net.valvarex.toolkit.log.LogUtils

class PushMsgIntentService : AliyunMessageIntentService() {

    /**
     * Used as the log tag for every callback in this class.
     */
    private val tag: String = "PushMsgReceiver"

    override fun onMessage(context: Context?, pushMsg: CPushMessage?) {
        LogUtils.DEBUG.d(tag, "onMessage: [${pushMsg?.title}, ${pushMsg?.content}]")
        // A notification needs both the message and the context. The broadcast below is sent
        // whenever the context is present, even if the message is null.
        if (pushMsg != null && context != null) {
            val title = pushMsg.title
            val body = pushMsg.content
            context.showNormalNotification(title, body, MsgPushManager.getMsgSetting(context), MsgPushManager.getPushIntent(context))
        }
        if (context != null) {
            AppUtil.sendLocalBroadcast(context, "action.RECEIVE_PUSH_MSG")
        }
    }

    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        LogUtils.DEBUG.d(tag, "onNotificationOpened: [title: $title, summary: $summary, extraMap: $extraMap]")
    }

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<Any?, Any?>?) {
        LogUtils.DEBUG.d(tag, "Receive notification, title: $title, summary: $summary, extraMap: $extraMap")
        if (context != null) {
            // A null title or summary becomes empty text instead of skipping the notification,
            // unlike onMessage, which skips when the message is null.
            context.showNormalNotification(title ?: "", summary ?: "", MsgPushManager.getMsgSetting(context), MsgPushManager.getPushIntent(context))
        }
        if (context != null) {
            AppUtil.sendLocalBroadcast(context, "action.RECEIVE_PUSH_MSG")
        }
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        LogUtils.DEBUG.d(tag, "onNotificationRemoved: [messageId: $messageId]")
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        LogUtils.DEBUG.d(tag, "onNotificationClickedWithNoAction: [title: $title, summary: $summary, extraMap: $extraMap]")
    }

    /**
     * Only logs its arguments; openType, openActivity and openUrl are not acted on here.
     */
    override fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: MutableMap<Any?, Any?>?, openType: Int, openActivity: String?,
                                             openUrl: String?) {
        LogUtils.DEBUG.d(tag, "onNotificationReceivedInApp: [title: $title, summary: $summary, " +
            "extraMap: $extraMap," +
            " openType: $openType, openActivity: $openActivity, openUrl: $openUrl]")
    }
}
