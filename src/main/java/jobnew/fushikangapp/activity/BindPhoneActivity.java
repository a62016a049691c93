/*
 * Binds a phone number to an account reached through another login, using the loginType and openId
 * extras. The user first requests a verification code (request code 2). They then submit the
 * phone, the code, openId, loginType and the JPush registration id (request code 160); both
 * replies go to handler. A successful bind saves the returned user, opens MainActivity and
 * connects to RongIM with the user's token. It also installs a user info provider that fetches the
 * profile once through chandler. A chronometer started in initView drives the 60-second resend
 * countdown through countCh and isflag, which onClick and handler also set.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.app.App;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SharePreHelper;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

public class BindPhoneActivity extends BaseActivity {

    private EditText telephone;
    private TextView agreeText;
    private EditText checknumber;
    /**
     * Seconds counted by the chronometer since the countdown began; the button label shows 60
     * minus this value.
     */
    private int countCh = 0;
    /**
     * 3600 seconds, multiplied by 1000 before being compared with the chronometer's running time
     * in milliseconds.
     */
    private long jitime = 60 * 60;
    /**
     * True while a resend countdown is running.
     */
    private boolean isflag = false;
    private String device_id = "";
    private String loginType = "";
    private String openId = "";
    private TextView sendCheck;
    private Chronometer chronometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            loginType = getIntent().getStringExtra("loginType");
            openId = getIntent().getStringExtra("openId");
        }
        headTitle.setText(getResources().getText(R.string.bind_phone));
        device_id = JPushInterface.getRegistrationID(context);
        agreeText = (TextView) findViewById(R.id.regist_activity_agree);
        headLeft.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        sendCheck = (TextView) findViewById(R.id.regist_activity_yzm);
        sendCheck.setOnClickListener(this);
        telephone = (EditText) findViewById(R.id.telephone);
        findViewById(R.id.qureregist).setOnClickListener(this);
        checknumber = (EditText) findViewById(R.id.checknumber);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // The base is set once and never reset, so the elapsed time t in the listener keeps
        // growing for as long as the screen lives.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.setFormat("%s");
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long t = SystemClock.elapsedRealtime() - chronometer.getBase();
                // Ticks come about once a second, so each adds one second to the count whether or
                // not a countdown is running.
                countCh++;
                if (isflag) {
                    // For example, countCh 25 shows 35 seconds left; at 60 the label returns to
                    // its request text and the button is enabled again.
                    sendCheck.setText(60 - countCh + "秒重新获取");
                    if (countCh >= 60) {
                        sendCheck.setText("获取验证码");
                        sendCheck.setClickable(true);
                        countCh = 0;
                        isflag = false;
                    }
                }
                // Once more than an hour has passed since the base, every tick sets countCh back
                // to 0 after the check above.
                if (t > jitime * 1000) {
                    countCh = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_activity_yzm://获取验证码
                if (!(TextUtil.isValidate(telephone.getText().toString()))) {
                    T.showShort(getApplicationContext(), "请输入手机号！");
                    return;
                }
                // A stored value keyed by the phone number is read as the millisecond timestamp of
                // the last send; an empty value means no earlier send for this number.
                String checktime = SharePreHelper.getIns().getShrepreValue(telephone.getText().toString(), "");
                if (TextUtil.isValidate(checktime)) {
                    // Long.parseLong throws if the stored value is not numeric.
                    Long checktimelong = Long.parseLong(checktime);
                    Long cutime = System.currentTimeMillis();
                    // If at least 60 seconds have passed, a new request is allowed. Otherwise the
                    // countdown resumes from the time already passed: a send 25 s ago gives
                    // countCh 25 and a label of 35 seconds.
                    if (cutime - checktimelong >= 60 * 1000) {
                        showLoadingDialog();
                        JsonUtils.getChecknumber(context, telephone.getText().toString(), 2, handler);
                    } else {
                        isflag = true;
                        sendCheck.setClickable(false);
                        countCh = (int) ((cutime - checktimelong) / 1000);
                    }
                } else {
                    LoadDialog.show(context, getResources().getString(R.string.loading1));
                    JsonUtils.getChecknumber(context, telephone.getText().toString(), 2, handler);
                }
                break;
            case R.id.qureregist:
                if (!(TextUtil.isValidate(telephone.getText().toString()))) {
                    T.showShort(getApplicationContext(), "请输入手机号！");
                    return;
                }
                if (!(TextUtil.isValidate(checknumber.getText().toString()))) {
                    T.showShort(getApplicationContext(), "请输入验证码！");
                    return;
                }
                LoadDialog.show(context, getResources().getString(R.string.binding));
                // The what code 160 selects the bind branch in handler.
                JsonUtils.bindPhone(context, telephone.getText().toString(), checknumber.getText().toString(), openId, loginType, device_id, 160, handler);
                break;
            case R.id.regist_activity_agree:
                startActivity(new Intent(context, RegistActivity.class));
                break;
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Element 1 of the message array is the status code; the loading dialog is dismissed before
     * any branch, for both request codes.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Object objs[] = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            LoadDialog.dismiss(context);
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 2://验证码
                        // Starts the countdown from zero; the next tick shows 59 seconds.
                        isflag = true;
                        countCh = 0;
                        T.showShort(context, "验证码发送成功！");
                        break;
                    case 160:
                        ToastUtil.showToast(context, getResources().getString(R.string.bind_success), 0);
                        // For code 160, element 0 is a list of users rather than JSON; a null or
                        // empty list leaves the screen open with only the toast.
                        List<UserBean> resultList = (List<UserBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            userBean = resultList.get(0);
                            UserInfoUtil.saveUserBean(context, userBean);
                            // The activity finishes before connect runs; connect and the providers
                            // still use this instance's userBean and handlers.
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                            connect(resultList.get(0).rongyunToken);

                            // Until the profile arrives this provider returns null. isGetInfo
                            // limits the fetch to the first lookup, and the flag is cleared
                            // whether or not a request was made.
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                                @Override
                                public UserInfo getUserInfo(String userid) {
                                    SysPrintUtil.pt("融云获取用户资料回调", "");
                                    if (isGetInfo) {
                                        // Fetches by the bound user's id, whatever userid RongIM
                                        // asked about.
                                        JsonUtils.getUserInfo(context, userBean.id, 7, chandler);
                                    }
                                    isGetInfo = false;
                                    return null;//用户信息由 chandler 获取后再提供
                                }

                            }, true);
                        }
                        break;
                    default:
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                // 验证码(2)走 httpPost, 只有 {JSONObject, reCode}; 绑定(160)走 httpPost1, [2] 是 codeTxt
                ToastUtil.showToast(context, objs.length > 2 ? (String) objs[2] : ((org.json.JSONObject) objs[0]).optString("codeTxt"), 0);
            }

        }
    };


    /**
     * Connects to RongIM only in the process whose name equals the package name, so the app's
     * other processes skip it. On success, the cache entry for the bound user is refreshed with
     * the head image URI and the nickname, or the real name when the nickname is empty. The other
     * callbacks only log.
     */
    private void connect(String token) {
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    SysPrintUtil.pt("LoginActivity", "--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    SysPrintUtil.pt("LoginActivity", "--onSuccess---" + userid);
                    if (TextUtil.isEmpty(userBean.nickName)) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userBean.id, userBean.realName, Uri.parse(userBean.headPath)));
                    } else {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userBean.id, userBean.nickName, Uri.parse(userBean.headPath)));
                    }
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    SysPrintUtil.pt("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }

    /**
     * Shared by both providers: the first provider reads and clears it, and chandler clears it
     * after a good reply.
     */
    private boolean isGetInfo = true;
    /**
     * Handles only the profile reply (code 7); any other status only closes the loading dialog.
     */
    private Handler chandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            LoadDialog.dismiss(context);
            Object objs[] = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 7://获取用户信息
                        List<UserBean> resultList = (List<UserBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // After a good response the request is not made again; the new
                            // provider answers only this user's id with this user's profile.
                            isGetInfo = false;
                            final UserBean bean = resultList.get(0);
                            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                                @Override
                                public UserInfo getUserInfo(String userid) {
                                    if (userid == null || !userid.equals(bean.id)) {
                                        return null;
                                    }
                                    if (TextUtil.isEmpty(bean.nickName)) {
                                        return new UserInfo(bean.id, bean.realName, Uri.parse(bean.headPath));
                                    } else
                                        return new UserInfo(bean.id, bean.nickName, Uri.parse(bean.headPath));
                                }

                            }, true);
                            // Refreshes the cache at once, using the same name choice as the
                            // provider above.
                            if (TextUtil.isEmpty(bean.nickName)) {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(bean.id, bean.realName, Uri.parse(bean.headPath)));
                            } else {
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(bean.id, bean.nickName, Uri.parse(bean.headPath)));
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (msgCode.equals("-1")) {
            }
        }
    };
}
