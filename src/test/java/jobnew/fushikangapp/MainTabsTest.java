/*
 * Checks MainActivity's tab switching three ways: tab clicks, the up_home broadcast with a
 * whichposition extra, and the back key. shown scans the container's fragments and asserts that
 * exactly one is visible, so every check also catches two tabs shown at once. The back test first
 * starts a second screen to see that the second press closes every screen, not only the main one.
 */
package jobnew.fushikangapp;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.junit.Test;

import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.SetActivity;
import jobnew.fushikangapp.fragment.HomeFragment;
import jobnew.fushikangapp.fragment.MerchantFragment;
import jobnew.fushikangapp.fragment.MyFragment;
import jobnew.fushikangapp.fragment.SendFragment;
import jobnew.fushikangapp.fragment.WeixiuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, the up_home broadcast and the double back press. */
public class MainTabsTest extends AppTest {

    private Class<?> shown(MainActivity main) {
        Class<?> c = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                // Since c is already set, a second visible fragment in the container fails here.
                assertEquals("one tab shown", null, c);
                c = f.getClass();
            }
        }
        return c;
    }

    @Test
    public void tabsSwitchFragments() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(HomeFragment.class, shown(main));
        click(main, R.id.merchant);
        assertEquals(MerchantFragment.class, shown(main));
        click(main, R.id.send);
        assertEquals(SendFragment.class, shown(main));
        click(main, R.id.weixiu);
        assertEquals(WeixiuFragment.class, shown(main));
        click(main, R.id.my);
        assertEquals(MyFragment.class, shown(main));
        click(main, R.id.xinchuang);
        // xinchuang leaves the current tab, here the my tab, in place.
        assertEquals("the xinchuang tab switches nothing", MyFragment.class, shown(main));
        click(main, R.id.home);
        assertEquals(HomeFragment.class, shown(main));
    }

    @Test
    public void upHomeBroadcastSwitchesTab() {
        MainActivity main = start(MainActivity.class, null);
        app().sendBroadcast(new Intent("up_home").putExtra("whichposition", 3));
        // Broadcasts are delivered on the main looper, so it is idled before the tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WeixiuFragment.class, shown(main));
        app().sendBroadcast(new Intent("up_home").putExtra("whichposition", 9));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 picks WeixiuFragment, 9 matches no tab and changes nothing, and 1 picks the
        // merchant tab.
        assertEquals("unknown positions are ignored", WeixiuFragment.class, shown(main));
        app().sendBroadcast(new Intent("up_home").putExtra("whichposition", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MerchantFragment.class, shown(main));
    }

    @Test
    public void twoBackPressesWithinASecondExit() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        SetActivity other = start(SetActivity.class, null);
        // The first press only shows the toast and keeps the screen; a second press soon after
        // finishes MainActivity and SetActivity as well.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("双击退出", toast());
        assertFalse(main.isFinishing());
        Thread.sleep(5); // the code counts only presses at least 1 ms apart
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue("ExitApplication closes every screen", other.isFinishing());
    }
}
