/*
 * Runs the order confirmation and payment screens against the test backend. The first test takes
 * one cart line to the confirm page and waits for a location. It then switches between delivery
 * and pick-up, changes the address, applies a store coupon, and creates the order, checking it in
 * the store. When paying, unpaid answers keep the order unpaid, leaving asks first, and a paid
 * answer opens the success page. The other tests cover a failed location and a buy-now order of
 * three with a coupon picked after a second page loads. Screens started for a result hand their
 * results back by hand through returnTo.
 */
package jobnew.fushikangapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MyCouponsActivity;
import jobnew.fushikangapp.activity.PaySuccessActivity;
import jobnew.fushikangapp.activity.SelectAddressActivity;
import jobnew.fushikangapp.activity.ShopCarActivity;
import jobnew.fushikangapp.activity.SureOrderActivity;
import jobnew.fushikangapp.activity.SurePayActivity;
import jobnew.fushikangapp.bean.CreateOrderBean;
import jobnew.fushikangapp.fragment.MyCouponsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm the order (location, address, coupon), create it and pay; payment answers unpaid. */
public class OrderPayTest extends AppTest {

    /**
     * confirmOrderAndPay sets the payment answer to "9000"; putting "6001" back after every test
     * keeps the next test's payments unpaid.
     */
    @After
    public void unpaidAgain() {
        AuthTask.setTestResultStatus("6001");
    }

    private String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    private void returnTo(Activity caller, Activity done) {
        // The picked screen must already be finishing; its result code and data, with its own
        // intent as the request, go to the caller's onActivityResult.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private void pickRow(Activity a, int listId, int rowViewId, String words) {
        ListView lv = a.findViewById(listId);
        View r = CartTest.row(a, listId, rowViewId, words);
        // The position comes from the list itself, so any header rows ahead of the data are
        // counted in; the row id passed is 0.
        lv.performItemClick(r, lv.getPositionForView(r), 0);
    }

    /** Picks the coupon with the given title on the coupon screen the confirm page opened, and returns to it. */
    private MyCouponsActivity pickCoupon(SureOrderActivity so, String title) throws Exception {
        MyCouponsActivity coupons = next(so, MyCouponsActivity.class);
        waitFor(() -> CartTest.listText(coupons, R.id.my_coupons_fragment_listView, R.id.tv_name).contains(title));
        pickRow(coupons, R.id.my_coupons_fragment_listView, R.id.tv_name, title);
        click(coupons, R.id.head_right_text);
        returnTo(so, coupons);
        return coupons;
    }

