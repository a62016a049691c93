/*
 * Acts as the launch screen: if the saved open tag is set, it waits half a second on a background
 * thread and then opens MainActivity; otherwise it opens StartGuideActivity and finishes at once.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.UserInfoUtil;

public class LoadActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = LoadActivity.class.getSimpleName();
	private boolean flag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_activity);
		boolean openStat = UserInfoUtil.getOpenTag(context);
		if(openStat){
			init();
			initView();
			thread.start();
		}else{
			Intent intent = new Intent(this, StartGuideActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void initView() {
	}

	/**
	 * Started only when the open tag is set; it sleeps 500 ms, then switches screens from this
	 * thread if flag is still true.
	 */
	Thread thread = new Thread() {
		@Override
		public void run() {
			super.run();
			try {
				sleep(500);
				if (flag) { // 是否执行信息跳转
					changeActivty();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
	}

	public void changeActivty() {
		Intent intent = new Intent(this,
				MainActivity.class);
		startActivity(intent);
		finish();
	}

}
