/*
 * Sets up the on-sale screen: a title, a back button and a pull-to-refresh list backed by an
 * OnSaleListAdapter. This class sends no data request, and its refresh and load-more callbacks are
 * empty.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.OnSaleListAdapter;
import jobnew.fushikangapp.view.XListView;

public class OnSaleActivity extends BaseActivity implements XListView.IXListViewListener{
    private LinearLayout progressLinear;
    private XListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_sale_activity);
        init();
        initStat();
        initView();
    }
    private void initView() {
        headTitle.setText(getResources().getString(R.string.on_sale));
        progressLinear=(LinearLayout)findViewById(R.id.progress_linear);
        listView=(XListView)findViewById(R.id.on_sale_activity_listView);
        listView.setPullRefreshEnable(true);
        // Load-more starts off, and nothing in this class turns it on.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The adapter is held only by the list view; no field refers to it.
        OnSaleListAdapter adapter=new OnSaleListAdapter(context);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
