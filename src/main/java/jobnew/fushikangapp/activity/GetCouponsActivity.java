/*
 * Shows the user's coupons in a pull-to-refresh list, fetching ten rows per page from JsonUtils
 * with request code 121. initView requests page 1, onRefresh resets to page 1, and onLoadMore
 * advances the page. Both listeners record in isLoad whether the reply continues the list or
 * starts it again. The handler stops the refresh indicators, rolls the page back on a failed
 * load-more and passes the rows to the adapter. It enables further loading only when a full page
 * arrives.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.GetCouponsListAdapter;
import jobnew.fushikangapp.bean.CouponBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 获取优惠券
 */

public class GetCouponsActivity extends BaseActivity implements XListView.IXListViewListener {
    private LinearLayout progressLinear;//正在加载提示
    private XListView listView;// 列表数据
    private GetCouponsListAdapter adapter;
    /**
     * Read by the handler to pick the adapter mode and decide whether to roll back page. It stays
     * true after a load-more until the next refresh.
     */
    private boolean isLoad = false;// 是否是加载更多
    private int page = 1;// 分页数页数，默认第1页
    /**
     * Sent to the server as a string; the handler's full-page test compares against a literal 10
     * that matches this value.
     */
    private String rows = "10";// 每页显示的数据条数为10
    private List<CouponBean> resultList;// 请求回来的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_coupons_activity);
        initStat();
        init();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.get_coupons));
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.my_coupons_fragment_listView);
        listView.setPullRefreshEnable(true);// 设置能下拉刷新
        listView.setPullLoadEnable(false);// 设置不能上拉加载
        listView.setXListViewListener(GetCouponsActivity.this);// 设置上拉和下拉刷新的监听
        adapter = new GetCouponsListAdapter(context);
        listView.setAdapter(adapter);// 适配器
        headLeft.setOnClickListener(this);
        JsonUtils.getCouponList(context, userBean.id, page, rows, 121, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // Example: on page 2 a load-more raises page to 3. If that reply is not "201"
            // (including "-1"), page drops back to 2, so the next onLoadMore asks for page 3
            // again.
            if (isLoad && !msgCode.equals("201")) {// 加载更多失败，页数回退
                page--;
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    //优惠券列表
                    case 121:
                        resultList = (List<CouponBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A page shorter than ten rows is taken as the last one, so pull-up
                            // loading is switched off; a full page of ten keeps it on.
                            if (resultList.size() < 10) {// 小于10条，就不能上拉加载
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {// 没有数据的 回调
                            listView.setPullLoadEnable(false);
                            // An empty load-more reply leaves the adapter untouched and only shows
                            // a toast. An empty refresh passes the empty result to the adapter
                            // with isLoad false and shows the no-data toast.
                            if (isLoad) {// 加载更多的
                                ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), 0);
                            } else {// 下拉刷新的
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, getResources().getString(R.string.no_data), 0);
                            }
                        }
                        break;
                }
            } else if (msgCode.equals("-1")){
                netError();
            } else {
                // 这里出错了，也要显示一下
                switch (msg.what) {
                    //优惠券列表
                    case 121:
                        // On a server error an empty list still goes to the adapter with the
                        // current isLoad flag, so the list is updated before the server's message
                        // is shown.
                        resultList = new ArrayList<CouponBean>();
                        resultList.clear();

                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        break;
                }
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Resetting both before the request makes the handler treat the reply as a fresh first
        // page.
        isLoad = false;
        page = 1;
        JsonUtils.getCouponList(context, userBean.id, page, rows, 121, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request is sent; the handler undoes this if the reply is
        // not "201".
        page++;
        JsonUtils.getCouponList(context, userBean.id, page, rows, 121, handler);
    }
}
