/*
 * Resets a forgotten password in two server round trips that share one handler. The code button
 * requests a verification code for the entered phone number with request code 2. The confirm
 * button validates the phone, the code and two matching passwords before sending the reset with
 * request code 131. The handler closes the loading dialog and, on status "201", either starts a
 * 60-second countdown on the code button or shows a success toast and finishes. A Chronometer
 * started in initView counts ticks in countCh and, while isflag is set, rewrites the code button
 * with the seconds left.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.CountDownTimerUtils;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity {
    private EditText telephone;
    private EditText checknumber;
    private EditText password;
    private EditText passwordtwo;
    private TextView sendCheck;
    private Chronometer chronometer;//计时器
    /**
     * Counts ticks since the last reset; the countdown text shows 60 minus this value.
     */
    private int countCh = 0;
    /**
     * Seconds: 60*60 = 3600, so the tick listener clears countCh once the chronometer has run past
     * 3,600,000 ms.
     */
    private long jitime = 60*60;
    private boolean isflag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getText(R.string.forget_pwd));
        headLeft.setOnClickListener(this);
        headLeft.setOnClickListener(this);
        sendCheck = (TextView) findViewById(R.id.regist_activity_yzm);
        sendCheck.setOnClickListener(this);
        telephone = (EditText) findViewById(R.id.telephone);
        findViewById(R.id.qureregist).setOnClickListener(this);
        findViewById(R.id.regist_activity_agree).setOnClickListener(this);
        checknumber = (EditText) findViewById(R.id.checknumber);
        password = (EditText)findViewById(R.id.password);
        passwordtwo = (EditText)findViewById(R.id.passwordtwo);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        // The base is set to now, so elapsedRealtime() minus getBase() in the tick listener is the
        // time since this screen set up its views.
        chronometer.setBase(SystemClock.elapsedRealtime());//初始化时间
        chronometer.setFormat("%s");
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                countCh++;
                // With isflag true and countCh at 15 the button reads 45秒重新获取. At 60 it returns to
                // the get-code label and becomes clickable again, and both the counter and the
                // flag reset.
                if (isflag) {//显示倒计时时间
                    sendCheck.setText((60 - countCh) + "秒重新获取");
                    if (countCh >= 60) {//60秒后可再次获取验证码
                        sendCheck.setText("获取验证码");
                        sendCheck.setClickable(true);
                        countCh = 0;
                        isflag = false;
                 }
                }
                // Time is measured from the fixed base, so after the first hour this condition
                // holds on every tick and countCh is cleared each time.
                if (time > (jitime * 1000)) {//计时超过jitime秒时清空计数
                    countCh = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.regist_activity_yzm:  //获取验证码
                // The code request needs only the phone number; if it fails TextUtil.isValidate, a
                // toast is shown and no dialog or request follows.
                if (!TextUtil.isValidate(telephone.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入手机号！");
                    return;
                }
                showLoadingDialog();
                JsonUtils.findPassword(context,telephone.getText().toString(),2,handler);
                break;
            case R.id.qureregist:  //重置密码
                if (!TextUtil.isValidate(telephone.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入手机号！");
                    return;
                }
                if (!TextUtil.isValidate(checknumber.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入验证码！");
                    return;
                }
                if (!TextUtil.isValidate(password.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入密码！");
                    return;
                }
                // Lengths outside 8 to 16 characters are rejected. For example, a 7- or
                // 17-character password stops here with this toast.
                if(password.getText().toString().length()<8||password.getText().toString().length()>16){
                    T.showShort(getApplicationContext(), "密码长度不能少于8位！");
                    return;
                }
                if (!TextUtil.isValidate(passwordtwo.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入确认密码！");
                    return;
                }
                if(passwordtwo.getText().toString().length()<8||passwordtwo.getText().toString().length()>16){
                    T.showShort(getApplicationContext(), "确认密码长度不能少于8位！");
                    return;
                }

                // The match check runs last, after both fields have passed the length rule, so a
                // mismatch is only reported for two passwords that are each valid on their own.
                if(!password.getText().toString().equals(passwordtwo.getText().toString())){
                    T.showShort(getApplicationContext(), "两次密码输入不一致！");
                    return;
                }
                showLoadingDialog();
                // The 131 passed here comes back as msg.what and selects the branch that finishes
                // the screen.
                JsonUtils.resetPassword(context,telephone.getText().toString(),checknumber.getText().toString(),password.getText().toString(),131,handler);
                break;
            case R.id.regist_activity_agree:
                startActivity(new Intent(context, AgreementActivity.class));
                break;
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
         // Closed first, so the loading dialog disappears whatever the outcome.
         closeLoadingDialog();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 2:
                        T.showShort(context, "验证码发送成功！");
                        // Counts down 60000 ms in 1000 ms steps on sendCheck. It starts only after
                        // the server confirms that the code was sent, not when the button is
                        // tapped.
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(sendCheck, 60000L, 1000L);//1分钟
                        countDownTimerUtils.start();
                        break;
                    case 131:
                        T.showShort(context, "找回成功，请牢记您的用户信息！");
                        finish();
                        break;
                }
            }else if (msgCode.equals("-1")) {
                netError();
            }else{
                // Any status other than "201" or "-1" shows the message text carried at index 2 of
                // the reply array.
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
