/*
 * Wraps a pblu config for the SDK: SdkConfigBuilder passes an app id, channel, client secret and
 * timeout to its pgla base, and build() wraps the built pblu in an SdkConfig that
 * SdkManager.initialize unwraps through getConfig().
 */
package app.sdk;

import ms.bz.bd.c.Pgl.pblu;

public final class SdkConfig extends pblu {

    private final pblu config;

    private SdkConfig(pblu config) {
        this.config = config;
    }

    /**
     * Package-private, so only app.sdk code such as SdkManager reads the wrapped config.
     */
    final pblu getConfig() {
        return config;
    }

    public static class SdkConfigBuilder extends pgla<SdkConfigBuilder> {

        public SdkConfigBuilder(String appId, String channel, String clientSecret,
                                int timeoutMS) {
            super(appId, channel, clientSecret, timeoutMS);
        }

        /**
         * Each with method returns the same builder, so calls can be chained before build().
         */
        public SdkConfigBuilder withPair(String key1, String key2) {
            c(key1, key2);
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(b());
        }

        public SdkConfigBuilder withTimeout(int timeoutMS) {
            e(timeoutMS);
            return this;
        }

        public SdkConfigBuilder withAppId(String appId) {
            f(appId);
            return this;
        }

        public SdkConfigBuilder withChannel(String channel) {
            g(channel);
            return this;
        }
    }

}
