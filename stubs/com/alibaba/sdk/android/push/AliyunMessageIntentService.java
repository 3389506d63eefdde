// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry reachable here.
// Written from its subclass PushMsgIntentService: an IntentService that turns the intent CloudPushService.deliver
// starts it with into a call of onMessage or onNotification.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"deprecation", "rawtypes"})
public abstract class AliyunMessageIntentService extends IntentService {

    static final String ACTION_MESSAGE = "com.alibaba.push2.action.MESSAGE_RECEIVED";
    static final String ACTION_NOTIFICATION = "com.alibaba.push2.action.NOTIFICATION_RECEIVED";
    static final String EXTRA_MESSAGE_ID = "msgid";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_CONTENT = "content";

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(this, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title, content));
        } else if (ACTION_NOTIFICATION.equals(intent.getAction())) {
            // The extra map is always empty in this stub, unlike the Aliyun SDK, which passes the
            // notification's extra parameters.
            Map<String, String> extra = new HashMap<>();
            onNotification(this, title, content, extra);
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map extraMap);

    // This stub never calls this method or the three below it.
    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map extraMap,
                                                        int openType, String openActivity, String openUrl);
}
