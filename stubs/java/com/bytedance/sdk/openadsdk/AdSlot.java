// Stand-in for the ByteDance (Pangle/TT) ad SDK's ad request description (not served by any registry).
package com.bytedance.sdk.openadsdk;

/**
 * Unlike the SDK's AdSlot, which hands these values back through getters such as getCodeId, this
 * stub stores them where nothing reads them.
 */
public class AdSlot {
    private final String codeId;
    private final TTAdLoadType adLoadType;
    private final boolean supportDeepLink;
    private final int imageAcceptedWidth;
    private final int imageAcceptedHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adLoadType = builder.adLoadType;
        supportDeepLink = builder.supportDeepLink;
        imageAcceptedWidth = builder.imageAcceptedWidth;
        imageAcceptedHeight = builder.imageAcceptedHeight;
    }

    public static class Builder {
        private String codeId;
        private TTAdLoadType adLoadType;
        private boolean supportDeepLink;
        private int imageAcceptedWidth;
        private int imageAcceptedHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageAcceptedWidth = width;
            imageAcceptedHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
