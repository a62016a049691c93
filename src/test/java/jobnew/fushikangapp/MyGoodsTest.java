/*
 * Checks the seller's own goods for user 1, reached from the main screen's my tab. The on-sale and
 * sold tabs each list one item. Taking an item off the shelf asks first, and only the confirm
 * changes its backend status from "1" to "2". The off-shelf tab puts it back to "1".
 * MyShopActivity shows one tab fragment at a time, and shown finds the list in whichever fragment
 * is not hidden. Lists found earlier are kept and read again after the tabs change. A second test
 * starts three list screens directly and checks their titles.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.HaveSellActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MyShopActivity;
import jobnew.fushikangapp.activity.OnSaleActivity;
import jobnew.fushikangapp.activity.SoldOutActivity;

import static jobnew.fushikangapp.SellTest.count;
import static jobnew.fushikangapp.SellTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My goods from the my tab: on sale, sold and off-shelf lists, shelf down and back up. */
public class MyGoodsTest extends AppTest {

    /** The list of the tab MyShopActivity shows. */
    private AdapterView<?> shown(MyShopActivity shop) {
        // Every tab's list has the same id, so the fragment's hidden flag, not the id, picks the
        // tab; when all fragments are hidden the result is null.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f.getView().findViewById(R.id.no_release_fragment_listView);
            }
        }
        return null;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsGoOffTheShelfAndBack() throws Exception {
        SellTest.login(null, "1");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.myshopline);
        MyShopActivity shop = next(main, MyShopActivity.class);
        AdapterView<?> onSale = shown(shop);
        waitFor(() -> count(onSale) == 1);
        assertEquals("iPhone 8 64G 黑色 国行", text(row(onSale, 0), R.id.on_sale_list_item_name));

        click(shop, R.id.yimai);
        AdapterView<?> sold = shown(shop);
        waitFor(() -> count(sold) == 1);
        assertEquals("实际价格：¥1600.00", text(row(sold, 0), R.id.have_sell_list_item_sj_pri));

        click(shop, R.id.zaishou);
        // onSale was looked up before the tab switches, so this reuses that list object instead of
        // finding it again.
        row(onSale, 0).findViewById(R.id.on_sale_list_item_btn2).performClick();
        PopupWindow ask = shadowOf(app()).getLatestPopupWindow();
        ask.getContentView().findViewById(R.id.del_pop_view_cancel).performClick();
        assertEquals("cancel keeps it on sale", "1", backend.store.byId("commodity", "1").getString("status"));
        row(onSale, 0).findViewById(R.id.on_sale_list_item_btn2).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.del_pop_view_sure).performClick();
        waitFor(() -> count(onSale) == 0);
        assertEquals("下架成功", toast());
        assertEquals("2", backend.store.byId("commodity", "1").getString("status"));

        click(shop, R.id.yixiajia);
        AdapterView<?> off = shown(shop);
        // The first off-shelf row is commodity 1, as the final status check shows, and the wait
        // covers both lists moving by one.
        waitFor(() -> count(off) == 2);
        row(off, 0).findViewById(R.id.sold_out_list_item_sj).performClick();
        waitFor(() -> count(onSale) == 1 && count(off) == 1);
        assertEquals("1", backend.store.byId("commodity", "1").getString("status"));
    }

    @Test
    public void standaloneListScreensOpen() {
        Class<?>[] screens = {OnSaleActivity.class, SoldOutActivity.class, HaveSellActivity.class};
        String[] titles = {"在售", "已售清单", "已卖出"};
        for (int i = 0; i < screens.length; i++) {
            // Each element is a Class<?>, so it is cast to Class<Activity> for start; the three
            // screens are Activity subclasses, and titles must stay in the same order as screens.
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) screens[i], null);
            assertEquals(titles[i], ((TextView) view(a, R.id.head_title)).getText().toString());
        }
    }
}
