// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by any registry reachable here.
// Written from its callers (HarvestApplication, DemoApplication). The app key and secret are taken; the stand-in
// has no push server to show them to.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;

public final class PushInitConfig {
    final Application application;

    private PushInitConfig(Application application) {
        this.application = application;
    }

    public static final class Builder {
        private Application application;

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder appSecret(String appSecret) {
            return this;
        }

        public PushInitConfig build() {
            return new PushInitConfig(application);
        }
    }
}
