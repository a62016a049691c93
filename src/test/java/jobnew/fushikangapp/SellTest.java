/*
 * Drives the quick-sell flow from the main screen's send tab through PromptlySellActivity, where a
 * brand, its attribute levels and one album photo are chosen, into PromptlyOrderActivity, where a
 * region, a franchisee and a day are picked and the appraisal is booked. The static helpers
 * simulate user taps on adapter rows, popup lists, picker dialogs and a faked media store, and the
 * sell-screen helpers take an AppTest so they can wait and click through it. Each test saves a
 * user before starting MainActivity. The tests then check the record the backend stored and that
 * the uploaded image can be fetched from it.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.activity.DisplayPhotoActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.PromptlyOrderActivity;
import jobnew.fushikangapp.activity.PromptlySellActivity;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.UserInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick sell from the send tab, brand and attributes, a photo, then the appraisal booking. */
public class SellTest extends AppTest {

    /**
     * Only the id is set on the saved user; with a null activity it is saved through the
     * application context, as both tests do before any screen exists.
     */
    static void login(Activity a, String id) {
        UserBean u = new UserBean();
        u.id = id;
        UserInfoUtil.saveUserBean(a == null ? org.robolectric.RuntimeEnvironment.getApplication() : a, u);
    }

    /** A row the adapter of an (XListView / ListView / GridView) gives, as the screen draws it. */
    static View row(AdapterView<?> list, int pos) {
        // Headers are unwrapped so that pos counts data rows only; the returned view is built
        // fresh by the adapter with no convert view, not taken from the list on screen.
        Adapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a.getView(pos, null, list);
    }

