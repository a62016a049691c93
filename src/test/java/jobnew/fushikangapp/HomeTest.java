/*
 * Covers the main screen's home tab and the screens it leads to. The index from the local Backend
 * fills the brands, recommended goods, stores and latest second-hand rows, and adverts arrive in
 * the carousel on a request of their own. Cached home data shows when location fails, and the city
 * is chosen through a letter index. Search keeps its history, and the merchant tab is narrowed by
 * brand, by the filter popup or by a coupon notice. Every test starts from home(), which sets a
 * location, starts MainActivity and waits for the index to show.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jobnew.fushikangapp.activity.BannerInformationDetailsAty;
import jobnew.fushikangapp.activity.CityChooseActivity;
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.PromptlySellActivity;
import jobnew.fushikangapp.activity.SearchActivity;
import jobnew.fushikangapp.activity.WebActivity;
import jobnew.fushikangapp.bean.BrandParameterBeanBean;
import jobnew.fushikangapp.bean.CityData;
import jobnew.fushikangapp.bean.ShopershouListBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.fragment.HomeFragment;
import jobnew.fushikangapp.fragment.MerchantFragment;
import jobnew.fushikangapp.fragment.SendFragment;
import jobnew.fushikangapp.util.ACache;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.SelectLetterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab, city choice, search, merchant tab. */
public class HomeTest extends AppTest {

