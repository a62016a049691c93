/*
 * Hosts the app's five bottom tabs, each a fragment wrapped in a FragmentModel. switchcont moves
 * between them: it adds a fragment to R.id.container the first time, and afterwards only hides and
 * shows. After the first switch, the model field points at the tab being shown and is the from
 * argument of every later switch. Tab changes come from the radio buttons, from the home
 * fragment's click callback, from an "up_home" broadcast and from a "USE_COUPONS" NoticeObserver
 * event, and most radio clicks also send a "pageType" number through NoticeObserver. On create,
 * the activity also connects RongIMClient with the user's token, and two back presses within a
 * second exit the app.
 */
package jobnew.fushikangapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.app.App;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.fragment.FragmentModel;
import jobnew.fushikangapp.fragment.HomeFragment;
import jobnew.fushikangapp.fragment.MerchantFragment;
import jobnew.fushikangapp.fragment.MyFragment;
import jobnew.fushikangapp.fragment.SendFragment;
import jobnew.fushikangapp.fragment.WeixiuFragment;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;

public class MainActivity extends BaseActivity implements NoticeObserver.Observer {
	private RadioGroup rdgroup;
	private RadioButton home, merchant, xinchuang,send, weixiu, my;
	private FragmentModel model = null;
	/**
	 * Each tab gets one model, built once in initializeData and reused, so each fragment is kept
	 * while hidden. The numbers 1 to 5 given to these models differ from the pageType values sent
	 * on clicks.
	 */
	private FragmentModel homemodel = null, merchantmodel = null,sendmodel=null, weixiumodel = null, mymodel = null;
	private WeixiuFragment wxFragment;

