/*
 * Covers after-sales across a buyer and a seller account, using helpers from OrdersTest to log in,
 * open the order lists and find views by text. The buyer files a refund from an order's details
 * and sees it in the after-sales records; the seller account then approves it, and the order
 * item's status in the backend store changes. A second test files a repair request through a
 * confirmation popup.
 */
package jobnew.fushikangapp;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.AfterSalesActivity;
import jobnew.fushikangapp.activity.AfterSalesDetailsActivity;
import jobnew.fushikangapp.activity.AfterSalesSellerDetailsActivity;
import jobnew.fushikangapp.activity.ApplyRefundActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;

import static jobnew.fushikangapp.OrdersTest.login;
import static jobnew.fushikangapp.OrdersTest.orders;
import static jobnew.fushikangapp.OrdersTest.popup;
import static jobnew.fushikangapp.OrdersTest.shown;
import static jobnew.fushikangapp.OrdersTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buyer's after-sales tab, refund requests, records and the seller's handling. */
public class AfterSalesTest extends AppTest {

    /** The list row (three levels up from its goods name) that opens the details. */
    private static void clickRow(View text) {
        ((View) text.getParent().getParent().getParent()).performClick();
    }

    @Test
    public void buyerAsksForARefundAndSellerAgrees() throws Exception {
        login(this, "13800000001");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_sh_linear, false);
        waitFor(() -> withText(orders, "退款/退货") != null);
        withText(orders, "退款/退货").performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("蓝牙耳机 Pro"));

        click(details, R.id.goods_order_item1_tk);
        // peekNextStartedActivity leaves the intent queued for next() and keeps a copy, so the
        // refund result can be handed back to details by hand, as separately built activities
        // exchange no results.
        Intent asked = shadowOf(details).peekNextStartedActivity();
        ApplyRefundActivity refund = next(details, ApplyRefundActivity.class);
        assertTrue(shown(refund).contains("￥299.00"));
        // Submitting with no reason checked is refused at once.
        click(refund, R.id.apply_refund_activity_sure);
        assertEquals("请选择退款原因", toast());
        ((RadioButton) view(refund, R.id.apply_refund_activity_type1)).setChecked(true);
        ((RadioButton) view(refund, R.id.apply_refund_activity_reason2)).setChecked(true);
        // Type and reason are chosen by checking the radio buttons directly; the record later
        // shows 商品质量问题 as the reason.
        click(refund, R.id.apply_refund_activity_sure);
        waitFor(refund::isFinishing);
        // Passes ApplyRefundActivity's result code and intent back to the details screen, which
        // then relabels the item's button.
        shadowOf(details).receiveResult(asked, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        assertEquals("退货退款中", ((TextView) view(details, R.id.goods_order_item1_tk)).getText().toString());

        // The second tab of the same orders screen lists after-sales records.
        click(orders, R.id.after_sales_activity_text2);
        waitFor(() -> withText(orders, "售后类型：退款/退货") != null);
        clickRow(withText(orders, "售后类型：退款/退货"));
        AfterSalesDetailsActivity record = next(orders, AfterSalesDetailsActivity.class);
        waitFor(() -> shown(record).contains("退款中"));
        assertTrue(shown(record).contains("退款原因： | 商品质量问题"));

        // Switches to the seller account and reaches its after-sales list through the seller entry
        // on the my tab.
        login(this, "13800000002");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_seller);
        click(main, R.id.my_fragment_layout_sh_linear);
        AfterSalesActivity handling = next(main, AfterSalesActivity.class);
        waitFor(() -> withText(handling, "蓝牙耳机 Pro") != null);
        clickRow(withText(handling, "蓝牙耳机 Pro"));
        AfterSalesSellerDetailsActivity sale = next(handling, AfterSalesSellerDetailsActivity.class);
        waitFor(() -> shown(sale).contains("商品质量问题"));
        // The first button agrees; the row then leaves the pending list and order item 3 has
        // status 4 in the backend store.
        click(sale, R.id.after_sales_seller_details_activity_btn1);
        waitFor(sale::isFinishing);
        waitFor(() -> withText(handling, "蓝牙耳机 Pro") == null);
        assertEquals("4", backend.store.byId("orderItem", "3").optString("order_item_status"));
        // In the second tab the completed label must come directly before the goods name in shown
        // order.
        click(handling, R.id.after_sales_activity_text2);
        waitFor(() -> shown(handling).contains("已完成 | 蓝牙耳机 Pro"));
    }

    @Test
    public void repairRequestShowsInTheRecords() throws Exception {
        login(this, "13800000001");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_sh_linear, false);
        // Searches for 申请售后 only inside this list view.
        View list = view(orders, R.id.apply_after_sales_fragment_listView);
        waitFor(() -> withText(list, "申请售后") != null);
        withText(list, "申请售后").performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("安卓平板 10寸 64G"));
        click(details, R.id.goods_order_item1_tk);
        // A repair request goes through the popup's confirm button rather than a new screen.
        popup().findViewById(R.id.del_pop_view_sure).performClick();
        waitFor(() -> "提交成功".equals(toast()));
        assertEquals("待处理", ((TextView) view(details, R.id.order_details_activity_tk)).getText().toString());

        click(orders, R.id.after_sales_activity_text2);
        waitFor(() -> shown(orders).contains("安卓平板 10寸 64G | 售后类型：售后维修"));
    }
}
