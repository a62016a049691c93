/*
 * Shows the signed-in user's wallet balance and a paged list of wallet records. initView sends the
 * first request for page 1, and every request goes through JsonUtils.appWalletInfo tagged 126 with
 * this activity's handler as the reply target. The handler fills the balance and list.
 * Pull-to-refresh and load-more only change the shared page and isLoad fields before asking again.
 * The handler then reads those same fields to decide whether to roll back the page and whether the
 * adapter gets a first page or a further page.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.WalletListAdapter;
import jobnew.fushikangapp.bean.WalletListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity implements
		XListView.IXListViewListener {
	// 钱
	private TextView moneyNumText;
	// 加载进度布局
	private LinearLayout progressLinear;
	//列表
	private XListView listView;
	//Adapter
	private WalletListAdapter adapter;
	//列表数据
	private List<WalletListBean> resultList;
	//是否加载更多
	private boolean isLoad = false;
	// 当前页
	private int page = 1;
	//行数
	private String rows="10";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs after setContentView because its findViewById calls need the inflated
		// layout.
		setContentView(R.layout.wallet_activity);
		init();
		initStat();
		initView();
	}


	/**
	 * 初始化
	 */
	private void initView() {
		headTitle.setText(getResources().getString(R.string.wallet));
		moneyNumText = (TextView) findViewById(R.id.wallet_activity_num);
		progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.wallet_activity_listView);
		listView.setPullRefreshEnable(true);
		// Load-more starts off and is switched on by the handler only after a full page has
		// arrived.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter=new WalletListAdapter(context);
		listView.setAdapter(adapter);
		headLeft.setOnClickListener(this);
		JsonUtils.appWalletInfo(context,userBean.id,page,rows,126,handler);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//返回事件
			case R.id.head_left:
				finish();
				break;
		}
	}


	/**
	 * 数据更新回调
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Each reply carries an array: index 0 is the response JSON and index 1 is a status
			// code, where "201" means success and "-1" a network failure.
			Object[] objs = (Object[]) msg.obj;
			String msgCode=(String)objs[1];
			// Only a failed load-more rolls the page back. A failed refresh leaves page at 1.
			if (!msgCode.equals("201") && isLoad) {
				page--;
			}
			// Both stop calls run on every reply, because the handler cannot tell which gesture
			// started the request.
			listView.stopLoadMore();
			listView.stopRefresh();
			progressLinear.setVisibility(View.GONE);
			SysPrintUtil.pt("打印的Josn为",objs[0].toString());
			JSONObject jsonObject=(JSONObject)objs[0];
			if (msgCode.equals("201")){
				// 根据返回请求类型判断是哪个请求
				switch (msg.what) {
					case 126:
						try {
							JSONObject jsonObject1=new JSONObject(jsonObject.getString("data"));
							if (jsonObject1.has("wallet")){
								String wallet=jsonObject1.getString("wallet");
								moneyNumText.setText(wallet);
							}
							// This local page shadows the page field, so the field's counter is
							// not touched here.
							String page="";
							if (jsonObject1.has("page")){
								page=jsonObject1.getString("page");
							}
							JSONObject jsonObject2=new JSONObject(page);
							ArrayList<WalletListBean> resultList= (ArrayList<WalletListBean>) JSON.parseArray(jsonObject2.getString("result"),WalletListBean.class);
							if (resultList != null && resultList.size() > 0) {
								// A page shorter than rows ("10") is treated as the last one. For
								// example, 7 records disable load-more, while exactly 10 keep it
								// on.
								if (resultList.size() < 10) {
									listView.setPullLoadEnable(false);
								} else {
									listView.setPullLoadEnable(true);
								}
								// isLoad is passed on so the adapter can tell a load-more page
								// from a first or refreshed page.
								adapter.addList(resultList,isLoad);
								adapter.notifyDataSetChanged();
							}else{
								listView.setPullLoadEnable(false);
								// An empty load-more page only shows a toast and keeps the rows
								// already shown. An empty first page is still handed to the
								// adapter before the no-data toast.
								if (isLoad) {
									ToastUtil.showToast(context,getResources().getString(R.string.no_more_data),Toast.LENGTH_SHORT);
								}else{
									adapter.addList(resultList,isLoad);
									adapter.notifyDataSetChanged();
									ToastUtil.showToast(context,getResources().getString(R.string.no_data),Toast.LENGTH_SHORT);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}else if(msgCode.equals("-1")){
				netError();
			}else{
				try {
					// For other codes the server's message is read from codeTxt. A reply without
					// it only prints the exception.
					String msgre= jsonObject.getString("codeTxt");
					T.showShort(getApplicationContext(),msgre);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	//刷新回调
	@Override
	public void onRefresh() {
		isLoad = false;
		// Refresh always restarts from page 1 in non-append mode.
		page = 1;
		JsonUtils.appWalletInfo(context,userBean.id,page,rows,126,handler);
	}


	@Override
	public void onLoadMore() {
		isLoad = true;
		// The page counter advances before the response arrives and is rolled back when a
		// request fails.
		page++;
		JsonUtils.appWalletInfo(context,userBean.id,page,rows,126,handler);
	}

}