    /**
     * Counts data rows only, leaving out any header or footer rows.
     */
    static int count(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** Picks brand 'brand' and the given option of each attribute level, as a user taps them. */
    static void chooseBrandAndAttributes(AppTest t, Activity a, int listId, int brand, int... options) throws Exception {
        // Taps wait until the loading bar is gone, so the brand row is not tapped while data is
        // still loading.
        t.waitFor(() -> a.findViewById(R.id.progress_linear).getVisibility() == View.GONE);
        t.click(a, R.id.pinpailine);
        // The brand list is read from the most recent popup window, so this must follow the tap on
        // the brand line directly.
        PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView brands = pop.getContentView().findViewById(R.id.pinpailistview);
        row(brands, brand).findViewById(R.id.title).performClick();
        ListView attrs = a.findViewById(listId);
        // Each choice reveals one more level, so level k first waits for k+1 rows. For options
        // 1,0,0,0 it waits for 1, 2, 3 and 4 rows, taps option 1 in row 0, then option 0 in rows 1
        // to 3.
        for (int level = 0; level < options.length; level++) {
            final int shown = level + 1;
            t.waitFor(() -> count(attrs) == shown);
            ViewGroup opts = row(attrs, level).findViewById(R.id.sort_pop_view_layout);
            opts.getChildAt(options[level]).findViewById(R.id.sort_view_item_text).performClick();
        }
    }

    /** The album path: the device holds n photos, the user ticks them in DisplayPhotoActivity. */
    static void choosePhoto(AppTest t, Activity a, int n) throws Exception {
        // The album is only read while external storage reports as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // All rows share bucket id "1", so the n photos fall in one bucket.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA});
        for (int i = 0; i < n; i++) {
            File f = new File(a.getCacheDir(), "phone" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // The last byte is i, so no two photo files have the same contents.
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, (byte) i});
            }
            c.addRow(new Object[]{"1", f.getPath()});
        }
        // The provider answers every query, whatever the uri or selection, with the same cursor of
        // n rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] args, String o) { return c; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] args) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] args) { return 0; }
        });
        // Tapping the first grid cell opens a dialog whose camera view starts the album screen for
        // a result.
        row(a.findViewById(R.id.picgridview), 0).findViewById(R.id.picimageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The request is kept so that its intent can start DisplayPhotoActivity and be matched
        // when the result is returned.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Consumes the matching entry of the plain started-activity queue, so later checks of
        // started activities do not find this album start.
        shadowOf(a).getNextStartedActivity();
        DisplayPhotoActivity photos = t.start(DisplayPhotoActivity.class, asked.intent);
        AdapterView<?> grid = photos.findViewById(R.id.gridview);
        // All n photos must be listed before they are ticked one by one.
        t.waitFor(() -> count(grid) == n);
        for (int i = 0; i < n; i++) {
            row(grid, i).findViewById(R.id.realayout).performClick();
        }
        t.click(photos, R.id.head_right_text);
        // The album screen's result code and intent are handed back to the sell screen under the
        // original request.
        shadowOf(a).receiveResult(asked.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
    }

    /**
     * Collects pickers depth-first in layout order, so index i in pick is the i-th wheel on
     * screen.
     */
    private static List<NumberPicker> pickers(View v, List<NumberPicker> l) {
        if (v instanceof NumberPicker) {
            l.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), l);
            }
        }
        return l;
    }

    /** Turns the picker wheels like a user, then taps the confirm word. */
    static void pick(Dialog d, String confirm, int... values) {
        List<NumberPicker> p = pickers(d.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            int old = p.get(i).getValue();
            // setValue does not notify the listener, so the listener is called by hand with the
            // old and new values, as a scroll would.
            p.get(i).setValue(values[i]);
            NumberPicker.OnValueChangeListener l = shadowOf(p.get(i)).getOnValueChangeListener();
            if (l != null) {
                l.onValueChange(p.get(i), old, values[i]);
            }
        }
        // The confirm text must match a TextView's text exactly.
        click(d.getWindow().getDecorView(), confirm);
    }

    /**
     * Every TextView in the tree whose text matches is clicked, not only the first.
     */
    static void click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                click(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void quickSellBooksAppraisal() throws Exception {
        // User id "1" is what the booking must carry as appUserId.
        login(null, "1");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.send);
        click(main, R.id.callphone);
        // Confirming the call dialog starts a dial intent, checked on the next line.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("the support call", "tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
        click(main, R.id.send_fragment_layout_text2);
        PromptlySellActivity sell = next(main, PromptlySellActivity.class);
        // Submitting before a brand is chosen is refused with a toast.
        click(sell, R.id.promptly_sell_activity_foot_view_text2);
        assertEquals("请选择品牌！", toast());

        // Brand 0 with options 1,0,0,0 yields the properties string asserted further down,
        // "1:12;2:21;3:31;4:41".
        chooseBrandAndAttributes(this, sell, R.id.promptly_sell_activity_listView, 0, 1, 0, 0, 0);
        assertEquals("苹果", ((TextView) view(sell, R.id.pinpainame)).getText().toString());
        choosePhoto(this, sell, 1);
        click(sell, R.id.promptly_sell_activity_foot_view_text2);
        PromptlyOrderActivity order = next(sell, PromptlyOrderActivity.class);

        click(order, R.id.choiceaddress);
        // Wheels 2, 1 and 2 give the district text asserted next and load its franchisee list.
        pick(ShadowDialog.getLatestDialog(), "确定", 2, 1, 2);
        assertEquals("广东省深圳市南山区", ((TextView) view(order, R.id.address)).getText().toString());
        ViewGroup near = view(order, R.id.jiamengshangaddress);
        waitFor(() -> near.getChildCount() == 1);
        assertTrue(shownText(near).contains("深圳南山加盟店"));
        // Posting before a franchisee is picked is refused.
        click(order, R.id.postinfo);
        assertEquals("请选择加盟商!", toast());
        near.getChildAt(0).findViewById(R.id.allline).performClick();
        waitFor(() -> shownText(view(order, R.id.jiamengshang)).contains("电话:0755-26000002"));

        click(order, R.id.choicetime);
        // Confirming the date dialog without turning a wheel keeps today's date, shown as
        // yyyy-MM-dd.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(day, ((TextView) view(order, R.id.timedisplay)).getText().toString());

        // The count is taken first so the wait below ends only when one new assessment exists.
        int before = backend.store.all("assessment").size();
        click(order, R.id.postinfo);
        waitFor(() -> backend.store.all("assessment").size() == before + 1);
        List<JSONObject> all = backend.store.all("assessment");
        JSONObject a = all.get(all.size() - 1);
        assertEquals("1", a.getString("appUserId"));
        assertEquals("2", a.getString("franchiseeId"));
        assertEquals("1:12;2:21;3:31;4:41", a.getString("properties"));
        assertEquals(day, a.getString("reservaTime"));
        // The image path's public bucket prefix is swapped for the local backend path, so a 200
        // shows the upload reached storage.
        String key = a.getString("imgPath").replace("https://oss-bucket.example/", "/fushikang/");
        assertEquals("the photo is in storage", 200, ((HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + key).openConnection()).getResponseCode());
        // Tapping the final dialog's button closes both the order and the sell screen.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_Iknow) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Iknow).performClick();
        assertTrue("the sell screens close", order.isFinishing() && sell.isFinishing());
    }

    @Test
    public void bookingRetriesAfterFailuresAndDropsAStalePick() throws Exception {
        login(null, "1");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.send);
        click(main, R.id.send_fragment_layout_text2);
        PromptlySellActivity sell = next(main, PromptlySellActivity.class);
        chooseBrandAndAttributes(this, sell, R.id.promptly_sell_activity_listView, 0, 1, 0, 0, 0);
        choosePhoto(this, sell, 1);
        click(sell, R.id.promptly_sell_activity_foot_view_text2);
        PromptlyOrderActivity order = next(sell, PromptlyOrderActivity.class);

        ViewGroup near = view(order, R.id.jiamengshangaddress);
        click(order, R.id.choiceaddress);
        // Wheels 2, 1, 1 pick another district first, whose franchisee is then chosen.
        pick(ShadowDialog.getLatestDialog(), "确定", 2, 1, 1);
        waitFor(() -> shownText(near).contains("深圳福田加盟店"));
        near.getChildAt(0).findViewById(R.id.allline).performClick();
        waitFor(() -> shownText(view(order, R.id.jiamengshang)).contains("电话:0755-83000003"));
        click(order, R.id.choiceaddress);
        // Changing the district rebuilds the list; the check below shows the new row with the
        // unchecked image, so the earlier pick is not carried over.
        pick(ShadowDialog.getLatestDialog(), "确定", 2, 1, 2);
        waitFor(() -> shownText(near).contains("深圳南山加盟店"));
        ImageView check = near.getChildAt(0).findViewById(R.id.choiceview);
        assertEquals("the new list has no pick", R.mipmap.check_img, shadowOf(check.getDrawable()).getCreatedFromResId());
        click(order, R.id.postinfo);
        assertEquals("请选择加盟商!", toast());
        near.getChildAt(0).findViewById(R.id.allline).performClick();
        waitFor(() -> shownText(view(order, R.id.jiamengshang)).contains("电话:0755-26000002"));

        // The photo bytes are kept so the file can be restored after the failure case.
        File photo = new File(order.getCacheDir(), "phone0.jpg");
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // With the file gone the upload fails, and the test expects a toast and a closed loading
        // dialog.
        assertTrue(photo.delete());
        click(order, R.id.postinfo);
        waitFor(() -> "图片上传异常，请稍后重试！".equals(toast()));
        assertFalse("loading closes", ShadowDialog.getLatestDialog().isShowing());

        Files.write(photo.toPath(), bytes);
        // The shop row for id "2" is deleted and later restored, so the booking is refused while
        // it is missing.
        JSONObject shop = backend.store.byId("shop", "2");
        backend.store.delete("shop", "2");
        click(order, R.id.postinfo);
        waitFor(() -> "加盟商不存在".equals(toast()));
        backend.store.insert("shop", shop);
        // Once the photo and the shop are back, the same submit succeeds and stores franchiseeId
        // "2".
        int before = backend.store.all("assessment").size();
        click(order, R.id.postinfo);
        waitFor(() -> backend.store.all("assessment").size() == before + 1);
        List<JSONObject> all = backend.store.all("assessment");
        JSONObject a = all.get(all.size() - 1);
        assertEquals("2", a.getString("franchiseeId"));
        String key = a.getString("imgPath").replace("https://oss-bucket.example/", "/fushikang/");
        assertEquals("the photo is in storage", 200, ((HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + key).openConnection()).getResponseCode());
    }
}
