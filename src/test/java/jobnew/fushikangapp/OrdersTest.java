/*
 * Drives the order flows through the UI under Robolectric and checks both the screen text and the
 * records in the test backend's store. A buyer or seller logs in, opens an order list from the my
 * tab, goes into an order's details and taps its action buttons. The static helpers are
 * package-visible so other tests can reuse them. orders() starts a fresh MainActivity each time,
 * so it needs a logged-in session first; without one the order entry only toasts the login prompt,
 * as the first test shows. Confirmation popups are read from the latest popup window, so each
 * popup() call must follow the click that opened it.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.LogisticsDetailsActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.activity.SurePayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order lists by status, order details and their actions, logistics. */
public class OrdersTest extends AppTest {

    /**
     * Types the phone and a fixed password, taps the login button, then waits for the login screen
     * to finish, which is taken as the sign that login went through; a rejected login would leave
     * the screen open and the wait unsatisfied.
     */
    static void login(AppTest t, LoginActivity login, String phone) throws Exception {
        t.type(login, R.id.phonenumber, phone);
        t.type(login, R.id.password, "abc123");
        t.click(login, R.id.loging_btn);
        t.waitFor(login::isFinishing);
    }

    /**
     * Opens its own LoginActivity, for tests that start logged out and are not redirected there
     * from another screen.
     */
    static void login(AppTest t, String phone) throws Exception {
        login(t, t.start(LoginActivity.class, null), phone);
    }

    /** Opens the "my" tab and taps the order entry with the given id, as buyer or seller. */
    static MyOrderActivity orders(AppTest t, int entry, boolean seller) throws Exception {
        MainActivity main = t.start(MainActivity.class, null);
        t.click(main, R.id.my);
        // The extra tap on the seller layout switches the my tab to seller mode, so the same entry
        // id opens the seller's list for that status rather than the buyer's.
        if (seller) {
            t.click(main, R.id.my_fragment_layout_seller);
        }
        t.click(main, entry);
        return t.next(main, MyOrderActivity.class);
    }

