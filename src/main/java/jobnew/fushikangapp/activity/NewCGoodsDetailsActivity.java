/*
 * Shows one goods item with two header tabs, details and comments, each a fragment in the same
 * container. loadFragment hides both fragments, then creates and adds the chosen one on first use
 * or shows it again later, so each is built at most once and keeps its state while hidden. The
 * shop and cart controls open other activities.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.fragment.NewCCommentFragment;
import jobnew.fushikangapp.fragment.NewCGoodsFragment;
import jobnew.fushikangapp.util.SysPrintUtil;

public class NewCGoodsDetailsActivity extends BaseActivity {

    private TextView headTitle1,headTitle2;
    private LinearLayout shopLinear;
    private TextView addShopCarText;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private NewCGoodsFragment newCGoodsFragment;
    private NewCCommentFragment newCCommentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_cgoods_details_activity);

        init();

        initStat();

        initView();
    }

    private void initView() {

        // The fragment manager must be set before loadFragment(0) runs at the end of this method.
        fm = getSupportFragmentManager();

        headTitle1 = (TextView) findViewById(R.id.head_title1);
        headTitle2 = (TextView) findViewById(R.id.head_title2);
        shopLinear = (LinearLayout) findViewById(R.id.good_details_activity_shop);
        addShopCarText = (TextView) findViewById(R.id.good_details_activity_add_car);

        // The activity is the click listener for all five views, handled by id in onClick.
        headLeft.setOnClickListener(this);
        headTitle1.setOnClickListener(this);
        headTitle2.setOnClickListener(this);

        addShopCarText.setOnClickListener(this);
        shopLinear.setOnClickListener(this);

        //产品详情
        loadFragment(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //店铺
            case R.id.good_details_activity_shop:
                startActivity(new Intent(context,ShopDetailsActivity.class));
                break;
            //加入购物车
            case R.id.good_details_activity_add_car:
                // Starts the cart screen without extras, so no goods data goes with it.
                startActivity(new Intent(context,ShopCarActivity.class));
                break;
            case R.id.head_left:
                this.finish();
                break;
            //产品标题
            case R.id.head_title1:
                // The orange color marks the active tab and gray the other one.
                headTitle1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                headTitle2.setTextColor(getResources().getColor(R.color.gray_333333));
                loadFragment(0);
                break;
            //评论
            case R.id.head_title2:
                headTitle1.setTextColor(getResources().getColor(R.color.gray_333333));
                headTitle2.setTextColor(getResources().getColor(R.color.orange_F7632E));
                loadFragment(1);
                break;
        }
    }

    /**
     * 加载页面
     */
    private void loadFragment(int pos) {
        SysPrintUtil.pt("加载的页面的位置为",""+pos);

        // Each call starts a new transaction and overwrites ft.
        ft = fm.beginTransaction();

        //无论页面位置如何，先将所有的页面都隐藏
        if (newCGoodsFragment!=null){
            ft.hide(newCGoodsFragment);
        }
        if (newCCommentFragment!=null){
            ft.hide(newCCommentFragment);
        }
        //显示选中的页面，第一次时创建并添加
        switch (pos){

            case 0:
                if (newCGoodsFragment==null){
                    newCGoodsFragment = new NewCGoodsFragment();
                    // Added with an empty tag, so the fragments are reached only through these
                    // fields, not looked up by tag.
                    ft.add(R.id.good_details_activity_frag,newCGoodsFragment,"");
                }else {
                    ft.show(newCGoodsFragment);
                }
                break;

            case 1:
                if (newCCommentFragment==null){
                    // The comment fragment gets the commodity id the screen was opened with.
                    newCCommentFragment=new NewCCommentFragment(getIntent().getStringExtra("commodityId"));
                    ft.add(R.id.good_details_activity_frag,newCCommentFragment,"");
                }else {
                    ft.show(newCCommentFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved; the change can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();

    }
}
