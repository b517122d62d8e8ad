package com.meldara.app.util;

import android.graphics.Color;

import com.meldara.app.MainApplication;

/**
 * Preference keys and the WeChat pay ids.
 */
public class PrefKeys {
    /**
     * Keys of saved preferences; renaming one loses whatever was stored under the old name.
     */
    public static final String USER_TYPE = "userType";
    public static final String MEMBER_TYPE = "memberType";
    // The same WeChat app id the React Native module uses.
    public static final String appId = MainApplication.getWeixinAppId();
    public static final String partnerId = "WEIXIN_PARTNER_ID_PLACEHOLDER";
    // Status bar colour of pages that keep their title bar.
    public static final int statusBarStyle = Color.parseColor("#1E1F24");
}
