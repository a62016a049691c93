/*
 * Shows the tracking details for one shipment. The intent's expressId and company are sent through
 * JsonUtils.getKuaidi with request code 116, and the handler fills the header text views and the
 * list from the reply. A pull-to-refresh repeats the same request, and load more stays disabled.
 * The handler reads msg.obj as an Object array: slot 1 holds the status code, slot 0 the result on
 * success, and slot 2 the message shown on other failures.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.LogisticsDetailsListAdapter;
import jobnew.fushikangapp.bean.ExpressBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * @descrption 物流详细信息
 * 
 */
public class LogisticsDetailsActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private String expressId = "";
	private String company = "";
	private XListView listView;
	private LogisticsDetailsListAdapter adapter;
	private LinearLayout progressLinear;
	private List<ExpressBean> resultList;
	
	private TextView statText, comText,numText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_details_activity);
		init();
		initStat();
		initView();
	}

	private void initView() {
		// getStringExtra returns null for an absent extra, which replaces the "" defaults. The
		// values are passed to the request as they are.
		if (getIntent() != null) {
			expressId =getIntent().getStringExtra("expressId");
			company =getIntent().getStringExtra("company");
		}
		headTitle.setText(getResources().getString(R.string.logistics_info1));
		
		statText = (TextView) findViewById(R.id.logistics_details_activity_stat);
		comText = (TextView) findViewById(R.id.logistics_details_activity_com);
		numText = (TextView) findViewById(R.id.logistics_details_activity_num);
		
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);

		listView = (XListView) findViewById(R.id.logistics_details_activity_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new LogisticsDetailsListAdapter(context);
		listView.setAdapter(adapter);

		headLeft.setOnClickListener(this);

		// This is the first load; its reply reaches the handler with msg.what 116, and the
		// progress overlay stays visible until then.
		JsonUtils.getKuaidi(context, expressId,company, 116, handler);
	}
	

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each reply, whatever its code, hides the progress overlay and ends any pull
			// animation before the code is checked.
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			// "201" marks success and "-1" a network failure handled by the base class's
			// netError(). Any other code clears the list and toasts objs[2].
			if (msgCode.equals("201")) {
				switch (msg.what) {
				case 116:
					resultList = (List<ExpressBean>) objs[0];
					if (resultList != null
							&& resultList.size() > 0) {
						// Only the first ExpressBean is read: its state, com and nu fill the
						// header, and its data entries become the rows. The same false flag is
						// passed that LogisticsInfoActivity uses on a refresh.
						ExpressBean bean = resultList.get(0);
						statText.setText(bean.state);
						comText.setText(bean.com);
						numText.setText(bean.nu);
						adapter.addList(bean.data, false);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			} else if (msgCode.equals("-1")) {
				netError();
			} else {
				switch (msg.what) {
				case 116:
					// An empty list goes to the adapter so rows from an earlier good reply are not
					// left beside the error toast.
					adapter.addList(new ArrayList<>(), false);
					adapter.notifyDataSetChanged();
					break;
				}
				ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The refresh reuses the expressId and company read in initView, so it repeats exactly the
		// same query.
		JsonUtils.getKuaidi(context, expressId,company, 116, handler);
	}

	@Override
	public void onLoadMore() {

	}

}
