/*
 * Shows the current user's browse log as a paged list with pull-to-refresh and pull-to-load-more.
 * Requests go through JsonUtils.getBrowseLogList with what-code 120, and the reply comes back to
 * the handler, which reads a result code from objs[1]: "201" carries the page list in objs[0],
 * "-1" means a network error, and any other code carries a message in objs[2]. The fields page and
 * isLoad are shared between the listener callbacks and the handler, so a callback must set both
 * before it sends a request. isLoad is passed to the adapter with each list and also decides
 * whether a failed request rolls page back.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.BrowseRecordListAdapter;
import jobnew.fushikangapp.bean.BrowseLogBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

public class BrowseRecordActivity extends BaseActivity implements
        XListView.IXListViewListener {

    private List<BrowseLogBean> resultList;
    private XListView listView;
    private BrowseRecordListAdapter adapter;
    /**
     * True while the pending request is a load-more; the handler reads it to roll back page and
     * passes it to the adapter with each list.
     */
    private boolean isLoad = false;
    private int page = 1;
    /**
     * Page size sent with each request and parsed back to an int in the handler to decide whether
     * more pages may exist.
     */
    private String rows = "10";
    private LinearLayout progressLinear;
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Every reply, success or not, ends the spinner and both pull gestures, so the list
            // never stays in a refreshing or loading state.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // Covers both network errors and server failures: if load-more asked for page 3 and it
            // fails, page goes back to 2, so the next pull asks for page 3 again.
            if (!msgCode.equals("201") && isLoad) {
                page--;
            }
            if (msgCode.equals("201")) { // 成功的操作
                switch (msg.what) {
                case 120: // 获取浏览日志表数据
                    resultList = (List<BrowseLogBean>) objs[0];

                    if (resultList != null && resultList.size() > 0) {
                        // A short page means the end: with rows 10, a reply of 7 items turns
                        // load-more off, while exactly 10 keeps it on.
                        if (resultList.size() < Integer.parseInt(rows)) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setPullLoadEnable(false);
                        // An empty load-more page leaves the shown rows alone; an empty first page
                        // is still handed to the adapter before the no-data toast.
                        if (isLoad) {
                            ToastUtil.showToast(context, getResources()
                                    .getString(R.string.no_more_data),
                                    Toast.LENGTH_SHORT);
                        } else {
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(context, getResources()
                                    .getString(R.string.no_data),
                                    Toast.LENGTH_SHORT);
                        }

                    }
                    break;

                default:
                    break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else { // 失败的操作
                switch (msg.what) {
                case 120: // 获取浏览日志表数据

                    // On failure an empty list goes to the adapter, with isLoad passed through as
                    // in the success path.
                    resultList = new ArrayList<BrowseLogBean>();
                    resultList.clear();
                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
                }
                ToastUtil.showToast(context, (String) objs[2],
                        Toast.LENGTH_SHORT);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_record_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.browse_record));
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.browse_record_activity_listView);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only once the handler sees a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new BrowseRecordListAdapter(context);
        listView.setAdapter(adapter);

        headLeft.setOnClickListener(this);

        // Initial load of page 1; the reply arrives in handler under what-code 120.
        JsonUtils.getBrowseLogList(context, userBean.id, page, rows,
                120, handler);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.head_left:
            finish();
            break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and is not a load-more, so a failure leaves page
        // untouched.
        isLoad = false;
        page = 1;
        JsonUtils.getBrowseLogList(context, userBean.id, page, rows,
                120, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page advances before the request and is rolled back if the request fails.
        page++;
        JsonUtils.getBrowseLogList(context, userBean.id, page, rows,
                120, handler);
    }

}
