/*
 * Covers rating an order's goods with stars, text and photos, the seller's comment management
 * counts and details, and complaints on an order, checking the comment and complaint records in
 * the backend store. addPhoto and addMissingPhoto answer the picker, either with a real PNG or
 * with a path that has no file behind it. assertUploadedJpeg checks that the stored object starts
 * with the JPEG marker, which shows the photo was re-encoded before upload. refuse and allow
 * switch backend paths off and on, so that each failure can be shown to close the loading dialog
 * and a later attempt can be shown to send only its own photos.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import jobnew.fushikangapp.activity.CommentMangeActivity;
import jobnew.fushikangapp.activity.CommentMangeDetailsActivity;
import jobnew.fushikangapp.activity.CommentMangeListActivity;
import jobnew.fushikangapp.activity.ComplaintActivity;
import jobnew.fushikangapp.activity.GoodsCommentActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;

import static jobnew.fushikangapp.OrdersTest.login;
import static jobnew.fushikangapp.OrdersTest.orders;
import static jobnew.fushikangapp.OrdersTest.shown;
import static jobnew.fushikangapp.OrdersTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing an order with stars and photos, the seller's comment management, complaints. */
public class ReviewTest extends AppTest {

    /** Taps the photo area's add tile, picks the album entry and returns one new picture from the picker. */
    private void addPhoto(Activity a, ViewGroup area) throws Exception {
        // The last child of the photo area is the add tile; its dialog's camera entry starts a
        // picker for a result.
        area.getChildAt(area.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Writes a real 400 by 300 blue PNG to a temp file; PNG is lossless, so the quality of 100
        // does not change it.
        File f = File.createTempFile("photo", ".png");
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(f.getPath()))));
    }

    /** A picked photo that is gone from the device when it is sent, so its compression fails. */
    private void addMissingPhoto(Activity a, ViewGroup area) throws Exception {
        area.getChildAt(area.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Only a path is built; no file is written, so compressing it later fails.
        File f = new File(a.getCacheDir(), "deleted.png");
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(f.getPath()))));
    }

    /**
     * False when no dialog has been shown yet, otherwise whether the newest dialog is still on
     * screen.
     */
    private boolean loading() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The stored photo behind the URL the app sent is a JPEG (compressed before upload). */
    private void assertUploadedJpeg(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // JPEG data begins with the bytes FF D8, so a PNG that was picked must have been
            // re-encoded before upload.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    /** The buyer opens the review of the order awaiting one. */
    private GoodsCommentActivity review() throws Exception {
        login(this, "13800000001");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_dpj_linear, false);
        // The rating button appears only after the orders list has loaded.
        waitFor(() -> withText(orders, "评价") != null);
        withText(orders, "评价").performClick();
        GoodsCommentActivity review = next(orders, GoodsCommentActivity.class);
        waitFor(() -> review.findViewById(R.id.comment_view_item_ratingbar1) != null);
        return review;
    }

    @Test
    public void buyerReviewsWithAPhotoAndSellerReadsIt() throws Exception {
        GoodsCommentActivity review = review();

        ((RatingBar) view(review, R.id.comment_view_item_ratingbar1)).setRating(0);
        // A goods left at zero stars blocks submit with a toast.
        click(review, R.id.head_right);
        assertEquals("还有商品未评分", toast());

        ((RatingBar) view(review, R.id.comment_view_item_ratingbar1)).setRating(4);
        type(review, R.id.comment_view_item_edit, "屏幕清楚");
        addPhoto(review, view(review, R.id.layout));
        // Two children in the photo area are the new photo and the add tile.
        waitFor(() -> ((ViewGroup) view(review, R.id.layout)).getChildCount() == 2);
        click(review, R.id.head_right);
        waitFor(review::isFinishing); // the toast "评价成功" may already be replaced by the reloaded list's
        JSONObject c = backend.store.where("comment", "orderId", "4").get(0);
        // The four stars are stored as commodityServices "4", and the one photo gives a single
        // URL.
        assertEquals("4", c.optString("commodityServices"));
        assertEquals(1, c.getJSONArray("imgs").length());
        assertUploadedJpeg(c.getJSONArray("imgs").getString(0));
        String token = backend.store.byId("user", "1").optString("token");
        // The uploaded photo's URL must not contain user 1's session token.
        assertFalse("the session token stays out of a public URL", c.getJSONArray("imgs").getString(0).contains(token));
        // After finishing, the reloaded orders list is empty and reports that by toast.
        waitFor(() -> "暂无数据".equals(toast()));

        // The seller account logs in and reaches comment management through the seller switch on
        // the my tab.
        login(this, "13800000002");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_seller);
        click(main, R.id.my_fragment_layout_comment_manage_linear);
        CommentMangeActivity manage = next(main, CommentMangeActivity.class);
        // Counts per period appear as shown text; text3 switches to a second set whose last-year
        // count is 0 and total 1.
        waitFor(() -> shown(manage).contains("最近一周 | 1 | 最近一月 | 1 | 最近半年 | 1 | 最近一年 | 1 | 总计 | 2"));
        click(manage, R.id.comment_mange_activity_text3);
        waitFor(() -> shown(manage).contains("最近一年 | 0 | 总计 | 1"));
        click(manage, R.id.comment_mange_activity_text1);
        withText(manage, "查看全部").performClick();
        CommentMangeListActivity list = next(manage, CommentMangeListActivity.class);
        waitFor(() -> shown(list).contains("安卓平板 10寸 64G"));
        click(list, R.id.comment_mange_list_item_btn2);
        CommentMangeDetailsActivity details = next(list, CommentMangeDetailsActivity.class);
        assertTrue(shown(details).contains("屏幕清楚"));
        // The details screen shows the stored text and the four-star rating.
        assertEquals(4f, ((RatingBar) view(details, R.id.comment_mange_details_activity_ratingBar)).getRating(), 0);
    }

    @Test
    public void eachGoodsOfAnOrderKeepsItsOwnReviewText() throws Exception {
        // Copies order item 4 as item 9 with another goods id and name, so order 4 has two goods
        // to rate.
        backend.store.insert("orderItem", new JSONObject(backend.store.byId("orderItem", "4").toString())
                .put("id", "9").put("mer_id", "15").put("mer_name", "智能手机 青春版 4+64G"));
        login(this, "13800000001");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_dpj_linear, false);
        waitFor(() -> withText(orders, "评价") != null);
        withText(orders, "评价").performClick();
        GoodsCommentActivity review = next(orders, GoodsCommentActivity.class);
        ListView lv = view(review, R.id.comment_activity_listView);
        View row = CartTest.rows(review, R.id.comment_activity_listView, R.id.comment_view_item_edit).get(0);
        EditText edit = row.findViewById(R.id.comment_view_item_edit);
        edit.setText("屏幕清楚");
        // a scroll hands the same row view to the second goods
        lv.getAdapter().getView(2, row, lv);
        assertEquals("", edit.getText().toString());
        edit.setText("性价比高");
        click(review, R.id.head_right);
        waitFor(review::isFinishing);
        assertEquals(2, backend.store.where("comment", "orderId", "4").size());
        for (JSONObject c : backend.store.where("comment", "orderId", "4")) {
            // Goods "14" keeps the first text and the other goods the second, one comment each.
            assertEquals(c.optString("commodityId").equals("14") ? "屏幕清楚" : "性价比高", c.optString("content"));
        }
    }

    @Test
    public void reviewStopsWhenTheUploadKeyIsRefusedOrAPhotoIsGone() throws Exception {
        GoodsCommentActivity review = review();
        ((RatingBar) view(review, R.id.comment_view_item_ratingbar1)).setRating(4);
        addPhoto(review, view(review, R.id.layout));

        // With the upload key refused, submit shows the backend's message and closes the loading
        // dialog.
        refuse("/oss-ins/stsIns", "上传服务暂停");
        click(review, R.id.head_right);
        waitFor(() -> "上传服务暂停".equals(toast()));
        assertFalse("the loading dialog is closed", loading());

        allow("/oss-ins/stsIns");
        // Adds a photo with no file behind it next to the good one; compressing it fails with a
        // toast, the screen stays open and no comment is stored.
        addMissingPhoto(review, view(review, R.id.layout));
        click(review, R.id.head_right);
        waitFor(() -> "图片处理失败，请重新选择".equals(toast()));
        assertFalse(loading());
        assertFalse(review.isFinishing());
        assertTrue(backend.store.where("comment", "orderId", "4").isEmpty());
    }

    /** Opens a complaint on the order and fills it in, photos aside. */
    private ComplaintActivity complaint(MyOrderActivity orders) throws Exception {
        withText(orders, "投诉").performClick();
        ComplaintActivity complaint = next(orders, ComplaintActivity.class);
        type(complaint, R.id.complaint_activity_edit, "发货太慢");
        type(complaint, R.id.complaint_activity_phone, "13800000001");
        click(complaint, R.id.complaint_activity_type_text3);
        return complaint;
    }

    @Test
    public void complaintAfterFailuresSendsOnlyItsOwnPhotos() throws Exception {
        login(this, "13800000001");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_dpj_linear, false);
        waitFor(() -> withText(orders, "投诉") != null);
        ComplaintActivity broken = complaint(orders);
        // The first complaint screen fails on its missing photo; a second screen is then opened
        // from the same order.
        addMissingPhoto(broken, view(broken, R.id.img_layout));
        click(broken, R.id.complaint_activity_submit);
        waitFor(() -> "图片处理失败，请重新选择".equals(toast()));
        assertFalse(loading());

        ComplaintActivity complaint = complaint(orders);
        addPhoto(complaint, view(complaint, R.id.img_layout));
        addPhoto(complaint, view(complaint, R.id.img_layout));
        refuse("/oss-ins/stsIns", "上传服务暂停");
        click(complaint, R.id.complaint_activity_submit);
        waitFor(() -> "上传服务暂停".equals(toast()));
        assertFalse("the loading dialog is closed", loading());

        allow("/oss-ins/stsIns");
        // Once the key is allowed again, the complaint call itself is refused, so photos are
        // uploaded but no complaint is stored.
        refuse("/order/complaintordermers", "投诉服务暂停");
        click(complaint, R.id.complaint_activity_submit);
        waitFor(() -> "投诉服务暂停".equals(toast()));
        allow("/order/complaintordermers");
        click(complaint, R.id.complaint_activity_submit);
        waitFor(complaint::isFinishing);
        JSONObject c = backend.store.where("complaint", "orderId", "4").get(0);
        // After the key failure, the complaint failure and the missing-photo screen, only this
        // screen's two photos are stored.
        assertEquals("the photos of this attempt only", 2, c.getJSONArray("imgs").length());
    }

    @Test
    public void complaintNeedsATypeAndSendsItsPhoto() throws Exception {
        login(this, "13800000001");
        MyOrderActivity orders = orders(this, R.id.my_fragment_layout_dpj_linear, false);
        waitFor(() -> withText(orders, "投诉") != null);
        withText(orders, "投诉").performClick();
        ComplaintActivity complaint = next(orders, ComplaintActivity.class);

        type(complaint, R.id.complaint_activity_edit, "发货太慢");
        type(complaint, R.id.complaint_activity_phone, "13800000001");
        click(complaint, R.id.complaint_activity_submit);
        // Text and phone alone are not enough; submit without a type is refused by a toast.
        assertEquals("请选择投诉类型", toast());

        click(complaint, R.id.complaint_activity_type_text3);
        addPhoto(complaint, view(complaint, R.id.img_layout));
        addPhoto(complaint, view(complaint, R.id.img_layout));
        // Three children are the two photos plus the add tile.
        assertEquals(3, ((ViewGroup) view(complaint, R.id.img_layout)).getChildCount());
        click(complaint, R.id.complaint_activity_submit);
        waitFor(complaint::isFinishing);
        assertEquals("投诉已提交", toast());
        assertEquals("one complaint for two photos", 1, backend.store.where("complaint", "orderId", "4").size());
        JSONObject c = backend.store.where("complaint", "orderId", "4").get(0);
        assertEquals(2, c.getJSONArray("imgs").length());
        // The third type option is stored as type "2".
        assertEquals("2", c.optString("type"));
        assertEquals("发货太慢", c.optString("explainContent"));
        assertUploadedJpeg(c.getJSONArray("imgs").getString(0));
    }
}
