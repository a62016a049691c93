/*
 * Shows the user's on-sale ("up") goods as a paged list with pull-to-refresh and load-more.
 * Requests go through JsonUtils.myCommodityList with code 127, and the replies reach the handler,
 * which updates the adapter and switches load-more on or off. page and isLoad are written before
 * each request and read when the reply arrives, so the handler treats each reply as belonging to
 * the latest request. Two NoticeObserver keys reload the first page; the observer is added while
 * the view is built and removed in onDestroy.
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
import jobnew.fushikangapp.adapter.OnSaleListAdapter;
import jobnew.fushikangapp.bean.MyGoodsListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 在售商品列表
 */

public class ZaishouFragment extends BaseFragment implements XListView.IXListViewListener,NoticeObserver.Observer{

    private LinearLayout progressLinear;
    private XListView listView;
    private OnSaleListAdapter adapter;
    private List<MyGoodsListBean> resultList;
    /**
     * Marks a load-more request in flight; the handler uses it to undo the page increment and to
     * pick a toast.
     */
    private boolean isLoad = false;
    /**
     * Current one-based page; the page size in rows is sent as a string, and the handler's size
     * check uses the same 10.
     */
    private int page = 1;
    private String rows = "10";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zaishou_fragment_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Needed before update() can receive the price-change and shelf-down notices.
        NoticeObserver.getInstance().addObserver(this);

        progressLinear = (LinearLayout)view.findViewById(R.id.progress_linear);
        listView = ((XListView)view.findViewById(R.id.no_release_fragment_listView));
        listView.setPullRefreshEnable(true);
        // Load-more is enabled only after a reply fills a whole page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new OnSaleListAdapter(context);
        listView.setAdapter(adapter);
        // The initial load asks for page 1 with request code 127, which the handler matches on.
        JsonUtils.myCommodityList(context, userBean.id, "up",page,rows,127,handler);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            // Reply layout: [0] the goods list, [1] the status code, [2] a message shown on
            // statuses other than "201" and "-1".
            Object[] objs = (Object[])msg.obj;
            String msgCode = (String)objs[1];
            // A failed load-more, "-1" included, steps page back: if page went from 1 to 2 and the
            // reply is not "201", page returns to 1 and a later load-more retries page 2.
            if (isLoad && !msgCode.equals("201")){
                page--;
            }

            if (msgCode.equals("201")){
                switch (msg.what){
                    case 127:
                        resultList = (List<MyGoodsListBean>)objs[0];

                        if (resultList != null && resultList.size() > 0){
                            // Fewer than 10 items means no further pages: 4 items disable
                            // load-more, and a full 10 keep it enabled.
                            if (resultList.size() < 10){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        }else {
                            // No items: during load-more only a toast appears and the list is left
                            // as it is; on a fresh load the empty result is handed to the adapter
                            // before the no_data toast.
                            listView.setPullLoadEnable(false);
                            if (isLoad){
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data),0);
                            }else {
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_data),0);
                            }
                        }
                        break;
                }
            }else if (msgCode.equals("-1")){
                // A "-1" status is delegated to netError from BaseFragment.
                netError();
            }else {
                switch (msg.what){
                    case 127:
                        // Any other status gives the adapter an empty list, and the toast shows
                        // objs[2].
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        break;
                }
                ToastUtil.showToast(context, (String)objs[2],0);
            }


        }
    };

    @Override
    public void onClick(View view) {

    }

    @Override
    public <T> void update(String key, T t) {
        // Both keys reload from page 1 with load-more cleared, the same as onRefresh; the payload
        // t is ignored.
        if (key.equals("NOTIFY_ADDCHANGEPRICE")){
            isLoad = false;
            page = 1;
            JsonUtils.myCommodityList(context, userBean.id, "up",page,rows,127,handler);
        }else if (key.equals("NOTIFY_SHELFDOWN1")){
            isLoad = false;
            page = 1;
            JsonUtils.myCommodityList(context, userBean.id, "up",page,rows,127,handler);
        }
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        page = 1;
        JsonUtils.myCommodityList(context, userBean.id, "up",page,rows,127,handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request and rolled back if the request fails.
        page++;
        JsonUtils.myCommodityList(context, userBean.id, "up",page,rows,127,handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initView.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
