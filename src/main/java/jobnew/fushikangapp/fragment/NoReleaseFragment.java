/*
 * Lists the current user's certification records for request state "1" in a pull-to-refresh list,
 * paging with the inherited pageIndex and pageSize under what code 18. initView and onRefresh
 * reset pageIndex to 1. onLoadMore sends pageIndex unchanged because the handler advances it after
 * each parsed page. Each reply is unwrapped in two JSON steps, parsed with fastjson into
 * RenZhengBean objects, and handed to NoReleaseListAdapter together with isLoad.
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
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 款项未发放
 */
public class NoReleaseFragment extends BaseFragment implements XListView.IXListViewListener {

    private LinearLayout progressLinear;
    private XListView listView;

    private NoReleaseListAdapter adapter;

    /**
     * False for the first load and refreshes, true for pull-up; passed to the adapter with each
     * page.
     */
    private boolean isLoad = false;

    /**
     * Sent with every request as its state parameter.
     */
    private String state = "1";//请求状态


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_release_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.no_release_fragment_listView);
        listView.setPullRefreshEnable(true);//设置刷新
        listView.setPullLoadEnable(false);//设置加载更多
        listView.setXListViewListener(this);

        //初始化适配器
        adapter = new NoReleaseListAdapter(context, 1);
        listView.setAdapter(adapter);


        //请求数据
        isLoad = false;
        pageIndex = 1;
        // The user bean is read again before each request, so the id sent is whatever UserInfoUtil
        // holds at that moment.
        userBean = UserInfoUtil.getUserBean(getActivity());
        JsonUtils.quanweiRenzhengList(context, userBean.id, pageIndex, pageSize, state, 18, handler);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        isLoad = false;
        pageIndex = 1;
        userBean = UserInfoUtil.getUserBean(getActivity());
        JsonUtils.quanweiRenzhengList(context, userBean.id, pageIndex, pageSize, state, 18, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        userBean = UserInfoUtil.getUserBean(getActivity());
        JsonUtils.quanweiRenzhengList(context, userBean.id, pageIndex, pageSize, state, 18, handler);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            listView.stopRefresh();
            listView.stopLoadMore();
            progressLinear.setVisibility(View.GONE);
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 18://获取认证列表，未发放页面
                        closeLoadingDialog();
                        try {
                            // The data field is read as text and parsed again, and its result
                            // field is read as text for fastjson to turn into beans.
                            JSONObject js_data = new JSONObject(jsonObject.getString("data"));
                            String result = js_data.getString("result");
                            List<RenZhengBean> rs = JSON.parseArray(result, RenZhengBean.class);
                            // pageIndex moves on only after a parse succeeds: page 1 parsed makes
                            // it 2, so the next pull-up asks for page 2. A JSONException or a
                            // failure code leaves it unchanged, so the same page is requested
                            // again.
                            pageIndex++;
                            // A page with at least pageSize rows keeps pull-up on; a shorter page
                            // is treated as the last.
                            if (rs.size() >= pageSize) {
                                listView.setPullLoadEnable(true);//开启更多
                            } else {
                                listView.setPullLoadEnable(false);//结束更多
                            }
                            adapter.addList(rs, isLoad);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        break;
                }
            } else if (msgCode.equals("-1")) {//网络错误
                closeLoadingDialog();
                netError();
            } else {//非正常响应
                closeLoadingDialog();
                try {
                    // For failure codes other than "-1", the server's codeTxt field is shown as a
                    // short message.
                    String msgre = jsonObject.getString("codeTxt");
                    T.showShort(getActivity(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
