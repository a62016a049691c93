/*
 * Shows the comments for one commodity in a pull-to-refresh list, fetching them page by page
 * through JsonUtils.commentList and rendering them with NewCCommentListAdapter. The first page is
 * requested while the view is built, pull-down goes back to page 1, and pull-up asks for the next
 * page. Every reply arrives at the one handler under what code 168. The shared page and isLoad
 * fields tell the handler which kind of request it is answering, so it can undo a failed page
 * step.
 */
package jobnew.fushikangapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.NewCCommentListAdapter;
import jobnew.fushikangapp.bean.CommentBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 新的C端评论显示列表
 */

@SuppressLint("ValidFragment")
public class NewCCommentFragment extends BaseFragment implements XListView.IXListViewListener {

    private LinearLayout progressLinear;
    private XListView listView;
    private NewCCommentListAdapter adapter;

    private List<CommentBean> resultList;//返回的数据集合

    /**
     * True while a pull-up request is pending and false for the first load and refreshes; the
     * handler uses it to roll back page and passes it to the adapter along with the rows.
     */
    private boolean isLoad = false;
    private int page = 1;//当前页码
    /**
     * Sent as the page size; the handler's literal 10 threshold mirrors this value, so the two
     * must change together.
     */
    private String rows = "10";//每页记录数

    private String userId;//用户ID

    private String commodityId;


    public NewCCommentFragment() {
    }

    @SuppressLint("ValidFragment")
    public NewCCommentFragment(String commodityId) {
        // The id is also stored in the arguments, so onCreateView can read it back even when the
        // system recreates the fragment through the empty constructor.
        this.commodityId = commodityId;
        Bundle args = new Bundle();
        args.putString("commodityId", commodityId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        commodityId = getArguments().getString("commodityId");
        View view = inflater.inflate(R.layout.new_c_comment_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {

        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.comment_fragment_listView);
        listView.setPullRefreshEnable(true);//设置刷新
        listView.setPullLoadEnable(false);//设置加载更多
        listView.setXListViewListener(this);

        //初始化适配器
        adapter = new NewCCommentListAdapter(context);
        listView.setAdapter(adapter);

        //开始加载数据
        JsonUtils.commentList(context, commodityId, page, rows, 168, handler);

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing isLoad makes the handler treat the reply as a fresh
        // first page.
        isLoad = false;
        page = 1;
        JsonUtils.commentList(context, commodityId, page, rows, 168, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the response arrives and is rolled back if the request
        // fails.
        page++;
        JsonUtils.commentList(context, commodityId, page, rows, 168, handler);
    }
    /**
     * Receives results of the comment list request sent with what code 168; any other code only
     * stops the list indicators.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();

            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // Only a pending pull-up rolls back. For example, page is 1, a pull-up moves it to 2,
            // the reply code is "500", and page returns to 1, so the next pull-up asks for page 2
            // again.
            if (!msgCode.equals("201") && isLoad) {
                page--;
            }

            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 168://获取评论列表
                        resultList = (List<CommentBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A short page is taken as the last one: with rows "10", a page of 7
                            // comments turns pull-up off, while a full page of 10 keeps it on.
                            if (resultList.size() < 10) {//如果小于当前一页数量，则禁止加载更多
                                listView.setPullLoadEnable(false);//设置加载更多
                            } else {
                                listView.setPullLoadEnable(true);//设置加载更多
                            }

                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);//设置加载更多
                            // An empty further page keeps the rows already shown, while an empty
                            // first page still goes to the adapter with isLoad false before the
                            // no-data message.
                            if (isLoad) {
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                switch (msg.what) {
                    case 168://获取评论列表
                        // Any other failure code for this request hands the adapter an empty list,
                        // then shows the server text carried in objs[2].
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        break;
                }

                ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    };

}
