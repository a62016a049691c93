package jobnew.fushikangapp;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.LogisticsDetailsActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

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

    private void confirmPopup() {
        View v = shadowOf(app()).getLatestPopupWindow().getContentView();
        v.findViewById(R.id.del_pop_view_sure).performClick();
    }

    private MyOrderActivity openOrders(int tab, boolean seller) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        if (seller) click(main, R.id.my_fragment_layout_seller);
        int[] ids = {R.id.allorderline, R.id.my_fragment_layout_dfk_linear, R.id.my_fragment_layout_dfh_linear,
                R.id.my_fragment_layout_dsh_linear, R.id.my_fragment_layout_dpj_linear};
        click(main, ids[tab]);
        return next(main, MyOrderActivity.class);
    }

    @Test
    public void explore2() throws Exception {
        login("13800000002");
        MyOrderActivity orders = openOrders(1, true);
        waitFor(() -> shown(orders).contains("充电器"));
        System.out.println("SELLER " + shown(orders));
        orders.findViewById(R.id.order_list_item_linear).performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("改价"));
        System.out.println("SDETAILS " + shown(details));
        click(details, R.id.goods_order_item1_tk);
        View v = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) v.findViewById(R.id.gj_pop_view_edit)).setText("0");
        v.findViewById(R.id.gj_pop_view_sure).performClick();
        waitFor(() -> toast() != null);
        System.out.println("TOAST " + toast());
        click(details, R.id.goods_order_item1_tk);
        v = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((android.widget.EditText) v.findViewById(R.id.gj_pop_view_edit)).setText("100");
        v.findViewById(R.id.gj_pop_view_sure).performClick();
        waitFor(() -> shown(details).contains("¥106.00"));
        System.out.println("SDETAILS2 " + shown(details));
    }

    @Test
    public void explore3() throws Exception {
        login("13800000001");
        MyOrderActivity orders = openOrders(1, false);
        waitFor(() -> shown(orders).contains("充电器"));
        orders.findViewById(R.id.order_list_item_linear).performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("付款"));
        System.out.println("BDETAILS " + shown(details));
        click(details, R.id.order_details_activity_btn3);
        android.content.Intent it = null;
        final android.content.Intent[] box = new android.content.Intent[1];
        waitFor(() -> (box[0] = shadowOf(details).getNextStartedActivity()) != null);
        System.out.println("PAY " + box[0] + " " + box[0].getExtras());
        click(details, R.id.order_details_activity_btn2);
        confirmPopup();
        waitFor(() -> details.isFinishing());
        waitFor(() -> "暂无数据".equals(toast()));
        System.out.println("ORDERS " + shown(orders));
        ViewPager pager = view(orders, R.id.viewpagerview);
        pager.setCurrentItem(2);
        waitFor(() -> shown(orders).contains("提醒发货"));
        System.out.println("ORDERS2 " + shown(orders));
    }

    @Test
    public void explore() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_dsh_linear);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        ViewPager pager = view(orders, R.id.viewpagerview);
        waitFor(() -> shown(orders).contains("蓝牙"));
        System.out.println("SHOWN " + shown(orders) + " item=" + pager.getCurrentItem());
        View row = orders.findViewById(R.id.order_list_item_linear);
        row.performClick();
        OrderDetailsActivity details = next(orders, OrderDetailsActivity.class);
        waitFor(() -> shown(details).contains("蓝牙"));
        System.out.println("DETAILS " + shown(details));
        click(details, R.id.order_details_activity_btn2);
        LogisticsDetailsActivity lg = next(details, LogisticsDetailsActivity.class);
        waitFor(() -> shown(lg).contains("深圳南山"));
        System.out.println("LOGI " + shown(lg));
        click(details, R.id.order_details_activity_btn1);
        confirmPopup();
        waitFor(() -> "操作成功".equals(toast()));
        System.out.println("DETAILS2 " + shown(details));
        click(details, R.id.order_details_activity_btn3);
        confirmPopup();
        waitFor(() -> shown(details).contains("已确认"));
        waitFor(() -> pager.getCurrentItem() == 4 && shown(orders).contains("待评价"));
        System.out.println("ORDERS2 " + shown(orders));
    }
}
