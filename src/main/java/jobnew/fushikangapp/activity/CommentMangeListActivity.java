/*
 * Shows a paged list of order comments filtered by the satisfaction type passed in the Intent. The
 * first load, pull-to-refresh and load-more all call JsonUtils.orderCommentList with what code
 * 139, and the reply comes back through handler. The request side and handler share page and
 * isLoad: the request methods set them before sending, and handler reads them to decide whether to
 * step the page back and how to hand rows to the adapter.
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
import jobnew.fushikangapp.adapter.CommentMangeListAdapter;
import jobnew.fushikangapp.bean.OrderCommentBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 评论管理列表
 */
public class CommentMangeListActivity extends BaseActivity implements XListView.IXListViewListener {

    private CommentMangeListAdapter adapter;
    private List<OrderCommentBean> resultList;
    private LinearLayout progressLinear;
    private XListView listView;
    /**
     * Intent extra "pos": 1, 2 or 3 picks the title, and the value is also given to the adapter.
     */
    private int pos;
    /**
     * Sent as the filter in every request; getStringExtra gives null if the Intent has no "type"
     * extra, replacing the "" default.
     */
    private String type = "";//满意程度
    /**
     * True while the last request was a load-more; handler reads it to roll back page and to tell
     * the adapter whether rows are a further page.
     */
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Page size sent to the server; handler compares replies against the literal 10, so the two
     * must change together.
     */
    private String rows = "10";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_mange_list_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            pos = getIntent().getIntExtra("pos", 0);
            type = getIntent().getStringExtra("type");
        }

        // Any other pos leaves the title text as it was.
        if (pos == 1) {
            headTitle.setText("好评");
        } else if (pos == 2) {
            headTitle.setText("中评");
        } else if (pos == 3) {
            headTitle.setText("差评");
        }

        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.comment_mange_list_activity_listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new CommentMangeListAdapter(context, pos);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);

        // First page request; 139 is the what value handler matches.
        JsonUtils.orderCommentList(context, userBean.id, type, page, rows, 139, handler);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and marks the reply as a fresh list.
        isLoad = false;
        page = 1;
        JsonUtils.orderCommentList(context, userBean.id, type, page, rows, 139, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the response, and a failed load steps it back; an empty load
        // does not.
        page = page + 1;
        JsonUtils.orderCommentList(context, userBean.id, type, page, rows, 139, handler);
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Progress and both XListView spinners are stopped on every reply, whatever its code.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            // Reply layout as used here: [0] the data, [1] the result code string, [2] a message
            // shown on error.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // Example: a load-more for page 3 that fails sets page back to 2, so the next
            // load-more asks for 3 again.
            if (!msgCode.equals("201") && isLoad) {
                page--;
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 139:
                        resultList = (List<OrderCommentBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A short page marks the end: 7 rows turn load-more off, and exactly
                            // 10 keep it on, so the next load may come back empty and show
                            // no_more_data.
                            if (resultList.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            // On an empty load-more the shown rows are kept; on a first load or
                            // refresh the empty or null list is still passed to the adapter before
                            // the no_data toast.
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
                    case 139:
                        // Any other failure code for 139 hands the adapter an empty list, then
                        // shows the server message from objs[2].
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
