/*
 * Exposes native Android features to React Native JavaScript under the module name "Wagons". These
 * are the signing-certificate fingerprint, gesture-navigation detection, carrier one-tap phone
 * login, real-person verification, Alipay and WeChat payment, WeChat login, sharing and mini
 * program launch. Each bridge method takes a Promise and settles it in one of several ways:
 * directly, from an SDK callback, from a pooled background thread, or by handing it to
 * MainApplication setters and never touching it again. The phone-login helper and listener live in
 * fields that are replaced on every authPhoneNumber call.
 */
package com.meldara.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WagonsModule extends ReactContextBaseJavaModule {
    WagonsModule(ReactApplicationContext context) {
        super(context);
    }
    /**
     * Creates threads on demand and reuses idle ones; only payByAlipay submits work here, so its
     * blocking payment call runs off the bridge thread.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Delegates entirely to MainApplication, which receives the promise and becomes responsible
     * for settling it.
     */
    @ReactMethod
    public void setPushInfo(String userId, String userStatus, Promise promise) {
        MainApplication app = (MainApplication) getReactApplicationContext().getApplicationContext();
        app.setPushInfo(userId, userStatus, promise);
    }

    /**
     * Hashes the bytes of the first signing certificate with SHA-1 and formats them as uppercase
     * hex pairs joined by colons, so bytes 0x0A, 0xFF become "0A:FF". If the package lookup or the
     * digest algorithm fails, it resolves null instead.
     */
    @ReactMethod
    public void packageSha1(Promise promise) {
        try {
            MainApplication app = (MainApplication) getReactApplicationContext().getApplicationContext();
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (byte b : digest) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 gives "FF" rather than
                // "FFFFFFFF"; a single-digit result such as "A" is padded to "0A" by the next
                // check.
                String hex = Integer.toHexString(0xFF & b).toUpperCase(Locale.US);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
                hexString.append(":");
            }
            // Drops the colon appended after the last byte, so a 20-byte SHA-1 digest yields 40
            // hex digits plus 19 colons, 59 characters in all.
            String sha1Str = hexString.toString().substring(0, hexString.length() - 1);
            Log.i("applog", "package sha1: " + sha1Str);
            promise.resolve(sha1Str);
            // Returning here keeps the fallback resolve(null) below from running after a
            // successful resolve.
            return;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        promise.resolve(null);
    }

    /**
     * Picks a brand-specific Settings.Global key, reads it with a default of 0 and resolves true
     * for any non-zero value. Brands not matched fall back to the same key as Huawei, and a
     * missing key reads as 0, so the promise resolves false.
     */
    @ReactMethod
    public void navigationGestureEnabled(Promise promise) {
        Context context = getReactApplicationContext().getApplicationContext();
        String field = "navigationbar_is_min";
        if ("huawei".equalsIgnoreCase(Build.BRAND)) {
            field = "navigationbar_is_min";
        } else if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            field = "force_fsg_nav_bar";
        } else if ("vivo".equalsIgnoreCase(Build.BRAND) || "oppo".equalsIgnoreCase(Build.BRAND)) {
            field = "navigation_gesture_on";
        }
        int val = Settings.Global.getInt(context.getContentResolver(), field, 0);
        Log.i("applog", String.format("navigationGestureEnabled: brand=%s field=%s val=%d", Build.BRAND, field, val));
        promise.resolve(val != 0);
    }

    /**
     * Both fields hold objects from the latest authPhoneNumber call; the listener reads
     * mPhoneNumberAuthHelper when a callback fires, so a newer call changes which helper an older
     * listener touches.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    @ReactMethod
    public void authPhoneNumber(String authKey, Promise promise) {
        // Code 600001 is only logged, as the page-shown event, and leaves the promise pending.
        // Code 600000 closes the login page, resolves with the token and detaches the listener.
        // The loading indicator is hidden after every success callback, including one whose JSON
        // parse rejected the promise.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("applog", "authPhoneNumber: 唤起授权页成功：" + ret);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("applog", "authPhoneNumber: 获取token成功：" + tokenRet.getCode());
                        mPhoneNumberAuthHelper.quitLoginPage();
                        promise.resolve(tokenRet.getToken());
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(e);
                }
                mPhoneNumberAuthHelper.hideLoginLoading();
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.w("applog", "authPhoneNumber: 获取token失败：" + ret);
                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    if ("700000".equals(tokenRet.getCode())) {
                        promise.resolve("CANCELED");
                    } else {
                        promise.resolve("FALLBACK");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(e);
                }
                mPhoneNumberAuthHelper.setAuthListener(null);
                mPhoneNumberAuthHelper.hideLoginLoading();
            }
        };
        Context context = getReactApplicationContext().getApplicationContext();
        // The listener must exist before getInstance, and the auth key is set before the UI config
        // and the token request that depend on it.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(authKey);
        // The return image spans the screen width in dp minus 24. For example, 1080 px at density
        // 3.0 is 360 dp, which gives a width of 336.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Log.i("applog", "displayMetrics: " + dm);
        // The slogan is prefixed with the carrier name from getCarrierName, so an unrecognised
        // carrier leaves only the fixed suffix text.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setDialogBottom(true) // 授权页弹窗位于底部
                .setDialogOffsetY(8)
                .setDialogHeight(420)
                .setNavText("") //导航栏文字
                .setNavReturnImgPath("authphonenumber_close") //返回按钮图片
                .setNavReturnImgWidth(((int)(dm.widthPixels / dm.density)) - 24)
                .setNavReturnImgHeight(30)
                .setNavReturnScaleType(ImageView.ScaleType.CENTER) //返回按钮图片缩放类型
                .setLogoOffsetY(10) //LOGO相对于导航栏下边缘y偏移
                .setLogoImgPath("authphonenumber_logo")
                .setNumFieldOffsetY(108) //号码相对于导航栏下边缘y偏移
                .setNumberSize(22) //号码字体大小
                .setSloganOffsetY(150) //slogan相对于导航栏下边缘y偏移
                .setSloganTextSize(11) //slogan字体大小
                .setSloganTextColor(Color.parseColor("#2c2c2c")) //slogan字体颜色
                .setSloganText(getCarrierName(mPhoneNumberAuthHelper.getCurrentCarrierName()) + "为您提供本机号码认证服务")
                .setLogBtnOffsetY(180) //登录按钮相对于导航栏下边缘y偏移
                .setLogBtnBackgroundPath("authphonenumber_loginbutton_active")
                .setLogBtnText("本机号码一键登录")
                .setSwitchOffsetY(250) //“其他方式登录”按钮相对于导航栏下边缘y偏移
                .setSwitchAccTextColor(Color.parseColor("#6C5E68"))
                .setSwitchAccTextSize(14)
                .setSwitchAccText("其他方式登录")
                .setCheckboxHidden(true) //勾选框是否隐藏
                .setPrivacyState(true) //默认勾选隐私条款
                .setAppPrivacyColor(Color.parseColor("#2c2c2c"), Color.parseColor("#FC887B")) //隐私条款颜色
                .setPrivacyBefore("登录即代表您已同意")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyOne("《光速超跑用户协议》", "https://www.speedclub.example/notice/agreement.html")
                .create());
        // Starts the token request with 2000 as its timeout argument; the result comes back only
        // through the listener above, which settles the promise.
        mPhoneNumberAuthHelper.getLoginToken(context, 2000);
    }
    /**
     * Maps the carrier codes CMCC, CUCC and CTCC to their Chinese display names; any other code
     * maps to an empty string.
     */
    private static String getCarrierName(String carrier) {
        switch (carrier) {
            case "CMCC":
                return "中国移动";

            case "CUCC":
                return "中国联通";

            case "CTCC":
                return "中国电信";

            default:
                return "";
        }
    }

    /**
     * Starts verification on the current activity. A pass resolves success true, a fail resolves
     * false, and AUDIT_NOT also returns the SDK's code and message as errorCode and errorMsg.
     * Result values outside these three cases resolve a map without a success key.
     */
    @ReactMethod
    public void authRealPerson(String token, Promise promise) {
        RPVerify.start(getCurrentActivity(), token, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                Log.i("applog", String.format("ali rpverify.start onFinish: code=%s msg=%s", code, message));
                WritableMap result = new WritableNativeMap();
                switch (auditResult) {
                    case AUDIT_PASS:
                        result.putBoolean("success", true);
                        break;
                    case AUDIT_FAIL:
                        result.putBoolean("success", false);
                        break;
                    case AUDIT_NOT:
                        result.putBoolean("success", false);
                        result.putString("errorCode", code);
                        result.putString("errorMsg", message);
                        break;
                }
                promise.resolve(result);
            }
        });
    }

    /**
     * payV2 blocks until the payment flow ends, which is why it runs on threadPool. Every entry of
     * the returned map is copied as a string into the resolved object.
     */
    @ReactMethod
    public void payByAlipay(final String orderInfo, Promise promise) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> ret = alipay.payV2(orderInfo, true);
                WritableMap params = new WritableNativeMap();
                for (String key : ret.keySet()) {
                    params.putString(key, ret.get(key));
                }
                promise.resolve(params);
            }
        });
    }

    /**
     * Each PayReq field is copied from the lowercase key of the server-issued order map, and the
     * app id is registered before the request is sent.
     */
    @ReactMethod
    public void payByWeixin(final String orderInfo, ReadableMap orderJson, Promise promise) {
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), orderJson.getString("appid"), true);
        PayReq req = new PayReq();
        req.appId = orderJson.getString("appid");
        req.partnerId = orderJson.getString("partnerid");
        req.prepayId = orderJson.getString("prepayid");
        req.packageValue = orderJson.getString("package");
        req.nonceStr = orderJson.getString("noncestr");
        req.timeStamp = orderJson.getString("timestamp");
        req.sign = orderJson.getString("sign");
        api.registerApp(orderJson.getString("appid"));
        // sendReq only starts the payment; the promise is then stored in MainApplication, and this
        // method never resolves it itself.
        api.sendReq(req);

        ((MainApplication) getReactApplicationContext().getApplicationContext()).setWeixinPayPromise(promise);
    }

    /**
     * Requests the snsapi_userinfo scope with a fixed state string, so the response can be matched
     * against that value. The promise is left in MainApplication to be settled later.
     */
    @ReactMethod
    public void authWeixin(Promise promise) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wagons_auth_weixin";
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), MainApplication.getWeixinAppId(), true);
        Log.i("#######", "send auth weixin request: " + api.sendReq(req));
        ((MainApplication) getReactApplicationContext().getApplicationContext()).setWeixinAuthPromise(promise);
    }

    /**
     * When both keys are present, imageBase64 wins over url; with neither, the message carries no
     * media object. The thumbnail is always the bundled icon_share drawable.
     */
    @ReactMethod
    public void shareWeixin(ReadableMap msg, Promise promise) {
        Bitmap defaultImage = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.drawable.icon_share);

        WXMediaMessage.IMediaObject media = null;
        String content = "N/A";
        // Here content is used only by the log line below and never sent with the message.
        if (msg.hasKey("imageBase64")) {
            content = msg.getString("imageBase64");
            byte[] imageData = Base64.decode(content, Base64.DEFAULT);
            media = new WXImageObject(imageData);
        } else if (msg.hasKey("url")) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = msg.getString("url");
            media = webpage;
            content = webpage.webpageUrl;
        }
        WXMediaMessage message = new WXMediaMessage();
        message.title = msg.getString("title");
        message.description = msg.getString("content");
        message.setThumbImage(defaultImage);
        message.mediaObject = media;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A channel of "friend" targets a chat session and "timeline" targets the feed; any other
        // value leaves the scene at the request's default.
        if ("friend".equals(msg.getString("channel"))) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if ("timeline".equals(msg.getString("channel"))) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        req.message = message;
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), MainApplication.getWeixinAppId(), true);
        boolean ret = api.sendReq(req);
        // The logged size is that of the thumbnail bitmap in memory, not of the shared image.
        Log.i("applog", String.format("wxshare: ret=%b imageSize=%d content=%s", ret, defaultImage.getByteCount(), content));

        ((MainApplication) getReactApplicationContext().getApplicationContext()).setWeixinSharePromise(promise);
    }

    /**
     * Launches the release build of the mini program; path and extData are set only when the
     * caller supplies them.
     */
    @ReactMethod
    public void openWeapp(ReadableMap args, Promise promise) {
        IWXAPI api = WXAPIFactory.createWXAPI(getCurrentActivity(), MainApplication.getWeixinAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "gh_000000000000";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (args.hasKey("path")) req.path = args.getString("path");
        if (args.hasKey("extra")) req.extData = args.getString("extra");
        // Resolves with whether WeChat took the request; the mini program sends nothing back.
        promise.resolve(api.sendReq(req));
    }

    /**
     * JavaScript reaches this module through NativeModules under this name, so renaming it breaks
     * every caller.
     */
    @Override
    public String getName() {
        return "Wagons";
    }
}
