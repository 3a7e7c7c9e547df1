// Stand-in for the Kuaishou (Turbo) attribution SDK's config: keeps what its builder is given.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    final String appId;
    final String appName;
    final String appChannel;
    final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder b) {
        appId = b.appId;
        appName = b.appName;
        appChannel = b.appChannel;
        enableDebug = b.enableDebug;
    }

    public static class TurboConfigBuilder {
        private String appId, appName, appChannel;
        private boolean enableDebug;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
