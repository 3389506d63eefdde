// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry reachable here.
// Written from its callers (HarvestApplication, DemoApplication, MsgPushManager, AppManager).
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {
    }

    public static void init(PushInitConfig config) {
        if (config.application == null) throw new IllegalArgumentException("PushInitConfig without an application");
        SERVICE.init(config.application);
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
