/*
 * Sets up the have_sell list screen: a header title, a new HaveSellListAdapter in an XListView
 * with pull-to-refresh on and load-more off, and a header back button that finishes the activity.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.HaveSellListAdapter;
import jobnew.fushikangapp.view.XListView;

public class HaveSellActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listView;
    private LinearLayout progressLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.have_sell_activity);
        init();
        initStat();
        initView();
    }

    /**
     * Runs after setContentView in onCreate so the view lookups find the layout; only the header's
     * left button gets this activity as click listener.
     */
    private void initView() {
        headTitle.setText(getResources().getString(R.string.have_sell));
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.have_sell_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        HaveSellListAdapter adapter = new HaveSellListAdapter(context);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Only head_left is handled, by closing the screen; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
}
