/*
 * Helpers the account tests share. fromMyTab launches LoadActivity, follows it to MainActivity,
 * keeps that in main and opens the my tab's settings entry, which mySettings can reach again later
 * from the same main. login types phone and password, then waits either for the screen to finish
 * or for the expected refusal toast. sentCode reads the verification code from the backend's store
 * once the sent toast appears.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

import jobnew.fushikangapp.activity.LoadActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.util.UserInfoUtil;

/** Steps the account tests share: reaching screens from the app's start, logging in, codes. */
abstract class AccountSteps extends AppTest {
    /**
     * Set by fromMyTab; mySettings relies on it, so fromMyTab must run first in a test.
     */
    protected MainActivity main;

    /** From the launcher to the my tab's settings entry: LoginActivity when logged out, else SetActivity. */
    protected <T extends Activity> T fromMyTab(Class<T> cls) throws Exception {
        UserInfoUtil.rememberOpenTag(app(), true);
        main = next(start(LoadActivity.class, null), MainActivity.class);
        click(main, R.id.my);
        return mySettings(cls);
    }

    protected <T extends Activity> T mySettings(Class<T> cls) throws Exception {
        click(main, R.id.my_fragment_layout_set);
        return next(main, cls);
    }

    /** Password login; waits until the screen closes (success) or the given toast shows. */
    protected void login(LoginActivity a, String phone, String pwd, String refusal) throws Exception {
        type(a, R.id.phonenumber, phone);
        type(a, R.id.password, pwd);
        click(a, R.id.loging_btn);
        if (refusal == null) {
            waitFor(a::isFinishing);
        } else {
            waitFor(() -> refusal.equals(toast()));
        }
    }

    /** Once the screen shows that a code was sent: the code the stand-in keeps for the phone (no SMS exists). */
    protected String sentCode(String phone, String shown) throws Exception {
        waitFor(() -> shown.equals(toast()));
        List<JSONObject> l = backend.store.where("smscode", "phone", phone);
        // Takes the last stored row, so after several sends the newest code is used.
        return l.get(l.size() - 1).optString("code");
    }

    protected String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    protected String savedPhone() {
        return UserInfoUtil.getUserBean(app()).phone;
    }
}
