/*
 * Shows a paged list of after-sales requests for the seller side, filtered by a flag taken from
 * the fragment arguments. The flag is read in onAttach, before the view is built, and is passed
 * both to the adapter and, as text, to every JsonUtils.saleOrderSellerList request with message id
 * 148. Besides pull-to-refresh and load-more, the fragment registers with NoticeObserver in
 * initView and removes itself in onDestroy; update reloads page 1 when certain notice keys arrive.
 * All replies go through one handler that replaces or appends rows depending on isLoad.
 */
package jobnew.fushikangapp.fragment;

import android.content.Context;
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
import jobnew.fushikangapp.adapter.AfterSalesSellerListAdapter;
import jobnew.fushikangapp.bean.SaleOrderSellerBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 功能：申请售后
 */
public class ApplyAfterSalesSellerFragment extends BaseFragment implements XListView.IXListViewListener, NoticeObserver.Observer{
    /**
     * With no arguments the flag stays 0, and the request then sends "0".
     */
    private  int flag = 0;//1未处理，2处理完成
    private XListView listView;
    private boolean isLoad = false;//判断是否加载，false为加载，true为加载更多
    private AfterSalesSellerListAdapter adapter;
    private int page = 1;
    private String rows = "10";
    private LinearLayout progressLinear;//加载框
    private List<SaleOrderSellerBean> resultList;//服务器返回的结果集合

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Read in onAttach so the value is set before onCreateView builds the adapter and
            // sends the first request.
            flag= (Integer)getArguments().get("flag");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apply_after_sales_seller_fragment,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registration happens whenever the view is built, so notices can trigger reloads until
        // onDestroy removes this observer.
        NoticeObserver.getInstance().addObserver(this);
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.apply_after_sales_seller_fragment_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The adapter gets the same flag as the request, so both describe the same filtered list.
        adapter = new AfterSalesSellerListAdapter(context,flag);
        listView.setAdapter(adapter);
        JsonUtils.saleOrderSellerList(context,userBean.id,""+flag,page,rows,148,handler);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public <T> void update(String key, T t) {
        // Because && binds tighter than ||, this reads as ((either key) and flag 2) or
        // (NOTIFY_ADDSALEORDER and flag 1). So with flag 2 both keys reload, with flag 1 only
        // NOTIFY_ADDSALEORDER reloads, and with flag 0 nothing reloads. The payload t is ignored.
        if ((key.equals("NOTIFY_ADDSALEORDER")||key.equals("NOTIFY_ADDSALEORDER1"))&&flag==2||key.equals("NOTIFY_ADDSALEORDER")&&flag==1){
            // A notice-driven reload behaves like a pull-to-refresh: page 1 in replace mode.
            isLoad = false;
            page = 1;
            JsonUtils.saleOrderSellerList(context,userBean.id,""+flag,page,rows,148,handler);
        }
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        page = 1;
        JsonUtils.saleOrderSellerList(context,userBean.id,""+flag,page,rows,148,handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // page is advanced before the request and is stepped back in the handler if the request fails.
        page++;
        JsonUtils.saleOrderSellerList(context,userBean.id,""+flag,page,rows,148,handler);
    }

    /**
     * handler处理程序
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Loading indicators are cleared before the code is examined, so they end on success
            // and on failure alike.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];// 返回值判断
            // Only a failed load-more steps page back, for example from 4 to 3, so a retry asks
            // for the same page again.
            if (!msgCode.equals("201") && isLoad) {
                page--;
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 148:// 获取申请售后列表
                        resultList = (List<SaleOrderSellerBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A reply under 10 rows is taken as the last page. Exactly 10 rows
                            // keeps load-more on, and the next empty reply then turns it off.
                            if (resultList.size() < 10){
                                listView.setPullLoadEnable(false);
                            }else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Empty or null rows: a load-more keeps what is shown and toasts
                            // no-more-data; a refresh resets the adapter with that result and
                            // toasts no-data.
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
                // Code "-1" is passed to netError from the base class.
                netError();
            } else {
                switch (msg.what) {
                    case 148:// 获取申请售后列表
                        // Other codes give the adapter an empty list in the current mode, then
                        // toast the message carried in objs[2].
                        resultList = new ArrayList<SaleOrderSellerBean>();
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
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops update from reaching this fragment after it is destroyed.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
