/*
 * Starts the launcher activity with and without the stored open tag. On a fresh store it follows
 * the guide to its last page and taps the go button, which must store the tag and open the main
 * screen. With the tag already stored, the launcher must go straight to the main screen.
 */
package jobnew.fushikangapp;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import jobnew.fushikangapp.activity.LoadActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.StartGuideActivity;
import jobnew.fushikangapp.util.UserInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen opens the guide on the first run and the main screen later. */
public class StartTest extends AppTest {

    @Test
    public void firstRunShowsGuideWhoseLastButtonOpensMain() throws Exception {
        LoadActivity load = start(LoadActivity.class, null);
        StartGuideActivity guide = next(load, StartGuideActivity.class);
        ViewPager pager = view(guide, R.id.gviewpager);
        int last = pager.getAdapter().getCount() - 1;
        // The page is set without animation, and idling the main looper then lets the pager lay
        // out the last page.
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        View go = null;
        // The pager also keeps neighbouring pages as children, so the search takes the first
        // visible go button rather than the first one found.
        for (int i = 0; i < pager.getChildCount() && go == null; i++) {
            View b = pager.getChildAt(i).findViewById(R.id.go_btn);
            if (b != null && b.getVisibility() == View.VISIBLE) {
                go = b;
            }
        }
        assertNotNull("the last page shows the go button", go);
        go.performClick();
        assertTrue(UserInfoUtil.getOpenTag(app()));
        next(guide, MainActivity.class);
    }

    @Test
    public void laterRunOpensMain() throws Exception {
        UserInfoUtil.rememberOpenTag(app(), true);
        LoadActivity load = start(LoadActivity.class, null);
        MainActivity main = next(load, MainActivity.class);
        // The main screen must have added exactly one fragment by the time it is set up.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }
}
