/*
 * Shows the user's notice messages as a paged list. initView fetches page 1 through
 * JsonUtils.sysNewsList with type "noticeNew", rows "10" and request code 141. Pull-to-refresh
 * resets to page 1, and load-more advances page before asking. The handler passes each reply to
 * NoticeMsgListAdapter together with isLoad, turns load-more on only after a full page, and rolls
 * page back when a load-more fails. page and isLoad are shared between the list callbacks and the
 * handler.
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
import jobnew.fushikangapp.adapter.NoticeMsgListAdapter;
import jobnew.fushikangapp.bean.MsgListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 通知消息
 */
public class NoticeMsgActivity extends BaseActivity implements XListView.IXListViewListener{
    //下拉刷新，上拉加载
    private boolean isLoad=false;
    //等待的dialog
    private LinearLayout progressLinear;
    private XListView listView;
    private NoticeMsgListAdapter adapter;
    /**
     * Number of the last page requested. It is 1 after creation or a refresh.
     */
    private int page=1;
    /**
     * Page size sent to the server. The handler's full-page check uses the literal 10, so the two
     * must change together.
     */
    private String rows="10";
    private List<MsgListBean> resultList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_msg_activity);
        initStat();
        init();
        initView();

    }
    private void initView() {
        headTitle.setText(getResources().getString(R.string.notice_msg));
        progressLinear=(LinearLayout)findViewById(R.id.progress_linear);
        listView=(XListView)findViewById(R.id.notice_msg_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter=new NoticeMsgListAdapter(context);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        // Reads userBean.id from BaseActivity, so userBean must already be set when initView runs.
        JsonUtils.sysNewsList(context,userBean.id,"noticeNew",page,rows,141,handler);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs=(Object[])msg.obj;
            String msgCode=(String)objs[1];
            if(msgCode.equals("201")){
                switch (msg.what){
                    case 141:
                        resultList=(List<MsgListBean>)objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // Fewer than 10 items is taken as the last page: 10 items turn
                            // load-more on, and 4 turn it off.
                            if(resultList.size()<10){
                                listView.setPullLoadEnable(false);
                            }else{
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList,isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With isLoad true, the adapter is not called and only "no more data"
                            // is shown. On page 1, the empty or null list goes to the adapter
                            // along with the no-data toast.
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
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // page. For example, a failed page 3 sets page back to 2, and the next attempt
                // asks for 3 again.
                if(isLoad){
                    page--;
                }
            }else{
                switch (msg.what){
                    case 141:
                        //错误的情况
                        if(isLoad){
                            page--;
                        }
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
        // Clearing isLoad before the request makes the handler treat the reply as a first page.
        isLoad=false;
        page=1;
        JsonUtils.sysNewsList(context,userBean.id,"noticeNew",page,rows,141,handler);
    }

    @Override
    public void onLoadMore() {
        isLoad=true;
        // page is raised before the reply arrives and lowered again if the load-more fails.
        page++;
        JsonUtils.sysNewsList(context,userBean.id,"noticeNew",page,rows,141,handler);
    }
}
