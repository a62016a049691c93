/*
 * Registers an account by phone number. The code button checks the phone, requests an SMS code,
 * and on success starts a countdown on the button. The register button checks the phone, code,
 * password and confirmation in order, then submits. One handler serves both requests, selected by
 * msg.what, and a successful registration closes the screen.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.view.CountDownTimerUtils;

/**
 * 注册：手机号、验证码、密码和确认密码，成功后关闭页面回到登录
 */
public class RegistActivity extends BaseActivity {
    private EditText telephone;
    private EditText checknumber;
    private EditText password;
    private EditText passwordtwo;
    private TextView sendCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.regist));
        headLeft.setOnClickListener(this);
        telephone = (EditText) findViewById(R.id.telephone);
        checknumber = (EditText) findViewById(R.id.checknumber);
        password = (EditText) findViewById(R.id.password);
        passwordtwo = (EditText) findViewById(R.id.passwordtwo);
        // The code button also shows the countdown started after a successful send.
        sendCheck = (TextView) findViewById(R.id.regist_activity_yzm);
        sendCheck.setOnClickListener(this);
        findViewById(R.id.qureregist).setOnClickListener(this);
        findViewById(R.id.regist_activity_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.regist_activity_yzm://获取验证码
                // Only the phone number is checked before a code is requested; the code and
                // password fields are not needed yet.
                if (!TextUtil.isValidate(telephone.getText().toString())) {
                    T.showShort(context, R.string.input_phone);
                    return;
                }
                showLoadingDialog();
                JsonUtils.getChecknumber(context, telephone.getText().toString(), Configs.GET_CHECKNUMBER, handler);
                break;
            case R.id.qureregist://注册
                String phone = telephone.getText().toString();
                String code = checknumber.getText().toString();
                String pwd = password.getText().toString();
                // Checks run in order and stop at the first failure, so only one toast appears.
                // The confirmation is compared exactly, with no trimming.
                if (!TextUtil.isValidate(phone)) {
                    T.showShort(context, R.string.input_phone);
                    return;
                }
                if (!TextUtil.isValidate(code)) {
                    T.showShort(context, R.string.code_null);
                    return;
                }
                if (!TextUtil.isValidate(pwd)) {
                    T.showShort(context, R.string.input_pwd);
                    return;
                }
                if (!pwd.equals(passwordtwo.getText().toString())) {
                    T.showShort(context, R.string.pwf_dif);
                    return;
                }
                showLoadingDialog();
                JsonUtils.reGistUser(context, phone, code, pwd, Configs.REGIST, handler);
                break;
            case R.id.regist_activity_agree://用户协议
                startActivity(new Intent(context, AgreementActivity.class));
                break;
        }
    }

    // 两个请求都走 httpPost：objs[0] 是返回的 JSONObject，objs[1] 是 reCode
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case Configs.GET_CHECKNUMBER:
                        T.showShort(context, R.string.yzm_send_success);
                        // The countdown is built with a 60000 ms total and a 1000 ms tick, and it
                        // starts only after the server accepts the send.
                        new CountDownTimerUtils(sendCheck, 60000L, 1000L).start();
                        break;
                    case Configs.REGIST:
                        T.showShort(context, R.string.regist_success);
                        // Closing returns to the screen that opened registration; nothing is
                        // passed back.
                        finish();
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                // Any code other than "201" or "-1" shows the server's codeTxt message.
                T.showShort(context, ((JSONObject) objs[0]).optString("codeTxt"));
            }
        }
    };
}
