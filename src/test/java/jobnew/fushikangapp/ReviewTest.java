package jobnew.fushikangapp;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.CommentMangeActivity;
import jobnew.fushikangapp.activity.CommentMangeDetailsActivity;
import jobnew.fushikangapp.activity.CommentMangeListActivity;
import jobnew.fushikangapp.activity.GoodsCommentActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReviewTest extends AppTest {

    private void login(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, "abc123");
        click(login, R.id.loging_btn);
        waitFor(() -> login.isFinishing());
    }

    private String shown(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void exploreComplaint() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_dpj_linear);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        waitFor(() -> withText(orders.getWindow().getDecorView(), "投诉") != null);
        withText(orders.getWindow().getDecorView(), "投诉").performClick();
        jobnew.fushikangapp.activity.ComplaintActivity c = next(orders, jobnew.fushikangapp.activity.ComplaintActivity.class);
        System.out.println("COMPLAINT " + shown(c));
        type(c, R.id.complaint_activity_edit, "发货太慢");
        click(c, R.id.complaint_activity_submit);
        System.out.println("TOAST " + toast());
        click(c, R.id.complaint_activity_type_text3);
        type(c, R.id.complaint_activity_phone, "13800000001");
        click(c, R.id.complaint_activity_submit);
        waitFor(() -> c.isFinishing());
        System.out.println("TOAST2 " + toast() + " " + backend.store.all("complaint"));
    }

    @Test
    public void explore() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_dpj_linear);
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        waitFor(() -> withText(orders.getWindow().getDecorView(), "评价") != null);
        withText(orders.getWindow().getDecorView(), "评价").performClick();
        GoodsCommentActivity c = next(orders, GoodsCommentActivity.class);
        waitFor(() -> c.findViewById(R.id.comment_view_item_ratingbar1) != null);
        System.out.println("COMMENT " + shown(c));
        ((RatingBar) c.findViewById(R.id.comment_view_item_ratingbar1)).setRating(0);
        click(c, R.id.head_right);
        System.out.println("TOAST " + toast());
        ((RatingBar) c.findViewById(R.id.comment_view_item_ratingbar1)).setRating(4);
        type(c, R.id.comment_view_item_edit, "屏幕清楚");
        click(c, R.id.head_right);
        waitFor(() -> c.isFinishing());
        System.out.println("TOAST2 " + toast());
        waitFor(() -> "暂无数据".equals(toast()));
        login("13800000002");
        MainActivity main2 = start(MainActivity.class, null);
        click(main2, R.id.my);
        click(main2, R.id.my_fragment_layout_seller);
        click(main2, R.id.my_fragment_layout_comment_manage_linear);
        CommentMangeActivity cm = next(main2, CommentMangeActivity.class);
        waitFor(() -> shown(cm).contains("总计 | 2"));
        System.out.println("CM " + shown(cm));
        click(cm, R.id.comment_mange_fragment_btn);
        CommentMangeListActivity cl = next(cm, CommentMangeListActivity.class);
        waitFor(() -> shown(cl).contains("安卓平板"));
        System.out.println("CL " + shown(cl));
        click(cl, R.id.comment_mange_list_item_btn2);
        CommentMangeDetailsActivity cd = next(cl, CommentMangeDetailsActivity.class);
        System.out.println("CD " + shown(cd) + " " + ((RatingBar) cd.findViewById(R.id.comment_mange_details_activity_ratingBar)).getRating());
    }
}
