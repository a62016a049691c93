/*
 * Lists the user's logistics messages one page at a time. JsonUtils.sysNewsList is called with the
 * user id, the "logisticsNew" type, a 1-based page and rows of 10, and each reply reaches the
 * handler under code 141. onRefresh restarts at page 1, while onLoadMore asks for the next page;
 * isLoad tells the handler which of the two the reply answers, and the handler passes it on to the
 * adapter. The handler also turns load more on or off from the size of each returned page.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.LogisticsInfoListAdapter;
import jobnew.fushikangapp.bean.MsgListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * @descrption 查看物流信息
 * 
 */
public class LogisticsInfoActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView listView;
	private LogisticsInfoListAdapter adapter;
	private LinearLayout progressLinear;
	private List<MsgListBean> resultList;
	/**
	 * This is set before each request and read by the handler to choose the adapter flag and
	 * whether to roll back page.
	 */
	private boolean isLoad = false;
	private int page = 1;
	/**
	 * The page size is kept as a String because it is sent as is and is only parsed with
	 * Integer.parseInt when compared with a result's size.
	 */
	private String rows = "10";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_info_activity);
		init();
		initStat();
		initView();
	}

	private void initView() {
		headTitle.setText(getResources().getString(R.string.logistics_info));
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);

		listView = (XListView) findViewById(R.id.logistics_info_activity_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new LogisticsInfoListAdapter(context);
		listView.setAdapter(adapter);

		headLeft.setOnClickListener(this);

		JsonUtils.sysNewsList(context, userBean.id,"logisticsNew", page, rows,
						141, handler);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressLinear.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			// Any non-201 reply to a load more undoes the increment made in onLoadMore. A failed
			// refresh leaves page at 1.
			if (!msgCode.equals("201") && isLoad) {
				page--;
			}
			if (msgCode.equals("201")) {
				switch (msg.what) {
				case 141:
					resultList = (List<MsgListBean>) objs[0];
					if (resultList != null	&& resultList.size() > 0) {
						// A short page means the end. With rows 10, 7 results turn load more off,
						// while exactly 10 leave it on even if the next page comes back empty;
						// that empty page then lands in the else branch below.
						if (resultList.size()<Integer.parseInt(rows)) {
							listView.setPullLoadEnable(false);
						}else {
							listView.setPullLoadEnable(true);
						}
						adapter.addList(resultList, isLoad);
						adapter.notifyDataSetChanged();
					} else {
						listView.setPullLoadEnable(false);
						// An empty load more keeps the rows already shown and only toasts. An
						// empty first page hands the adapter the empty result with isLoad false,
						// then toasts no data.
						if (isLoad) {
							ToastUtil.showToast(context, getResources()
									.getString(R.string.no_more_data),
									Toast.LENGTH_SHORT);
						} else {
							adapter.addList(resultList, isLoad);
							adapter.notifyDataSetChanged();
							ToastUtil.showToast(context, getResources()
									.getString(R.string.no_data),
									Toast.LENGTH_SHORT);
						}
					}
					break;
				}
			} else if (msgCode.equals("-1")) {
				netError();
			} else {
				switch (msg.what) {
				case 141:
					// On a failure, the adapter gets an empty list with the current isLoad, so a
					// failed refresh empties the rows.
					resultList = new ArrayList<MsgListBean>();
					resultList.clear();
					adapter.addList(resultList, isLoad);
					adapter.notifyDataSetChanged();
					break;
				}
				ToastUtil.showToast(context, (String) objs[2],
						Toast.LENGTH_SHORT);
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
		// Both fields are reset before the request so the reply is treated as page one with isLoad
		// false.
		isLoad = false;
		page = 1;
		JsonUtils.sysNewsList(context, userBean.id,"logisticsNew", page, rows,
				141, handler);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request and rolled back if it fails, so the next load
		// more asks for that page again.
		isLoad = true;
		page = page + 1;
		JsonUtils.sysNewsList(context, userBean.id,"logisticsNew", page, rows,
				141, handler);
	}

}
