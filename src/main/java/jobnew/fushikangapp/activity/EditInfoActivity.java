/*
 * Lets the user change their nickname. The edit field starts with userBean's nickname, and tapping
 * the right header text trims and checks the input, shows a loading dialog and sends an update
 * tagged 159, whose reply arrives in the handler. On a 201 reply the name is copied into userBean
 * and saved, and the activity finishes with result 200.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

public class EditInfoActivity extends BaseActivity {
    private  EditText editText;
	/**
	 * Holds the trimmed name from onClick, so the handler can copy it into userBean only after the
	 * server confirms the change.
	 */
	private String nickName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_info_activity);
		initStat();
		init();
		initView();
	}
	
	
	//初始化页面控件
	private void initView() 
	{
		headTitle.setText(getResources().getString(R.string.edit_info));
		headRight.setVisibility(View.VISIBLE);
		headRightImg.setVisibility(View.GONE);
		headRightText.setVisibility(View.VISIBLE);
		headRightText.setText(getResources().getString(R.string.complete1));
		headRightText.setTextColor(getResources().getColor(R.color.orange_F7632E));
		editText=(EditText)findViewById(R.id.edit_info_activity_edit);
		editText.setText(userBean.nickName);
		headLeft.setOnClickListener(this);
		headRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
			//头侧的左按钮，退出本页面
			case R.id.head_left:
				finish();
				break;
			//提交资料，并退出本页面
			case R.id.head_right:
				nickName=editText.getText().toString().trim();
				if (TextUtil.isEmpty(nickName)){
					ToastUtil.showToast(context,getResources().getString (R.string.input_nick),0);
					return;
				}
				LoadDialog.show(context, getResources().getString(R. string.up_data));
				// 159 is both the tag passed here and the msg.what the handler matches, so
				// changing one requires changing the other.
				JsonUtils.updataInfo1(context,userBean.id,nickName,159, handler);
				 break;
			//未使用到
			default:
				break;
		}
	}


		private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg)
		{
			// Dismissed before the code is checked, so the loading dialog closes on every reply,
			// including failures.
			LoadDialog.dismiss(context);
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			if (msgCode.equals("201"))
			{
				switch (msg.what) {
				//提交编辑后的资料信息后得到的返回结果
				case 159:
					ToastUtil.showToast(context, getResources().getString(R.string.change_success), 0);
					userBean.nickName=nickName;
					UserInfoUtil.saveUserBean(context, userBean);
					// Result 200 is set only on a confirmed change; leaving through head_left
					// finishes without it.
					setResult(200);
					finish();
					break;
				default:
					break;
				}
			} else if (msgCode.equals("-1")) {
				netError();
			} else {
				// Any other code shows the server's message, taken from objs[2].
				ToastUtil.showToast(context, (String) objs[2], 0);
			}
		};
	};
}
