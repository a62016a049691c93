/*
 * Lists authentication records for the current user, filtered by the state string from the intent,
 * one page at a time. Each return to the foreground, each pull-to-refresh and each what-20 message
 * restart at page 1 through JsonUtils.quanweiRenzhengList with request code 18. Load-more asks for
 * the current pageIndex. The handler parses the JSON reply with fastjson, advances pageIndex and
 * uses the page size to decide whether load-more stays on. pageIndex, pagesize and userBean come
 * from BaseActivity and are shared by all these calls.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.NoAuthListAdapter;
import jobnew.fushikangapp.bean.RenZhengBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  未认证列表
 */
public class NoAuthActivity extends BaseActivity implements XListView.IXListViewListener{
	private NoAuthListAdapter adapter;
	private LinearLayout progressLinear;
	private XListView listView;
	// 下拉刷新，上拉加载
	private boolean isLoad = false;
	/**
	 * State filter read once in initView and passed unchanged to every list request.
	 */
	private String state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_auth_activity);
		init();
		initStat();
		initView();
	}
	private void initView() {
		headTitle.setText(getResources().getString(R.string.auth));
		progressLinear=(LinearLayout)findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.no_auth_activity_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new NoAuthListAdapter(context);
		listView.setAdapter(adapter);
		headLeft.setOnClickListener(this);

		state=getIntent().getStringExtra("state");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;

		}
	}

	/**
	 * The first load happens here rather than in initView, so the list restarts from page 1 with a
	 * freshly read user record whenever the screen resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isLoad = false;
		pageIndex = 1;
		userBean = UserInfoUtil.getUserBean(getApplicationContext());
		JsonUtils.quanweiRenzhengList(context,userBean.id,pageIndex,pagesize,state,18,handler);
	}

	/**
	 * Here objs[0] is the raw JSONObject of the reply and objs[1] is its status string. "201" is
	 * success and "-1" is a network failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			JSONObject jsonObject = (JSONObject) objs[0];
			listView.stopRefresh();
			listView.stopLoadMore();
			progressLinear.setVisibility(View.GONE);
			if (msgCode.equals("201")) {//请求成功
				switch (msg.what) {

					case 18:
						closeLoadingDialog();
						try {
							// The items sit in the "result" field of the "data" object. A
							// JSONException is only printed, which leaves the list and pageIndex
							// unchanged.
							JSONObject object = new JSONObject(jsonObject.getString("data"));
							List<RenZhengBean> bean = JSON.parseArray(object.getString("result"), RenZhengBean.class);
							// pageIndex now points at the next page to fetch, and onLoadMore sends
							// it as is.
							pageIndex++;
							// A full page means more may follow. With pagesize 10, a reply of 10
							// items turns load-more on, and a reply of 7 turns it off.
							if (bean.size() >= pagesize) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
							// The handler is passed to the adapter, so messages can reach this
							// handler from outside. This class never sends what 20 itself.
							adapter.addList(bean,isLoad,handler);
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					// After a successful change the list restarts at page 1 with a freshly read
					// user record.
					case 20:
						T.show(getApplicationContext(), "修改成功！",0);
						closeLoadingDialog();
						isLoad = false;
						pageIndex = 1;
						userBean = UserInfoUtil.getUserBean(getApplicationContext());
						JsonUtils.quanweiRenzhengList(context, userBean.id, pageIndex, pagesize,state,18,handler);
						break;
					default:
						break;
				}
			} else if (msgCode.equals("-1")) {
                closeLoadingDialog();
				netError();
			} else {//错误
                closeLoadingDialog();
				try {
					// On any other status code the server's text is read from codeTxt.
					String msgre = jsonObject.getString("codeTxt");
					T.showShort(getApplicationContext(), msgre);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	public void onRefresh() {
		isLoad = false;
		pageIndex = 1;
		userBean = UserInfoUtil.getUserBean(getApplicationContext());
		JsonUtils.quanweiRenzhengList(context, userBean.id, pageIndex, pagesize,state,18,handler);
	}
	
	@Override
	public void onLoadMore() {
		// pageIndex is not changed here, because the success path already advanced it.
		isLoad = true;
		userBean = UserInfoUtil.getUserBean(getApplicationContext());
		JsonUtils.quanweiRenzhengList(context, userBean.id, pageIndex, pagesize,state,18,handler);
	}
}
