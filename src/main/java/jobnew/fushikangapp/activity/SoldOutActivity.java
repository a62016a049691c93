/*
 * Shows the sold list: it sets the header title from a string resource and attaches a
 * SoldOutListAdapter to a pull-to-refresh XListView that reports back to this activity. The
 * header's left button closes the screen.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.SoldOutListAdapter;
import jobnew.fushikangapp.view.XListView;

/**
 * 已售清单
 */

public class SoldOutActivity extends BaseActivity implements XListView.IXListViewListener{

    private LinearLayout progressLinear;
    private XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sold_out_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.sold_out));
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.sold_out_activity_listView);
        // Pull-down refresh is enabled and pull-up loading is disabled; onRefresh and onLoadMore
        // below receive the list's callbacks.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        SoldOutListAdapter adapter = new SoldOutListAdapter(context);
        listView.setAdapter(adapter);

        headLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left://返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        //TODO 下拉刷新
    }

    @Override
    public void onLoadMore() {
        //TODO 上拉加载更多
    }
}
