package jobnew.fushikangapp;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the home screen's repair entry opens the weixiu tab, whose entries open the repair pages. */
public class WeixiuTest extends AppTest {

    private String title(WebActivity web) {
        return ((TextView) view(web, R.id.head_title)).getText().toString();
    }

    @Test
    public void repairEntriesOpenRepairPages() throws Exception {
        // the home screen loads its index (and its repair entry) on a location fix
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(113.94);
        here.setLatitude(22.54);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.weixiufuwu) != null);
        click(main, R.id.weixiufuwu);
        GridView grid = view(main, R.id.weixiu_fragment_grid);
        assertTrue("the weixiu tab shows", grid.isShown());
        grid.performItemClick(null, 1, 1);
        WebActivity web = next(main, WebActivity.class);
        assertEquals("平板", title(web));
        assertTrue(web.getIntent().getStringExtra("url").endsWith("Repair_Type=%25E5%25B9%25B3%25E6%259D%25BF"));
        click(main, R.id.weixiu_fragment_order_cx);
        assertEquals("订单查询", title(next(main, WebActivity.class)));
    }
}
