/*
 * Drives the shop screens through Robolectric against the backend's data. One test reaches a
 * shop's details from a goods page, switches to its goods tab, opens its sort popup and
 * round-trips through the category screen. The other opens the shop circle screen directly and
 * checks that each of its popups opens, hides a section or closes. Popups are read through
 * popup(), so each check is about whatever the last click showed.
 */
package jobnew.fushikangapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;

import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.ShopCategoryActivity;
import jobnew.fushikangapp.activity.ShopCircleActivity;
import jobnew.fushikangapp.activity.ShopDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's details with its three tabs and category screen; the shop circle's popups. */
public class ShopTest extends AppTest {

    /**
     * Robolectric's shadow application gives the most recently shown popup window, so this returns
     * the popup of the last click and not one kept per button.
     */
    private PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void shopFromGoodsDetails() throws Exception {
        GoodsDetailsTest.giveLocation(app());
        GoodsDetailsActivity d = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("isNew", 2).putExtra("commodityId", "3"));
        // The shop entry is clicked only once the goods text is on screen, that is after the
        // details have loaded.
        waitFor(() -> shownText(d.getWindow().getDecorView()).contains("小米 6 64G 白色"));
        // the screen hides its shop entry; its click is what opens the shop
        view(d, R.id.good_details_activity_shop).performClick();
        ShopDetailsActivity shop = next(d, ShopDetailsActivity.class);
        assertEquals("3", shop.getIntent().getStringExtra("storeId"));
        String tabs = shownText(view(shop, R.id.img_sticker_view_tabs));
        assertEquals("首页 | 商品 | 留言 |", tabs);

        // "商品" is the second of the three tabs, so the pager's current item must become 1.
        NewGoodsTest.find(view(shop, R.id.img_sticker_view_tabs), "商品").performClick();
        ViewPager pager = view(shop, R.id.img_sticker_view_viewpager);
        assertEquals(1, pager.getCurrentItem());
        click(shop, R.id.shop_circle_activity_text1);
        assertTrue(shownText(popup().getContentView()).contains("从销售量多到少"));

        click(shop, R.id.head_right);
        ShopCategoryActivity cat = next(shop, ShopCategoryActivity.class);
        // Choosing all in the category screen opens a new shop details screen, and its intent must
        // still carry storeId "3".
        click(cat, R.id.shop_category_activity_all_linear);
        ShopDetailsActivity again = next(cat, ShopDetailsActivity.class);
        assertEquals("3", again.getIntent().getStringExtra("storeId"));
    }

    @Test
    public void shopCirclePopups() throws Exception {
        ShopCircleActivity c = start(ShopCircleActivity.class, null); // nothing in the app starts it
        click(c, R.id.shop_circle_activity_text1);
        View sort = popup().getContentView();
        assertTrue(shownText(sort).startsWith("从价格高到低 | 从价格低到高"));
        // A click on the popup's own content must dismiss it.
        sort.performClick();
        assertFalse(popup().isShowing());

        // text2 and text3 show the same filter layout, but text2 hides filt_pop_view_linear and
        // text3 shows it.
        click(c, R.id.shop_circle_activity_text2);
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.filt_pop_view_linear).getVisibility());
        click(c, R.id.shop_circle_activity_text3);
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.filt_pop_view_linear).getVisibility());

        click(c, R.id.shop_circle_activity_text4);
        // The window is held before complete is clicked so that isShowing is asked of that same
        // popup.
        PopupWindow filter = popup();
        filter.getContentView().findViewById(R.id.filter_pop_view_complete).performClick();
        assertFalse(filter.isShowing());
        click(c, R.id.head_left);
        assertTrue(c.isFinishing());
    }
}
