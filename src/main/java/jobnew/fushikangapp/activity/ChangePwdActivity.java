/*
 * Resets the password by phone in two steps. The user first asks for an SMS code (what-code 135
 * via JsonUtils.findPassword), then submits phone, code and the new password entered twice
 * (what-code 131 via JsonUtils.resetPassword). One handler serves both replies: it shows a toast
 * for each success and closes the screen only after the reset. A TimeCount tied to the code button
 * is started on each valid code request.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.CheckFormatUtil;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.TimeCount;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {


	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView yzmText;
	private TextView pwdEdit;
	private TextView repwdEdit;
	private TextView sureText;

	/**
	 * Built with a 60000 ms span, a 1000 ms tick and the code button as its view.
	 */
	private TimeCount time;
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Dismissed on every reply, though only the reset request shows the dialog; the code
			// request does not.
			LoadDialog.dismiss(context);
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			if (msgCode.equals("201")) { // 成功的操作
				switch (msg.what) {
				case 131: // 重置密码
					ToastUtil.showToast(context,
							getResources().getString(R.string.change_success),
							Toast.LENGTH_SHORT);
					finish();
					break;
				// Code sent; the countdown already started keeps running whatever the reply.
				case 135:
					ToastUtil.showToast(
							context,
							getResources().getString(
									R.string.yzm_send_success),
							Toast.LENGTH_SHORT);
					break;

				default:
					break;
				}

			} else if (msgCode.equals("-1")) {
				netError();
			} else { // 失败的操作
				ToastUtil.showToast(context, (String) objs[2],
						Toast.LENGTH_SHORT);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_activity);
		init();
		initStat();
		initView();
	}

	private void initView() {
		headTitle.setText(getResources().getString(R.string.change_pwd));

		phoneEdit = (EditText) findViewById(R.id.change_pwd_activity_phone);
		codeEdit = (EditText) findViewById(R.id.change_pwd_activity_code);
		yzmText = (TextView) findViewById(R.id.change_pwd_activity_yzm);
		time = new TimeCount(60000, 1000, yzmText);
		pwdEdit = (TextView) findViewById(R.id.change_pwd_activity_pwd);
		repwdEdit = (TextView) findViewById(R.id.change_pwd_activity_re_pwd);
		sureText = (TextView) findViewById(R.id.change_pwd_activity_sure);

		headLeft.setOnClickListener(this);
		yzmText.setOnClickListener(this);
		sureText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = "";
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.change_pwd_activity_yzm: // 获取验证码
			phoneNumber = phoneEdit.getText().toString().trim();
			if (TextUtil.isEmpty(phoneNumber)) {
				ToastUtil.showToast(context,
						getResources().getString(R.string.input_phone),
						Toast.LENGTH_SHORT);
				return;
			} else if (!CheckFormatUtil.checkPhone(phoneNumber)) {
				ToastUtil.showToast(context,
						getResources().getString(R.string.phone_error),
						Toast.LENGTH_SHORT);
				return;
			}
			// The countdown starts before the request, so it runs even when sending the code
			// fails.
			time.start();
			JsonUtils.findPassword(context, phoneNumber, 135,
					handler);

			break;
		case R.id.change_pwd_activity_sure:
			phoneNumber = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString().trim();
			String repwd = repwdEdit.getText().toString().trim();
			// Order decides the message shown: an empty phone, code or password is reported before
			// a badly formatted phone, and a mismatch comes last. An empty confirmation is caught
			// by the mismatch check, since the password is known to be non-empty by then.
			if (TextUtil.isEmpty(phoneNumber)) {
				ToastUtil.showToast(context,
						getResources().getString(R.string.input_phone),
						Toast.LENGTH_SHORT);
				return;
			} else if (TextUtil.isEmpty(code)) {
				ToastUtil.showToast(context,
						getResources().getString(R.string.code_null),
						Toast.LENGTH_SHORT);
				return;
			} else if (TextUtil.isEmpty(pwd)) {
				ToastUtil.showToast(context,
						getResources().getString(R.string.pwd_null),
						Toast.LENGTH_SHORT);
				return;
			} else if (!CheckFormatUtil.checkPhone(phoneNumber)) {
				ToastUtil.showToast(context,
						getResources().getString(R.string.phone_error2),
						Toast.LENGTH_SHORT);
				return;
			} else if (!pwd.equals(repwd)) {
				ToastUtil.showToast(context,
						getResources().getString(R.string.pwf_dif),
						Toast.LENGTH_SHORT);
				return;
			}

			LoadDialog.show(context,
					getResources().getString(R.string.loading1));
			// Only the first password is sent; the confirmation is used just for the comparison.
			JsonUtils.resetPassword(context, phoneNumber, code, pwd,
					131, handler);
			break;
		}
	}

}
