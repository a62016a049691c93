package jobnew.fushikangapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

import jobnew.fushikangapp.activity.AfterSalesActivity;
import jobnew.fushikangapp.activity.AfterSalesDetailsActivity;
import jobnew.fushikangapp.activity.AfterSalesSellerDetailsActivity;
import jobnew.fushikangapp.activity.ApplyRefundActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;

import static jobnew.fushikangapp.ReviewTest.withText;
import static org.robolectric.Shadows.shadowOf;

public class AfterSalesTest extends AppTest {

    private void login(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, "abc123");
        click(login, R.id.loging_btn);
        waitFor(() -> login.isFinishing());
    }

    private String shown(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    @Test
    public void explore() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_sh_linear);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        waitFor(() -> withText(orders.getWindow().getDecorView(), "退款/退货") != null);
        System.out.println("AS " + shown(orders));
        withText(orders.getWindow().getDecorView(), "退款/退货").performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("蓝牙"));
        System.out.println("DET " + shown(details));
        click(details, R.id.goods_order_item1_tk);
        Intent it = shadowOf(details).peekNextStartedActivity();
        ApplyRefundActivity refund = next(details, ApplyRefundActivity.class);
        System.out.println("REF " + shown(refund));
        click(refund, R.id.apply_refund_activity_sure);
        System.out.println("TOAST " + toast());
        ((RadioButton) view(refund, R.id.apply_refund_activity_type1)).setChecked(true);
        ((RadioButton) view(refund, R.id.apply_refund_activity_reason2)).setChecked(true);
        click(refund, R.id.apply_refund_activity_sure);
        waitFor(() -> refund.isFinishing());
        shadowOf(details).receiveResult(it, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        System.out.println("DET2 " + shown(details));
        click(orders, R.id.after_sales_activity_text2);
        waitFor(() -> shown(orders).contains("售后类型：退款/退货"));
        System.out.println("REC " + shown(orders));
        ((View) withText(orders.getWindow().getDecorView(), "售后类型：退款/退货").getParent().getParent().getParent()).performClick();
        AfterSalesDetailsActivity ad = next(orders, AfterSalesDetailsActivity.class);
        waitFor(() -> shown(ad).contains("蓝牙"));
        System.out.println("AD " + shown(ad));

        login("13800000002");
        MainActivity main2 = start(MainActivity.class, null);
        click(main2, R.id.my);
        click(main2, R.id.my_fragment_layout_seller);
        click(main2, R.id.my_fragment_layout_sh_linear);
        AfterSalesActivity sa = next(main2, AfterSalesActivity.class);
        waitFor(() -> shown(sa).contains("蓝牙"));
        System.out.println("SA " + shown(sa));
        ((View) withText(sa.getWindow().getDecorView(), "蓝牙耳机 Pro").getParent().getParent().getParent()).performClick();
        AfterSalesSellerDetailsActivity sd = next(sa, AfterSalesSellerDetailsActivity.class);
        waitFor(() -> shown(sd).contains("蓝牙"));
        System.out.println("SD " + shown(sd));
        click(sd, R.id.after_sales_seller_details_activity_btn1);
        waitFor(() -> sd.isFinishing());
        waitFor(() -> !shown(sa).contains("蓝牙"));
        click(sa, R.id.after_sales_activity_text2);
        waitFor(() -> shown(sa).contains("蓝牙"));
        System.out.println("SA2 " + shown(sa));
    }
}
