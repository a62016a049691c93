/*
 * Shows the second level of the industry categories under one parent chosen earlier. The parent
 * IndustryLevelBean arrives as a serializable intent extra. Its name becomes the title and its id
 * is sent to JsonUtils.industryLevel with request code 166. The handler turns the reply into rows
 * of a NewCTypeListAdapter built with 2, and pull-to-refresh resends the same id. Load-more stays
 * disabled and isLoad stays false, so each reply carries the whole level.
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
import jobnew.fushikangapp.adapter.NewCTypeListAdapter;
import jobnew.fushikangapp.bean.IndustryLevelBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 *  行业分类二级列表
 */
public class NewCTypeChildActivity extends BaseActivity implements XListView.IXListViewListener {
    //下拉刷新，上拉加载
    private boolean isLoad = false;
    //等待的dialog
    private LinearLayout progressLinear;
    private XListView listView;
    private NewCTypeListAdapter adapter;
    private int page = 1;
    private String rows = "10";
    private List<IndustryLevelBean> resultList;
    /**
     * Parent category read from the intent. Both the title and every request depend on it.
     */
    private IndustryLevelBean industryLevelBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_ctype_child_activity);
        init();
        initStat();
        initView();

    }

    private void initView() {
        if (getIntent() != null) {
            // The next lines read industryLevelBean.name and industryLevelBean.id with no null
            // check, so the launching intent must carry an IndustryLevelBean under exactly this
            // key.
            industryLevelBean = (IndustryLevelBean) getIntent().getSerializableExtra("IndustryLevelBean");
        }
        headTitle.setText(industryLevelBean.name);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.new_c_type_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Same adapter class as the top-level screen, with 2 in place of 1.
        adapter = new NewCTypeListAdapter(context, 2);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        JsonUtils.industryLevel(context, industryLevelBean.id, 166, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    /**
     * The reply layout matches the top-level screen. objs[1] is the status, objs[0] is the list on
     * "201", and objs[2] is the message text on other codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cleanup runs first, so the spinner and pull header end on every outcome, including a
            // network failure.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 166:
                        resultList = (List<IndustryLevelBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            adapter.addList(resultList,isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            if (isLoad) {
                                ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                adapter.addList(resultList,isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                switch (msg.what){
                    case 166:
                        //错误的情况
                        resultList=new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList,isLoad);
                        adapter.notifyDataSetChanged();
                        break;
                }
                ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Refresh reuses the parent id captured in initView, so it reloads the same level.
        JsonUtils.industryLevel(context, industryLevelBean.id, 166, handler);
    }

    @Override
    public void onLoadMore() {
    }
}
