/*
 * Drives the cart screen end to end. openCart signs user 1 in through the login gate that a goods
 * page raises, then waits for the three cart lines. The test then toggles lines through the row
 * helpers and reads the total, toasts and backend.store to follow settling, refreshing, edit-mode
 * deletion and the hand-off to the confirm page. rows measures and lays out the list again on
 * every call, so each helper sees the rows as they are after the last change. Order matters: each
 * check flips one line, and every later total depends on which lines are still checked.
 */
package jobnew.fushikangapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.ShopCarActivity;
import jobnew.fushikangapp.activity.SureOrderActivity;
import jobnew.fushikangapp.bean.GoodsCarListBean1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart lists, deletes in edit mode, sums the chosen lines and settles them. */
public class CartTest extends AppTest {

    /** User 1 opens the cart from a goods page; the login gate on the way signs in. */
    static ShopCarActivity openCart(AppTest t) throws Exception {
        // isNew 1 with commodity 12 opens a new-goods page. The first cart click there is caught
        // by the login gate, and only the second click, made after the login screen finishes,
        // reaches the cart.
        Intent it = new Intent(t.app(), GoodsDetailsActivity.class).putExtra("isNew", 1).putExtra("commodityId", "12");
        GoodsDetailsActivity goods = t.start(GoodsDetailsActivity.class, it);
        t.click(goods, R.id.good_details_activity_shop_car);
        LoginActivity login = t.next(goods, LoginActivity.class);
        t.type(login, R.id.phonenumber, "13800000001");
        t.type(login, R.id.password, "abc123");
        t.click(login, R.id.loging_btn);
        t.waitFor(login::isFinishing);
        t.click(goods, R.id.good_details_activity_shop_car);
        ShopCarActivity car = t.next(goods, ShopCarActivity.class);
        // Three rows holding a name view means the cart list has loaded; returning earlier would
        // hand callers an empty list.
        t.waitFor(() -> rows(car).size() == 3);
        return car;
    }

    /** The shown rows of a list (children below the XListView header) holding the given view id. */
    static List<View> rows(Activity a, int listId, int rowViewId) {
        ListView lv = a.findViewById(listId);
        // Measuring and laying out at a fixed 480 by 2000 pixels makes the ListView create its
        // child views, which it otherwise would not do here; only rows that fit in those 2000
        // pixels are ever seen.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Keeping only children that hold rowViewId drops the header and any other child that
            // is not a row.
            if (lv.getChildAt(i).findViewById(rowViewId) != null) {
                l.add(lv.getChildAt(i));
            }
        }
        return l;
    }

    /** The shown row of a list whose text holds the given words. */
    static View row(Activity a, int listId, int rowViewId, String words) {
        for (View r : rows(a, listId, rowViewId)) {
            if (shownText(r).contains(words)) {
                return r;
            }
        }
        // Throwing here names the missing words, instead of leaving the caller to fail later on a
        // null row.
        throw new AssertionError("no row " + words);
    }

    /**
     * Joins each row's shown text with a trailing " / ", so two rows a and b give "a / b / ", the
     * form the confirm-page check compares against.
     */
    static String listText(Activity a, int listId, int rowViewId) {
        StringBuilder sb = new StringBuilder();
        for (View r : rows(a, listId, rowViewId)) {
            sb.append(shownText(r)).append(" / ");
        }
        return sb.toString();
    }

    static List<View> rows(Activity a) {
        return rows(a, R.id.shop_car_activity_listView, R.id.shop_cart_list_item_name);
    }

    static void check(Activity a, String name) {
        // Each call clicks the row's check area once, so the test calls it again on the same line
        // to take that line back out.
        row(a, R.id.shop_car_activity_listView, R.id.shop_cart_list_item_name, name)
                .findViewById(R.id.shop_cart_list_item_check_rela1).performClick();
    }

    @Test
    public void listDeleteSumAndSettle() throws Exception {
        // Location permission and a last known GPS location are set before any screen opens; the
        // location carries only the current time, not coordinates.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShopCarActivity car = openCart(this);
        String shown = shownText(car.findViewById(R.id.shop_car_activity_listView));
        assertTrue(shown, shown.contains("深圳福田加盟店 | 小米 6 64G 白色 | ￥900.00 | 1"));
        assertTrue(shown, shown.contains("富士康工厂店(龙华) | 老人机 大字大声 | ￥159.00 | 2 | 蓝牙耳机 Pro | ￥199.00 | 1"));

        click(car, R.id.shop_car_activity_sure);
        assertEquals("请选择要结算的商品", toast());

        // second-hand and new goods are settled apart
        check(car, "小米");
        check(car, "蓝牙耳机");
        // 900.00 for the second-hand line plus 199.00 for one earphone gives 1099.00.
        assertEquals("￥1099.00", ((TextView) view(car, R.id.shop_car_activity_pri)).getText().toString());
        click(car, R.id.shop_car_activity_sure);
        assertEquals("您购买的商品中包含二手商品与其他商品，请分开结算", toast());
        // A second click on the earphone line takes it back out before the refresh.
        check(car, "蓝牙耳机");
        // a refresh unchecks every line, so the total goes back to nothing
        car.onRefresh();
        waitFor(() -> "￥0.00".equals(((TextView) view(car, R.id.shop_car_activity_pri)).getText().toString()));
        click(car, R.id.shop_car_activity_sure);
        assertEquals("请选择要结算的商品", toast());
        // After the refresh only the second-hand line is checked again; this is the line that edit
        // mode will delete.
        check(car, "小米");

        // edit mode deletes the checked line, here and on the stand-in
        click(car, R.id.head_right);
        click(car, R.id.shop_car_activity_sure);
        waitFor(() -> "删除成功".equals(toast()));
        assertNull(backend.store.byId("cart", "3"));
        assertEquals(2, rows(car).size());
        click(car, R.id.head_right);

        check(car, "老人机");
        check(car, "蓝牙耳机");
        // Two at 159.00 plus one at 199.00: 318.00 + 199.00 = 517.00.
        assertEquals("￥517.00", ((TextView) view(car, R.id.shop_car_activity_pri)).getText().toString());
        click(car, R.id.shop_car_activity_sure);
        SureOrderActivity so = next(car, SureOrderActivity.class);
        @SuppressWarnings("unchecked")
        List<GoodsCarListBean1> lines = (List<GoodsCarListBean1>) so.getIntent().getSerializableExtra("list");
        assertEquals(2, lines.size());
        // The chosen lines reach SureOrderActivity in list order, cart ids 2 then 1, together with
        // isNew 1 because both are new goods.
        assertEquals("2", lines.get(0).id);
        assertEquals("1", lines.get(1).id);
        assertEquals(1, so.getIntent().getIntExtra("isNew", 0));
        // the confirm page prices each chosen line with its own spec
        waitFor(() -> listText(so, R.id.sure_order_activity_listView, R.id.sure_order_list_item_name).equals(
                "富士康工厂店(龙华) | 老人机 大字大声 | 159.00 | x2 | 蓝牙耳机 Pro | 白色 标准版 | 199.00 | x1 | / "));
    }
}
