/*
 * Searches goods by name and keeps a local history of search terms. search trims the input,
 * updates the history, and resets to page 1. Pull to refresh and load more reuse getListData with
 * the shared pageIndex and pagesize. One handler updates paging and the adapter. The history list
 * is loaded from SharedPreferenceUtil on start, saved after every search, and tapping an entry
 * searches for it again.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.ShopCircleListAdapter;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.SearchRecordBean;
import jobnew.fushikangapp.bean.ShopershouListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SharedPreferenceUtil;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 搜索：按商品名称查商品，搜索记录保存在本地（最新的在前，最多10条）
 */
public class SearchActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String RECORD_FILE = "search_record";
    private static final String RECORD_KEY = "records";

    private EditText searchEdit;
    private LinearLayout recordLinear;
    private ListView recordListView;
    private XListView listView;
    private ShopCircleListAdapter adapter;
    /**
     * The newest entry comes first and there are at most 10. recordNames mirrors its content
     * strings for the ArrayAdapter.
     */
    private ArrayList<SearchRecordBean> records = new ArrayList<>();
    private List<String> recordNames = new ArrayList<>();
    private ArrayAdapter<String> recordAdapter;
    /**
     * The last submitted term; refresh and load more repeat it with a different page.
     */
    private String name = "";
    /**
     * True while loading a later page. It controls whether results are appended or replace the
     * list, and whether pageIndex is rolled back on failure.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.search));
        headLeft.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.search_activity_edit);
        recordLinear = (LinearLayout) findViewById(R.id.search_activity_record_linear);
        recordListView = (ListView) findViewById(R.id.search_activity_record_listView);
        listView = (XListView) findViewById(R.id.search_activity_listView);
        findViewById(R.id.search_activity_search).setOnClickListener(this);

        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; the handler turns it on only after a full page arrives.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new ShopCircleListAdapter(context, 2);
        listView.setAdapter(adapter);

        recordAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, recordNames);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchEdit.setText(recordNames.get(position));
                search();
            }
        });

        // The helper is constructed before its static get and save are used here.
        new SharedPreferenceUtil(context);
        Object saved = SharedPreferenceUtil.get(RECORD_FILE, RECORD_KEY);
        if (saved != null) {
            // The stored object is cast straight to the list type; when nothing is saved, the
            // empty list is kept.
            records = (ArrayList<SearchRecordBean>) saved;
        }
        showRecords();
    }

    private void showRecords() {
        // Rebuilt from records each time, so recordAdapter always shows the current order.
        recordNames.clear();
        for (SearchRecordBean bean : records) {
            recordNames.add(bean.content);
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.search_activity_search:
                search();
                break;
        }
    }

    private void search() {
        String text = searchEdit.getText().toString().trim();
        if (TextUtil.isEmpty(text)) {
            ToastUtil.showToast(context, getResources().getString(R.string.search_null), 0);
            return;
        }
        name = text;
        // 记录去重后放到最前面
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).content.equals(text)) {
                records.remove(i);
            }
        }
        SearchRecordBean bean = new SearchRecordBean();
        bean.content = text;
        records.add(0, bean);
        // After the new term is inserted at the front, entries past the tenth are removed from the
        // end, so the oldest term is dropped.
        while (records.size() > 10) {
            records.remove(records.size() - 1);
        }
        SharedPreferenceUtil.save(RECORD_FILE, RECORD_KEY, records);
        showRecords();

        // The history is hidden and the results shown at the first search; nothing shown here
        // brings the history back.
        recordLinear.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        isLoad = false;
        pageIndex = 1;
        showLoadingDialog();
        getListData();
    }

    private void getListData() {
        // The user is read again on each request rather than from the copy loaded at creation.
        userBean = UserInfoUtil.getUserBean(context);
        JsonUtils.getShopListerShou1(context, "app", userBean.id, null, null, "2", null, null, null,
                pagesize + "", pageIndex, null, name, Configs.ERSHOU_SHOPLIST, handler);
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        pageIndex = 1;
        getListData();
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request; the handler steps it back if the request fails.
        pageIndex++;
        getListData();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            // Both indicators are stopped for every reply, since either gesture could have started
            // the request.
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // A failed load-more undoes its increment: from page 3, a failure puts pageIndex back
            // to 2, so the next attempt asks for page 3 again.
            if (!msgCode.equals("201") && isLoad) {
                pageIndex--;
            }
            if (msgCode.equals("201")) {
                List<ShopershouListBean> resultList = (List<ShopershouListBean>) objs[0];
                if (resultList != null && resultList.size() > 0) {
                    // A full page, 10 of 10 rows, means more may follow, so load-more is enabled.
                    // Seven rows mark the last page.
                    listView.setPullLoadEnable(resultList.size() >= pagesize);
                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    if (isLoad) {
                        ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), 0);
                    } else {
                        // An empty first page clears the previous results before the no-data
                        // toast.
                        adapter.addList(new ArrayList<ShopershouListBean>(), false);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(context, getResources().getString(R.string.no_data), 0);
                    }
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
