// Stand-in for Aliyun phone-number auth's AuthUIConfig, which cannot be had here: the vendor SDK is not served to this build and needs a carrier network.
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

// No login page is shown here, so the builder keeps none of its settings.
public class AuthUIConfig {

    public static class Builder {
        public Builder setDialogBottom(boolean bottom) { return this; }
        public Builder setDialogOffsetY(int offsetY) { return this; }
        public Builder setDialogHeight(int height) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavReturnImgPath(String path) { return this; }
        public Builder setNavReturnImgWidth(int width) { return this; }
        public Builder setNavReturnImgHeight(int height) { return this; }
        public Builder setNavReturnScaleType(ImageView.ScaleType scaleType) { return this; }
        public Builder setLogoOffsetY(int offsetY) { return this; }
        public Builder setLogoImgPath(String path) { return this; }
        public Builder setNumFieldOffsetY(int offsetY) { return this; }
        public Builder setNumberSize(int size) { return this; }
        public Builder setSloganOffsetY(int offsetY) { return this; }
        public Builder setSloganTextSize(int size) { return this; }
        public Builder setSloganTextColor(int color) { return this; }
        public Builder setSloganText(String text) { return this; }
        public Builder setLogBtnOffsetY(int offsetY) { return this; }
        public Builder setLogBtnBackgroundPath(String path) { return this; }
        public Builder setLogBtnText(String text) { return this; }
        public Builder setSwitchOffsetY(int offsetY) { return this; }
        public Builder setSwitchAccTextColor(int color) { return this; }
        public Builder setSwitchAccTextSize(int size) { return this; }
        public Builder setSwitchAccText(String text) { return this; }
        public Builder setCheckboxHidden(boolean hidden) { return this; }
        public Builder setPrivacyState(boolean checked) { return this; }
        public Builder setAppPrivacyColor(int baseColor, int color) { return this; }
        public Builder setPrivacyBefore(String text) { return this; }
        public Builder setVendorPrivacyPrefix(String prefix) { return this; }
        public Builder setVendorPrivacySuffix(String suffix) { return this; }
        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
