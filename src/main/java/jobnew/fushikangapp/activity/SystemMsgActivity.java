/*
 * Shows the user's paged system message list in an XListView with pull-to-refresh and load-more.
 * onRefresh and onLoadMore set page and isLoad, then call JsonUtils.sysNewsList with what code
 * 141. Responses go to handler, which decides from isLoad whether the adapter replaces or appends
 * rows. It also turns load-more on only after a full page of 10 arrives.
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
import jobnew.fushikangapp.adapter.SystemMsgListAdapter;
import jobnew.fushikangapp.bean.MsgListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 系统消息
 */
public class SystemMsgActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private List<MsgListBean> resultList;
    private SystemMsgListAdapter adapter;
    private LinearLayout progressLinear;
    /**
     * True only while a load-more request is in flight. It tells adapter.addList whether to append
     * or replace, and lets handler undo the page increment on failure.
     */
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Page size sent to the server; handler compares result sizes against the matching literal 10.
     */
    private String rows = "10";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_msg_activity);

        init();
        initStat();

        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.system_msg));
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.system_msg_activity_listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response brings a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new SystemMsgListAdapter(context);
        listView.setAdapter(adapter);

        headLeft.setOnClickListener(this);

        // The first page loads at once; progressLinear stays visible until the first response of
        // any kind.
        JsonUtils.sysNewsList(context, userBean.id, "sysNew", page, rows, 141, handler);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Every response ends both the refresh and load-more indicators, whatever its result
            // code.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] result = (Object[]) msg.obj;
            String ic = (String) result[1];
            if (!ic.equals("201") && isLoad) {
                page--;
            }
            if (ic.equals("201")) {
                switch (msg.what) {
                    case 141://系统消息
                        resultList = (List<MsgListBean>) result[0];
                        if (resultList != null && resultList.size() > 0) {
                            int temp = resultList.size();
                            // A short page marks the end: 7 items turn load-more off, while
                            // exactly 10 leave it on even if nothing follows.
                            if (temp < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            // An empty load-more page only reports that no more data exists and
                            // keeps the rows; an empty first page passes the empty result to the
                            // adapter and shows the no-data toast.
                            if (isLoad) {
                                ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), 0);
                            } else {
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, getResources().getString(R.string.no_data), 0);
                            }
                        }
                        break;
                }
            } else if (ic.equals("-1")) {//网络错误
                // A network error leaves the list as it is.
                netError();
            } else { //服务器错误
                switch (msg.what) {
                    case 141://系统消息
                        // A server error resets the list to empty. During load-more the empty list
                        // is appended, so the shown items are kept. page had been raised and is
                        // lowered again, so the next load-more asks for the page that failed.
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        break;
                }
                String tip = (String) result[2];
                ToastUtil.showToast(context, tip, 0);
            }
        }

        ;
    };

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 with isLoad false, so the adapter replaces its rows.
        isLoad = false;
        page = 1;
        JsonUtils.sysNewsList(context, userBean.id, "sysNew", page, rows, 141, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // page is increased before the request, and it is lowered again if the request fails.
        page = page + 1;
        JsonUtils.sysNewsList(context, userBean.id, "sysNew", page, rows, 141, handler);
    }
}
