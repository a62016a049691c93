/*
 * Shared steps for the my-tab tests: signing in through the login screen, opening the screen
 * behind one my-tab entry of a new main screen, pausing and resuming an activity, and reading a
 * ListView's data rows. Tests call login before fromMyTab when the entry needs a signed-in user.
 * The list helpers unwrap any HeaderViewListAdapter, so positions and counts cover data rows only.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;

/** Base of the my-tab job tests: logs in through LoginActivity and opens a my-tab entry. */
public abstract class MeTest extends AppTest {

    /**
     * Every account here signs in with the same password, and the test goes on only once the login
     * screen is finishing.
     */
    protected void login(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, "abc123");
        click(login, R.id.loging_btn);
        waitFor(login::isFinishing);
    }

    /** The main screen's my tab, its entry clicked: the screen that entry opens. */
    protected <T extends Activity> T fromMyTab(int entry, Class<T> cls) throws Exception {
        // A new MainActivity is started on each call, so a main screen from an earlier call is not
        // reused.
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, entry);
        return next(main, cls);
    }

    /** The user leaves the screen and comes back to it (onPause, onResume). */
    protected void comeBack(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
    }

    /** The list's own adapter, without the header and footer views a list may add. */
    protected ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        // Without unwrapping, header and footer rows would shift the positions and add to
        // getCount.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The row the list's adapter makes for the position. */
    protected View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view, separate from the one on screen.
        return data(list).getView(position, null, list);
    }

    /** The text shown by each row of the list, a line a row. */
    protected String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Every row, the last one included, ends with '\n'; an empty list gives an empty string.
        for (int i = 0; i < data(list).getCount(); i++) {
            sb.append(shownText(row(list, i))).append('\n');
        }
        return sb.toString();
    }
}
