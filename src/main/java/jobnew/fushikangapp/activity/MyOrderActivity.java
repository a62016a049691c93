/*
 * Shows the user's orders as swipeable tabs: five OrderListFragment pages for the order states,
 * plus an after-sales page when userType is 1. initView builds the titles array and the fragments
 * list to the same length, and MyPagerAdapter reads both, so the two must stay in step. The
 * activity also registers with the NoticeObserver singleton so payment and receipt notices can
 * move the pager, and unregisters in onDestroy.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.fragment.AfterSalesFragment;
import jobnew.fushikangapp.fragment.OrderListFragment;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.view.PagerSlidingTabStrip1;

/**
 * 我的订单-主页面
 */
public class MyOrderActivity extends BaseActivity implements NoticeObserver.Observer{
    private int choiceposition = 0;
    private PagerSlidingTabStrip1 pagersliding;
    private ViewPager viewpagerview;
    private MyPagerAdapter adapter;
    private String[] TITLES = {"全部","待付款","待发货","待收货","待评价","退款/售后"};
    /**
     * Index of the tab opened first, taken from the intent.
     */
    private int flag = 0 ;//初始显示的页签
    /**
     * Null when the launcher sends no chakandingdan extra; its value decides whether the back
     * button closes the screen.
     */
    private String parameter = "";
    private int userType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        if (getIntent() != null) {
            parameter = getIntent().getStringExtra("chakandingdan");
        }
        init();
        initStat();
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        if(getIntent() != null){
            userType = getIntent().getIntExtra("userType",1);
            flag = getIntent().getIntExtra("flag",0);
        }

        // userType 1 gets six titles, including after-sales; any other value gets the first five.
        if(userType == 1){
            TITLES = new String[]{"全部", "待付款", "待发货", "待收货", "待评价", "退款/售后"};

        }else {
            TITLES = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
        }
        headTitle.setText("我的订单");
        headLeft.setOnClickListener(this);

        NoticeObserver.getInstance().addObserver(this);
        pagersliding = ((PagerSlidingTabStrip1) findViewById(R.id.pagersliding));
        pagersliding.setDividerColorResource(R.color.white);
        pagersliding.setIndicatorColorResource(R.color.baseOrange);
        pagersliding.setIndicatorHeight(15);
        pagersliding.setTextColorResource(R.color.txt66);
        pagersliding.setUnderlineColorResource(R.color.white);
        viewpagerview = (ViewPager) findViewById(R.id.viewpagerview);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewpagerview.setAdapter(adapter);
        // 4 dp converted to pixels for the current screen density, used as the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewpagerview.setPageMargin(pageMargin);
        pagersliding.setViewPager(viewpagerview);
        viewpagerview.setCurrentItem(flag);
        viewpagerview.setOffscreenPageLimit(0);
        pagersliding.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Indexes 0 to 4 match the first five titles. For userType 1 the after-sales page becomes
        // index 5, giving six fragments for six titles.
        for (int i = 0; i < 5; i++) {
            fragments.add(OrderListFragment.newInstance(i,userType));

        }
        if(userType == 1){
            AfterSalesFragment afterSalesFragment = new AfterSalesFragment();
            fragments.add(afterSalesFragment);
        }

    }
    /**
     * Initialized with the object, before onCreate runs, so initView can fill it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_left :
                // Back closes the screen only when parameter is null or exactly "1"; any other
                // value leaves it open.
                if (parameter != null){
                    if (parameter.equals("1")){
                        finish();
                    }
                }else {
                    finish();
                }
                break;
        }
    }
    public  class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
        @Override
        public int getCount() {
            return TITLES.length;
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initView; positions are bounded by getCount, which
            // follows TITLES.
            return fragments.get(position);
        }
    }
    @Override
    public <T> void update(String key, T t) {
        // Notices move the pager only for userType 1: NOTIFY_PAYINFO opens tab 2 and
        // NOTIFY_CONFIRMRECEIPT opens tab 4.
        if(userType == 1){
            if (key.equals("NOTIFY_PAYINFO")) {
                viewpagerview.setCurrentItem(2);
            }else if(key.equals("NOTIFY_CONFIRMRECEIPT")){
                viewpagerview.setCurrentItem(4);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer keeps the singleton from holding this activity and calling update
        // after it is gone.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
