/*
 * Follows one signed-in user through the message centre. All three unread marks show at first. The
 * system list opens a detail page, and resuming the centre hides the system mark. The notice list
 * opens a text page, and the logistics list opens the order it names. The same MsgActivity is
 * clicked for each list, so the centre stays alive under every screen it opens.
 */
package jobnew.fushikangapp;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import io.rong.imkit.fragment.ConversationListFragment;
import jobnew.fushikangapp.activity.LogisticsInfoActivity;
import jobnew.fushikangapp.activity.MsgActivity;
import jobnew.fushikangapp.activity.NoticeMsgActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.activity.SystemMsgActivity;
import jobnew.fushikangapp.activity.SystemMsgDetailsActivity;
import jobnew.fushikangapp.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, its unread marks, the three message lists and their details. */
public class MessagesTest extends MeTest {

    @Test
    public void messageListsOpenTheirDetailsAndReadClearsTheMark() throws Exception {
        login("13800000001");
        final MsgActivity msg = fromMyTab(R.id.my_fragment_layout_msg, MsgActivity.class);
        // Only the third mark is waited for; the first two are then read directly and must already
        // be visible by that point.
        waitFor(() -> view(msg, R.id.msg_activity_red_img3).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(msg, R.id.msg_activity_red_img1).getVisibility());
        assertEquals(View.VISIBLE, view(msg, R.id.msg_activity_red_img2).getVisibility());
        assertTrue(msg.getSupportFragmentManager().findFragmentById(R.id.rong_content) instanceof ConversationListFragment);

        click(msg, R.id.msg_activity_rela3);
        SystemMsgActivity sys = next(msg, SystemMsgActivity.class);
        final ListView sysList = view(sys, R.id.system_msg_activity_listView);
        waitFor(() -> data(sysList).getCount() == 2);
        assertTrue(rows(sysList), rows(sysList).startsWith("认证通过 | 2018-03-03 08:00:00 | 您的实名认证已通过。"));
        assertEquals(View.GONE, row(sysList, 1).findViewById(R.id.system_msg_list_item_dot).getVisibility());
        row(sysList, 0).performClick();
        SystemMsgDetailsActivity details = next(sys, SystemMsgDetailsActivity.class);
        final WebView web = view(details, R.id.webView);
        waitFor(() -> "about:blank".equals(shadowOf(web).getLastLoadedUrl()));
        // comeBack pauses and resumes the centre, not the detail page, and the system mark is then
        // expected to be INVISIBLE rather than GONE.
        comeBack(msg);
        waitFor(() -> view(msg, R.id.msg_activity_red_img3).getVisibility() == View.INVISIBLE);

        click(msg, R.id.msg_activity_rela2);
        NoticeMsgActivity notice = next(msg, NoticeMsgActivity.class);
        final ListView noticeList = view(notice, R.id.notice_msg_activity_listView);
        waitFor(() -> data(noticeList).getCount() == 2);
        row(noticeList, 0).performClick();
        final WebActivity page = next(notice, WebActivity.class);
        final TextView text = view(page, R.id.textView);
        // The page text is trimmed before comparing, so whitespace around the loaded content does
        // not matter.
        waitFor(() -> text.getText().toString().trim().equals("交易规则已更新。"));
        assertEquals(View.VISIBLE, view(page, R.id.scrollView).getVisibility());

        // The logistics entry is clicked on the centre even though the notice and web screens were
        // started after it.
        click(msg, R.id.msg_activity_rela1);
        LogisticsInfoActivity logistics = next(msg, LogisticsInfoActivity.class);
        final ListView shipped = view(logistics, R.id.logistics_info_activity_listView);
        waitFor(() -> data(shipped).getCount() == 2);
        assertTrue(rows(shipped), rows(shipped).contains("运单号：SF1234567890"));
        row(shipped, 0).performClick();
        OrderDetailsActivity order = next(logistics, OrderDetailsActivity.class);
        // The order id travels as a String extra, so it is read with getStringExtra and compared
        // as "3".
        assertEquals("3", order.getIntent().getStringExtra("orderId"));
    }
}
