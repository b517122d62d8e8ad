/*
 * Drives RequestBuilder against the server held by the Screens.Backend rule, and checks the static
 * money, decimal and countdown helpers. Each network test builds a request with a Recorder as
 * callback and a JsonResponseParser typed by a TypeToken, calls execute, waits until the Recorder
 * has kept a response, then inspects it. The number tests only compare return values. The
 * countdown test reads the view's state after advancing the paused main looper's clock.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meldara.app.bean.BaseBean;
import com.meldara.app.bean.IndexBean;
import com.meldara.app.bean.LoginBean;
import com.meldara.app.callback.ResponseCallback;
import com.meldara.app.net.request.HttpResponse;
import com.meldara.app.net.request.RequestBuilder;
import com.meldara.app.parser.JsonResponseParser;
import com.meldara.app.util.MoneyFormatter;
import com.meldara.app.utils.CalcUtil;
import com.meldara.app.widget.CountDownButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The network layer against the backend replacement, and the number rules the screens use. */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {
    /**
     * The rule wraps every test; tests read its server field for what the server recorded.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Records the callback that answered, on the main thread. */
    static class Recorder<T> extends ResponseCallback<T> {
        /**
         * At most one of these is expected per request; answered() counts either as done.
         */
        HttpResponse<T> success, error;
        /**
         * Kept so a test can assert which thread delivered the callback.
         */
        Thread thread;

        @Override
        public void onSuccess(HttpResponse<T> response) {
            success = response;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(HttpResponse<T> response) {
            error = response;
            thread = Thread.currentThread();
        }

        /**
         * Polled by Screens.waitUntil; true once onSuccess or onError has stored a response.
         */
        boolean answered() {
            return success != null || error != null;
        }
    }

    @Test
    public void postSendsParametersToTheConfiguredServerAndParsesTheBody() {
        Recorder<BaseBean<LoginBean>> recorder = new Recorder<>();
        // The URL's host is not the rule server's, yet the outbox check below expects the message
        // there, so the request must reach the configured server rather than the literal host.
        new RequestBuilder<BaseBean<LoginBean>>(RuntimeEnvironment.getApplication())
                .post("http://api.velox.example//login/send.json").param("cell", "13800000004").callback(recorder)
                .parser(new JsonResponseParser<BaseBean<LoginBean>>(new TypeToken<BaseBean<LoginBean>>() {})).execute();
        Screens.waitUntil(recorder::answered);
        assertTrue(recorder.success.body().isSuccess());
        // The callback has to run on the main looper's thread, so callbacks can touch views
        // directly.
        assertEquals(Looper.getMainLooper().getThread(), recorder.thread);
        // get(0) is the first message the server recorded; it must carry the posted cell number.
        assertTrue(backend.server.outbox().get(0).contains("13800000004"));
    }

    @Test
    public void getPassesQueryAndPageFromTheServer() {
        Recorder<BaseBean<IndexBean>> recorder = new Recorder<>();
        new RequestBuilder<BaseBean<IndexBean>>(RuntimeEnvironment.getApplication())
                .url("http://api.rentals.example//appCar/carsListPaginate").param("pageIndex", "2").param("pageNum", "10")
                .callback(recorder).parser(new JsonResponseParser<BaseBean<IndexBean>>(new TypeToken<BaseBean<IndexBean>>() {})).execute();
        Screens.waitUntil(recorder::answered);
        IndexBean.CarsList page = recorder.success.body().getData().getCarsList();
        // Page 2 with page size 10 holds two entries and hasNext is false, so it is the last page.
        assertEquals(2, page.getData().size());
        assertFalse(page.isHasNext());
    }

    @Test
    public void httpErrorsAndUnparsableBodiesReachOnError() {
        Recorder<BaseBean<LoginBean>> notFound = new Recorder<>();
        // Two requests run together: one to a path the server does not know, one whose data does
        // not fit List<String>.
        new RequestBuilder<BaseBean<LoginBean>>(RuntimeEnvironment.getApplication()).url("http://api.velox.example//no/such/path")
                .callback(notFound).parser(new JsonResponseParser<BaseBean<LoginBean>>(new TypeToken<BaseBean<LoginBean>>() {})).execute();
        Recorder<BaseBean<List<String>>> wrongShape = new Recorder<>();
        new RequestBuilder<BaseBean<List<String>>>(RuntimeEnvironment.getApplication()).url("http://api.rentals.example//appCar/carouselApp")
                .callback(wrongShape).parser(new JsonResponseParser<BaseBean<List<String>>>(new TypeToken<BaseBean<List<String>>>() {})).execute();
        // Waits for both, since their order of answer is not fixed.
        Screens.waitUntil(() -> notFound.answered() && wrongShape.answered());
        assertNull(notFound.success);
        // An HTTP failure reaches onError with "HTTP " plus the status, here 404.
        assertEquals("HTTP 404", notFound.error.error());
        assertNull(wrongShape.success);
        // A body that cannot be parsed also goes to onError, with a non-null message whose text is
        // not fixed.
        assertNotNull(wrongShape.error.error());
    }

    @Test
    public void moneyAndDecimalRules() {
        // Eleven digits starting with 1 pass; ten digits, or a leading 2, fail.
        assertTrue(MoneyFormatter.isPhoneNumber("13800000001"));
        assertFalse(MoneyFormatter.isPhoneNumber("1380000000"));
        assertFalse(MoneyFormatter.isPhoneNumber("23800000001"));
        // format always gives two decimals: 2000 becomes 2000.00, and the half in 1234.565 rounds
        // up to 1234.57.
        assertEquals("2000.00", MoneyFormatter.format(2000));
        assertEquals("1234.57", MoneyFormatter.format(1234.565));
        // formatUnitPrice adds the yuan sign and thousands separators but no decimals.
        assertEquals("¥12,800", MoneyFormatter.formatUnitPrice(12800));
        // formatDays drops a zero fraction, so 3.0 gives "3" while 2.5 keeps its decimal.
        assertEquals("2.5", MoneyFormatter.formatDays(2.5));
        assertEquals("3", MoneyFormatter.formatDays(3.0));
        // Delta 0 demands exact results, where plain double arithmetic gives 0.30000000000000004
        // and 0.19999999999999998.
        assertEquals(0.3, CalcUtil.multiply(0.1, 3), 0);
        assertEquals(0.2, CalcUtil.subtract(0.3, 0.1), 0);
        // 9000000 ms over 3600000 ms is 2.5, not the 2 an integer division would give.
        assertEquals(2.5, CalcUtil.divide(9000000L, 3600000), 0);
        // 1234 times 100 must print as 123400, with no exponent or decimal point; 8.50 loses its
        // trailing zero.
        assertEquals("123400", CalcUtil.formatNumber(CalcUtil.multiply(1234, 100)));
        assertEquals("8.5", CalcUtil.formatNumber(8.50));
    }

    @Test
    public void countDownButtonCountsThenLetsTheUserAskAgain() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        // Counts down from 60 s in 1 s ticks.
        new CountDownButton(button, 60 * 1000, 1000).start();
        // After 30 s, 30 s remain: the label reads 30s and the view is still disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(button.isEnabled());
        assertEquals("30s", button.getText().toString());
        // Another 31 s passes the 60 s end, so the view is enabled again with the re-request
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
    }
}