    @Test
    public void confirmOrderAndPay() throws Exception {
        // Location permission is granted before the cart opens, so the confirm page can ask for a
        // location.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShopCarActivity car = CartTest.openCart(this);
        CartTest.check(car, "小米");
        click(car, R.id.shop_car_activity_sure);
        SureOrderActivity so = next(car, SureOrderActivity.class);

        // no location yet: the page waits and has nothing to submit
        click(so, R.id.sure_order_activity_submit);
        // A submit before any location must be answered with this toast.
        assertEquals("数据有误", toast());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        here.setTime(System.currentTimeMillis());
        // The simulated location is what lets the page load its totals and address.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // 908.00 is the 900.00 item plus 8.00 delivery, as the pick-up total of 900.00 below
        // shows.
        waitFor(() -> text(so, R.id.sure_order_activity_total_pri).equals("¥908.00"));
        assertEquals("科技园南路1号", text(so, R.id.sure_order_activity_shr_addr));
        assertTrue(CartTest.listText(so, R.id.sure_order_activity_listView, R.id.sure_order_list_item_name).contains("深圳福田加盟店 | 小米 6 64G 白色 | 900.00 | x1"));

        // pick-up leaves the freight out, the nearest store first
        click(so, R.id.sure_order_activity_zt);
        assertEquals("¥900.00", text(so, R.id.sure_order_activity_total_pri));
        // The first pick-up point listed is the store itself, 0 metres away, and it shows as
        // checked.
        View nearest = CartTest.rows(so, R.id.sure_order_activity_zl_listView, R.id.sure_order_activity_zt_name).get(0);
        assertEquals("深圳福田加盟店 | 0755-83000003 | 深圳市福田区华强北路66号 | 0米 |", shownText(nearest));
        assertEquals("chosen point shows checked", R.mipmap.check_img_press,
                shadowOf(nearest.findViewById(R.id.zt_view_item_check).getBackground()).getCreatedFromResId());
        // Going back to delivery adds the 8.00 again.
        click(so, R.id.sure_order_activity_yj);
        assertEquals("¥908.00", text(so, R.id.sure_order_activity_total_pri));

        // another address
        click(so, R.id.sure_order_activity_yj_linear);
        SelectAddressActivity sel = next(so, SelectAddressActivity.class);
        waitFor(() -> CartTest.listText(sel, R.id.select_address_activity_listView, R.id.select_address_list_item_addr).equals(
                "张三 | 13800000001 | [默认] 广东省 深圳市 南山区 科技园南路1号 | / 张三 | 13800000001 | 广东省 深圳市 福田区 深南大道2号 | / "));
        // Choosing the second address and handing the result back updates the address shown on the
        // confirm page.
        pickRow(sel, R.id.select_address_activity_listView, R.id.select_address_list_item_addr, "深南大道2号");
        returnTo(so, sel);
        assertEquals("深南大道2号", text(so, R.id.sure_order_activity_shr_addr));

        // the store's coupon: only "满100减10" fits a second-hand order of 908
        CartTest.row(so, R.id.sure_order_activity_listView, R.id.sure_order_list_item_name, "深圳福田加盟店")
                .findViewById(R.id.sure_order_list_item_coupons_linear).performClick();
        MyCouponsActivity coupons = pickCoupon(so, "满100减10");
        assertFalse(CartTest.listText(coupons, R.id.my_coupons_fragment_listView, R.id.tv_name).contains("新品九折"));
        // 908.00 less the 10 off gives 898.00, and the new-goods coupon is not among the choices.
        assertEquals("¥898.00", text(so, R.id.sure_order_activity_total_pri));

        click(so, R.id.sure_order_activity_submit);
        SurePayActivity pay = next(so, SurePayActivity.class);
        assertEquals("共1件商品，", text(pay, R.id.sure_pay_activity_num));
        assertEquals("¥898.00", text(pay, R.id.sure_pay_activity_money));
        String payId = ((CreateOrderBean) pay.getIntent().getSerializableExtra("CreateOrderBean")).payid;
        // The pay record's orderIds is read as one order id, which holds for this one-store order.
        JSONObject order = backend.store.byId("order", backend.store.byId("pay", payId).getString("orderIds"));
        assertEquals("898.00", order.getString("paymoney"));
        assertEquals("广东省 深圳市 福田区 深南大道2号", order.getString("address"));
        assertNull("the settled line leaves the cart", backend.store.byId("cart", "3"));

        // Alipay and WeChat answer unpaid; the order stays unpaid
        click(pay, R.id.sure_pay_activity_pay);
        waitFor(() -> "支付失败!".equals(toast()));
        // The second pay option is tried next; once its loading dialog closes, no screen has
        // started and the order's state is still "0".
        click(pay, R.id.sure_pay_activity_linear2);
        click(pay, R.id.sure_pay_activity_pay);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("0", order.getString("state"));

        // leaving asks first; cancel stays
        click(pay, R.id.head_left);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.quxiao).performClick();
        assertFalse(ask.isShowing());
        assertFalse(pay.isFinishing());

