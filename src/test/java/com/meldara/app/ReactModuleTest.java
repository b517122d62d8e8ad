/*
 * Calls WagonsModule's methods and the package's view managers the way the React Native host does,
 * recording every promise answer in an Answer so a test can check what JavaScript would receive.
 * setUp builds a plain activity, resumes a ReactApplicationContext on it and takes the first
 * native module from WagonsPackage. WeChat calls are checked in two halves. First comes the intent
 * the SDK starts toward com.tencent.mm; then a response bundle is sent back through MMessageActV2
 * to the app's entry activity, which settles the promise held for that call. The phone-number and
 * real-person SDK classes are told what to answer through answerWith, and are set back to their
 * failing answers after each test.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.github.mmin18.widget.RealtimeBlurView;
import com.meldara.app.wxapi.WXEntryActivity;
import com.meldara.app.wxapi.WXPayEntryActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** WagonsModule, the WeChat entries and the view managers, reached as the React Native host reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactModuleTest {
    /** What JavaScript gets back. */
    static class Answer implements Promise {
        /**
         * Records resolve values, reject codes as "reject <code>" and rejected throwables in call
         * order, so one list can assert a whole sequence of calls.
         */
        final List<Object> got = new ArrayList<>();
        public void resolve(Object value) { got.add(value); }
        public void reject(String code, String message) { got.add("reject " + code); }
        public void reject(Throwable throwable) { got.add(throwable); }
    }

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Activity activity;
    private ReactApplicationContext reactContext;
    private WagonsModule module;
    /**
     * One recorder shared by a test's calls unless the test makes its own.
     */
    private final Answer a = new Answer();

    @Before
    public void setUp() {
        // onHostResume ties the context to this activity, giving the module a current activity for
        // the calls that need one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext = new ReactApplicationContext(app);
        reactContext.onHostResume(activity);
        // The module is taken as the first entry of createNativeModules; the cast fails if that
        // entry is not a WagonsModule.
        module = (WagonsModule) new WagonsPackage().createNativeModules(reactContext).get(0);
    }

    @After
    public void resetStandIns() {
        // answerWith sets static state, so both classes are put back to the answers the tests
        // expect by default: phone auth code -1, and a not-audited real-person result with code
        // -1.
        PhoneNumberAuthHelper.answerWith("{\"code\":\"-1\",\"msg\":\"phone-number auth is not available here\"}", false);
        RPVerify.answerWith(RPResult.AUDIT_NOT, "-1", "real-person verification is not available here");
    }

    private static WritableNativeMap map(String... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        // Arguments come in pairs, key then value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.putString(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("applog");
        // The last message logged under the "applog" tag; the list must not be empty.
        return logs.get(logs.size() - 1).msg;
    }

    /** WeChat installed as the SDK checks it: com.tencent.mm with WeChat's certificate and pay entry. */
    private void installWeChat() throws Exception {
        // Reads the certificate the SDK compares against from its own private field, so the
        // package installed below passes the SDK's signature check.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** The request the app last sent to WeChat. */
    private Bundle sentToWeChat() {
        // Consumes the next started activity, so repeated calls walk the requests in order; it
        // fails if that request was not aimed at WeChat.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent.getExtras();
    }

    /** WeChat answers: the response's bundle sent to the app's entry as WeChat sends it. */
    private <T extends Activity> T weChatAnswers(BaseResp resp, Class<T> entry) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        // The response writes itself into the bundle under the SDK's own keys, so the entry parses
        // the same fields it would get from WeChat.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        // The assertion stops the test here if the SDK refuses the send.
        assertTrue(MMessageActV2.send(app, args));
        // Builds the entry from the intent the SDK started, so it handles the response during its
        // own setup.
        return Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void setPushInfoBindsAccountAndTagByStatus() {
        // The two statuses lead to binding and unbinding the same tag, NOT_UNPASS, as the log
        // lines show; the first call also resolves with null.
        module.setPushInfo("u1", "已通过", a);
        // A one-element list holding null: the promise was resolved with no value.
        assertEquals(Arrays.asList((Object) null), a.got);
        assertEquals("alipush bind tag: bindTag NOT_UNPASS", lastLog());
        // A fresh Answer, since only the log is checked for this call.
        module.setPushInfo("u1", "未通过", new Answer());
        assertEquals("alipush unbind tag: unbindTag NOT_UNPASS", lastLog());
        Answer noUser = new Answer();
        // A null account still answers the promise at once, with null.
        module.setPushInfo(null, "未通过", noUser);                    // no account to bind: answered at once
        assertEquals(Arrays.asList((Object) null), noUser.got);
    }

    @Test
    public void packageSha1HashesTheFirstSignature() {
        // Robolectric's package has no signatures (a device's always has): the method throws.
        assertThrows(NullPointerException.class, () -> module.packageSha1(a));
        // Gives the package two signatures; only the first is hashed, so the answer is the SHA-1
        // of the bytes 1, 2, 3, written as 20 colon-separated upper-case hex pairs.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3}), new Signature(new byte[]{4})};
        module.packageSha1(a);
        assertEquals(Arrays.asList((Object) "70:37:80:71:98:C2:2A:7D:2B:08:07:37:1D:76:37:79:A8:4F:DF:CF"), a.got);
    }

    @Test
    public void navigationGestureReadsTheBrandsSetting() {
        // The four answers are false, true, false, true. Under the default brand the
        // navigationbar_is_min setting decides. Once the brand is Xiaomi, that setting set to 1 no
        // longer gives true, and force_fsg_nav_bar decides instead.
        module.navigationGestureEnabled(a);
        Settings.Global.putInt(app.getContentResolver(), "navigationbar_is_min", 1);
        module.navigationGestureEnabled(a);
        ShadowBuild.setBrand("Xiaomi");
        module.navigationGestureEnabled(a);
        Settings.Global.putInt(app.getContentResolver(), "force_fsg_nav_bar", 1);
        module.navigationGestureEnabled(a);
        assertEquals(Arrays.asList((Object) false, true, false, true), a.got);
    }

    @Test
    public void authPhoneNumberAnswersByCode() {
        // Four calls give three answers: the default code -1 answers FALLBACK, 700000 answers
        // CANCELED, 600001 with the page shown answers nothing, and 600000 answers its token.
        module.authPhoneNumber("key", a);
        PhoneNumberAuthHelper.answerWith("{\"code\":\"700000\"}", false);
        module.authPhoneNumber("key", a);
        PhoneNumberAuthHelper.answerWith("{\"code\":\"600001\"}", true); // page shown: no answer yet
        module.authPhoneNumber("key", a);
        PhoneNumberAuthHelper.answerWith("{\"code\":\"600000\",\"token\":\"tk1\"}", true);
        module.authPhoneNumber("key", a);
        assertEquals(Arrays.asList((Object) "FALLBACK", "CANCELED", "tk1"), a.got);
    }

    @Test
    public void authRealPersonAnswersTheAuditResult() {
        // With the default answer the result is a map with success false and the error code; with
        // AUDIT_PASS the map holds only success true.
        module.authRealPerson("token", a);
        RPVerify.answerWith(RPResult.AUDIT_PASS, "0", "ok");
        module.authRealPerson("token", a);
        Map<?, ?> notPassed = (Map<?, ?>) a.got.get(0);
        assertEquals(Arrays.asList(false, "-1"), Arrays.asList(notPassed.get("success"), notPassed.get("errorCode")));
        assertEquals("{success=true}", a.got.get(1).toString());
    }

    @Test
    public void payByAlipayAnswersUnpaid() {
        // The Alipay call answers asynchronously, so the test waits for the first answer before
        // reading its resultStatus of 6001.
        module.payByAlipay("order", a);
        Screens.waitUntil(() -> !a.got.isEmpty());
        assertEquals("6001", ((Map<?, ?>) a.got.get(0)).get("resultStatus"));
    }

    @Test
    public void payByWeixinIsSettledByThePayEntry() throws Exception {
        installWeChat();
        // The map carries the fields of a WeChat PayReq; the prepay id is read back from the sent
        // bundle.
        module.payByWeixin("info", map("appid", "wx1", "partnerid", "p1", "prepayid", "pp1", "package", "Sign=WXPay",
                "noncestr", "n1", "timestamp", "1", "sign", "s1"), a);
        assertEquals("pp1", sentToWeChat().getString("_wxapi_payreq_prepayid"));
        // Nothing is answered until WeChat replies; meanwhile the application holds the promise,
        // which is cleared once the entry has answered.
        assertTrue(a.got.isEmpty());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity entry = weChatAnswers(resp, WXPayEntryActivity.class);
        // The pay entry resolves the held promise with the error code, shows the cancel message,
        // clears the application's promise and finishes.
        assertEquals(Arrays.asList((Object) BaseResp.ErrCode.ERR_USER_CANCEL), a.got);
        assertTrue(Screens.texts(entry.getWindow().getDecorView()).contains("支付已取消"));
        assertNull(app.getWeixinPayPromise());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void authWeixinIsSettledByTheEntry() throws Exception {
        installWeChat();
        module.authWeixin(a);
        // The auth request asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", sentToWeChat().getString("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        // A response with a code resolves that code and finishes the entry.
        assertTrue(weChatAnswers(resp, WXEntryActivity.class).isFinishing());
        module.authWeixin(a);
        sentToWeChat();
        // The same response object is reused with an error code set, and the second call is
        // rejected with that code, -4.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        weChatAnswers(resp, WXEntryActivity.class);
        assertEquals(Arrays.asList((Object) "code-1", "reject -4"), a.got);
    }

    @Test
    public void shareWeixinSendsImageOrPageToTheChannelsScene() throws Exception {
        installWeChat();
        // Without imageBase64 a web page (media type 5) goes to the timeline scene; with it, an
        // image (media type 2) goes to the chat scene for the "friend" channel.
        module.shareWeixin(map("title", "T", "content", "C", "url", "https://example.com/p", "channel", "timeline"), a);
        Bundle sent = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals(5, sent.getInt("_wxapi_sendmessagetowx_req_media_type")); // web page
        module.shareWeixin(map("title", "T", "content", "C", "url", "https://example.com/p", "channel", "friend",
                "imageBase64", "AQID"), a);
        sent = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertEquals(2, sent.getInt("_wxapi_sendmessagetowx_req_media_type")); // image
        // A response left at its defaults resolves true.
        weChatAnswers(new SendMessageToWX.Resp(), WXEntryActivity.class);
        assertEquals(Arrays.asList((Object) true), a.got);
    }

    @Test
    public void openWeappAsksWeChatForTheMiniProgram() throws Exception {
        installWeChat();
        List<String> asked = new ArrayList<>();
        // The SDK launches a mini program by querying this provider; the cursor records the
        // selection args it is queried with.
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"),
                new BaseCursor() {
                    @Override public void setQuery(Uri uri, String[] p, String s, String[] args, String o) { asked.addAll(Arrays.asList(args)); }
                    @Override public void close() {}
                });
        module.openWeapp(map("path", "pages/index", "extra", "x=1"), a);
        // The args in order: the app's WeChat app id, a fixed gh_ id, the path, "0" and the extra.
        assertEquals(Arrays.asList(MainApplication.getWeixinAppId(), "gh_000000000000", "pages/index", "0", "x=1"), asked);
        assertEquals(Arrays.asList((Object) true), a.got);  // WeChat took the request
    }

    @Test
    public void viewManagersCreateTheirViews() {
        List<ViewManager> managers = new WagonsPackage().createViewManagers(reactContext);
        ThemedReactContext themed = new ThemedReactContext(reactContext, activity);
        // Index 0 must be the blur view's manager and index 1 the masker's; the code below relies
        // on that order.
        assertEquals(Arrays.asList("RealtimeBlurView", "TourCarouselMaskerView"),
                Arrays.asList(managers.get(0).getName(), managers.get(1).getName()));
        View blur = managers.get(0).createView(themed);
        assertTrue(blur instanceof RealtimeBlurView);
        // A red child and the blur view under the mask (opaque, clear in its bottom sixth), which
        // covers the screen width at 1242:900.
        ViewGroup masker = (ViewGroup) managers.get(1).createView(themed);
        View child = new View(activity);
        child.setBackgroundColor(0xFFFF0000);
        masker.addView(child);
        masker.addView(blur);
        // A square of screen width is measured and laid out, so the masker's 1242:900 box is w
        // wide and w * 900 / 1242 tall.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int exactly = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        masker.measure(exactly, exactly);
        masker.layout(0, 0, w, w);
        Bitmap bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        masker.draw(new Canvas(bitmap));
        // Integer maths: for w = 1242 the mask is 900 px tall, so the clear bottom sixth runs from
        // 750 to 900 and maskHeight - 5 = 895 lies inside it.
        int maskHeight = w * 900 / 1242;
        assertEquals(0xFFFF0000, bitmap.getPixel(w / 2, maskHeight / 2)); // the blur adds no tint
        // Inside the clear bottom sixth the pixel is fully transparent, while just below the mask
        // box the red child shows again.
        assertEquals(0, bitmap.getPixel(w / 2, maskHeight - 5));
        assertEquals(0xFFFF0000, bitmap.getPixel(w / 2, maskHeight + 5));
    }
}
