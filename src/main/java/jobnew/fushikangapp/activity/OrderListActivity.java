/*
 * Shows an order list screen whose title and adapter are chosen from two intent extras. onCreate
 * sets the layout, runs the inherited init and initStat, then initView, which reads flag and
 * userType, picks the title, and wires the XListView to a new OrderListAdapter built for that
 * userType. The activity registers itself as the list's refresh listener and as the back button's
 * click handler.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.OrderListAdapter;
import jobnew.fushikangapp.view.XListView;

public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener{
    private XListView listView;
    private LinearLayout progressLinear;
    //1待付款 2待发货 3待收货 4待评价
    private int flag = 0;
    //1顾客 2商家
    private int userType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null){
            // Missing extras give 0, so flag 0 leaves the title untouched and userType becomes 0
            // rather than the field's starting 1.
            flag = getIntent().getIntExtra("flag",0);
            userType = getIntent().getIntExtra("userType",0);
        }
        if (flag == 1){
            headTitle.setText(getResources().getString(R.string.dfk));
        }else if (flag == 2){
            headTitle.setText(getResources().getString(R.string.dfh));
        }else if (flag == 3){
            headTitle.setText(getResources().getString(R.string.dsh));
        }else if (flag == 4){
            headTitle.setText(getResources().getString(R.string.dpj));
        }

        progressLinear = (LinearLayout)findViewById(R.id.progress_linear);
        listView = (XListView)findViewById(R.id.order_list_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        OrderListAdapter adapter = new OrderListAdapter(context,userType);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the header's back view is handled; clicks on any other view do nothing.
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
