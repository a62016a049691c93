/*
 * Shows the top level of the industry category list. On creation it calls JsonUtils.industryLevel
 * with an empty parent value and request code 166, and the handler puts the reply into a
 * NewCTypeListAdapter built with 1. Pull-to-refresh repeats the same request. Load-more stays
 * disabled, so one reply fills the whole level. The handler and the list callbacks share isLoad,
 * which this class leaves false.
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
 *  行业分类一级列表
 */
public class NewCTypeActivity extends BaseActivity implements XListView.IXListViewListener{
    //下拉刷新，上拉加载
    private boolean isLoad=false;
    //等待的dialog
    private LinearLayout progressLinear;
    private XListView listView;
    private NewCTypeListAdapter adapter;
    private int page=1;
    private String rows="10";
    private List<IndustryLevelBean> resultList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_c_type_activity);
        init();
        initStat();
        initView();

    }
    private void initView() {
        headTitle.setText(getResources().getString(R.string.new_c_type));
        progressLinear=(LinearLayout)findViewById(R.id.progress_linear);
        listView=(XListView)findViewById(R.id.new_c_type_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The second argument is 1 here, and 2 in the child-level screen that reuses this adapter.
        adapter=new NewCTypeListAdapter(context,1);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        // Initial load. The reply comes back through handler as a message whose what is 166.
        JsonUtils.industryLevel(context,"",166,handler);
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
     * Each reply is an Object[]. Index 1 holds the status string, index 0 holds the parsed list on
     * success, and index 2 holds the message text on other codes. "201" counts as success and "-1"
     * as a network failure.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The spinner and both pull states are reset before the status is read, so they end
            // even when the request failed.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs=(Object[])msg.obj;
            String msgCode=(String)objs[1];
            if(msgCode.equals("201")){
                switch (msg.what){
                    case 166:
                        resultList=(List<IndustryLevelBean>)objs[0];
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
            }else if(msgCode.equals("-1")){
                netError();
            }else{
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
        JsonUtils.industryLevel(context,"",166,handler);
    }

    @Override
    public void onLoadMore() {
    }
}
