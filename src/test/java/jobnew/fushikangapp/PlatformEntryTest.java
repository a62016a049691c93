/*
 * Checks how the app meets WeChat and Weibo through the platform rather than through its own
 * screens. It covers the refresh broadcast that makes the WeChat SDK send its registration
 * broadcast, and the manifest entries both services start by class name or action. It also checks
 * the share board that ShareUtil shows. Sent broadcasts are read back from Robolectric's record.
 * WeChat's presence is simulated by installing a package in the shadow PackageManager, signed with
 * the signature the SDK itself holds.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.WBShareActivity;
import jobnew.fushikangapp.util.ShareUtil;
import jobnew.fushikangapp.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat registration (AppRegister), the WeChat and Weibo callback screens, ShareUtil's board. */
public class PlatformEntryTest extends AppTest {

    /**
     * Scans everything the app has broadcast for the SDK's registration action and returns the
     * first match, or null.
     */
    private Intent registration() {
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void wechatRefreshRegistersTheApp() throws Exception {
        // The same refresh is sent twice: first with no WeChat package, then after installing one.
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        app().sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no WeChat installed: the SDK registers nothing", registration());

        // WeChat installed, signed as the SDK expects
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sign.get(null))};
        shadowOf(app().getPackageManager()).installPackage(wechat);
        app().sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        Intent reg = registration();
        // The registration carries the app id in a registerapp URI, plus the app's own package
        // name.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", reg.getStringExtra("_mmessage_content"));
        assertEquals(app().getPackageName(), reg.getStringExtra("_mmessage_appPackage"));
    }

    @Test
    public void callbackScreensStartFromOutside() throws Exception {
        PackageManager pm = app().getPackageManager();
        // WeChat starts <package>.wxapi.WXEntryActivity by name
        ComponentName wx = new ComponentName(app().getPackageName(), app().getPackageName() + ".wxapi.WXEntryActivity");
        assertTrue(pm.getActivityInfo(wx, 0).exported);
        assertTrue(start(WXEntryActivity.class, new Intent().setComponent(wx)).isFinishing());
        // Weibo answers a share through the SDK's action
        Intent wb = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(app().getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(wb, 0);
        assertEquals(1, found.size());
        ActivityInfo info = found.get(0).activityInfo;
        assertEquals(WBShareActivity.class.getName(), info.name);
        assertTrue(info.exported);
        assertTrue(start(WBShareActivity.class, wb).isFinishing());
    }

    @Test
    public void shareUtilOpensTheShareBoard() throws Exception {
        Activity main = start(MainActivity.class, null);
        new ShareUtil(main, "", "商品", "http%3A%2F%2F127.0.0.1%2Fgoods%3Fid%3D1").share();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = board.getListView();
        // The board lists three platforms in this order. With no share service available, tapping
        // SINA at index 1 dismisses the board and shows no toast.
        assertEquals(3, items.getCount());
        assertEquals("WEIXIN", items.getItemAtPosition(0));
        assertEquals("SINA", items.getItemAtPosition(1));
        assertEquals("QZONE", items.getItemAtPosition(2));
        shadowOf(board).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(board.isShowing());
        assertNull("no share service: cancelled, so no toast", toast());
    }
}
