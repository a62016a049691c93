/*
 * Shows the user's off-shelf ("down") goods as a paged list with pull-to-refresh and load-more.
 * Each request goes through JsonUtils.myCommodityList with code 127, and the result comes back to
 * the handler, which updates the adapter and the list's load-more state. page and isLoad are set
 * just before each request and read again when its reply arrives, so they must describe the latest
 * request. The fragment registers with NoticeObserver while building its view, and unregisters in
 * onDestroy.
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
import jobnew.fushikangapp.adapter.SoldOutListAdapter;
import jobnew.fushikangapp.bean.MyGoodsListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 已下架商品列表
 */

public class YixiajiaFragment extends BaseFragment implements XListView.IXListViewListener,
        NoticeObserver.Observer{

    private LinearLayout progressLinear;
    private XListView listView;
    private SoldOutListAdapter adapter;
    private List<MyGoodsListBean> resultList;
    /**
     * True only while the latest request is a load-more; the handler reads it to roll back page
     * and to choose between "no more data" and "no data".
     */
    private boolean isLoad = false;
    /**
     * One-based page index; rows is the page size, sent as a string, and the handler's literal 10
     * assumes this value.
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
        // Registering here lets update() trigger reloads; the matching removal is in onDestroy.
        NoticeObserver.getInstance().addObserver(this);

        progressLinear = (LinearLayout)view.findViewById(R.id.progress_linear);
        listView = ((XListView)view.findViewById(R.id.no_release_fragment_listView));
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new SoldOutListAdapter(context);
        listView.setAdapter(adapter);
        // The first page loads as soon as the view exists; 127 is the msg.what the handler
        // switches on.
        JsonUtils.myCommodityList(context, userBean.id, "down",page,rows,127,handler);
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            // objs carries the list at [0], the status code string at [1] and a message at [2],
            // which is shown for codes other than "201" and "-1".
            Object[] objs = (Object[])msg.obj;
            String msgCode = (String)objs[1];
            // Any code other than "201", including "-1", undoes the page++ from onLoadMore: if a
            // request for page 3 fails, page returns to 2, so the next load-more asks for page 3
            // again.
            if (isLoad && !msgCode.equals("201")){
                page--;
            }

            if (msgCode.equals("201")){
                switch (msg.what){
                    case 127:
                        resultList = (List<MyGoodsListBean>)objs[0];

                        if (resultList != null && resultList.size() > 0){
                            // A short page is treated as the last one: 7 items turn load-more off,
                            // while exactly 10 turn it on, and if the next page is then empty the
                            // user sees no_more_data.
                            if (resultList.size() < 10){
                                listView.setPullLoadEnable(false);
                            }else {
                                listView.setPullLoadEnable(true);
                            }

                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        }else {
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
                // Network failure is left to BaseFragment's netError.
                netError();
            }else {
                switch (msg.what){
                    case 127:
                        // For any other status the adapter gets an empty list, then the server's
                        // message from objs[2] is shown.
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
        // Only this key reloads the list, starting again at page 1 as a pull-to-refresh does; the
        // payload t is not used.
        if (key.equals("NOTIFY_SHELFDOWN")){
            isLoad = false;
            page = 1;
            JsonUtils.myCommodityList(context, userBean.id, "down",page,rows,127,handler);
        }
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        page = 1;
        JsonUtils.myCommodityList(context, userBean.id, "down",page,rows,127,handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is bumped before the request and is rolled back in the handler if the request fails.
        page++;
        JsonUtils.myCommodityList(context, userBean.id, "down",page,rows,127,handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the observer stops calling into a destroyed
        // fragment.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
