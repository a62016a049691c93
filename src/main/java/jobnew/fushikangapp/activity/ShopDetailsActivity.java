/*
 * Hosts three shop pages (home, goods and comments) in a ViewPager with a sliding tab strip, and
 * the header's right button opens the shop category screen for the same store. The inner adapter
 * serves pages from the fragments list and titles from titleList, both indexed by pager position,
 * while the page count comes from titleList alone.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.fragment.ShopCommentFragment;
import jobnew.fushikangapp.fragment.ShopGoodsFragment;
import jobnew.fushikangapp.fragment.ShopHomeFragment;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.view.PagerSlidingTabStrip;

/**
 * 商家详情
 */

public class ShopDetailsActivity extends BaseActivity {

    private ViewPager shopViewPager;
    private ShopHomeFragment shopHomeFragment;
    private ShopGoodsFragment shopGoodsFragment;
    private ShopCommentFragment shopCommentFragment;
    /**
     * Pages in pager order: home, goods, comments. This list must hold as many entries as
     * titleList, in the same order, because getCount reads titleList while getItem reads this
     * list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabPageIndicatorAdapter shopTabAdapter;
    private PagerSlidingTabStrip shopPopupTabs;
    private String[] titleList = {"首页","商品","留言"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_details_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headRightImg.setBackgroundResource(R.mipmap.menu_img);
        shopPopupTabs = (PagerSlidingTabStrip) findViewById(R.id.img_sticker_view_tabs);
        shopViewPager = (ViewPager) findViewById(R.id.img_sticker_view_viewpager);
        // getItem reads the fragments list at the time it is called, so the list only has to be
        // filled before the pager first asks for a page.
        shopTabAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        shopViewPager.setAdapter(shopTabAdapter);
        shopPopupTabs.setViewPager(shopViewPager);

        shopHomeFragment = new ShopHomeFragment();
        shopGoodsFragment = new ShopGoodsFragment();
        shopCommentFragment = new ShopCommentFragment();

        fragments.add(shopHomeFragment);
        fragments.add(shopGoodsFragment);
        fragments.add(shopCommentFragment);

        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left://返回
                finish();
                break;
            case R.id.head_right://跳转到店铺分类
                // Forwards the storeId extra this activity received; if none was sent,
                // getStringExtra returns null and null is passed on.
                startActivity(new Intent(context,ShopCategoryActivity.class).putExtra("storeId", getIntent().getStringExtra("storeId")));
                break;
        }
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for that position; FragmentPagerAdapter calls this
            // only when the manager does not already hold a fragment for the page.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SysPrintUtil.pt("标题数据为====",titleList[position]);
            return titleList[position % titleList.length];
        }

        @Override
        public int getCount() {
            return titleList.length;
        }
    }
}
