/*
 * Countdown for a verification-code button. Each tick disables the TextView and shows the
 * remaining whole seconds, and finishing restores its label and makes it clickable again.
 */
package jobnew.fushikangapp.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时
 */
public class TimeCount extends CountDownTimer {

    private TextView textView;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59 990 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setClickable(true);
    }
}
