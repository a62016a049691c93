/*
 * Shows one tab of buyer or seller orders in a pull-to-refresh list, picked by the two values
 * passed to newInstance. The first network fetch waits until the view is built and the tab is
 * visible, and it runs only once. Later fetches come from pull-to-refresh, load-more and some
 * NoticeObserver notices. Every fetch sends its result to the shared handler, which fills the
 * adapter and switches load-more on or off. page and isLoad are set before each fetch, and the
 * handler reads isLoad later, so the two must stay paired.
 */
package jobnew.fushikangapp.fragment;

import android.annotation.SuppressLint;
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
import jobnew.fushikangapp.adapter.OrderListAdapter;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 描述：订单模块
 */
public class OrderListFragment extends BaseFragment implements XListView.IXListViewListener, NoticeObserver.Observer {
    /**
     * Inflated once and kept across onCreateView calls, so the list and its adapter survive when
     * the fragment's view is torn down and rebuilt.
     */
    private View view;
    private LinearLayout progressLinear;
    private XListView listView;
    private OrderListAdapter adapter;
    private List<OrderListBean> resultList;
    /**
     * Bundle key for the order tab index, stored in flag.
     */
    private static final String ARG_POSITION = "flag";
    /**
     * Bundle key whose value is read into userType, not into any terminal id.
     */
    private static final String TERID_POSITION = "terId";
    private boolean isPrepared;
    /**
     * Tab index from the arguments; the request sends flag-1 as the status string, so flag 3 is
     * sent as "2".
     */
    private int flag=0;
    private int userType =1;//订单类型 1买家 2卖家
    /**
     * 是否已经加载过
     */
    private boolean mHasLoadedOnce =false;
    /**
     * 刷新或加载更多标记
     */
    private boolean isLoad = false;
    /**
     * One-based page number: onRefresh resets it to 1 and onLoadMore increments it before
     * fetching.
     */
    private int page = 1;
    /**
     * Page size sent to the server; the handler's hard-coded check for fewer than 10 results
     * depends on this value.
     */
    private String rows = "10";
    /**
     * The second argument becomes userType, so it must be 1 (buyer) or 2 (seller) for getOrderData
     * to send any request.
     */
    public static OrderListFragment newInstance(int position, int terId) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putInt(TERID_POSITION, terId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        if (view == null){
            // Inflated with a null root; the cached view is attached by the framework after it is
            // returned.
            view = inflater.inflate(R.layout.order_list_fragment, null);
            flag = getArguments().getInt(ARG_POSITION);
            userType = getArguments().getInt(TERID_POSITION);
            initView(view);
            // Must be set before lazyLoad, which returns early while isPrepared is false.
            isPrepared = true;
            lazyLoad();
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before reuse.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView(View view){
        // Registers for notices; onDestroy removes it again.
        NoticeObserver.getInstance().addObserver(this);
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView)view.findViewById(R.id.order_list_activity_listView);
        listView.setPullRefreshEnable(true);// 设置允许下拉刷新
        // Load-more stays off until the handler sees a full page.
        listView.setPullLoadEnable(false);// 限制滚动到底部的时候显示加载更多按钮，这样就不会触发加载更多事件。
        listView.setXListViewListener(this);
        // userType has already been read from the arguments, so the adapter gets the final
        // buyer/seller value.
        adapter = new OrderListAdapter(context, userType);
        listView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when the view exists, isVisible (from BaseFragment) is true and no load has
        // run yet; a setting of mHasLoadedOnce blocks repeats when the tab becomes visible again.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        getOrderData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }

    @Override
    public <T> void update(String name, T t) {
        // Reloads only the tab affected by a notice: cancel on tab 1, payment on tab 2, receipt
        // confirmation or order submission on tab 4. It reuses the current page and isLoad rather
        // than resetting them.
        if ((name.equals("NOTIFY_CANCELORDER") && flag==1)||
                (name.equals("NOTIFY_PAYINFO") && flag==2)||
                ((name.equals("NOTIFY_CONFIRMRECEIPT")||name.equals("NOTIFY_SUBMITORDERMERS")) && flag==4)){
            if (userType==1){
                JsonUtils.buyerOrderList(context, userBean.id, (flag-1) + "", page, rows, 111, handler);
            }else if (userType ==2){
                JsonUtils.sellerOrderList(context, userBean.id, (flag-1) + "", page, rows, 111, handler);
            }
        }
    }


    /**
     * The anonymous Handler uses the looper of the thread that constructs the fragment and holds a
     * reference to the fragment; the lint warning about that is suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hides the progress view and stops both list indicators first, so they end on every
            // outcome.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            // Result array layout: [0] the bean list, [1] the status code string, [2] a message
            // shown on failure.
            Object[] objs = (Object[])msg.obj;
            String msgCode = (String)objs[1];
            if (msgCode.equals("201")){
                switch (msg.what) {
                    case 111:
                        resultList = (List<OrderListBean>)objs[0];
                        if (resultList != null && resultList.size() >0){
                            // A page shorter than 10 means there is nothing left to load: 7
                            // results turn load-more off, while exactly 10 leave it on.
                            if(resultList.size()<10){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList,isLoad);
                            adapter.notifyDataSetChanged();
                        }else{
                            // An empty or null result: on load-more it only shows "no more data";
                            // on refresh it still passes the result to the adapter with isLoad
                            // false and shows "no data".
                            listView.setPullLoadEnable(false);
                            if (isLoad){
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data), 0);
                            }else {
                                adapter.addList(resultList,isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_data), 0);
                            }
                        }
                        break;
                }
            }else{
                // Code "-1" goes to netError; any other code clears the list and shows the message
                // from objs[2].
                if (msgCode.equals("-1")){
                    netError();
                }else{
                    switch (msg.what) {
                        case 111:
                            // Builds a new empty list so the adapter receives no rows rather than
                            // a stale result.
                            resultList = new ArrayList<>();
                            resultList.clear();
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                            break;
                    }
                    ToastUtil.showToast(context, (String) objs[2], 0);
                }
            }
        }
    };

    private void getOrderData(){
        if (userType==1){
            // Both branches pass what=111, which is the only case the handler processes.
            JsonUtils.buyerOrderList(context, userBean.id, (flag-1) + "", page, rows, 111, handler);
        }
        else if (userType ==2){
            JsonUtils.sellerOrderList(context, userBean.id, (flag-1) + "", page, rows, 111, handler);
        }
    }

    @Override
    public void onRefresh() {
        // isLoad must be set before the request, because the handler reads it when the reply
        // arrives.
        isLoad = false;
        //刷新
        page=1;
        getOrderData();
    }

    @Override
    public void onLoadMore() {
        //加载更多
        isLoad = true;
        // The page advances before the request and is not rolled back on failure, so a failed
        // load-more moves to the next page on the next attempt.
        page++;
        getOrderData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addObserver call in initView so update is no longer delivered to this
        // fragment.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