        // only the test's own call on the stand-in answers paid
        AuthTask.setTestResultStatus("9000");
        // With the paid answer set, the first pay option leads to the success page, which shows
        // the chosen address and 898 as ￥898.0.
        click(pay, R.id.sure_pay_activity_linear1);
        click(pay, R.id.sure_pay_activity_pay);
        PaySuccessActivity ok = next(pay, PaySuccessActivity.class);
        assertEquals("张三", text(ok, R.id.pay_success_activity_shr_name));
        assertEquals("深南大道2号", text(ok, R.id.pay_success_activity_shr_addr));
        assertEquals("￥898.0", text(ok, R.id.pay_success_activity_shr_pri));
    }

    @Test
    public void confirmingWithoutALocationFixSaysSoAndStopsLoading() throws Exception {
        GoodsDetailsTest.login(this, start(LoginActivity.class, null), "13800000001");
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Every provider is turned off, so no location can arrive.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setProviderEnabled(provider, false); // location is off
        }
        // as GoodsDetailsActivity starts it
        start(SureOrderActivity.class, new Intent(app(), SureOrderActivity.class).putExtra("isNew", 1)
                .putExtra("storeId", "1").putExtra("commodityId", "12").putExtra("skuId", "s3").putExtra("num", "1"));
        // The page must toast the failure and close its loading dialog instead of waiting on.
        waitFor(() -> "定位失败，请重试".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyNowNewGoodsSendsItsCountAndTheWholeOrderCoupon() throws Exception {
        located();
        GoodsDetailsTest.login(this, start(LoginActivity.class, null), "13800000001");
        GoodsDetailsActivity d = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("isNew", 1).putExtra("commodityId", "12"));
        waitFor(() -> shownText(d.getWindow().getDecorView()).contains("蓝牙耳机 Pro"));
        click(d, R.id.goods_details_activity_ljbuy);
        View spec = shadowOf(app()).getLatestPopupWindow().getContentView();
        // From 1, two presses give 3, and 3 × 199.00 = 597.00 on the confirm page.
        spec.findViewById(R.id.shop_cart_list_item_add).performClick();
        spec.findViewById(R.id.shop_cart_list_item_add).performClick();
        spec.findViewById(R.id.shop_buy_pop_view_add_shop_car).performClick();
        SureOrderActivity so = next(d, SureOrderActivity.class);
        waitFor(() -> text(so, R.id.sure_order_activity_total_pri).equals("¥597.00"));

        // more coupons than one page: a first-page row is picked after the second page came
        for (int i = 0; i < 10; i++) {
            backend.store.insert("userCoupon", new JSONObject().put("userId", "1").put("couponId", "1").put("state", "1"));
        }
        click(so, R.id.sure_order_activity_coupons_linear);
        MyCouponsActivity coupons = next(so, MyCouponsActivity.class);
        ListView list = view(coupons, R.id.my_coupons_fragment_listView);
        waitFor(() -> list.getCount() == 12); // header, ten coupons, footer
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                ((MyCouponsFragment) f).onLoadMore();
            }
        }
        waitFor(() -> list.getCount() == 13);
        // Index 1 is the second coupon row, which came with the first page.
        View second = CartTest.rows(coupons, R.id.my_coupons_fragment_listView, R.id.tv_name).get(1);
        list.performItemClick(second, list.getPositionForView(second), 0);
        click(coupons, R.id.head_right_text);
        returnTo(so, coupons);
        // 597.00 less the 10 off gives 587.00.
        assertEquals("¥587.00", text(so, R.id.sure_order_activity_total_pri));

        click(so, R.id.sure_order_activity_submit);
        SurePayActivity pay = next(so, SurePayActivity.class);
        // The pay screen counts three items, the chosen count, and the pay record holds 587.00.
        assertEquals("共3件商品，", text(pay, R.id.sure_pay_activity_num));
        String payId = ((CreateOrderBean) pay.getIntent().getSerializableExtra("CreateOrderBean")).payid;
        assertEquals("587.00", backend.store.byId("pay", payId).getString("money"));
        // The picked row was user coupon 1, and creating the order must leave its state at "0".
        assertEquals("the user coupon is used", "0", backend.store.byId("userCoupon", "1").getString("state"));
    }
}
