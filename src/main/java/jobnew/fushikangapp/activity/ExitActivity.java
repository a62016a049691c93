/*
 * Offers a logout screen. The exit_login button clears the stored user, starts LoginActivity in a
 * new task excluded from recents with status "loginM", and finishes this activity. The back key is
 * swallowed, so it cannot close this screen.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.UserInfoUtil;

public class ExitActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		findViewById(R.id.exit_login).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清空用户数据
				UserInfoUtil.clearUserBean(context);
				//重新转向LoginActivity
				Intent intent=new Intent(getApplicationContext(),LoginActivity.class);  
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
				intent.putExtra("status", "loginM");
				startActivity(intent);
				finish();
			}
		});

	}


	@Override
	public void onClick(View view) {

	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes every back press; other keys fall through to the default
			// handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
