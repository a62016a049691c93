/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list and can also act as an
 * address picker. Pages are loaded through JsonUtils.addressList with request code 100. onResume,
 * onRefresh and onLoadMore each set isload and pageIndex before sending the same request. When the
 * reply arrives, the handler reads those two fields to decide whether to add the rows, roll the
 * page back, or show an empty or no-more toast. When the screen is started with a "choice" extra,
 * tapping a row returns that address to the caller.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.ManageAddressListAdapter;
import jobnew.fushikangapp.bean.ShouHuoAddressListChildBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

/**
 * 管理收货地址
 */

public class ManageAddressActivity extends BaseActivity implements XListView.IXListViewListener {


    private XListView listView;
    private ArrayList<ShouHuoAddressListChildBean> result = new ArrayList<>();
    private ManageAddressListAdapter adapter;
    private TextView createText;
    /**
     * True while the pending request is a load-more page. The handler uses it to undo the page
     * increment on failure and to choose between the no-more-data and no-data messages.
     */
    private boolean isload = false;
    private LinearLayout progressLinear;
    /**
     * Non-empty only when a caller opened this screen to pick an address; it turns row taps into
     * returning a result.
     */
    private String choice;
    private List<ShouHuoAddressListChildBean> resultList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_address_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.manage_address));
        choice = getIntent().getStringExtra("choice");
        createText = (TextView) findViewById(R.id.manage_address_activity_create);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.manage_address_activity_listView);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only by the handler, once a page comes back with
        // at least 10 rows.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new ManageAddressListAdapter(context, null, this);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        createText.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShouHuoAddressListChildBean bean = (ShouHuoAddressListChildBean) parent.getAdapter().getItem(position);
                // Without a valid choice extra the tap is ignored, so the plain management screen
                // has no row action here.
                if (bean != null && TextUtil.isValidate(choice)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The address travels as a Serializable under "choicedata", inside a Bundle
                    // stored under the "bunddler" extra, so the caller must unwrap both keys in
                    // that order.
                    bundle.putSerializable("choicedata", bean);
                    intent.putExtra("bunddler", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so an address added in NewAddressActivity shows up after
        // returning; pageIndex, pagesize and userBean are inherited fields.
        showLoadingDialog();
        isload = false;
        pageIndex = 1;
        JsonUtils.addressList(this, pagesize + "", pageIndex + "", userBean.id, 100, handler);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;

            case R.id.manage_address_activity_create:
                Intent intent = new Intent(context, NewAddressActivity.class);
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        isload = false;
        pageIndex = 1;
        JsonUtils.addressList(this, pagesize + "", pageIndex + "", userBean.id, 100, handler);

    }

    @Override
    public void onLoadMore() {
        //加载数据
        isload = true;
        // The page number is advanced before the reply arrives, and the handler subtracts it back
        // if the page fails. For example, a failed page 2 leaves pageIndex at 1, so the next pull
        // asks for page 2 again.
        pageIndex = pageIndex + 1;
        JsonUtils.addressList(this, pagesize + "", pageIndex + "", userBean.id, 100, handler);

    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both the refresh and load-more spinners are stopped on every reply, success or
            // failure, so a failed request never leaves the list stuck.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();

            closeLoadingDialog();
            // The reply is an Object[] holding the payload, a code string and message text; only
            // "201" is handled as data below.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (!msgCode.equals("201") && isload) {
                pageIndex--;
            }
            if (msgCode.equals("201")) {//刷新
                switch (msg.what) {
                    case 100:// 获取地址列表
                        resultList = (List<ShouHuoAddressListChildBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // Fewer than 10 rows is taken as the last page: 7 rows disables
                            // pull-to-load, while 10 rows enables it for the next page.
                            if (resultList.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isload);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            // An empty load-more page keeps the rows already shown and only shows
                            // a toast. An empty first page is still passed to the adapter before
                            // the no-data toast.
                            if (isload) {
                                ToastUtil.showToast(context, getResources().getString(R.string.no_more_data), 0);
                            } else {
                                adapter.addList(resultList, isload);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, getResources().getString(R.string.no_data), 0);
                            }
                        }
                        break;

                    default:
                        break;
                }

            } else if (msgCode.equals("-1")) {//无网络
                netError();
            } else {//网络有问题
                switch (msg.what) {
                    case 119:
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isload);
                        adapter.notifyDataSetChanged();


                        break;

                    default:
                        break;
                }
                // Any code other than "201" and "-1" shows the server's message text from objs[2].
                ToastUtil.showToast(context, (String) objs[2], 0);
            }

        }

        ;
    };

}
