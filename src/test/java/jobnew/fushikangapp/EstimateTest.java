/*
 * Walks an estimate from the send tab. A signed-in user picks brand, attributes and a photo
 * through SellTest's helpers, then answers the check items one at a time, each answer bringing up
 * the next row. The price on the result page and the bean passed on to the booking screen are then
 * compared with the expected figure.
 */
package jobnew.fushikangapp;

import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.AssessProjectActivity;
import jobnew.fushikangapp.activity.EstimatePriceActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.PromptlyOrderActivity;
import jobnew.fushikangapp.activity.QuotePriceResultActivity;
import jobnew.fushikangapp.bean.PingguBean;

import static jobnew.fushikangapp.SellTest.count;
import static jobnew.fushikangapp.SellTest.row;
import static org.junit.Assert.assertEquals;

/** Estimate from the send tab: brand, attributes, photo, the check items, then the price. */
public class EstimateTest extends AppTest {

    @Test
    public void estimateShowsComputedPrice() throws Exception {
        SellTest.login(null, "1");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.send);
        click(main, R.id.send_fragment_layout_text1);
        EstimatePriceActivity est = next(main, EstimatePriceActivity.class);
        // 华为 3000: 128G -10%, 金色 -2%, 国行, 已过保 -8%
        SellTest.chooseBrandAndAttributes(this, est, R.id.estimate_price_activity_listView, 1, 1, 2, 0, 1);
        SellTest.choosePhoto(this, est, 1);
        click(est, R.id.estimate_price_activity_next);
        AssessProjectActivity assess = next(est, AssessProjectActivity.class);

        AdapterView<?> items = view(assess, R.id.assess_project_activity_listView);
        // The check list starts with a single row, and pressing next before answering it gives the
        // screen-appearance prompt.
        waitFor(() -> count(items) == 1);
        click(assess, R.id.assess_project_foot_view_next);
        assertEquals("请选择屏幕外观", toast());
        // 轻微划痕 -5%, 完好, 正常开机, 已解除, and the function fault 无法通话 -30%
        int[] pick = {1, 0, 0, 0, 1};
        for (int i = 0; i < pick.length; i++) {
            // Before row i is answered exactly i+1 rows are shown, so every answer adds one row.
            assertEquals(i + 1, count(items));
            android.view.ViewGroup opts = row(items, i).findViewById(R.id.sort_pop_view_layout);
            opts.getChildAt(pick[i]).findViewById(R.id.sort_view_item_text).performClick();
        }
        click(assess, R.id.assess_project_foot_view_next);
        QuotePriceResultActivity result = next(assess, QuotePriceResultActivity.class);
        TextView price = view(result, R.id.quote_price_result_activity_price);
        waitFor(() -> price.getText().length() > 0);
        // 1618.82 is 3000 multiplied by 0.90, 0.98, 0.92, 0.95 and 0.70 in turn (2700, 2646,
        // 2434.32, 2312.60, 1618.82), so the deductions compound rather than add up.
        assertEquals("¥1618.82", price.getText().toString());

        click(result, R.id.quote_price_result_activity_yuyue);
        PromptlyOrderActivity order = next(result, PromptlyOrderActivity.class);
        // The same price travels as userSysOffer in the bean handed to PromptlyOrderActivity, with
        // the chosen items packed into one string in list.
        PingguBean bean = (PingguBean) order.getIntent().getSerializableExtra("pingguBean");
        assertEquals("1618.82", bean.userSysOffer);
        assertEquals("1:102;2:201;3:301;4:401;6:-1", bean.list);
    }
}
