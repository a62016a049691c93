/*
 * Checks the my tab end to end. A guest tapping the wallet is sent to login. After login the tab
 * shows the user and the counts, and each entry starts the expected screen, some with a "flag"
 * extra. Switching to the seller view changes the counts and what some entries open. The second
 * test sends feedback from the settings screen: text of spaces only is refused, and accepted text
 * is saved trimmed under the user's id.
 */
package jobnew.fushikangapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jobnew.fushikangapp.activity.AfterSalesActivity;
import jobnew.fushikangapp.activity.BrowseRecordActivity;
import jobnew.fushikangapp.activity.CommentMangeActivity;
import jobnew.fushikangapp.activity.FeedbackActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.MsgActivity;
import jobnew.fushikangapp.activity.MyAttentionActivity;
import jobnew.fushikangapp.activity.MyCouponsActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;
import jobnew.fushikangapp.activity.MyShopActivity;
import jobnew.fushikangapp.activity.PersonInfoActivity;
import jobnew.fushikangapp.activity.QuanweirenzhengActivity;
import jobnew.fushikangapp.activity.SetActivity;
import jobnew.fushikangapp.activity.WalletActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The my tab shows the user and the counts, sends a guest to login and opens each entry; feedback. */
public class MyTabTest extends MeTest {

    private String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
     * screen its own click started. A flag below zero skips the extra check. A missing "flag"
     * extra reads as -1 and so fails any expected flag.
     */
    private void opens(MainActivity main, int id, Class<?> cls, int flag) {
        click(main, id);
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), it.getComponent().getClassName());
        if (flag >= 0) {
            assertEquals(flag, it.getIntExtra("flag", -1));
        }
    }

    @Test
    public void loginThenUserCountsAndEntries() throws Exception {
        // Built through an ActivityController rather than start, so the test can pause and resume
        // this same main screen later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = c.get();
        click(main, R.id.my);
        click(main, R.id.my_fragment_layout_qb);
        assertEquals("亲，请先登录！", toast());
        final LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.phonenumber, "13800000001");
        type(login, R.id.password, "abc123");
        click(login, R.id.loging_btn);
        // Both must hold: the login screen is finishing and the main screen shows the signed-in
        // nickname.
        waitFor(() -> login.isFinishing() && text(main, R.id.nickname).equals("小福"));
        assertEquals("13800000001", text(main, R.id.phonenumber));
        assertEquals(View.VISIBLE, view(main, R.id.sexpic).getVisibility());

        c.pause().resume(); // back from the login screen: the counts are asked again
        waitFor(() -> text(main, R.id.my_fragment_layout_attent_text).equals("2"));
        assertEquals("4", text(main, R.id.my_fragment_layout_ll_text));
        assertEquals("1", text(main, R.id.my_fragment_layout_coupons_text));
        assertEquals("1", text(main, R.id.my_fragment_dfk_num));
        assertEquals("1", text(main, R.id.my_fragment_sh_num));

        // After login the wallet entry opens its own screen instead of the login prompt seen
        // earlier.
        opens(main, R.id.my_fragment_layout_qb, WalletActivity.class, -1);
        opens(main, R.id.my_fragment_layout_per_info_linear, PersonInfoActivity.class, -1);
        opens(main, R.id.my_fragment_layout_set, SetActivity.class, -1);
        opens(main, R.id.my_fragment_layout_msg, MsgActivity.class, -1);
        opens(main, R.id.my_fragment_layout_attent, MyAttentionActivity.class, -1);
        opens(main, R.id.my_fragment_layout_ll_linear, BrowseRecordActivity.class, -1);
        // Coupons carry flag 1; the three order entries carry 0, 3 and 5, so one screen class
        // serves three order views.
        opens(main, R.id.my_fragment_layout_coupons_linear, MyCouponsActivity.class, 1);
        opens(main, R.id.allorderline, MyOrderActivity.class, 0);
        opens(main, R.id.my_fragment_layout_dsh_linear, MyOrderActivity.class, 3);
        opens(main, R.id.my_fragment_layout_sh_linear, MyOrderActivity.class, 5);

        click(main, R.id.my_fragment_layout_seller); // seller counts: user 1 sells order 8, unpaid
        assertEquals("1", text(main, R.id.my_fragment_dfk_num));
        assertEquals("0", text(main, R.id.my_fragment_dfh_num));
        // The after-sales count that read "1" in the buyer view is hidden in the seller view.
        assertEquals(View.GONE, view(main, R.id.my_fragment_sh_num).getVisibility());
        opens(main, R.id.myshopline, MyShopActivity.class, -1);
        opens(main, R.id.quanweirenzhengline, QuanweirenzhengActivity.class, -1);
        // The same entry id opens AfterSalesActivity here, while in the buyer view it opened
        // MyOrderActivity with flag 5.
        opens(main, R.id.my_fragment_layout_sh_linear, AfterSalesActivity.class, -1);
        opens(main, R.id.my_fragment_layout_comment_manage_linear, CommentMangeActivity.class, -1);
    }

    /** Feedback from the settings screen; text of spaces only is refused. */
    @Test
    public void feedbackOfSpacesIsRefusedTextIsSaved() throws Exception {
        login("13800000002");
        SetActivity set = fromMyTab(R.id.my_fragment_layout_set, SetActivity.class);
        click(set, R.id.set_activity_feedback_linear);
        final FeedbackActivity feedback = next(set, FeedbackActivity.class);
        // Three spaces count as no content and are refused with a toast.
        type(feedback, R.id.feedback_activity_edit, "   ");
        click(feedback, R.id.feedback_activity_sure);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.feedback_activity_edit, " 希望增加夜间模式 ");
        click(feedback, R.id.feedback_activity_sure);
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功，感谢您的意见", toast());
        // get(0) takes the first feedback record in the store; its content must have the outer
        // spaces of the typed text removed.
        JSONObject saved = backend.store.all("feedback").get(0);
        assertEquals("2", saved.optString("userId"));
        assertEquals("希望增加夜间模式", saved.optString("content"));
    }
}
