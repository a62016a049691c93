/*
 * Runs the login screen, which supports three ways to sign in: phone and password, phone and SMS
 * code, and QQ or WeChat authorization through UMShareAPI. Clicks handled in onClick check the
 * input and start JsonUtils requests, each tagged with a request code. The replies come back as
 * Messages to one of three Handlers: handler for codes 1 and 7, chandler for codes 2 and 7, and
 * chandler1 for code 158. Each reply's obj is an Object[] whose element 1 is a status string:
 * "201" means success and "-1" means a network error. A successful login saves the UserBean,
 * broadcasts "displayui", finishes the activity and connects to RongIM with the user's token. The
 * isGetInfo flag, shared by the RongIM user-info providers, limits the profile refetch to a single
 * request.
 */
package jobnew.fushikangapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.app.App;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SharePreHelper;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.CountDownTimerUtils;
import jobnew.fushikangapp.view.LoadDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseHidesoftActivity {
	/**
	 * 普通模式还是验证码模式
	 */
	private boolean isPtloging = true;
	private TextView acbar_title_on;
	private TextView action_right_title;
	private ImageView acbar_back_on;
	private TextView ptloging;
	private TextView checkloging;
	private EditText phonenumber;
	private TextView sendchecknumber;
	private LinearLayout passwordline;
	private EditText password;
	private View passwordview;
	private LinearLayout checknumberline;
	private EditText checknumber;
	private View checknumberview;
	private LinearLayout accsetline;
	private CheckBox remindpassword;
	private TextView forgetpassword;
	private ImageView iv_chacha1, iv_chacha2, iv_chacha3;
	/**
	 * Holds the JPush registration ID, which is sent with every password, code and third-party
	 * login request.
	 */
	private String device_id = "";

	@Override
	protected void setContentview() {
		setContentView(R.layout.activity_loging);
		ExitApplication.getInstance().addActivityLx(this);
		setImmerseLayout();
	}

	@Override
	protected void initializeViews() {
		device_id = JPushInterface.getRegistrationID(context);
		mShareAPI = UMShareAPI.get(this);
		ztlview = findViewById(R.id.ztlview);
		// On API 19 and above, the ztlview spacer is resized to the status bar height so the
		// content starts below the bar. On older versions the spacer keeps its layout size.
		if (Build.VERSION.SDK_INT >= 19) {
			ztlview.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()));
		}
		ztlview.setBackgroundColor(getResources().getColor(R.color.white));
		acbar_title_on = (TextView) findViewById(R.id.acbar_title_on);
		action_right_title = (TextView) findViewById(R.id.action_right_title);
		acbar_back_on = (ImageView) findViewById(R.id.acbar_back_on);
		action_right_title.setVisibility(View.VISIBLE);
		acbar_back_on.setOnClickListener(this);
		acbar_back_on.setVisibility(View.GONE);
		acbar_title_on.setText("登录");
		action_right_title.setText("注册");
		action_right_title.setOnClickListener(this);
		ptloging = (TextView) findViewById(R.id.ptloging);
		checkloging = (TextView) findViewById(R.id.checkloging);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		sendchecknumber = (TextView) findViewById(R.id.sendchecknumber);
		passwordline = (LinearLayout) findViewById(R.id.passwordline);
		password = (EditText) findViewById(R.id.password);
		passwordview = findViewById(R.id.passwordview);
		checknumberline = (LinearLayout) findViewById(R.id.checknumberline);
		checknumber = (EditText) findViewById(R.id.checknumber);
		checknumberview = findViewById(R.id.checknumberview);
		accsetline = (LinearLayout) findViewById(R.id.accsetline);
		remindpassword = (CheckBox) findViewById(R.id.remindpassword);
		forgetpassword = (TextView) findViewById(R.id.forgetpassword);
		iv_chacha1 = (ImageView) findViewById(R.id.iv_chacha1);
		iv_chacha2 = (ImageView) findViewById(R.id.iv_chacha2);
		iv_chacha3 = (ImageView) findViewById(R.id.iv_chacha3);
		// 读取保存的账号和密码
		String acc = SharePreHelper.getIns().getShrepreValue("acc", null);
		String pas = SharePreHelper.getIns().getShrepreValue("password", null);
		if (TextUtil.isValidate(acc)) {
			phonenumber.setText(acc);
			phonenumber.setSelection(acc.length());
		}
		if (TextUtil.isValidate(pas)) {
			password.setText(pas);
			password.setSelection(pas.length());
		}
		// Each of the three watchers shows its own clear icon on any edit and hides the other two
		// in beforeTextChanged, so after typing only the edited field's icon is visible.
		phonenumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				iv_chacha1.setVisibility(View.VISIBLE);
				iv_chacha1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// setText("") fires onTextChanged again, which makes the icon visible once
						// more. The GONE call therefore has to come after it.
						phonenumber.setText("");
						iv_chacha1.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				iv_chacha2.setVisibility(View.GONE);
				iv_chacha3.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				iv_chacha2.setVisibility(View.VISIBLE);
				iv_chacha2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						password.setText("");
						iv_chacha2.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				iv_chacha1.setVisibility(View.GONE);
				iv_chacha3.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		checknumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				iv_chacha3.setVisibility(View.VISIBLE);
				iv_chacha3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checknumber.setText("");
						iv_chacha3.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				iv_chacha1.setVisibility(View.GONE);
				iv_chacha2.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	@Override
	protected void initializeData() {

	}

	/**
	 * All these views share this activity as their listener; onClick tells them apart by view id.
	 */
	@Override
	protected void initializeonclick() {
		ptloging.setOnClickListener(this);
		checkloging.setOnClickListener(this);
		remindpassword.setOnClickListener(this);
		forgetpassword.setOnClickListener(this);
		sendchecknumber.setOnClickListener(this);
		findViewById(R.id.loging_btn).setOnClickListener(this);
		findViewById(R.id.wxloging).setOnClickListener(this);
		findViewById(R.id.qqloging).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_back_on:
			this.finish();
			break;
		case R.id.action_right_title:
			Intent intent2 = new Intent(context, RegistActivity.class);
			startActivity(intent2);
			break;
		// Switches to password mode by colouring the two tabs, showing the password row and the
		// remember/forgot row, and hiding the code row and the send-code button.
		case R.id.ptloging:
			isPtloging = true;
			ptloging.setTextColor(getResources().getColor(
					R.color.loging_btn_color));
			checkloging.setTextColor(getResources().getColor(R.color.txt66));
			sendchecknumber.setVisibility(View.GONE);
			passwordline.setVisibility(View.VISIBLE);
			passwordview.setVisibility(View.VISIBLE);
			checknumberline.setVisibility(View.GONE);
			checknumberview.setVisibility(View.GONE);
			accsetline.setVisibility(View.VISIBLE);
			break;
		// Switches to code mode, which is the mirror of the password-mode branch. The remember row
		// is hidden because no password is saved in this mode.
		case R.id.checkloging:
			isPtloging = false;
			ptloging.setTextColor(getResources().getColor(R.color.txt66));
			checkloging.setTextColor(getResources().getColor(
					R.color.loging_btn_color));
			sendchecknumber.setVisibility(View.VISIBLE);
			passwordline.setVisibility(View.GONE);
			passwordview.setVisibility(View.GONE);
			checknumberline.setVisibility(View.VISIBLE);
			checknumberview.setVisibility(View.VISIBLE);
			accsetline.setVisibility(View.GONE);
			break;
		// Clicking the checkbox only toggles it; its checked state is read later, in the handler's
		// login-success branch.
		case R.id.remindpassword:
			break;
		case R.id.sendchecknumber:
			// Sends the phone text as typed with request code 2. chandler answers, and on success
			// it starts the 60-second countdown on this button.
			showLoadingDialog();
			JsonUtils.getChecknumber(context, phonenumber.getText().toString(),
					2, chandler);
			break;
		case R.id.forgetpassword:
			startActivity(new Intent(context, ForgetPwdActivity.class));
			break;

		// Both modes check for a non-empty phone number first and then for the second field. Both
		// send request code 1 to handler, so the rest of the login sequence is the same for either
		// mode.
		case R.id.loging_btn:
			if (isPtloging) {
				if (!TextUtil.isValidate(phonenumber.getText().toString())) {
					T.showShort(getApplicationContext(), "请输入手机号！");
					return;
				}
				if (!TextUtil.isValidate(password.getText().toString())) {
					T.showShort(getApplicationContext(), "请输入密码！");
					return;
				}
				showLoadingDialog();
				JsonUtils.loGing(
						context,
						phonenumber.getText().toString(),
						password.getText().toString(), device_id, 1, handler);
			} else {
				if (!TextUtil.isValidate(phonenumber.getText().toString())) {
					T.showShort(getApplicationContext(), "请输入手机号！");
					return;
				}
				if (!TextUtil.isValidate(checknumber.getText().toString())) {
					T.showShort(getApplicationContext(), "请输入验证码！");
					return;
				}
				showLoadingDialog();
				JsonUtils.verLogin(
						context,
						phonenumber.getText().toString(),
						checknumber.getText().toString(), device_id, 1, handler);
			}
			break;
		case R.id.wxloging:
			// The loading dialog is shown only when the client app is installed. The auth
			// listeners dismiss it on error or cancel, and chandler1 dismisses it when the server
			// replies.
			if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
				LoadDialog.show(context, getResources().getString(R.string.loading1));
				platform = SHARE_MEDIA.WEIXIN;
				authorize(platform);
			} else {
				ToastUtil.showToast(context, getResources().getString(R.string.az_wx), 0);
			}
			break;
		case R.id.qqloging:
			if (mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
				LoadDialog.show(context, getResources().getString(R.string.loading1));
				platform = SHARE_MEDIA.QQ;
				authorize(platform);
			} else {
				ToastUtil.showToast(context, getResources().getString(R.string.az_qq), 0);
			}
			break;
		}

	}

	/**
	 * Starts the first of two authorization steps. umAuthListener then asks for the platform
	 * profile, and umAuthListener1 sends that profile to the server.
	 */
	private void authorize(SHARE_MEDIA plat) {
		mShareAPI.doOauthVerify(this, plat, umAuthListener);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of the QQ or WeChat authorization screen back to the share SDK, which
		// then calls the auth listeners.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles password and code logins. Code 1 saves credentials and immediately asks for user
	 * details with code 7 on this same handler, so the loading dialog stays open across both
	 * requests and closes only in case 7 or on an error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			JSONObject jsonObject = (JSONObject) objs[0];
			if (msgCode.equals("201")) {
				switch (msg.what) {
				case 1:// 登录
					try {
						// The account is always saved. The password is saved only when "remember"
						// is checked in password mode; in every other case it is overwritten with
						// an empty string, so an old password is not refilled later.
						if (remindpassword.isChecked()) {
							if (isPtloging) {
								SharePreHelper.getIns().saveShrepreValue("acc",
										phonenumber.getText().toString());
								SharePreHelper.getIns().saveShrepreValue(
										"password",
										password.getText().toString());
							} else {
								SharePreHelper.getIns().saveShrepreValue("acc",
										phonenumber.getText().toString());
								SharePreHelper.getIns().saveShrepreValue(
										"password", "");
							}
						} else {
							SharePreHelper.getIns().saveShrepreValue("acc",
									phonenumber.getText().toString());
							SharePreHelper.getIns().saveShrepreValue(
									"password", "");
						}
						// The "data" field of the login reply supplies the id used for the
						// follow-up details request.
						userBean = JSON
								.parseObject(jsonObject.getString("data"),
										UserBean.class);
						JsonUtils.getUserInfo(context, userBean.id, 7, handler);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case 7:// 查询用户详情
					// finish() only schedules the activity to close, so the saving, broadcasting
					// and RongIM connection below still run in this call.
					closeLoadingDialog();
					try {
						userBean = JSON
								.parseObject(jsonObject.getString("data"),
										UserBean.class);
						UserInfoUtil.saveUserBean(getApplicationContext(),
								userBean);
						Intent i = new Intent();
						i.setAction("displayui");
						sendBroadcast(i);
						finish();
						connect(userBean.rongyunToken);
						// On the first lookup RongIM makes, this provider starts one profile fetch
						// through chandler1 and returns null, because the answer arrives later.
						// isGetInfo then goes false, so later lookups do not fetch again.
						RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
							@Override
							public UserInfo getUserInfo(String userId) {
								SysPrintUtil.pt("融云获取用户资料回调", "");
								if (isGetInfo) {
									JsonUtils.getUserInfo(context,
											userBean.id, 7, chandler1);
								}
								isGetInfo = false;
								return null;
							}
						}, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
			} else if (msgCode.equals("-1")) {
				closeLoadingDialog();
				netError();
			} else {
				closeLoadingDialog();
				try {
					String msgre = jsonObject.getString("codeTxt");
					T.showShort(getApplicationContext(), msgre);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 融云连接
	 */
	private void connect(String token) {
		// Connects only when running in the main process, whose name equals the package name; any
		// other process of the app skips the connection.
		if (getApplicationInfo().packageName.equals(App
				.getCurProcessName(getApplicationContext()))) {
			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					SysPrintUtil.pt("LoginActivity", "--onTokenIncorrect");
				}

				@Override
				public void onSuccess(String userid) {
					SysPrintUtil.pt("LoginActivity", "--onSuccess---" + userid);
					// The chat display name is the nickname when one is set, otherwise the real
					// name. chandler case 7 uses the same fallback.
					if (TextUtil.isEmpty(userBean.nickName)) {
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(userBean.id, userBean.realName,
										Uri.parse(userBean.headPath)));
					} else {
						RongIM.getInstance().refreshUserInfoCache(
								new UserInfo(userBean.id, userBean.nickName,
										Uri.parse(userBean.headPath)));
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					SysPrintUtil.pt("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}

	/**
	 * Shared by both providers above and by chandler case 7. Once it is false, no more profile
	 * fetches are started from provider callbacks.
	 */
	private boolean isGetInfo = true;
	@SuppressLint("HandlerLeak")
	private Handler chandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialog.dismiss(context);
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			if (msgCode.equals("201")) {
				switch (msg.what) {
				case 158:// 第三方登录
					@SuppressWarnings("unchecked")
					List<UserBean> resultList = (List<UserBean>) objs[0];
					if (resultList != null && resultList.size() > 0) {
						userBean = resultList.get(0);
						UserInfoUtil.saveUserBean(getApplicationContext(),
								userBean);
						Intent i = new Intent();
						i.setAction("displayui");
						sendBroadcast(i);
						finish();
						connect(userBean.rongyunToken);
						RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
							@Override
							public UserInfo getUserInfo(String userId) {
								SysPrintUtil.pt("融云获取用户资料回调", "");
								if (isGetInfo) {
									JsonUtils.getUserInfo(context,
											userBean.id, 7, chandler1);
								}
								isGetInfo = false;
								return null;
							}
						}, true);
					}
					break;
				}
			} else if (msgCode.equals("-1")) {
				netError();
			} else if(msgCode.equals("303")){
				// For the third-party login, status "303" opens BindPhoneActivity with the
				// loginType and openId that umAuthListener1 stored before the request. For other
				// requests the message in element 2 is shown.
				if(msg.what== 158){
					ToastUtil.showToast(context, getResources().getString(R.string.p_bind_phone), 0);
					Intent intent2=new Intent(context, BindPhoneActivity.class);
					intent2.putExtra("loginType", loginType);
					intent2.putExtra("openId", openId);
					startActivity(intent2);
					
				}else{
					ToastUtil.showToast(context, (String)objs[2], 0);
				}
				
			}else {
				ToastUtil.showToast(context, (String)objs[2], 0);
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler chandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialog.dismiss(context);
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			if (msgCode.equals("201")) {
				closeLoadingDialog();
				switch (msg.what) {
				case 2:
					T.showShort(context, "验证码发送成功！");
					// 60000 ms in total with 1000 ms ticks gives 60 one-second steps on the send
					// button.
					CountDownTimerUtils c = new CountDownTimerUtils(
							sendchecknumber, 60000, 1000);// 倒计时60s
					c.start();
					break;
				case 7:// 获取详情
					@SuppressWarnings("unchecked")
					List<UserBean> resultList = (List<UserBean>) objs[0];
					if (resultList != null && resultList.size() > 0) {
						// Setting isGetInfo to false here stops the earlier providers from asking
						// for the profile again. The new provider then answers lookups from the
						// fetched bean.
						isGetInfo = false;
						final UserBean bean = resultList.get(0);
						RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
							@Override
							public UserInfo getUserInfo(String userId) {
								// Lookups for any user other than the fetched bean, or with a null
								// id, get null.
								if (userId == null || !userId.equals(bean.id)) {
									return null;
								}
								if (TextUtil.isEmpty(bean.nickName)) {
									return new UserInfo(bean.id,bean.realName,
											Uri.parse(bean.headPath));
								} else {
									return new UserInfo(bean.id, bean.nickName,
											Uri.parse(bean.headPath));
								}
							}
						}, true);
						// The cache is refreshed right away as well, so the current user's name
						// and avatar appear without waiting for a RongIM lookup.
						if (TextUtil.isEmpty(bean.nickName)) {
							RongIM.getInstance().refreshUserInfoCache(
									new UserInfo(bean.id, bean.realName,
											Uri.parse(bean.headPath)));
						} else {
							RongIM.getInstance().refreshUserInfoCache(
									new UserInfo(bean.id, bean.nickName,
											Uri.parse(bean.headPath)));
						}
						
					}
					break;
				}
			} else if (msgCode.equals("-1")) {
				closeLoadingDialog();
				netError();
			} else {
				closeLoadingDialog();
				// 验证码(2)走 httpPost, 只有 {JSONObject, reCode}
				ToastUtil.showToast(context, objs.length > 2 ? (String) objs[2] : ((JSONObject) objs[0]).optString("codeTxt"), 0);
			}
		}
	};
	/**
	 * 第三方登陆
	 */
	private SHARE_MEDIA platform;
	private View ztlview;
	private UMShareAPI mShareAPI;
	/**
	 * Set in umAuthListener1 just before otherLogin is called. chandler1 reads them when the
	 * server returns "303".
	 */
	private String loginType="";
	private String openId="";
	/**
	 * First authorization step. On success it requests the user's platform profile through
	 * umAuthListener1. On error or cancel it only closes the loading dialog opened by the login
	 * click.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			mShareAPI.getPlatformInfo(LoginActivity.this, platform,
					umAuthListener1);// 开始获取资料
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			LoadDialog.dismiss(context);
			SysPrintUtil.pt("第三方登录异常", t.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			LoadDialog.dismiss(context);
		}
	};

	/**
	 * Second step, which receives the profile map. It logs the key names, then sends openid,
	 * screen_name and profile_image_url with the platform label "qq" or "weixin" as request code
	 * 158.
	 */
	private UMAuthListener umAuthListener1 = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {

			LoadDialog.dismiss(context);
			ToastUtil.showToast(getApplicationContext(), "授权成功", 0);
			StringBuilder sb = new StringBuilder();
			Set<String> keys = data.keySet();
			for (String key : keys) {
				sb.append(key).append("  ");
			}
			SysPrintUtil.pt("TestData", sb.toString());
			// This platform is the callback parameter, which hides the field of the same name, so
			// the branch follows the platform that actually answered.
			if (platform == SHARE_MEDIA.QQ) {
				loginType="qq";
				openId=data.get("openid").toString();
				JsonUtils.otherLogin(context, device_id, data.get("openid").toString(), "qq", data.get("screen_name").toString(), data.get("profile_image_url").toString(), 158, chandler1);
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				loginType="weixin";
				openId=data.get("openid").toString();
				JsonUtils.otherLogin(context, device_id, data.get("openid").toString(), "weixin", data.get("screen_name").toString(), data.get("profile_image_url").toString(), 158, chandler1);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			SysPrintUtil.pt("第三方登录异常1", t.toString());
			LoadDialog.dismiss(context);
			Toast.makeText(getApplicationContext(), "授权失败", 0).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			LoadDialog.dismiss(context);
			Toast.makeText(getApplicationContext(), "登录取消", 0).show();
		}
	};
}
