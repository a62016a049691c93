/*
 * Shows a paged list of after-sales records for the signed-in user, with pull-to-refresh and
 * pull-to-load-more. initView, onRefresh and onLoadMore all send the same request through
 * JsonUtils.saleOrderList with message id 138 and the handler field. The reply arrives later in
 * handleMessage, which uses isLoad to decide whether the adapter's rows are replaced or appended
 * to. page and isLoad are shared between the callers and the handler, so the handler always acts
 * on the values set by the most recent call.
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
import jobnew.fushikangapp.adapter.AfterSalesListAdapter;
import jobnew.fushikangapp.bean.SaleOrderBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 功能：售后记录
 */
public class AfterSalesRecordFragment extends BaseFragment implements XListView.IXListViewListener{
    private XListView listView;
    private boolean isLoad = false;//判断是否加载，false为加载，true为加载更多
    private AfterSalesListAdapter adapter;
    private int page = 1;
    /**
     * Sent as the page size, while the handler compares the result with a literal 10; changing one
     * without the other breaks the detection of the last page.
     */
    private String rows = "10";
    private LinearLayout progressLinear;//加载框
    private List<SaleOrderBean> resultList;//服务器返回的结果集合

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.after_sales_record_fragment,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.after_sales_record_fragment_listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives; the handler switches it on.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new AfterSalesListAdapter(context,2);
        listView.setAdapter(adapter);
        // The first load asks for page 1 with status argument "2"; the progress view is hidden
        // only in the handler.
        JsonUtils.saleOrderList(context,userBean.id,"2",page,rows,138,handler);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        isLoad = false;
        // A refresh restarts at page 1, and with isLoad false the handler replaces the list
        // instead of appending to it.
        page = 1;
        JsonUtils.saleOrderList(context,userBean.id,"2",page,rows,138,handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request is sent. A failed load-more steps it back in
        // the handler, so the next attempt asks for that page again.
        page++;
        JsonUtils.saleOrderList(context,userBean.id,"2",page,rows,138,handler);
    }

    /**
     * handler处理程序
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every reply, whether it succeeded or failed, hides the progress view and ends both
            // pull animations so the list does not stay in a loading state.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];// 返回值判断
            // Only a failed load-more rolls page back. For example, onLoadMore moves page from 2
            // to 3, the request fails, and page returns to 2. A failed refresh leaves page at 1.
            if (!msgCode.equals("201") && isLoad) {
                page--;
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 138:// 获取售后服务记录
                        resultList = (List<SaleOrderBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // Fewer than 10 rows marks the last page and turns load-more off. A
                            // last page of exactly 10 rows keeps it on, so one more load-more
                            // returns empty and shows the no-more-data toast.
                            if (resultList.size() < 10){
                                listView.setPullLoadEnable(false);
                            }else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Empty or null result: on load-more only a toast is shown and the
                            // current rows stay. On refresh the adapter is reset with that result
                            // and a no-data toast is shown.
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
                // Code "-1" is handed to netError in the base class.
                netError();
            } else {
                switch (msg.what) {
                    case 138:// 获取售后服务记录
                        // Any other code passes a new empty list to the adapter in the current
                        // isLoad mode and then shows the server's message from objs[2].
                        resultList = new ArrayList<SaleOrderBean>();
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
