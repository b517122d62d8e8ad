/*
 * Exercises LoginActivity's checks, the SMS-code countdown, a login that stores the user, and
 * WebActivity's script bridge asking for a token. logIn is the shared path: it fills the phone,
 * requests a code, takes the code from the last message in the server's outbox, enters it and
 * submits. Tests then wait for the activity to finish and check its result code, the stored user
 * values, and what was loaded into the page.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.meldara.app.bean.IntentBean;
import com.meldara.app.ui.LoginActivity;
import com.meldara.app.ui.WebActivity;
import com.meldara.app.widget.WagonsWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;

/** Login by SMS code against the backend replacement, alone and for a page's getApiToken. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /**
     * Advances only the main looper's clock, running UI work posted or delayed within ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Finds a view by id and sets its text first when text is non-null; null just returns the
     * view.
     */
    private static TextView view(LoginActivity login, int id, String text) {
        TextView view = login.findViewById(id);
        if (text != null) view.setText(text);
        return view;
    }

    /** Phone number, code request, the code that was sent, login. */
    private void logIn(LoginActivity login, String phone) {
        view(login, R.id.edit_phone_number, phone);
        TextView button = view(login, R.id.phone_code, null);
        button.performClick();
        // The test counts on the code message already being in the outbox once the button is
        // disabled.
        Screens.waitUntil(() -> !button.isEnabled());
        List<String> outbox = backend.server.outbox();
        // The latest message is used, so earlier ones from other logins do not matter; its last
        // six characters are the code.
        String sms = outbox.get(outbox.size() - 1);
        view(login, R.id.edit_phone_code, sms.substring(sms.length() - 6));
        login.findViewById(R.id.phone_login).performClick();
    }

    @Test
    public void errorMessagesAndClose() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = view(login, R.id.login_error_message, null), submit = view(login, R.id.phone_login, null);
        // A number starting 12 fails the phone check, which comes before any code check.
        view(login, R.id.edit_phone_number, "12800000001");
        submit.performClick();
        assertEquals("请输入正确手机号", error.getText().toString());
        view(login, R.id.phone_code, null).performClick();             // no code is sent to a bad number
        view(login, R.id.edit_phone_number, "13800000001");
        // With a valid number, the empty code field is the next error.
        submit.performClick();
        assertEquals("请填写验证码", error.getText().toString());
        view(login, R.id.edit_phone_code, "123456");
        submit.performClick();
        // A code typed without first requesting one is refused: the checks run number, code
        // present, code requested.
        assertEquals("请先获取验证码", error.getText().toString());
        // After 2.6 s the error line has hidden itself.
        idle(2600);
        assertFalse(error.isShown());
        // None of these steps sent anything: the server recorded no message.
        assertTrue(backend.server.outbox().isEmpty());
        login.findViewById(R.id.close_img).performClick();
        assertTrue(login.isFinishing());
        // Closing gives result code 1, unlike the 2 a successful login returns.
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void codeCountdownVerifyAndSavedLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = view(login, R.id.phone_code, null);
        logIn(login, "13800000002");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Either 60s or 59s, depending on whether a tick has already run.
        assertTrue(button.getText().toString().matches("(60|59)s"));
        Screens.waitUntil(login::isFinishing);
        assertEquals(2, shadowOf(login).getResultCode());
        AppContext app = AppContext.getInstance();
        assertTrue(app.isLogin());
        // Token is 32 characters, userType is 2 for this seed number, and session keeps its
        // session= prefix.
        assertEquals(32, ((String) app.getUserValue("token", "")).length());
        assertEquals(2, app.getUserValue("userType", 0));
        assertTrue(((String) app.getUserValue("session", "")).startsWith("session="));
        // A full minute of looper time ends the countdown.
        idle(60000);
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void getApiTokenWithAndWithoutToken() {
        String url = "http://www.rentals.example/app/a";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(AppContext.getInstance(), WebActivity.class).putExtra("url", url)).setup().get();
        WagonsWebView view = web.findViewById(R.id.wagons_web);
        ShadowWebView page = shadowOf(view);
        // The object registered on the web view under the name wagons, called directly as page
        // script would.
        WagonsWebView.JsBridge js = (WagonsWebView.JsBridge) page.getJavascriptInterface("wagons");
        js.getApiToken("cb1");
        idle(10);
        // With no token stored, the bridge opens login with an IntentBean of type 10.
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals("10", ((IntentBean) intent.getSerializableExtra("intentBean")).getType());

        // Built from that intent, so after success the login answers the page's pending callback
        // cb1.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        logIn(login, "13800000005");
        Screens.waitUntil(login::isFinishing);
        String token = (String) AppContext.getInstance().getUserValue("token", "");
        // The page gets callback id, status 1 and the new token through a javascript: URL, and
        // AppContext's stored web view is cleared afterwards.
        assertEquals("javascript:athene.complete('cb1','1','" + token + "')", page.getLastLoadedUrl());
        assertNull(AppContext.getInstance().getWebView());

        view.loadUrl(url);               // Robolectric's getUrl() reports the javascript: call; a device's stays on the page
        js.getApiToken("cb2");
        idle(10);
        // With a token already stored the answer comes at once and no login screen opens.
        assertEquals("javascript:athene.complete('cb2','1','" + token + "')", page.getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());

        view.loadUrl("http://other.example/");                      // a link to another site: its script gets no token
        js.getApiToken("cb3");
        idle(10);
        // For a page on another host nothing is loaded, so the last URL is still that page.
        assertEquals("http://other.example/", page.getLastLoadedUrl());
    }
}
