/*
 * Starts the main screen with a location and waits until the home index has drawn its repair
 * entry. It then opens the weixiu tab and checks that a grid item and the order-query entry each
 * start a WebActivity with the expected title, and for the grid item, the expected URL.
 */
package jobnew.fushikangapp;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's repair entry opens the weixiu tab, whose entries open the repair pages. */
public class WeixiuTest extends AppTest {

    private String title(WebActivity web) {
        return ((TextView) view(web, R.id.head_title)).getText().toString();
    }

    @Test
    public void repairEntriesOpenRepairPages() throws Exception {
        // the home screen loads its index (and its repair entry) on a location fix
        located();
        MainActivity main = start(MainActivity.class, null);
        // The entry view exists only after the index has loaded, so findViewById gives null until
        // then.
        waitFor(() -> main.findViewById(R.id.weixiufuwu) != null);
        click(main, R.id.weixiufuwu);
        GridView grid = view(main, R.id.weixiu_fragment_grid);
        assertTrue("the weixiu tab shows", grid.isShown());
        // Position 1 is the grid's second entry, whose page is titled 平板.
        grid.performItemClick(null, 1, 1);
        WebActivity web = next(main, WebActivity.class);
        assertEquals("平板", title(web));
        // The repair type in the URL is percent-encoded twice; each %25 is an encoded percent
        // sign.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("Repair_Type=%25E5%25B9%25B3%25E6%259D%25BF"));
        click(main, R.id.weixiu_fragment_order_cx);
        // next is asked of main again, because the weixiu tab's entries start activities from the
        // main screen.
        assertEquals("订单查询", title(next(main, WebActivity.class)));
    }
}
