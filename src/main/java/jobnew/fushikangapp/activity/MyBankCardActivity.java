/*
 * Lists the user's bank cards and offers a header button that opens AddBankCardActivity. Each
 * return to the foreground, each pull-to-refresh and each pull-up re-reads the stored user and
 * requests the list with what-code 4. The handler parses the reply and hands the cards to the
 * adapter. Because the request sits in onResume, coming back from the add screen reloads the list
 * without extra wiring.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.MyBankCardListAdapter;
import jobnew.fushikangapp.bean.MyBankBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡
 */
public class MyBankCardActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listView;
    private LinearLayout progressLinear;
    private MyBankCardListAdapter adapter;
    private boolean isLoad = false;
    private ArrayList<MyBankBean> listData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bank_card_activity);
        init();
        initStat();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        headTitle.setText(getResources().getString(R.string.bank_card));
        headRight.setVisibility(View.VISIBLE);
        headRightText.setVisibility(View.GONE);
        headRightImg.setVisibility(View.VISIBLE);
        // The right header slot shows only the add icon; its text is hidden.
        headRightImg.setBackgroundResource(R.mipmap.add_img);
        progressLinear= (LinearLayout) findViewById(R.id.progress_linear);
        listView= (XListView) findViewById(R.id.my_bank_card_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(10);
        // Load-more starts off and nothing in this class turns it on, so the list is driven by
        // onResume and pull-to-refresh.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new MyBankCardListAdapter(context);
        listView.setAdapter(adapter);

        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
    }

    /**
     * 方法描述：重写onResume方法
     * @see Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        isLoad = false;
        // The user is re-read from storage on each resume, so the request uses whatever was last
        // saved.
        userBean = UserInfoUtil.getUserBean(getApplicationContext());
        JsonUtils.myBanklist(context, userBean.id, pageIndex, pagesize, 4, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                startActivity(new Intent(context, AddBankCardActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        isLoad = false;
        userBean = UserInfoUtil.getUserBean(getApplicationContext());
        JsonUtils.myBanklist(context, userBean.id, pageIndex, pagesize, 4, handler);
    }

    @Override
    public void onLoadMore() {
        pageIndex = 1;
        isLoad = true;
        userBean = UserInfoUtil.getUserBean(getApplicationContext());
        JsonUtils.myBanklist(context, userBean.id, pageIndex, pagesize, 4, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            // objs carries the reply JSONObject at index 0 and the status code string at index 1.
            // The JSONObject is read on both the success branch and the error branch.
            String msgCode = (String) objs[1];

            listView.stopLoadMore();
            listView.stopRefresh();
            progressLinear.setVisibility(View.GONE);

            JSONObject jsonObject = (JSONObject) objs[0];

            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 4:
                        closeLoadingDialog();
                        try {
                            // The cards sit two levels down. The data field holds JSON text of an
                            // object whose result field is an array, and fastjson turns that array
                            // into MyBankBean items.
                            String s = jsonObject.getString("data");
                            JSONObject jo = new JSONObject(s);

                            s = jo.getString("result");
                            ArrayList<MyBankBean> data = (ArrayList<MyBankBean>) JSON.parseArray(
                                    s,
                                    MyBankBean.class);

                            adapter.addList(data, isLoad);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10 :
                        // Code 10 only shows a success toast; the list is not reloaded here.
                        T.show(getApplicationContext(), "删除成功！", 0);
                        break;
                }
            } else if (msgCode.equals("-1")) {
                // Code -1 closes the loading dialog and is handled as a network failure through
                // netError.
                closeLoadingDialog();
                netError();
            } else {
                closeLoadingDialog();

                try {
                    // Any other code shows the server text from codeTxt. If that field is absent,
                    // the exception is printed and nothing is shown.
                    String msgre = jsonObject.getString("codeTxt");
                    T.showShort(getApplicationContext(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
