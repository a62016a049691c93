/*
 * Store category screen with an "all" row at the top that leads to the store's details page, and
 * below it a pull-to-refresh list backed by ShopCategoryListAdapter. The storeId extra this
 * activity receives is forwarded unchanged when the row is tapped, or null if it was never set.
 * onRefresh and onLoadMore have empty bodies, so pulling the list sends no request.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.ShopCategoryListAdapter;
import jobnew.fushikangapp.view.XListView;

/**
 * 商家分类
 */
public class ShopCategoryActivity extends BaseActivity implements XListView.IXListViewListener{

    private XListView listView;
    private LinearLayout allLinear;
    private LinearLayout progressLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_category_activity);
        initStat();
        init();
        initView();
    }

    private void initView(){
        allLinear = (LinearLayout) findViewById(R.id.shop_category_activity_all_linear);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.comment_fragment_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // The adapter is built with only the context and kept in a local variable; the activity
        // holds no reference to it afterwards.
        ShopCategoryListAdapter adapter = new ShopCategoryListAdapter(context);
        listView.setAdapter(adapter);

        allLinear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_category_activity_all_linear:
                // The "all" row opens the shop details page of the same store.
                startActivity(new Intent(context, ShopDetailsActivity.class).putExtra("storeId", getIntent().getStringExtra("storeId")));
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
