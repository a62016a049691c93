/*
 * Drives the seller's pricing flows through the real screens, starting from the my tab, and checks
 * the results in toasts and in the backend store's assessment and commodity records. myTab logs in
 * and opens the my tab, and noRelease builds on it to reach the list of certified phones not yet
 * on sale. The tests cover a booking that is moved and then cancelled, a phone priced onto the
 * shelf with photos, a price change for goods already on sale, and a photo that cannot be
 * uploaded. Lists and labels fill in asynchronously, so each check waits with waitFor before it
 * reads them.
 */
package jobnew.fushikangapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import jobnew.fushikangapp.activity.AutoReportActivity;
import jobnew.fushikangapp.activity.CancelAuthActivity;
import jobnew.fushikangapp.activity.ChangePriceActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MakePriceActivity;
import jobnew.fushikangapp.activity.MyShopActivity;
import jobnew.fushikangapp.activity.NoAuthActivity;
import jobnew.fushikangapp.activity.NoReleaseActivity;
import jobnew.fushikangapp.activity.QuanweirenzhengActivity;

import static jobnew.fushikangapp.SellTest.count;
import static jobnew.fushikangapp.SellTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The certification lists from the my tab, pricing a certified phone onto the shelf, price changes. */
public class PricingTest extends AppTest {

    /**
     * Logs in through SellTest.login, starts MainActivity with no intent and taps the my tab;
     * every flow in this class begins on that screen.
     */
    private MainActivity myTab() {
        SellTest.login(null, "1");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        return main;
    }

