/*
 * Covers new goods from category to cart. A category and subcategory lead to the goods list, which
 * has a sort popup, a price filter and a search box. The details screen shows comments and a spec
 * popup that sets quantity, price, stock and SKU before cart or buy. Other tests re-create the
 * details screen and open the separate new-goods details screen. Rows are clicked by their visible
 * text: find walks the view tree for a TextView with exactly that text, and clickRow climbs from
 * it to the ancestor with the row's id.
 */
package jobnew.fushikangapp;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.NewCActivity;
import jobnew.fushikangapp.activity.NewCGoodsDetailsActivity;
import jobnew.fushikangapp.activity.NewCTypeActivity;
import jobnew.fushikangapp.activity.NewCTypeChildActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New goods by category, their list with sort and price popups, details, comments and cart. */
public class NewGoodsTest extends AppTest {

    /** Clicks the ancestor with the given id of the shown text (a row of a list). */
    static void clickRow(View root, String text, int id) {
        // Requires the text to be shown under root and the id to be on that view or one of its
        // ancestors.
        View v = find(root, text);
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        // contentEquals compares with any CharSequence, so styled text from getText matches too;
        // the search is depth first and returns the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The content of the popup shown last; the price step compares it with the sort popup's
     * content to tell when a new popup has opened.
     */
    private View popup() {
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private void search(NewCActivity list, String name) {
        EditText edit = view(list, R.id.home_fragment_head_view_search);
        edit.setText(name);
        edit.requestFocus();
        // Enter on the search box submits the typed name; focus is also set on the shadow so the
        // screen reports the box as focused.
        shadowOf(list).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void categoryListDetailsAndCart() throws Exception {
        NewCTypeActivity type = start(NewCTypeActivity.class, null); // nothing in the app starts it
        waitFor(() -> shownText(root(type)).contains("平板电脑"));
        // Category, subcategory and goods list are each reached by following the intent the
        // previous screen started.
        clickRow(root(type), "手机", R.id.new_c_type_list_item_linear);
        NewCTypeChildActivity child = next(type, NewCTypeChildActivity.class);
        waitFor(() -> shownText(root(child)).contains("老人机"));
        clickRow(root(child), "智能手机", R.id.new_c_type_list_item_linear);
        NewCActivity list = next(child, NewCActivity.class);
        String goods = "智能手机 青春版 4+64G";
        waitFor(() -> shownText(root(list)).contains(goods));

        click(list, R.id.newchuang_fragment_layout_text1);
        PopupWindow sortPop = shadowOf(app()).getLatestPopupWindow();
        clickRow(sortPop.getContentView(), "从低到高", R.id.sort_view_item_text);
        // Choosing an order closes the sort popup.
        assertFalse(sortPop.isShowing());
        // price filter: typed bounds win over the chosen range
        // the price options arrive on their own request; until then the button says no data
        waitFor(() -> {
            // Taps again until the latest popup is no longer the sort popup, meaning the price
            // popup has opened.
            click(list, R.id.newchuang_fragment_layout_text3);
            return popup() != sortPop.getContentView();
        });
        // Toasts are cleared so the wait below sees the no-data toast from this filter only.
        ShadowToast.reset();
        ((TextView) popup().findViewById(R.id.filt_pop_view_edit1)).setText("1000");
        // A typed lower bound of 1000 leaves out the goods priced 999.00, so the list answers with
        // no data.
        popup().findViewById(R.id.filt_pop_view_sure).performClick();
        waitFor(() -> "暂无数据".equals(toast()));
        waitFor(() -> !shownText(root(list)).contains(goods));
        // Tapping this header brings the goods back, so the price filter no longer applies.
        click(list, R.id.newchuang_fragment_layout_text0);
        waitFor(() -> shownText(root(list)).contains(goods));
        // the search box asks for the typed name
        search(list, "数据线");
        waitFor(() -> !shownText(root(list)).contains(goods));
        search(list, "青春版");
        waitFor(() -> shownText(root(list)).contains(goods));

        // The row opens the shared details screen, whose comment tab shows both comments of this
        // goods item.
        clickRow(root(list), goods, R.id.new_c_grid_item_linear);
        GoodsDetailsActivity d = next(list, GoodsDetailsActivity.class);
        waitFor(() -> shownText(root(d)).contains("¥999.00"));
        click(d, R.id.head_title2);
        waitFor(() -> shownText(root(d)).contains("很好用，发货快"));
        assertTrue(shownText(root(d)).contains("续航一般"));

        // Logged out, add to cart starts the login screen; once logged in, the same tap shows the
        // spec popup.
        click(d, R.id.good_details_activity_add_car);
        GoodsDetailsTest.login(this, next(d, LoginActivity.class), "13800000002");
        click(d, R.id.good_details_activity_add_car);
        View spec = popup();
        // Decreasing at quantity 1 is refused with a toast; one increase then makes 2, which the
        // stored cart row holds.
        spec.findViewById(R.id.shop_buy_pop_view_delete).performClick();
        assertEquals("购买数量不能少于1件", toast());
        spec.findViewById(R.id.shop_cart_list_item_add).performClick();
        spec.findViewById(R.id.shop_buy_pop_view_add_shop_car).performClick();
        waitFor(() -> "已加入购物车".equals(toast()));
        assertEquals("2", backend.store.where("cart", "userId", "2").get(0).optString("number"));
    }
    @Test
    public void specChoiceSetsPriceStockAndSku() throws Exception {
        GoodsDetailsTest.login(this, start(LoginActivity.class, null), "13800000001");
        // Removing the third SKU (index 2) of goods 12 leaves a value combination without any SKU.
        backend.store.byId("commodity", "12").getJSONArray("merchantSku").remove(2); // no 黑色 标准版
        // as NesCGridAdapter starts it
        GoodsDetailsActivity d = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("isNew", 1).putExtra("commodityId", "12"));
        waitFor(() -> shownText(root(d)).contains("蓝牙耳机 Pro"));
        click(d, R.id.goods_details_activity_ljbuy);
        View spec = popup();
        // Before any choice the popup shows a price of 199.00 and a stock of 20.
        assertTrue(shownText(spec), shownText(spec).contains("￥199.00 | 库存：20"));
        // Picking this value alone yields the combination whose SKU was removed above.
        clickRow(spec, "黑色", R.id.value_item_name);
        // a choice no SKU has is not bought as the one chosen before
        spec.findViewById(R.id.shop_buy_pop_view_add_shop_car).performClick();
        assertEquals("该商品已售罄", toast());
        assertNull(shadowOf(d).getNextStartedActivity());
        // With the other version picked, the matching SKU costs 299.00 with 5 in stock.
        clickRow(spec, "降噪版", R.id.value_item_name);
        assertTrue(shownText(spec), shownText(spec).contains("￥299.00 | 库存：5"));
        // Five increases from 1 make 6, one over the stock of 5, so the tap is refused; one
        // decrease back to 5 is accepted.
        for (int i = 0; i < 5; i++) {
            spec.findViewById(R.id.shop_cart_list_item_add).performClick();
        }
        spec.findViewById(R.id.shop_buy_pop_view_add_shop_car).performClick();
        assertEquals("库存不足", toast());
        spec.findViewById(R.id.shop_buy_pop_view_delete).performClick();
        spec.findViewById(R.id.shop_buy_pop_view_add_shop_car).performClick();
        // Because the popup was opened by buy now, its confirm button starts the order screen with
        // SKU s6, quantity 5 and store 1.
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals("s6", buy.getStringExtra("skuId"));
        assertEquals("5", buy.getStringExtra("num"));
        assertEquals("1", buy.getStringExtra("storeId"));
    }

    /**
     * Opens the details as the lists do, shows the second tab, re-creates the screen, which then holds
     * only its goods page, and shows the second tab again: the text of both pages.
     */
    private String recreatedDetails(int isNew, String commodityId, String goods, String comment) throws Exception {
        ActivityController<GoodsDetailsActivity> c = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent(app(), GoodsDetailsActivity.class).putExtra("isNew", isNew).putExtra("commodityId", commodityId)).setup();
        waitFor(() -> shownText(root(c.get())).contains(goods));
        click(c.get(), R.id.head_title2);
        waitFor(() -> shownText(root(c.get())).contains(comment));
        // recreate destroys the activity and builds a new one from saved state; the fragment count
        // of 1 shows the comments page is not restored with it.
        c.recreate();
        waitFor(() -> shownText(root(c.get())).contains(goods));
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
        String text = shownText(root(c.get()));
        click(c.get(), R.id.head_title2);
        waitFor(() -> shownText(root(c.get())).contains(comment));
        // Joins the goods page text read before the second tab tap with the text after it, so
        // callers can search both.
        return text + " | " + shownText(root(c.get()));
    }

    @Test
    public void detailsScreenKeepsItsGoodsAndCommentsWhenRecreated() throws Exception {
        // First new goods 15, then second-hand goods 3, which needs a location set before the
        // screen starts.
        assertTrue(recreatedDetails(1, "15", "智能手机 青春版 4+64G", "很好用，发货快").contains("续航一般"));
        GoodsDetailsTest.giveLocation(app());
        assertTrue(recreatedDetails(2, "3", "小米 6 64G 白色", "电池健康度多少？").contains("¥900.00"));
    }

    @Test
    public void newGoodsDetailsScreenShowsGoodsAndComments() throws Exception {
        // nothing in the app starts it; its goods page reads "commodityId"
        NewCGoodsDetailsActivity d = start(NewCGoodsDetailsActivity.class,
                new Intent(app(), NewCGoodsDetailsActivity.class).putExtra("commodityId", "15"));
        // Both pages load the same goods 15 that the category test reaches through the list.
        waitFor(() -> shownText(root(d)).contains("智能手机 青春版 4+64G"));
        click(d, R.id.head_title2);
        waitFor(() -> shownText(root(d)).contains("很好用，发货快"));
    }
}
