/*
 * Shows a store's message list with pull-to-refresh and load-more. All three request paths call
 * the same leavingList request and share one handler. Two values tie them together: pageIndex,
 * which the three methods set, and isLoad, which tells the handler whether the reply is a next
 * page or a fresh first page. Load-more stays enabled only while the server keeps returning full
 * pages.
 */
package jobnew.fushikangapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.CommentListAdapter;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.LeavingListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 店铺的留言列表：店铺 id 取自所在页面的 "storeId" extra
 */
public class ShopCommentFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private CommentListAdapter adapter;
    private String storeId;
    /**
     * Set before each request and read by the handler. A refresh that overlaps a pending load-more
     * changes how that earlier reply is treated.
     */
    private boolean isLoad = false;
    /**
     * Page size as a string, because leavingList takes it as one. The handler parses it to compare
     * with the result count.
     */
    private String rows = "10";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_comment_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        storeId = getActivity().getIntent().getStringExtra("storeId");
        listView = (XListView) view.findViewById(R.id.shop_comment_fragment_listView);
        listView.setPullRefreshEnable(true);
        // Load-more is disabled until the first reply shows a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new CommentListAdapter(context);
        listView.setAdapter(adapter);
        pageIndex = 1;
        JsonUtils.leavingList(context, storeId, pageIndex, rows, Configs.LEAVINGLIST, handler);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and is handled as a replacement, not an append.
        isLoad = false;
        pageIndex = 1;
        JsonUtils.leavingList(context, storeId, pageIndex, rows, Configs.LEAVINGLIST, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // pageIndex is incremented before the request. If the request fails, the handler undoes it
        // so the same page is asked for again.
        pageIndex++;
        JsonUtils.leavingList(context, storeId, pageIndex, rows, Configs.LEAVINGLIST, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both indicators are stopped whatever kind of request this reply answers.
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // A failed load-more rolls back the page. For example, going from page 2 to 3 and
            // failing leaves pageIndex at 2.
            if (!msgCode.equals("201") && isLoad) {
                pageIndex--;
            }
            if (msgCode.equals("201")) {
                List<LeavingListBean> resultList = (List<LeavingListBean>) objs[0];
                if (resultList != null && resultList.size() > 0) {
                    // With rows 10, a page of 10 keeps load-more on and a page of 7 turns it off.
                    listView.setPullLoadEnable(resultList.size() >= Integer.parseInt(rows));
                    adapter.addList(resultList, isLoad);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    // An empty page on load-more only shows a toast. An empty first page hands the
                    // adapter an empty list with the refresh flag and shows the no-data toast.
                    if (isLoad) {
                        ToastUtil.showToast(context, context.getString(R.string.no_more_data), 0);
                    } else {
                        adapter.addList(new ArrayList<LeavingListBean>(), false);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(context, context.getString(R.string.no_data), 0);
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