	private MyBroadCast receiveBroadCast;
	private boolean isGetInfo = true;

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The call is wrapped in try because unregisterReceiver throws if this receiver is not
			// registered.
			unregisterReceiver(receiveBroadCast);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removing the observer stops the NoticeObserver singleton from calling into this
		// destroyed activity.
		NoticeObserver.getInstance().removeObserver(this);
		System.gc();
	}

	/**
	 * NoticeObserver 的通知回调
	 */
	@Override
	public <T> void update(String eventType, T v) {
		// Switches to the merchant tab after sending BRANDID with an empty id, matching the home
		// callback's type 1 but without a brand id.
		if (eventType.equals("USE_COUPONS")) {
			NoticeObserver.getInstance().notifyObservers("BRANDID", "");
			// The group is cleared and each of the six buttons is set by hand, as in every tab
			// change below. A new tab needs its own setChecked call in each of these blocks.
			rdgroup.clearCheck();
			home.setChecked(false);
			merchant.setChecked(true);
			xinchuang.setChecked(false);
			send.setChecked(false);
			weixiu.setChecked(false);
			my.setChecked(false);
			switchcont(model, merchantmodel);
		}
	}

	// 注册一个广播接收者
	private void registService() {
		receiveBroadCast = new MyBroadCast();
		IntentFilter myIntentFilter = new IntentFilter();
		// Other code can send "up_home" with a "whichposition" extra to pick a tab; see
		// MyBroadCast.
		myIntentFilter.addAction("up_home");
		registerReceiver(receiveBroadCast, myIntentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setImmerseLayout();
		initializeViews();
		initializeData();
		initializeonclick();
	}

	protected void initializeViews() {
		NoticeObserver.getInstance().addObserver(this);
		rdgroup = (RadioGroup) findViewById(R.id.rdgroup);
		home = (RadioButton) findViewById(R.id.home);
		merchant = (RadioButton) findViewById(R.id.merchant);
		xinchuang = (RadioButton) findViewById(R.id.xinchuang);
		send = (RadioButton) findViewById(R.id.send);
		weixiu = (RadioButton) findViewById(R.id.weixiu);
		my = (RadioButton) findViewById(R.id.my);
		registService();
	}

	protected void initializeData() {
		// The home fragment is kept in a local so its click callback can be set after the first
		// switch.
		HomeFragment homeFragment = new HomeFragment();
		homemodel = new FragmentModel(1, homeFragment);
		merchantmodel = new FragmentModel(2, new MerchantFragment());
		sendmodel= new FragmentModel(3, new SendFragment());
		wxFragment=new WeixiuFragment();
		weixiumodel = new FragmentModel(4, wxFragment);
		mymodel = new FragmentModel(5, new MyFragment());

		rdgroup.clearCheck();

		home.setChecked(true);
		// model is still null here, so switchcont takes its first-add branch and home becomes the
		// current tab.
		switchcont(model, homemodel);

		// 首页点击事件回调，切换到对应的标签页
		homeFragment.setClickCallback(new HomeFragment.ClickCallback() {

			@Override
			public void clickType(int type,String id) {
				// type 1 sends the brand id and opens merchant, 2 opens send, and 3 opens weixiu;
				// other values do nothing.
				if (type==1) {
					NoticeObserver.getInstance().notifyObservers("BRANDID", id);
					rdgroup.clearCheck();
					home.setChecked(false);
					merchant.setChecked(true);
					xinchuang.setChecked(false);
					send.setChecked(false);
					weixiu.setChecked(false);
					my.setChecked(false);
					switchcont(model, merchantmodel);
				}else if (type==2) {
					rdgroup.clearCheck();
					home.setChecked(false);
					merchant.setChecked(false);
					xinchuang.setChecked(false);
					send.setChecked(true);
					weixiu.setChecked(false);
					my.setChecked(false);
					switchcont(model, sendmodel);
				}else if (type==3) {
					rdgroup.clearCheck();
					home.setChecked(false);
					merchant.setChecked(false);
					xinchuang.setChecked(false);
					send.setChecked(false);
					weixiu.setChecked(true);
					my.setChecked(false);
					switchcont(model, weixiumodel);
				}
			}
		});
		// This uses the userBean field as it stands at this point; the token is passed straight to
		// connect.
		connect(userBean.rongyunToken);
	}

	protected void initializeonclick() {
		home.setOnClickListener(this);
		merchant.setOnClickListener(this);
		xinchuang.setOnClickListener(this);
		send.setOnClickListener(this);
		weixiu.setOnClickListener(this);
		my.setOnClickListener(this);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			rdgroup.clearCheck();
			home.setChecked(true);
			merchant.setChecked(false);
			xinchuang.setChecked(false);
			send.setChecked(false);
			weixiu.setChecked(false);
			my.setChecked(false);
			// The pageType numbers are home 1, weixiu 2, merchant 3, send 4 and my 5. Observers
			// get the number before the fragment switch.
			NoticeObserver.getInstance().notifyObservers("pageType", 1);
			switchcont(model, homemodel);
			break;
		case R.id.weixiu:
			rdgroup.clearCheck();
			home.setChecked(false);
			merchant.setChecked(false);
			xinchuang.setChecked(false);
			send.setChecked(false);
			weixiu.setChecked(true);
			my.setChecked(false);
			// The stored user is reloaded through UserInfoUtil before switching, so userBean holds
			// the latest saved values.
			userBean = UserInfoUtil.getUserBean(getApplicationContext());
			SysPrintUtil.pt("点击的类型为","2");
			NoticeObserver.getInstance().notifyObservers("pageType", 2);
			switchcont(model, weixiumodel);

			break;
		case R.id.xinchuang:
			rdgroup.clearCheck();
			home.setChecked(false);
			merchant.setChecked(false);
			xinchuang.setChecked(true);
			send.setChecked(false);
			weixiu.setChecked(false);
			my.setChecked(false);
			userBean = UserInfoUtil.getUserBean(getApplicationContext());
			break;
		case R.id.merchant:
			rdgroup.clearCheck();
			home.setChecked(false);
			merchant.setChecked(true);
			xinchuang.setChecked(false);
			send.setChecked(false);
			weixiu.setChecked(false);
			my.setChecked(false);
			userBean = UserInfoUtil.getUserBean(getApplicationContext());
			NoticeObserver.getInstance().notifyObservers("pageType", 3);
			switchcont(model, merchantmodel);
			break;
		case R.id.send:
			rdgroup.clearCheck();
			home.setChecked(false);
			merchant.setChecked(false);
			xinchuang.setChecked(false);
			send.setChecked(true);
			weixiu.setChecked(false);
			my.setChecked(false);
			userBean = UserInfoUtil.getUserBean(getApplicationContext());
			NoticeObserver.getInstance().notifyObservers("pageType", 4);
			switchcont(model, sendmodel);
			break;
		case R.id.my:
			rdgroup.clearCheck();
			home.setChecked(false);
			merchant.setChecked(false);
			xinchuang.setChecked(false);
			send.setChecked(false);
			weixiu.setChecked(false);
			my.setChecked(true);
			NoticeObserver.getInstance().notifyObservers("pageType", 5);
			switchcont(model, mymodel);
			break;
		}
	}

	public void switchcont(FragmentModel from, FragmentModel to) {
		// On the first call, when no tab is current yet, the target fragment is added and made
		// current.
		if (from == null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			model = to;
			// commitAllowingStateLoss lets a switch that arrives after onSaveInstanceState, such
			// as one from the broadcast, go through instead of throwing. The cost is that the
			// change may be lost on restore.
			transaction.add(R.id.container, to.mFragment).commitAllowingStateLoss();
			return;
		}
		// Switching to the tab already shown only reassigns model.
		if (from != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// A fragment is added only on its first visit; later visits just show it, so no tab
			// fragment is created twice.
			if (!to.mFragment.isAdded()) {
				transaction.hide(from.mFragment)
						.add(R.id.container, to.mFragment)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(from.mFragment).show(to.mFragment)
						.commitAllowingStateLoss();
			}
		}
		model = to;
	}

	private void connect(String token) {
		// The connection is made only when running in the app's main process, found by comparing
		// the package name with App.getCurProcessName.
		if (getApplicationInfo().packageName.equals(App
				.getCurProcessName(getApplicationContext()))) {

			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					SysPrintUtil.pt("LoginActivity", "--onTokenIncorrect");
				}

				/**
				 * 连接融云成功
				 * 
				 * @param userid
				 *            当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					SysPrintUtil.pt("LoginActivity", "--onSuccess---" + userid);
					// The cached display name is the nickname, falling back to the real name when
					// the nickname is empty. The head image path is parsed as a Uri.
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

				/**
				 * 连接融云失败
				 * 
				 * @param errorCode
				 *            错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					SysPrintUtil.pt("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}

	class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// A missing extra yields -1 and is ignored. The values 1, 2 and 3 map to merchant,
				// send and weixiu as in the home callback; any other value does nothing.
				int state = intent.getIntExtra("whichposition", -1);

				if (state != -1) {
					if (state == 1) {
						rdgroup.clearCheck();
						home.setChecked(false);
						merchant.setChecked(true);
						xinchuang.setChecked(false);
						send.setChecked(false);
						weixiu.setChecked(false);
						my.setChecked(false);
						switchcont(model, merchantmodel);
					} else if (state == 2) {
						rdgroup.clearCheck();
						home.setChecked(false);
						merchant.setChecked(false);
						xinchuang.setChecked(false);
						send.setChecked(true);
						weixiu.setChecked(false);
						my.setChecked(false);
						switchcont(model, sendmodel);
					} else if (state == 3) {
						rdgroup.clearCheck();
						home.setChecked(false);
						merchant.setChecked(false);
						xinchuang.setChecked(false);
						send.setChecked(false);
						weixiu.setChecked(true);
						my.setChecked(false);
						switchcont(model, weixiumodel);
					}
				}
			}
		}
	}

	public PageChangeCallback pageChangeCallback;

	public interface PageChangeCallback {
		void onChange(int pageType);
	}

	public void setPageChangeCallback(PageChangeCallback pageChangeCallback) {
		this.pageChangeCallback = pageChangeCallback;
	}

	private long lastClickTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The app exits only when two back presses fall within a second. For example, a first
			// press at 5000 ms shows the toast, and a second at 5600 ms gives d = 600 and exits.
			// Because lastClickTime starts at 0, the first press shows the toast.
			long now = System.currentTimeMillis();
			long d = now - lastClickTime;
			if (0 < d && d < 1000) {
				ExitApplication.getInstance().exit();
				MainActivity.this.finish();
			} else {
				T.showShort(MainActivity.this, "双击退出");
			}
			// The time is stored after the check, so each press is measured against the one just
			// before it.
			lastClickTime = now;
		}
		return false;
	}
}
