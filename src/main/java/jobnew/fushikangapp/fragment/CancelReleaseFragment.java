/*
 * Shows a paged list parsed into RenZhengBean items, requested through
 * JsonUtils.quanweiRenzhengList with a fixed status argument. Unlike the other list pages, it
 * pages with pageIndex and pageSize from BaseFragment. onLoadMore does not advance pageIndex
 * itself; instead the handler increments it after each successful parse, so the next request asks
 * for the following page. Before every request userBean is read again from UserInfoUtil, and each
 * reply arrives in the handler under message id 18.
 */
package jobnew.fushikangapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.NoReleaseListAdapter;
import jobnew.fushikangapp.bean.RenZhengBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelReleaseFragment extends BaseFragment implements XListView.IXListViewListener {
    private LinearLayout progressLinear;
    private XListView listView;
    private NoReleaseListAdapter adapter;
    private boolean isLoad = false;//判断是否加载，false为加载，true为加载更多
    /**
     * Sent unchanged as the status argument of every request.
     */
    private String state="7";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cancel_release_fragment,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.cancel_release_fragment_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The adapter is built with the argument 2; the handler passes it each parsed page in
        // replace or append mode.
        adapter = new NoReleaseListAdapter(context,2);
        listView.setAdapter(adapter);
        isLoad = false;
        // Loading starts at page 1; after a successful reply this becomes 2.
        pageIndex = 1;
        // userBean is refreshed from storage so the request uses the user saved at that moment.
        userBean = UserInfoUtil.getUserBean(getActivity());
        JsonUtils.quanweiRenzhengList(context,userBean.id,pageIndex,pageSize,state,18,handler);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        isLoad = false;
        // A refresh returns to page 1, and isLoad false makes the adapter replace its rows.
        pageIndex = 1;
        userBean = UserInfoUtil.getUserBean(getActivity());
        JsonUtils.quanweiRenzhengList(context,userBean.id,pageIndex,pageSize,state,18,handler);
    }

    @Override
    public void onLoadMore() {
        // No page change here: pageIndex already points at the next page because of the increment
        // made after the previous success.
        isLoad = true;
        userBean = UserInfoUtil.getUserBean(getActivity());
        JsonUtils.quanweiRenzhengList(context,userBean.id,pageIndex,pageSize,state,18,handler);
    }
    /**
     * handler处理程序
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObjectdata;
            JSONObject jsonObject = (JSONObject) objs[0];
            // The pull animations and progress view are cleared before the code is checked,
            // whatever the outcome.
            listView.stopRefresh();
            listView.stopLoadMore();
            progressLinear.setVisibility(View.GONE);
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 18:
                        closeLoadingDialog();
                        try {
                            // The data field holds a JSON string whose result field is a JSON
                            // array, which fastjson maps to RenZhengBean objects.
                            jsonObjectdata = new JSONObject(jsonObject.getString("data"));
                            List<RenZhengBean> list = JSON.parseArray(jsonObjectdata.getString("result"), RenZhengBean.class);
                            // Advancing only after a successful parse means a failed or
                            // unparseable reply leaves pageIndex unchanged, so a retry asks for
                            // the same page.
                            pageIndex++;
                            // A page of pageSize or more rows keeps load-more on; a shorter page
                            // ends paging.
                            if (list.size() >= pageSize) {
                                listView.setPullLoadEnable(true);
                            }else {
                                listView.setPullLoadEnable(false);
                            }
                            adapter.addList(list, isLoad);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
                // Code "-1" closes the dialog and hands off to netError.
                closeLoadingDialog();
                netError();
            } else {
                closeLoadingDialog();
                try {
                    // Other codes show the server's codeTxt text as a short message.
                    String msgre = jsonObject.getString("codeTxt");
                    jobnew.fushikangapp.util.T.showShort(getActivity(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
