package jobnew.fushikangapp;

import android.app.Activity;

import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;

/** Base of the my-tab job tests: logs in through LoginActivity and opens a my-tab entry. */
public abstract class MeTest extends AppTest {

    protected void login(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, "abc123");
        click(login, R.id.loging_btn);
        waitFor(login::isFinishing);
    }

    /** The main screen's my tab, its entry clicked: the screen that entry opens. */
    protected <T extends Activity> T fromMyTab(int entry, Class<T> cls) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my);
        click(main, entry);
        return next(main, cls);
    }
}
