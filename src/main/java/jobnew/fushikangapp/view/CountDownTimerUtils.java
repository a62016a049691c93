/*
 * Drives a TextView from CountDownTimer callbacks, disabling it again on every tick and enabling
 * it only when the timer finishes.
 */
package jobnew.fushikangapp.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class CountDownTimerUtils extends CountDownTimer {

	private TextView mTextView;

	public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mTextView.setClickable(false);
		// Adding 999 rounds up to whole seconds: 59 001 ms left shows 60, and 1 ms left shows 1.
		mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mTextView.setText("重新获取验证码");
		mTextView.setClickable(true);
	}
}
