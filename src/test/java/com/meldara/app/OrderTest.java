/*
 * Drives the orders list and the order detail under Robolectric against the test backend, logging
 * in as seed users and booking extra orders first. The list test loads a first page, asks for the
 * next with onLoadMore, checks the status text on chosen rows, and checks that tapping a row
 * starts the detail with that order's id. The detail test walks a table with one order per status,
 * logging in as each order's owner in turn. For each it checks the badge text, background and
 * colour, or the finished stamp in the badge's place, and the illegal-check texts.
 */
package com.meldara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldara.app.ui.AllOrderActivity;
import com.meldara.app.ui.OrderDetailActivity;
import com.meldara.app.widget.WagonsListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The orders list and the order detail, for the seed users' orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * A JUnit rule field, so the backend is set up around each test; its server is the one handed
     * to Screens.login and Screens.book.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Books car 8 for a member day, days from today, as the logged-in user: a new order, status 0. */
    private static OrderDetailActivity detail(String id) {
        // Opens the detail for the given order id through the "id" extra, the same extra the
        // list's row click puts in, then waits until the scroll view is shown so the assertions
        // run only after that view is visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", id);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Screens.waitUntil(() -> detail.findViewById(R.id.scrollView).isShown());
        return detail;
    }

    private static int resId(Drawable drawable) {
        // Maps a drawable back to the resource id it was created from, through its Robolectric
        // shadow; a null drawable gives 0, which the table below uses for "no background".
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void allOrdersListsPageByPageAndOpensTheDetail() throws Exception {
        Screens.login(backend.server, "13800000001");
        for (int i = 0; i < 8; i++) Screens.book(backend.server, 30 + i);  // 11 orders: a page of ten, then one
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        ListView list = ((WagonsListView) all.findViewById(R.id.all_order_list)).getRefreshableView();
        // Eleven rows: the ten orders of the first page plus the footer.
        Screens.waitUntil(() -> list.getCount() == 11);  // with the footer
        all.onLoadMore();  // what the list calls when scrolled to its end
        // The second page adds the one remaining order, so the count reaches 12.
        Screens.waitUntil(() -> list.getCount() == 12);
        // newest first: the new bookings, then the seed orders with status 3, 4, 5
        String[] badges = {"待接单", "使用中", "已还车", "已完成"};
        // Rows 0 to 7 are the eight new bookings and rows 8 to 10 the three seed orders, so row 0
        // and rows 8, 9 and 10 line up with the four badges in order.
        int[] rows = {0, 8, 9, 10};
        for (int i = 0; i < rows.length; i++) {
            TextView status = (TextView) list.getAdapter().getView(rows[i], null, list).findViewById(R.id.order_status);
            assertEquals(badges[i], status.getText().toString());
        }
        // Position 10 is the oldest seed order, so the started intent must carry its id, 1003.
        list.performItemClick(null, 10, 10);
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("id"));
    }

    @Test
    public void detailShowsEachStatusBadgeAndTheIllegalCheck() throws Exception {
        // A regex for the deposit line and a completion time of the form yyyy-MM-dd HH:mm; with
        // String.matches the whole joined text must fit, so an empty pattern means no text at all.
        String check = "￥押金 5000\n核验完成时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n";
        // owner, order, its status, badge (null: the finished stamp instead), background, illegal-check texts
        Object[][] cases = {{"13800000001", "1009", 0, "待接单", R.drawable.bg_fill_red, ""},
                {"13800000002", "1004", 1, "准备中", R.drawable.bg_fill_red, ""},
                {"13800000003", "1006", 2, "准备中", R.drawable.bg_fill_red, ""},
                {"13800000001", "1001", 3, "使用中", R.drawable.bg_fill_green, ""},
                {"13800000001", "1002", 4, "已还车", R.drawable.bg_fill_yellow, "违章核验中\n" + check},
                {"13800000001", "1003", 5, null, 0, "违章核验完成\n" + check + "￥罚金 200\n退还押金\n ￥4800\n"},
                {"13800000002", "1005", 6, "已取消", 0, ""}};
        // Logs in as the case's owner before opening the order, so each order is read under its
        // own account.
        for (Object[] c : cases) {
            Screens.login(backend.server, (String) c[0]);
            // Order 1009 is the status-0 case and comes from this one booking; the other orders
            // are used as they are.
            if ("1009".equals(c[1])) Screens.book(backend.server, 30);
            OrderDetailActivity detail = detail((String) c[1]);
            TextView badge = detail.findViewById(R.id.order_car_status);
            ImageView finished = detail.findViewById(R.id.order_car_finish);
            if (c[3] == null) {
                assertFalse(badge.isShown());
                assertEquals(R.drawable.order_finished, resId(finished.getDrawable()));
            } else {
                assertFalse(finished.isShown());
                assertEquals(c[3], badge.getText().toString());
                assertEquals(c[4], resId(badge.getBackground()));
                // Only status 6 expects the gray text colour; every other badged case expects
                // transparent_80.
                assertEquals(detail.getResources().getColor((int) c[2] == 6 ? R.color.gray : R.color.transparent_80), badge.getCurrentTextColor());
            }
            // Joins the texts of the checking and the finished layouts, so one pattern covers
            // both.
            String illegal = Screens.texts(detail.findViewById(R.id.detail_checking_layout)) + Screens.texts(detail.findViewById(R.id.detail_finish_layout));
            // The joined text is passed as the message, so a failure shows what was actually
            // found.
            assertTrue(illegal, illegal.matches((String) c[5]));
        }
    }
}
