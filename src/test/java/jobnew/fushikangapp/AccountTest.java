/*
 * Drives the account screens end to end against the backend: each test starts from the my tab or a
 * screen built directly, types into fields, clicks, and checks toasts, the user data the app saves
 * and the codes the backend issued. The flows are code login with its resend countdown, WeChat
 * login that binds a phone, registration, password reset, password change, and the settings screen
 * with cache, help, feedback and logout.
 */
package jobnew.fushikangapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.UMShareAPI;

import jobnew.fushikangapp.activity.AgreementActivity;
import jobnew.fushikangapp.activity.BindPhoneActivity;
import jobnew.fushikangapp.activity.ChangePwdActivity;
import jobnew.fushikangapp.activity.ExitActivity;
import jobnew.fushikangapp.activity.FeedbackActivity;
import jobnew.fushikangapp.activity.ForgetPwdActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MainActivity;
import jobnew.fushikangapp.activity.RegistActivity;
import jobnew.fushikangapp.activity.SetActivity;
import jobnew.fushikangapp.activity.UseHelpActivity;
import jobnew.fushikangapp.util.UserInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Code login, third-party login, register, forgotten and changed password, settings and logout. */
public class AccountTest extends AccountSteps {

    /**
     * Clears the WeChat identity a test handed to UMShareAPI so it cannot leak into the next test.
     */
    @After
    public void noIdentity() {
        UMShareAPI.setTestIdentity(null);
    }

