/*
 * Checks password login from the my tab's gate. An empty form and a wrong password both keep the
 * screen open, with no user saved and the server's own text shown. The right password, entered
 * after remindpassword is tapped, saves the user's id, nickname and phone, and the next login
 * screen comes up with both fields filled in.
 */
package jobnew.fushikangapp;

import org.junit.Test;

import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.UserInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Password login against the stand-in, from the my tab's login gate. */
public class LoginTest extends AccountSteps {

    @Test
    public void passwordLoginSavesUserAndWrongPasswordShowsServerText() throws Exception {
        LoginActivity login = fromMyTab(LoginActivity.class);
        assertEquals("亲，请先登录！", toast());
        click(login, R.id.loging_btn);
        assertEquals("请输入手机号！", toast());

        login(login, "13800000001", "abc999", "密码错误");
        assertFalse(login.isFinishing());
        assertNull(UserInfoUtil.getUserBean(app()).id);

        // remindpassword is tapped before the successful login, and the new LoginActivity below
        // then checks that the account and password come back.
        click(login, R.id.remindpassword);
        login(login, "13800000001", "abc123", null);
        UserBean u = UserInfoUtil.getUserBean(app());
        assertEquals("1", u.id);
        assertEquals("小福", u.nickName);
        assertEquals("13800000001", u.phone);

        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("remembered account", "13800000001", text(again, R.id.phonenumber));
        assertEquals("remembered password", "abc123", text(again, R.id.password));
    }
}
