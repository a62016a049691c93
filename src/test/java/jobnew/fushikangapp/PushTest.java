/*
 * Checks that the broadcast the push service sends when a notification is opened gets routed by
 * the app's receiver to the right screen. The opened helper builds that broadcast with the
 * service's action and extra key, addresses it to this package, and idles the main looper so the
 * receiver finishes before the test inspects started activities. A saved user with id 1 comes
 * first, then a non-JSON extra, an order key and a shop key, in that order.
 */
package jobnew.fushikangapp;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;

import jobnew.fushikangapp.activity.MyShopActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.UserInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An opened push notification starts the screen its key names (MyJPushReceiver, manifest). */
public class PushTest extends AppTest {

    /** What the push service sends the app when the user taps its notification. */
    private void opened(String extra) {
        // Category and package both name this app, so only its own receiver matches.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app().getPackageName()).setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationStartsOrderDetails() throws Exception {
        UserBean user = new UserBean();
        user.id = "1";
        UserInfoUtil.saveUserBean(app(), user);
        // A plain string extra must start no screen at all.
        opened("order 2");
        assertNull("extras that are no JSON open nothing", shadowOf(app()).getNextStartedActivity());

        // Key 4 carries the order id in value1; the started intent must also carry flag 1 and
        // userType 1.
        opened("{\"key\":\"4\",\"value1\":\"2\"}");
        Intent it = shadowOf(app()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("2", it.getStringExtra("orderId"));
        assertEquals(1, it.getIntExtra("flag", 0));
        assertEquals(1, it.getIntExtra("userType", 0));
        OrderDetailsActivity details = start(OrderDetailsActivity.class, it);
        waitFor(() -> shownText(details.getWindow().getDecorView()).contains("FSK20240602000002"));

        opened("{\"key\":\"10\"}");
        MyShopActivity shop = start(MyShopActivity.class, shadowOf(app()).getNextStartedActivity());
        // Key 10 opens the shop screen with the sold tab in the accent colour and the on-sale tab
        // in plain grey.
        assertEquals("the sold tab is marked", 0xfff7632e, ((TextView) view(shop, R.id.yimai)).getCurrentTextColor());
        assertEquals(0xff333333, ((TextView) view(shop, R.id.zaishou)).getCurrentTextColor());
    }
}
