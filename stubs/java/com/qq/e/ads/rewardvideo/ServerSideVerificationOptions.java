package com.qq.e.ads.rewardvideo;

/**
 * Stand-in for the YLH (GDT) server-side verification options, an ad service not rebuilt here.
 */
public class ServerSideVerificationOptions {

    /**
     * Nothing reads these here, unlike GDT, which uses them for server-side reward verification.
     */
    final String customData;
    final String userId;

    private ServerSideVerificationOptions(Builder builder) {
        customData = builder.customData;
        userId = builder.userId;
    }

    public static class Builder {
        private String customData;
        private String userId;

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