    /** MainActivity with its home tab filled from the stand-in. */
    private MainActivity home() throws Exception {
        // Waits for a recommended goods name, so the index request has answered before the test
        // goes on.
        located();
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> shownText(tab(main, HomeFragment.class)).contains("蓝牙耳机 Pro"));
        return main;
    }

    /**
     * Returns the root of the first fragment of exactly cls that is not hidden and has a view;
     * otherwise an unattached empty View, whose shownText is empty and whose isShown is false, so
     * waits keep polling.
     */
    private View tab(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls && !f.isHidden() && f.getView() != null) {
                return f.getView();
            }
        }
        return new View(main);
    }

    /** The screen the activity started last, checked by class. */
    private Intent started(Activity from, Class<?> cls) {
        // Unlike next(), this neither waits nor starts the screen; it consumes the intent that is
        // already queued.
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return it;
    }

    private void tapBanner(MainActivity main, int page) {
        ViewPager pager = view(main, R.id.home_fragment_head_view_pager);
        // instantiateItem asks the adapter for the page view at that position without scrolling,
        // so any page can be tapped, even page 3 with only two adverts.
        View v = (View) pager.getAdapter().instantiateItem(pager, page);
        v.findViewById(R.id.view_pager_item_image).performClick();
    }

    private void tapGrid(Activity a, int id, int pos) {
        GridView g = view(a, id);
        // The child at pos is passed with pos as both position and id, then the looper is idled so
        // work posted by the listener runs.
        g.performItemClick(g.getChildAt(pos), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsIndexAndOpensItsScreens() throws Exception {
        MainActivity main = home();
        String shown = shownText(tab(main, HomeFragment.class));
        // 品牌网格, 销量前三的推荐, 加盟店横条, 最新二手(最新的在前, 距离从定位算出)
        assertTrue(shown, shown.contains("苹果 | 华为 | 小米 | iPad"));
        assertTrue(shown, shown.contains("蓝牙耳机 Pro | ￥199.00 | 智能手机 青春版 4+64G | ￥999.00 | 原装快充充电器 18W"));
        assertTrue(shown, shown.contains("深圳南山加盟店"));
        // Comparing indexOf results checks that the first matched row appears before the second,
        // that is, newest first.
        assertTrue(shown, shown.indexOf("小康 | 2024-05-10 15:00:00 | ￥900.00") < shown.indexOf("小福 | 2024-05-01"));
        assertTrue(shown, shown.contains("电池健康 | 距我(11.1km)"));
        // the adverts arrive on their own request, after the index
        waitFor(() -> ((LinearLayout) view(main, R.id.forum_viewpager_viewGroup)).getChildCount() == 3);
        // The index is also stored in ACache under HomeData, which the cache test relies on when
        // location fails.
        assertTrue(ACache.get(app()).getAsString("HomeData").contains("蓝牙耳机 Pro"));

        ((LinearLayout) view(main, R.id.home_fragment_head_view_ss_linear)).getChildAt(0).performClick();
        Intent goods = started(main, GoodsDetailsActivity.class);
        assertEquals("3", goods.getStringExtra("commodityId"));
        assertEquals(2, goods.getIntExtra("isNew", 0));
        click(main, R.id.home_fragment_head_view_goods_linear1);
        assertEquals("12", started(main, GoodsDetailsActivity.class).getStringExtra("commodityId"));

        // Carousel pages lead to different targets: page 2 opens goods 12 as new goods (isNew 1),
        // page 1 an information page and page 0 a web page.
        tapBanner(main, 2);
        goods = started(main, GoodsDetailsActivity.class);
        assertEquals("12", goods.getStringExtra("commodityId"));
        assertEquals(1, goods.getIntExtra("isNew", 0));
        tapBanner(main, 1);
        BannerInformationDetailsAty info = next(main, BannerInformationDetailsAty.class);
        assertTrue(shownText(info.getWindow().getDecorView()).contains("平台公告"));
        tapBanner(main, 0);
        assertEquals("about:blank", next(main, WebActivity.class).getIntent().getStringExtra("url"));

        // Tapped while logged out, this button only toasts and starts LoginActivity; after a user
        // is saved straight through UserInfoUtil, the next button opens PromptlySellActivity
        // without a login.
        click(main, R.id.yugubaojia);
        assertEquals("亲，请先登录！", toast());
        started(main, LoginActivity.class);
        UserBean u = new UserBean();
        u.id = "1";
        u.phone = "13800000001";
        UserInfoUtil.saveUserBean(app(), u);
        click(main, R.id.lijishoumai);
        started(main, PromptlySellActivity.class);

        // This button switches MainActivity to the send tab instead of starting an activity.
        click(main, R.id.chushouxianzhi);
        assertTrue(tab(main, SendFragment.class).isShown());
    }

    @Test
    public void twoAdvertsRepeatTheirPagesWithTheirOwnTargets() throws Exception {
        // With advert 3 deleted, page 3 opens what page 1 did and page 2 what page 0 did, so the
        // pages repeat the two adverts in order.
        backend.store.delete("advert", "3");
        MainActivity main = home();
        assertEquals(2, ((LinearLayout) view(main, R.id.forum_viewpager_viewGroup)).getChildCount());
        tapBanner(main, 3);
        started(main, BannerInformationDetailsAty.class);
        tapBanner(main, 2);
        assertEquals("about:blank", started(main, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void cachedHomeShowsFirstThenFreshDataReplacesIt() throws Exception {
        // The first launch fills the HomeData cache; with location switched off, the second launch
        // toasts the location failure yet still shows the cached rows.
        home().finish();
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        MainActivity main = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败，请重试", toast());
        String shown = shownText(tab(main, HomeFragment.class));
        assertTrue(shown, shown.contains("蓝牙耳机 Pro") && shown.contains("九成新，无拆修，配件齐全"));

        // with a fix the fresh index replaces the cached rows instead of adding to them
        backend.store.insert("commodity", new JSONObject().put("newType", "2").put("name", "OPPO R11")
                .put("price", "700.00").put("details", "刚换下来的").put("sellerId", "3").put("storeId", "2")
                .put("status", "1").put("create_time", "2024-07-01 09:00:00"));
        // The second-hand row inserted above can only appear once location is back and a fresh
        // index is fetched.
        shadowOf(lm).setLocationEnabled(true);
        MainActivity later = start(MainActivity.class, null);
        waitFor(() -> shownText(tab(later, HomeFragment.class)).contains("刚换下来的"));
        // Both linear lists hold three rows, as many as the fresh index has, so cached and fresh
        // rows are not both kept.
        assertEquals(3, ((LinearLayout) view(later, R.id.home_fragment_head_view_ss_linear)).getChildCount());
        assertEquals(3, ((LinearLayout) view(later, R.id.home_fragment_head_view_ts_linear)).getChildCount());
    }

    @Test
    public void chosenCityShowsOnHomeTab() throws Exception {
        MainActivity main = home();
        click(main, R.id.acbar_back_on);
        // peekNextStartedActivityForResult leaves the intent queued so next() can still consume
        // it; the peeked request intent is needed later to deliver the result.
        Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
        CityChooseActivity city = next(main, CityChooseActivity.class);
        ListView list = view(city, R.id.listview);
        // Waits for the city list to be filled with its 50 entries; the current letter then reads
        // A.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 50);
        assertEquals("A", ((TextView) view(city, R.id.nowletter)).getText().toString());
        // 按住右侧索引的 S (18 个字母中的第 13 个): 列表跳到第一个 S 开头的城市
        // (行里的字母标题也用这个 id, 所以从列表旁边取)
        SelectLetterView letters = (SelectLetterView) ((ViewGroup) list.getParent()).getChildAt(2);
        // y is 12.5/18 of the view's height, the middle of the 13th of 18 equal letter bands
        // (index 12), with x at 5.
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 12.5f / 18, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S", ((TextView) view(city, R.id.nowletter)).getText().toString());
        // The list jumps to position 32, the first row under S in this data.
        assertEquals(32, list.getFirstVisiblePosition());
        int pos = -1;
        // The loop keeps the last matching position and leaves -1 when no city has that title.
        for (int i = 0; i < list.getCount(); i++) {
            if ("深圳市".equals(((CityData) list.getItemAtPosition(i)).Title)) {
                pos = i;
            }
        }
        // The click passes no row view; picking the city finishes the screen with a result.
        list.performItemClick(null, pos, pos);
        assertTrue(city.isFinishing());
        // Robolectric does not deliver results by itself, so the city screen's result intent is
        // handed to MainActivity with the peeked request, and the home tab's city label changes.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("深圳市", ((TextView) view(main, R.id.acbar_back_on)).getText().toString());
    }

    @Test
    public void searchFromHomeTabFindsGoodsAndKeepsTheWord() throws Exception {
        MainActivity main = home();
        click(main, R.id.action_right_right);
        SearchActivity search = next(main, SearchActivity.class);
        // Searching with an empty box only toasts.
        click(search, R.id.search_activity_search);
        assertEquals("请输入内容", toast());
        type(search, R.id.search_activity_edit, "64G");
        click(search, R.id.search_activity_search);
        ListView results = view(search, R.id.search_activity_listView);
        waitFor(() -> goods(results).contains("iPhone 8 64G 黑色 国行"));
        assertFalse("new goods are not found", goods(results).contains("安卓平板"));
        // A fresh SearchActivity lists the searched word in its history, so the word was stored by
        // the search above.
        SearchActivity again = start(SearchActivity.class, null);
        assertTrue(shownText(view(again, R.id.search_activity_record_listView)).contains("64G"));
    }

    @Test
    public void brandTapNarrowsMerchantTab() throws Exception {
        MainActivity main = home();
        // Tapping the first brand cell switches to the merchant tab filtered to that brand, whose
        // list then holds one goods item.
        tapGrid(main, R.id.home_fragment_head_view_grid, 0);
        ListView list = view(main, R.id.merchant_fragment_listView);
        waitFor(() -> goods(list).equals("iPhone 8 64G 黑色 国行 "));
        // Child 1 is the goods row, since goods() only counts ShopershouListBean items and the row
        // at position 0 is not one.
        list.getChildAt(1).findViewById(R.id.shop_circle_list_item_linear).performClick();
        assertEquals("1", started(main, GoodsDetailsActivity.class).getStringExtra("commodityId"));

        // 华为 has no goods on sale
        click(main, R.id.home);
        tapGrid(main, R.id.home_fragment_head_view_grid, 1);
        waitFor(() -> "暂无数据".equals(toast()) && goods(list).isEmpty());
    }

    @Test
    public void merchantRowCartIconAddsThenRemovesTheCartLine() throws Exception {
        // A user saved before launch lets the cart icon act for userId 2 without a login screen.
        UserBean u = new UserBean();
        u.id = "2";
        u.phone = "13800000002";
        UserInfoUtil.saveUserBean(app(), u);
        MainActivity main = home();
        tapGrid(main, R.id.home_fragment_head_view_grid, 0);
        ListView list = view(main, R.id.merchant_fragment_listView);
        waitFor(() -> goods(list).equals("iPhone 8 64G 黑色 国行 "));
        View cart = list.getChildAt(1).findViewById(R.id.shop_circle_list_item_add_car);
        cart.performClick();
        // The first tap adds one cart row for goods 1, and the row's isCar then reads "true".
        waitFor(() -> backend.store.where("cart", "userId", "2").size() == 1);
        assertEquals("1", backend.store.where("cart", "userId", "2").get(0).optString("commodityId"));
        waitFor(() -> "true".equals(((ShopershouListBean) list.getItemAtPosition(1)).isCar));
        // Resetting toasts lets the wait see only the toast from the second tap, which removes the
        // cart line.
        ShadowToast.reset();
        cart.performClick();
        waitFor(() -> toast() != null);
        assertEquals("操作成功", toast());
        assertTrue(backend.store.where("cart", "userId", "2").isEmpty());
    }

    @Test
    public void filterPopupPicksOneBrandAndParameter() throws Exception {
        MainActivity main = home();
        tapGrid(main, R.id.home_fragment_head_view_grid, 0);
        ListView list = view(main, R.id.merchant_fragment_listView);
        waitFor(() -> goods(list).equals("iPhone 8 64G 黑色 国行 "));
        // the brand parameters arrive on their own request; until then the button says no data
        waitFor(() -> {
            // Each poll taps the button again until a popup appears, since taps made before the
            // parameters arrive show none.
            click(main, R.id.merchant_fragment_text3);
            return shadowOf(app()).getLatestPopupWindow() != null;
        });
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        GridView grid = pop.getContentView().findViewById(R.id.merchant_filt_pop_view_grid);
        // 苹果 preselected; picking 小米 replaces it, and 64G is a parameter of the brand's industry
        assertEquals(-1, ((BrandParameterBeanBean) grid.getItemAtPosition(3)).temp1);
        // Positions are looked up by title because the grid holds both brands and parameters; a
        // null view is enough to pick by position.
        int xiaomi = find(grid, "小米"), gb64 = find(grid, "64G");
        grid.performItemClick(null, xiaomi, xiaomi);
        grid.performItemClick(null, gb64, gb64);
        pop.getContentView().findViewById(R.id.merchant_filt_pop_view_complete).performClick();
        // Completing the filter leaves only the single goods item of the newly picked brand with
        // that parameter.
        waitFor(() -> goods(list).equals("小米 6 64G 白色 "));

        // a coupon notice opens the merchant tab with no brand: every brand again
        NoticeObserver.getInstance().notifyObservers("USE_COUPONS", "");
        waitFor(() -> goods(list).contains("iPhone 8") && goods(list).contains("小米 6"));
        assertFalse("second-hand goods only", goods(list).contains("蓝牙耳机 Pro"));
    }

    /** The goods names in the list's adapter, each followed by a space. */
    private String goods(ListView list) {
        // Only ShopershouListBean items are counted and other item types are skipped; two goods
        // named A and B give "A B ".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof ShopershouListBean) {
                sb.append(((ShopershouListBean) o).mer_name).append(' ');
            }
        }
        return sb.toString();
    }

    private int find(GridView grid, String title) {
        // Returns the first position whose title equals the text, or -1 when none does.
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((BrandParameterBeanBean) grid.getItemAtPosition(i)).title)) {
                return i;
            }
        }
        return -1;
    }
}