    /**
     * Gathers the text of the window's shown views through shownText; the tests match substrings
     * of it, with the " | " separators their expected strings contain.
     */
    static String shown(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    /** The first shown view whose text is the given one. */
    static View withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first in child order and skips any subtree whose root is not VISIBLE, so text
     * under a GONE or INVISIBLE parent is never found. contentEquals compares by content, so any
     * CharSequence held by the TextView matches. Returns null when nothing matches, which the
     * waitFor conditions test against.
     */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // The loop condition doubles as the type check, so a leaf view that did not match falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Takes the content of the most recent PopupWindow through Robolectric's application shadow;
     * it does not say which screen showed it, so it must be read right after the click that opens
     * the popup.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void buyerFollowsAnOrderFromListToReceipt() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_dsh_linear);
        // While logged out, tapping an order entry only toasts the login prompt and starts
        // LoginActivity, which next() picks up for login to complete.
        assertEquals("亲，请先登录！", toast());
        login(this, next(main, LoginActivity.class), "13800000001");

        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_dsh_linear, false);
        ViewPager pager = view(orders, R.id.viewpagerview);
        // The to-receive entry opens the pager on index 3 rather than on the first page.
        assertEquals(3, pager.getCurrentItem());
        waitFor(() -> shown(orders).contains("蓝牙耳机 Pro | ￥299.00 | x1"));
        click(orders, R.id.order_list_item_linear);
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("FSK20240603000003"));
        assertTrue(shown(details).contains("待收货详情"));

        click(details, R.id.order_details_activity_btn2);
        LogisticsDetailsActivity logistics = next(details, LogisticsDetailsActivity.class);
        waitFor(() -> shown(logistics).contains("运输中"));
        assertTrue(shown(logistics).contains("SF1234567890 | 下拉刷新 | 快件已到达深圳南山集散中心"));

        // On this to-receive order, btn1 extends receipt once confirmed: the button is hidden and
        // order 3 in the store gets isExtend "true".
        click(details, R.id.order_details_activity_btn1);
        popup().findViewById(R.id.del_pop_view_sure).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        assertEquals(View.GONE, view(details, R.id.order_details_activity_btn1).getVisibility());
        assertEquals("true", backend.store.byId("order", "3").optString("isExtend"));

        // btn3 confirms receipt and its label changes; the list screen still behind the details
        // then moves to index 4 and reloads, which is why orders is queried again after details.
        click(details, R.id.order_details_activity_btn3);
        popup().findViewById(R.id.del_pop_view_sure).performClick();
        waitFor(() -> "已确认".contentEquals(((TextView) view(details, R.id.order_details_activity_btn3)).getText()));
        // the order moves to the to-review tab, which reloads
        assertEquals(4, pager.getCurrentItem());
        waitFor(() -> shown(orders).contains("待评价 | 蓝牙耳机 Pro"));
    }

    @Test
    public void buyerPaysCancelsAndReminds() throws Exception {
        // Logs in through a fresh login screen, so orders() starts already signed in.
        login(this, "13800000001");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_dfk_linear, false);
        waitFor(() -> shown(orders).contains("原装快充充电器 18W"));
        click(orders, R.id.order_list_item_linear);
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("¥124.00"));

        // btn3 on an unpaid order starts SurePayActivity with the amount as the string extra
        // "money". The intent is caught in a one-slot array because the lambda can only assign
        // through an effectively final reference.
        click(details, R.id.order_details_activity_btn3);
        Intent[] pay = new Intent[1];
        waitFor(() -> (pay[0] = shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(SurePayActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals("124.00", pay[0].getStringExtra("money"));

        // btn2 cancels the order: after the confirm, details finishes and order 1's state becomes
        // "5". The now-empty unpaid list toasts its no-data message.
        click(details, R.id.order_details_activity_btn2);
        popup().findViewById(R.id.del_pop_view_sure).performClick();
        waitFor(details::isFinishing);
        assertEquals("5", backend.store.byId("order", "1").optString("state"));
        waitFor(() -> "暂无数据".equals(toast()));
        assertFalse(shown(orders).contains("原装快充充电器"));

        // Index 2 holds the to-ship list. Its remind button is found by its label, and tapping it
        // sets order 2's remind field to "1".
        ViewPager pager = view(orders, R.id.viewpagerview);
        pager.setCurrentItem(2);
        waitFor(() -> withText(orders, "提醒发货") != null);
        withText(orders, "提醒发货").performClick();
        waitFor(() -> "已提醒卖家发货".equals(toast()));
        assertEquals("1", backend.store.byId("order", "2").optString("remind"));
    }

    @Test
    public void sellerChangesThePriceOfAnUnpaidOrder() throws Exception {
        // Logs in with a second phone number and opens the unpaid entry in seller mode, where the
        // details screen offers the price-change button.
        login(this, "13800000002");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_dfk_linear, true);
        waitFor(() -> shown(orders).contains("原装快充充电器 18W"));
        click(orders, R.id.order_list_item_linear);
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> withText(details, "改价") != null);

        // A price of 0 is rejected with a toast.
        withText(details, "改价").performClick();
        ((EditText) popup().findViewById(R.id.gj_pop_view_edit)).setText("0");
        popup().findViewById(R.id.gj_pop_view_sure).performClick();
        waitFor(() -> "请输入正确的金额".equals(toast()));

        // Reopens the popup for the second try. With 100 entered, the goods total reads 100.00 and
        // the paid amount adds the 6.00 freight: 100 + 6 = 106.00.
        withText(details, "改价").performClick();
        ((EditText) popup().findViewById(R.id.gj_pop_view_edit)).setText("100");
        popup().findViewById(R.id.gj_pop_view_sure).performClick();
        waitFor(() -> shown(details).contains("商品总价 | ¥100.00 | 运费 | ¥6.00 | 实付款 | ¥106.00"));
    }
}
