/*
 * Covers two my-tab flows for one user. In coupons, taking one from the offer screen moves it into
 * the unused tab, and the expired and used tabs show their own rows. In browse history, a sold
 * item only toasts, while a new item opens its details, and collecting it adds it to the follows
 * list. shownTab picks the coupon list from whichever fragment is showing. Lists found before the
 * screens change are read again through their live adapters.
 */
package jobnew.fushikangapp;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.BrowseRecordActivity;
import jobnew.fushikangapp.activity.GetCouponsActivity;
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.MyAttentionActivity;
import jobnew.fushikangapp.activity.MyCouponsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupons; follows and browse history. */
public class MyListsTest extends MeTest {

    /** The list of the coupon tab that shows now. */
    private ListView shownTab(MyCouponsActivity coupons) {
        // Fragments without a created view are skipped; of the rest, the first one not hidden is
        // taken, and null comes back when none is.
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return f.getView().findViewById(R.id.my_coupons_fragment_listView);
            }
        }
        return null;
    }

    @Test
    public void couponTakenShowsUnderMyCoupons() throws Exception {
        login("13800000001");
        final MyCouponsActivity coupons = fromMyTab(R.id.my_fragment_layout_coupons_linear, MyCouponsActivity.class);
        final ListView unused = shownTab(coupons);
        // Both the list and the count in the header must read one before the row text is checked.
        waitFor(() -> data(unused).getCount() == 1
                && ((TextView) view(coupons, R.id.my_coupons_activity_num)).getText().toString().equals("1"));
        assertTrue(rows(unused), rows(unused).startsWith("¥ | 10 | 满减券 | 满 | 100 | 元可用 | 满100减10"));

        click(coupons, R.id.my_coupons_activity_get_linear);
        GetCouponsActivity get = next(coupons, GetCouponsActivity.class);
        final ListView offered = view(get, R.id.my_coupons_fragment_listView);
        waitFor(() -> data(offered).getCount() == 1);
        assertTrue(rows(offered).contains("二手机优惠券"));
        row(offered, 0).findViewById(R.id.my_coupons_list_item_use).performClick();
        // The offered coupon leaves the offer list, and the unused list still held from the coupon
        // screen grows from one row to two.
        waitFor(() -> data(offered).getCount() == 0);
        assertEquals("领取成功", toast());
        waitFor(() -> data(unused).getCount() == 2);
        assertTrue(rows(unused).contains("二手机优惠券"));

        // text3 shows the expired tab and text2 the used tab, so the list is looked up again after
        // each click.
        click(coupons, R.id.my_coupons_activity_text3);
        final ListView expired = shownTab(coupons);
        waitFor(() -> data(expired).getCount() == 1);
        assertTrue(rows(expired).contains("过期的满50减5"));
        assertEquals(View.VISIBLE, row(expired, 0).findViewById(R.id.gq_img).getVisibility());
        assertEquals("expired ones have no use button", View.GONE,
                row(expired, 0).findViewById(R.id.my_coupons_list_item_right_linear).getVisibility());
        click(coupons, R.id.my_coupons_activity_text2);
        final ListView used = shownTab(coupons);
        waitFor(() -> data(used).getCount() == 1);
        assertTrue(rows(used).contains("新品九折"));
        assertEquals("已经使用", ((TextView) row(used, 0).findViewById(R.id.my_coupons_list_item_use)).getText().toString());
    }

    @Test
    public void browsedGoodsCollectedShowsUnderFollows() throws Exception {
        login("13800000001");
        BrowseRecordActivity browse = fromMyTab(R.id.my_fragment_layout_ll_linear, BrowseRecordActivity.class);
        final ListView seen = view(browse, R.id.browse_record_activity_listView);
        // Four history rows; the first is sold and only answers with a toast, while the third
        // opens the goods details.
        waitFor(() -> data(seen).getCount() == 4);
        assertTrue(rows(seen), rows(seen).startsWith("iPhone 7 128G 金色 | ￥1600.00 | 已出售 | 2024-04-06 16:45:00"));
        row(seen, 0).findViewById(R.id.browse_record_list_item_linear).performClick();
        assertEquals("该商品已出售", toast());
        row(seen, 2).findViewById(R.id.browse_record_list_item_linear).performClick(); // the charger, new goods
        final GoodsDetailsActivity goods = next(browse, GoodsDetailsActivity.class);
        assertEquals("11", goods.getIntent().getStringExtra("commodityId"));
        click(goods, R.id.head_right_rela1);
        waitFor(() -> "收藏成功".equals(toast()));

        // A new main screen opens the follows list, which now holds three items with the collected
        // charger first.
        MyAttentionActivity follows = fromMyTab(R.id.my_fragment_layout_attent, MyAttentionActivity.class);
        final ListView list = view(follows, R.id.my_attention_activity_listView);
        waitFor(() -> data(list).getCount() == 3);
        assertTrue(rows(list), rows(list).startsWith("原装快充充电器 18W | ￥59.00"));
    }
}
