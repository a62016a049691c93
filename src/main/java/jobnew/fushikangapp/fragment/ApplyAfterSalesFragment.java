/*
 * Shows a paged list from JsonUtils.orderServiceList for the signed-in user, the page opened first
 * on the after-sales screen. Loading, refreshing and load-more each send the request with message
 * id 138 to the handler field. The handler hides the progress view, stops the pull animations, and
 * fills the adapter in replace mode or append mode depending on isLoad. page and isLoad are
 * written just before each request and read again when its reply arrives.
 */
package jobnew.fushikangapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.AfterSalesListAdapter1;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 功能：申请售后
 */
public class ApplyAfterSalesFragment extends BaseFragment implements XListView.IXListViewListener{

    private XListView listView;
    private boolean isLoad = false;//判断是否加载，false为加载，true为加载更多
    private AfterSalesListAdapter1 adapter;
    private int page = 1;
    /**
     * Page size sent to the server; the handler's check for a full page uses the literal 10, so
     * the two must agree.
     */
    private String rows = "10";
    private LinearLayout progressLinear;//加载框
    private List<OrderListBean> resultList;//服务器返回的结果集合

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apply_after_sales_fragment,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.apply_after_sales_fragment_listView);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled and is enabled only when a reply carries 10 or more rows.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The adapter is built with the argument 1 here; the record page passes 2 to its own
        // adapter.
        adapter = new AfterSalesListAdapter1(context,1);
        listView.setAdapter(adapter);
        // Requests page 1 as soon as the views exist.
        JsonUtils.orderServiceList(context,userBean.id,page,rows,138,handler);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        isLoad = false;
        // Resetting to page 1 with isLoad false makes the reply overwrite the rows instead of
        // adding to them.
        page = 1;
        JsonUtils.orderServiceList(context,userBean.id,page,rows,138,handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // page is incremented before the request and is rolled back if the request fails.
        page++;
        JsonUtils.orderServiceList(context,userBean.id,page,rows,138,handler);
    }

    /**
     * handler处理程序
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // These three calls run before the code is checked, so a failed reply also clears the
            // loading state.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];// 返回值判断
            // The rollback applies only to load-more; a refresh that fails already sits at page 1.
            if (!msgCode.equals("201") && isLoad) {
                page--;
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 138:// 获取售后服务列表
                        resultList = (List<OrderListBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A short page, for example 7 rows, ends paging; 10 rows leaves
                            // load-more enabled for the next page.
                            if (resultList.size() < 10){
                                listView.setPullLoadEnable(false);
                            }else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            // No rows came back, so paging stops. A load-more keeps the existing
                            // rows and shows a toast, while a refresh passes the empty result to
                            // the adapter and reports no data.
                            listView.setPullLoadEnable(false);
                            if (isLoad) {
                                ToastUtil.showToast(context,
                                        context.getResources().getString(R.string.no_more_data), 0);
                            } else {
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context,
                                        context.getResources().getString(R.string.no_data), 0);
                            }
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
                // Code "-1" goes to netError; no list change is made.
                netError();
            } else {
                switch (msg.what) {
                    case 138:// 获取售后服务列表
                        // For other codes the adapter receives an empty list in the current mode,
                        // and the server's message in objs[2] is shown as a toast.
                        resultList = new ArrayList<OrderListBean>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        break;
                }
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
