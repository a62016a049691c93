/*
 * Walks the launch path one screen at a time. Each activity reached is idled and printed. The main
 * looper is then pumped until that activity starts another, which is built, set up and followed in
 * turn, for at most five screens.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import jobnew.fushikangapp.util.UserInfoUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, sends the manifest's launcher intent
 * under Robolectric on a device with a location fix, lets the main looper run and prints each
 * activity reached and its text.
 * Run with: mvn -q test -Dtest=StartApp. By default the device is one on which the app was
 * opened before (its guide seen); -Dstart.firstRun=true starts as on a new device.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + System.getProperty("fushikang.host"));
        located();
        // Boolean.getBoolean is false when the property is unset, so the open tag is stored unless
        // start.firstRun is "true".
        if (!Boolean.getBoolean("start.firstRun")) {
            UserInfoUtil.rememberOpenTag(app(), true);
        }
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity a = launch(intent);
        // The walk also ends when no new activity has been started within 3 seconds.
        for (int i = 0; i < 5 && a != null; i++) {
            print(a);
            Intent it = null;
            long end = System.currentTimeMillis() + 3000;
            while (it == null && System.currentTimeMillis() < end) {
                // Idling runs the posted main-thread work, and the 20 ms sleep gives other threads
                // time to post results before the next check.
                ShadowLooper.idleMainLooper();
                it = shadowOf(a).getNextStartedActivity();
                Thread.sleep(20);
            }
            a = it == null ? null : launch(it);
        }
    }

    private Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's explicit component; an intent without one gives a
        // NullPointerException here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private void print(Activity a) throws Exception {
        // The screen is idled for 1.5 seconds before printing, so text filled in later by loaded
        // data also shows.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + a.getClass().getSimpleName());
        System.out.println(shownText(a.getWindow().getDecorView()));
    }
}