    /**
     * Casts the view found under v to TextView, so an id that names another kind of view throws
     * ClassCastException rather than returning text.
     */
    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void bookingGetsNewTimeThenIsCancelled() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.quanweirenzhengline);
        QuanweirenzhengActivity qw = next(main, QuanweirenzhengActivity.class);
        click(qw, R.id.quanweirenzheng_activity_no_auth);
        NoAuthActivity noAuth = next(qw, NoAuthActivity.class);
        AdapterView<?> list = view(noAuth, R.id.no_auth_activity_listView);
        // The rows arrive after the list's own load, so the test waits for exactly one before it
        // reads the title.
        waitFor(() -> count(list) == 1);
        assertEquals("苹果128G 黑色 国行 在保", text(row(list, 0), R.id.titlename));

        // btn2 opens a confirm dialog, and confirming it writes a new reservaTime for assessment 1
        // and shows the success toast.
        row(list, 0).findViewById(R.id.no_auth_list_item_btn2).performClick();
        SellTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "修改成功！".equals(toast()));
        String time = backend.store.byId("assessment", "1").getString("reservaTime");
        // The new time must fall on today's date in yyyy-MM-dd form and end in ":00", that is at a
        // whole minute; on failure the message carries the stored value.
        assertTrue(time, time.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) && time.endsWith(":00"));

        row(list, 0).findViewById(R.id.no_auth_list_item_btn1).performClick();
        CancelAuthActivity cancel = next(noAuth, CancelAuthActivity.class);
        // With no reason chosen and nothing typed, posting is refused by a toast and the cancel
        // screen stays open.
        click(cancel, R.id.postbtn);
        assertEquals("请选择理由或者输入内容！", toast());
        click(cancel, R.id.choiceliyou);
        // title3 in the reason dialog chooses the reason text that is checked against assessment 1
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.title3).performClick();
        click(cancel, R.id.postbtn);
        waitFor(cancel::isFinishing);
        JSONObject a = backend.store.byId("assessment", "1");
        // The cancel writes state "7" and the chosen reason into the same assessment record.
        assertEquals("7", a.getString("state"));
        assertEquals("我觉得报价太低了", a.getString("reason"));
    }

    /** From the my tab to the certified phones not on sale yet: one is listed. */
    private NoReleaseActivity noRelease() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.quanweirenzhengline);
        QuanweirenzhengActivity qw = next(main, QuanweirenzhengActivity.class);
        click(qw, R.id.quanweirenzheng_activity_no_release);
        NoReleaseActivity noRelease = next(qw, NoReleaseActivity.class);
        // Waits on the row count because the list fills after the screen opens; callers can rely
        // on exactly one row.
        waitFor(() -> count(view(noRelease, R.id.no_release_fragment_listView)) == 1);
        return noRelease;
    }

    @Test
    public void certifiedPhoneIsPricedOntoTheShelf() throws Exception {
        NoReleaseActivity noRelease = noRelease();
        AdapterView<?> list = view(noRelease, R.id.no_release_fragment_listView);
        row(list, 0).findViewById(R.id.no_release_list_item_img).performClick();
        // The row's image opens AutoReportActivity, and the intent carries the stored report path
        // as presentationPath.
        assertEquals("report/2.png", next(noRelease, AutoReportActivity.class).getIntent().getStringExtra("presentationPath"));
        row(list, 0).findViewById(R.id.no_release_list_item_stat).performClick();
        MakePriceActivity make = next(noRelease, MakePriceActivity.class);

        // The suggested price is loaded by the pricing screen itself, so the label is read only
        // once it is non-empty.
        waitFor(() -> text(make.getWindow().getDecorView(), R.id.sysprice).length() > 0);
        assertEquals("认证师建议报价1500.00元", text(make.getWindow().getDecorView(), R.id.sysprice));
        assertEquals(4, ((android.view.ViewGroup) view(make, R.id.letterline)).getChildCount());
        type(make, R.id.shopname, "华为 Mate 128G");
        // A price of "0" is refused at submit with a toast, before any confirm dialog appears.
        type(make, R.id.shopprice, "0");
        type(make, R.id.shopp_yf, "10");
        type(make, R.id.jieshao, "九成新");
        type(make, R.id.biaoyu, "自用一手");
        click(make, R.id.tijiao);
        assertEquals("请检查商品价格是否正确输入", toast());
        type(make, R.id.shopprice, "1888");
        // Three photos are added; the grid then draws them plus the trailing add tile, which gives
        // the four children awaited below.
        SellTest.choosePhoto(this, make, 3);
        android.view.ViewGroup pics = view(make, R.id.picgridview);
        waitFor(() -> pics.getChildCount() == 4); // three photos and the add tile drawn
        click(make, R.id.tijiao);
        // Submitting needs the confirm dialog to be accepted, after which the app returns to
        // NoReleaseActivity.
        SellTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        NoReleaseActivity after = next(make, NoReleaseActivity.class);

        // Assessment 2 moves to state "2" and its commodityId points at the new commodity, whose
        // price is kept with two decimals ("1888" becomes "1888.00").
        assertEquals("2", backend.store.byId("assessment", "2").getString("state"));
        JSONObject c = backend.store.byId("commodity", backend.store.byId("assessment", "2").getString("commodityId"));
        assertEquals("华为 Mate 128G", c.getString("name"));
        assertEquals("1888.00", c.getString("price"));
        assertEquals("自用一手", c.getString("slogan"));
        assertEquals(3, c.getJSONArray("img_urls").length());
        // text2 switches the screen to the cancelled list, which holds one row labelled as
        // cancelled.
        click(after, R.id.no_release_activity_text2);
        AdapterView<?> cancelled = view(after, R.id.cancel_release_fragment_listView);
        waitFor(() -> count(cancelled) == 1);
        assertEquals("已取消", text(row(cancelled, 0), R.id.no_release_list_item_stat));
        // pulling the list down asks for its first page again
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 0, then move and up at y 600, all at x 10 and event time 0: a 600-pixel
            // downward drag that the list treats as a pull to refresh.
            cancelled.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        // The refreshing label shows while the first page reloads and then goes away; the count
        // stays 1, so the reload replaces the rows instead of appending to them.
        assertTrue(shownText(cancelled).contains("正在刷新..."));
        waitFor(() -> !shownText(cancelled).contains("正在刷新..."));
        assertEquals(1, count(cancelled));
    }

    @Test
    public void priceChangeNeedsAPrice() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.myshopline);
        MyShopActivity shop = next(main, MyShopActivity.class);
        AdapterView<?> onSale = view(shop, R.id.no_release_fragment_listView);
        // The on-sale list loads asynchronously; its first row's btn1 opens the price change
        // screen.
        waitFor(() -> count(onSale) == 1);
        row(onSale, 0).findViewById(R.id.on_sale_list_item_btn1).performClick();
        ChangePriceActivity change = next(shop, ChangePriceActivity.class);
        waitFor(() -> text(change.getWindow().getDecorView(), R.id.change_price_activity_jy).length() > 0);
        assertEquals("认证师建议报价1900.00元", text(change.getWindow().getDecorView(), R.id.change_price_activity_jy));
        // An empty price is refused with a toast before anything is sent.
        type(change, R.id.change_price_activity_pri, "");
        click(change, R.id.change_price_activity_submit);
        assertEquals("请输入价格", toast());
        type(change, R.id.change_price_activity_pri, "1700");
        type(change, R.id.change_price_activity_by, "降价急售");
        click(change, R.id.change_price_activity_submit);
        waitFor(change::isFinishing);
        // Both the price (two decimals) and the new slogan reach commodity 1, and the on-sale row
        // then reloads to show the new price.
        assertEquals("1700.00", backend.store.byId("commodity", "1").getString("price"));
        assertEquals("降价急售", backend.store.byId("commodity", "1").getString("slogan"));
        waitFor(() -> text(row(onSale, 0), R.id.on_sale_list_item_pri).equals("￥1700.00"));
    }

    @Test
    public void pricingStopsWhenAPhotoCannotBeUploaded() throws Exception {
        NoReleaseActivity noRelease = noRelease();
        AdapterView<?> list = view(noRelease, R.id.no_release_fragment_listView);
        row(list, 0).findViewById(R.id.no_release_list_item_stat).performClick();
        MakePriceActivity make = next(noRelease, MakePriceActivity.class);
        waitFor(() -> text(make.getWindow().getDecorView(), R.id.sysprice).length() > 0);
        type(make, R.id.shopname, "华为 Mate 128G");
        type(make, R.id.shopprice, "1888");
        type(make, R.id.shopp_yf, "10");
        type(make, R.id.jieshao, "九成新");
        SellTest.choosePhoto(this, make, 3);
        android.view.ViewGroup pics = view(make, R.id.picgridview);
        waitFor(() -> pics.getChildCount() == 4);
        // Deletes the first cached photo after it is already in the grid, so the upload fails at
        // submit; assertTrue also proves that the file existed under that name.
        assertTrue(new File(make.getCacheDir(), "phone0.jpg").delete());
        click(make, R.id.tijiao);
        SellTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(() -> "图片上传异常，请稍后重试！".equals(toast()));
        // After the failure toast the loading dialog has to be closed, not left showing.
        assertFalse("loading closes", ShadowDialog.getLatestDialog().isShowing());
    }
}
