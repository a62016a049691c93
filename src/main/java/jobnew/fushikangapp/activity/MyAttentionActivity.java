/*
 * Shows the signed-in user's attention list as a paged XListView that loads ten rows per page. The
 * first load in initView, onRefresh and onLoadMore all request the current page with what-code
 * 119. The handler then stops the pull indicators, feeds the adapter and decides whether more
 * pages may be pulled. The request side and the handler share isLoad, which tells the adapter
 * whether the reply follows a pull-up, and page, which is rolled back when a load-more fails.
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
import jobnew.fushikangapp.adapter.MyAttentionListAdapter;
import jobnew.fushikangapp.bean.AttentionBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity implements XListView.IXListViewListener {
    private LinearLayout progressLinear;
    private XListView listView;
    private MyAttentionListAdapter adapter;
    /**
     * True only while a load-more request is outstanding; the first load and refresh leave it
     * false, so the reply is handled as a first page.
     */
    private boolean isLoad = false;
    /**
     * One-based page index. It is reset to 1 on refresh, advanced by onLoadMore and stepped back
     * by the handler after a failed load-more.
     */
    private int page = 1;
    private String rows = "10";
    private List<AttentionBean> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_attention_activity);
        init();
        initStat();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        headTitle.setText(getResources().getString(R.string.my_attent));
        progressLinear= (LinearLayout) findViewById(R.id.progress_linear);
        listView= (XListView) findViewById(R.id.my_attention_activity_listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply brings a full page, so the footer cannot fire before
        // the first page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new MyAttentionListAdapter(context);
        listView.setAdapter(adapter);

        headLeft.setOnClickListener(this);
        JsonUtils.getCollectionList(context, userBean.id, page, rows, 119, handler);
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        page = 1;
        JsonUtils.getCollectionList(context, userBean.id, page, rows, 119, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request, so the call asks for the next page. With page 1
        // shown, this requests page 2.
        page++;
        JsonUtils.getCollectionList(context, userBean.id, page, rows, 119, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply, good or bad, hides the progress panel and ends both pull states, so the
            // list never stays stuck in a loading header or footer.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();

            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // Undoes the advance from onLoadMore when that load fails, so a retry asks for the
            // same page. If page 2 fails, page drops back to 1 and the next pull requests 2 again.
            if (msg.what == 119 && isLoad && !msgCode.equals("201") && page > 1) {
                page--;
            }

            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 119:
                        resultList = (List<AttentionBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A reply shorter than ten rows is taken as the last page; ten matches
                            // the value in rows.
                            if (resultList.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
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
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                switch (msg.what) {
                    case 119:
                        // On a failed reply the adapter is handed an empty list with the current
                        // isLoad, and the message text at index 2 of objs is shown.
                        resultList = new ArrayList<>();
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