    @Test
    public void codeLoginWithResendCountdown() throws Exception {
        LoginActivity login = fromMyTab(LoginActivity.class);
        click(login, R.id.checkloging);
        // Switching to code login hides the password row.
        assertEquals(View.GONE, view(login, R.id.passwordline).getVisibility());
        // Ten digits are refused locally with a toast, and no loading dialog is left showing.
        type(login, R.id.phonenumber, "1380000000");
        click(login, R.id.sendchecknumber);
        waitFor(() -> "请输入正确的手机号".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(login, R.id.phonenumber, "13800000002");
        click(login, R.id.sendchecknumber);
        String code = sentCode("13800000002", "验证码发送成功！");
        TextView send = view(login, R.id.sendchecknumber);
        // The button counts down from 60 and is not clickable meanwhile; idling the main looper
        // for 61 seconds lets the countdown end and re-enables it.
        assertEquals("60秒后重新获取", send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // Appending a digit makes the code wrong, so the backend refuses it before the right code
        // is tried.
        type(login, R.id.checknumber, code + "1");
        click(login, R.id.loging_btn);
        waitFor(() -> "验证码错误".equals(toast()));
        type(login, R.id.checknumber, code);
        click(login, R.id.loging_btn);
        waitFor(login::isFinishing);
        // The app then saves the user whose id is 2.
        assertEquals("2", UserInfoUtil.getUserBean(app()).id);

        // A fresh login screen prefills the phone saved by the code login.
        LoginActivity again = start(LoginActivity.class, null);
        assertEquals("13800000002", text(again, R.id.phonenumber));
        assertEquals("a code login keeps no password", "", text(again, R.id.password));
    }

    @Test
    public void thirdPartyLoginBindsPhoneThenLogsInDirectly() throws Exception {
        LoginActivity login = fromMyTab(LoginActivity.class);
        // Without the WeChat package installed the app only toasts, before any dialog is shown.
        click(login, R.id.wxloging);
        assertEquals("请先安装微信", toast());
        assertNull("no loading dialog stays up", ShadowDialog.getLatestDialog());

        // A package named com.tencent.mm in the shadow package manager makes WeChat count as
        // installed; the identity map is handed to UMShareAPI for the login.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wx);
        Map<String, String> id = new HashMap<>();
        id.put("openid", "wx-open-7");
        id.put("screen_name", "微信用户");
        id.put("profile_image_url", "");
        UMShareAPI.setTestIdentity(id);
        click(login, R.id.wxloging);
        // An identity with no bound phone leads to BindPhoneActivity, which checks the phone
        // format just as the login screen does.
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        assertEquals("请先绑定手机号", toast());
        type(bind, R.id.telephone, "1390000000");
        click(bind, R.id.regist_activity_yzm);
        waitFor(() -> "请输入正确的手机号".equals(toast()));
        type(bind, R.id.telephone, "13900000005");
        click(bind, R.id.regist_activity_yzm);
        type(bind, R.id.checknumber, sentCode("13900000005", "验证码发送成功！"));
        click(bind, R.id.qureregist);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("13900000005", savedPhone());
        next(bind, MainActivity.class);

        // Clearing the saved user and pressing WeChat again finishes the login screen at once,
        // since the identity now has a phone.
        UserInfoUtil.clearUserBean(app());
        LoginActivity again = start(LoginActivity.class, null);
        click(again, R.id.wxloging);
        waitFor(again::isFinishing);
        assertEquals("the bound identity logs in", "13900000005", savedPhone());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = fromMyTab(LoginActivity.class);
        // The title bar's right action opens registration.
        click(login, R.id.action_right_title);
        RegistActivity reg = next(login, RegistActivity.class);
        type(reg, R.id.telephone, "13900000006");
        click(reg, R.id.regist_activity_yzm);
        type(reg, R.id.checknumber, sentCode("13900000006", "验证码已发送"));
        type(reg, R.id.password, "pass6666");
        // A mismatch is refused synchronously, without a request, so the toast is read without
        // waiting.
        type(reg, R.id.passwordtwo, "pass666");
        click(reg, R.id.qureregist);
        assertEquals("两次输入的密码不一致", toast());
        type(reg, R.id.passwordtwo, "pass6666");
        click(reg, R.id.qureregist);
        waitFor(reg::isFinishing);
        assertEquals("注册成功，请登录", toast());

        login(login, "13900000006", "pass6666", null);
        assertEquals("13900000006", savedPhone());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        LoginActivity login = fromMyTab(LoginActivity.class);
        click(login, R.id.forgetpassword);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        click(forget, R.id.regist_activity_agree);
        AgreementActivity agreement = next(forget, AgreementActivity.class);
        // The agreement text arrives asynchronously, so the test waits for it in the shown view
        // tree.
        waitFor(() -> shownText(agreement.getWindow().getDecorView()).contains("注册即表示同意本协议。"));

        type(forget, R.id.telephone, "13800000001");
        click(forget, R.id.regist_activity_yzm);
        type(forget, R.id.checknumber, sentCode("13800000001", "验证码发送成功！"));
        // Matching but three-character passwords hit the eight-character minimum.
        type(forget, R.id.password, "abc");
        type(forget, R.id.passwordtwo, "abc");
        click(forget, R.id.qureregist);
        assertEquals("密码长度不能少于8位！", toast());
        type(forget, R.id.password, "newpass88");
        type(forget, R.id.passwordtwo, "newpass88");
        click(forget, R.id.qureregist);
        waitFor(forget::isFinishing);
        assertEquals("找回成功，请牢记您的用户信息！", toast());

        login(login, "13800000001", "newpass88", null);
        assertEquals("13800000001", savedPhone());
    }

    @Test
    public void changedPasswordLogsInAndOldIsRefused() throws Exception {
        // Logs in with the old password first, since the settings entry only opens SetActivity for
        // a logged-in user.
        login(fromMyTab(LoginActivity.class), "13800000003", "abc123", null);
        SetActivity set = mySettings(SetActivity.class);
        click(set, R.id.set_activity_chage_pwd_linear);
        ChangePwdActivity change = next(set, ChangePwdActivity.class);
        type(change, R.id.change_pwd_activity_phone, "13800000003");
        click(change, R.id.change_pwd_activity_yzm);
        // Sending the code starts the countdown at once, so the button is already unclickable.
        assertFalse("countdown runs", view(change, R.id.change_pwd_activity_yzm).isClickable());
        type(change, R.id.change_pwd_activity_code, sentCode("13800000003", "验证码已发送"));
        type(change, R.id.change_pwd_activity_pwd, "changed33");
        type(change, R.id.change_pwd_activity_re_pwd, "changed3");
        click(change, R.id.change_pwd_activity_sure);
        assertEquals("两次输入的密码不一致", toast());
        type(change, R.id.change_pwd_activity_re_pwd, "changed33");
        click(change, R.id.change_pwd_activity_sure);
        waitFor(change::isFinishing);
        assertEquals("修改成功", toast());

        // On one login screen the old password now gets the 密码错误 toast and the new one logs in.
        LoginActivity login = start(LoginActivity.class, null);
        login(login, "13800000003", "abc123", "密码错误");
        login(login, "13800000003", "changed33", null);
    }

    @Test
    public void settingsCacheHelpFeedbackAndLogout() throws Exception {
        login(fromMyTab(LoginActivity.class), "13800000001", "abc123", null);
        // 2048 bytes in the external cache directory show as 2048 / 1024 = 2.00KB; clearing
        // deletes the file and shows 0B.
        File cached = new File(app().getExternalCacheDir(), "img.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SetActivity set = mySettings(SetActivity.class);
        assertEquals("2.00KB", text(set, R.id.set_activity_cache_text));
        click(set, R.id.set_activity_clear_linear);
        assertEquals("0B", text(set, R.id.set_activity_cache_text));
        assertFalse(cached.exists());
        // The clear toast is checked by the text shown in its view.
        assertTrue(shownText(ShadowToast.getLatestToast().getView()).contains("清除成功"));

        click(set, R.id.set_activity_use_help_linear);
        UseHelpActivity help = next(set, UseHelpActivity.class);
        // Help text loads asynchronously; feedback is opened from the same settings screen.
        waitFor(() -> text(help, R.id.guanyu).contains("常见问题解答。"));
        click(set, R.id.set_activity_feedback_linear);
        next(set, FeedbackActivity.class);

        // Logging out opens the login screen and leaves the saved user without an id.
        click(set, R.id.exit);
        LoginActivity login = next(set, LoginActivity.class);
        assertNull(UserInfoUtil.getUserBean(app()).id);

        // ExitActivity: no screen starts it; its manifest entry does
        login(login, "13800000001", "abc123", null);
        // ExitActivity is built directly, after logging in again so there is a user for it to
        // clear.
        ExitActivity exit = start(ExitActivity.class, null);
        assertTrue("back is swallowed", exit.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(exit, R.id.exit_login);
        assertTrue(exit.isFinishing());
        Intent it = shadowOf(exit).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("loginM", it.getStringExtra("status"));
        assertNull(UserInfoUtil.getUserBean(app()).id);
    }
}
