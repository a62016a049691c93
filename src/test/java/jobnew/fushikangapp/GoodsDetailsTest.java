/*
 * Drives the goods details screen for second-hand goods against the local Backend. It covers
 * collecting, which first sends the user to log in, adding to and opening the cart, buying now,
 * leaving a message from the keyboard, sharing and zooming a picture. Each step is checked through
 * toasts, started intents or rows in backend.store. A second test checks the picture carousel
 * after paging. giveLocation and login are static so that NewGoodsTest reuses them.
 */
package jobnew.fushikangapp;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MaxImageActivity;
import jobnew.fushikangapp.activity.ShopCarActivity;
import jobnew.fushikangapp.activity.SureOrderActivity;
import jobnew.fushikangapp.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Second-hand goods details: collect, cart, buy now, messages, share, zoomed picture. */
public class GoodsDetailsTest extends AppTest {

    /** A location fix, so the second-hand details (which wait for one) are asked for. */
    static void giveLocation(Context c) {
        // Like AppTest.located but with another longitude and without granting the location
        // permission; the location carries the current time.
        LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(22.54);
        l.setLongitude(114.05);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * Types the phone and a fixed password, taps login and waits until the login screen is
     * finishing, so a refused login ends in the waitFor timeout.
     */
    static void login(AppTest t, LoginActivity login, String phone) throws Exception {
        t.type(login, R.id.phonenumber, phone);
        t.type(login, R.id.password, "abc123");
        t.click(login, R.id.loging_btn);
        t.waitFor(login::isFinishing);
    }

    /**
     * A match must lie inside one TextView's text or cross the " | " joins exactly as shownText
     * writes them.
     */
    private boolean shows(View v, String text) {
        return shownText(v).contains(text);
    }

    @Test
    public void secondHandGoods() throws Exception {
        // The location is set before the activity starts so the details request can go out as soon
        // as the screen is created.
        giveLocation(app());
        // as ShopCircleListAdapter starts it
        Intent it = new Intent(app(), GoodsDetailsActivity.class).putExtra("isNew", 2)
                .putExtra("commodityId", "3").putExtra("storeId", "3");
        GoodsDetailsActivity d = start(GoodsDetailsActivity.class, it);
        View root = d.getWindow().getDecorView();
        waitFor(() -> shows(root, "小米 6 64G 白色"));
        assertTrue(shownText(root), shows(root, "¥900.00"));

        // The first collect tap with nobody logged in only toasts and starts LoginActivity, which
        // next() then follows.
        click(d, R.id.head_right_rela1);
        assertEquals("亲，请先登录！", toast());
        login(this, next(d, LoginActivity.class), "13800000002");

        // Logged in with this phone, the same tap stores exactly one collection row for userId 2.
        click(d, R.id.head_right_rela1);
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(1, backend.store.where("collection", "userId", "2").size());

        click(d, R.id.good_details_activity_add_car);
        waitFor(() -> "已加入购物车".equals(toast()));
        click(d, R.id.good_details_activity_shop_car);
        ShopCarActivity car = next(d, ShopCarActivity.class);
        waitFor(() -> shows(car.getWindow().getDecorView(), "小米 6 64G 白色"));

        // Buy now starts SureOrderActivity straight away, so the intent is read without waitFor;
        // storeId carries over from the extras the screen was started with.
        click(d, R.id.goods_details_activity_ljbuy);
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals(SureOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("3", buy.getStringExtra("storeId"));

        // messages
        click(d, R.id.head_title2);
        waitFor(() -> shows(root, "电池健康度多少？"));
        EditText edit = view(d, R.id.comment_fragment_edit);
        edit.requestFocus();
        shadowOf(d).setCurrentFocus(edit); // Robolectric keeps the focus it reports apart
        // Enter on the empty box only gives the prompt toast.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入内容", toast());
        edit.setText("能包邮吗");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "留言成功".equals(toast()));
        waitFor(() -> shows(root, "能包邮吗"));
        // Two message rows for goods 3 after sending: the one shown on load plus the new one.
        assertEquals(2, backend.store.where("leaving", "commodityId", "3").size());

        // chat with the seller: the chat stand-in opens no screen, and no login is asked for
        click(d, R.id.goods_details_activity_chat_linear);
        assertNull(shadowOf(d).getNextStartedActivity());

        // share
        click(d, R.id.head_right_rela2);
        // The share action shows a popup window; tapping its wx entry ends with the cancelled
        // toast.
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.share_pop_view_wx).performClick();
        waitFor(() -> "取消了".equals(toast()));

        // zoomed picture
        click(d, R.id.head_title1);
        // The goods tab lists pictures in a LinearLayout; tapping the first opens
        // MaxImageActivity, which shows position 1 of 1 on a PhotoView page.
        LinearLayout imgs = view(d, R.id.goods_fragment_img_linear);
        imgs.getChildAt(0).findViewById(R.id.view_pager_item_image).performClick();
        MaxImageActivity max = next(d, MaxImageActivity.class);
        assertEquals("1/1", ((TextView) view(max, R.id.picture_detail_num)).getText().toString());
        assertTrue(((ViewPager) view(max, R.id.pager)).getChildAt(0) instanceof PhotoView);
    }

    @Test
    public void twoPhotoCarouselHoldsAViewForEachOfItsPages() throws Exception {
        giveLocation(app());
        GoodsDetailsActivity d = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("isNew", 2).putExtra("commodityId", "1").putExtra("storeId", "2"));
        waitFor(() -> shows(d.getWindow().getDecorView(), "iPhone 8 64G 黑色 国行"));
        ViewPager pager = view(d, R.id.home_fragment_head_view_pager);
        // With page 1 shown and one page held on each side, three children exist only if pages 0
        // and 2 both exist and each has its view.
        pager.setCurrentItem(1);
        // the pages on either side of the shown one are held as well, none left without its view
        assertEquals(3, pager.getChildCount());
    }
}
