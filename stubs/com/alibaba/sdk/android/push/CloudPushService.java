// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry reachable here.
// Written from its callers (MsgPushManager, AppManager). A plain push service: PushServiceFactory.init gives the app
// a device id (kept in the app's preferences), register answers with it, the push channel is on until turned off,
// and a message reaches the service set with setPushIntentService only when a run or test hands one in through
// deliver(...).
package com.alibaba.sdk.android.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.UUID;

public class CloudPushService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String deviceId = "";
    private boolean channelOn = true;
    private Class<? extends AliyunMessageIntentService> intentService;

    /** Called by PushServiceFactory.init: the device id this app keeps for its installation. */
    public void init(Application application) {
        SharedPreferences prefs = application.getSharedPreferences("alicloud_push", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPushIntentService(Class<? extends AliyunMessageIntentService> service) {
        intentService = service;
    }

    public void register(Context context, CommonCallback callback) {
        main.post(() -> {
            if (deviceId.isEmpty()) callback.onFailed("-1", "push service not initialized");
            else callback.onSuccess(deviceId);
        });
    }

    public void checkPushChannelStatus(CommonCallback callback) {
        main.post(() -> callback.onSuccess(channelOn ? "on" : "off"));
    }

    public void turnOnPushChannel(CommonCallback callback) {
        channelOn = true;
        main.post(() -> callback.onSuccess("on"));
    }

    /**
     * Hands a message from a run or test to the app's push service, as the push channel would: the service set with
     * setPushIntentService is started with it (its onMessage, or onNotification when asNotification is true).
     * Nothing is delivered when no service is set or the channel is off.
     */
    public void deliver(Context context, CPushMessage message, boolean asNotification) {
        if (intentService == null || !channelOn) return;
        Intent intent = new Intent(context, intentService)
                .setAction(asNotification ? AliyunMessageIntentService.ACTION_NOTIFICATION : AliyunMessageIntentService.ACTION_MESSAGE)
                .putExtra(AliyunMessageIntentService.EXTRA_MESSAGE_ID, message.getMessageId())
                .putExtra(AliyunMessageIntentService.EXTRA_TITLE, message.getTitle())
                .putExtra(AliyunMessageIntentService.EXTRA_CONTENT, message.getContent());
        context.startService(intent);
    }
}
