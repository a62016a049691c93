/*
 * Shows the shop home list with a banner ViewPager as its header, sized to half the screen width,
 * plus a row of indicator dots. setViewPager builds one page per banner URL, doubling them when
 * there are exactly two, and one dot per URL. It also adds a page listener that lights the dot for
 * the selected page. When the pager has more than one page, a single-thread scheduled executor
 * posts to vpHandle every 3 seconds, and vpHandle moves the pager forward by one. onDestroyView
 * stops the executor and drops queued messages so the timer does not outlive the view.
 */
package jobnew.fushikangapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.AdvertDetailsActivity;
import jobnew.fushikangapp.adapter.ShopListAdapter;
import jobnew.fushikangapp.adapter.ViewPagerAdapters;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.view.XListView;

public class ShopHomeFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    private LinearLayout indicatorViewGroup;
    private RelativeLayout rela;
    private ImageView mImageView;
    /**
     * Raw list of inflated banner pages handed to ViewPagerAdapters; setViewPager appends to it,
     * so it can hold more pages than there are URLs.
     */
    private ArrayList mPageViews;
    /**
     * One dot per banner URL; onPageSelected switches each dot's background between point_01
     * (selected) and point_02.
     */
    private ImageView[] mImageViews;
    private ViewPager viewPager;
    private LinearLayout progressLinear;
    /**
     * Written by onPageSelected with the index of the page just selected.
     */
    private int currentItem = 0;
    /**
     * Non-null only while the auto-advance timer runs; onDestroyView shuts it down and clears it.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_home_fragment, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.shop_home_fragment_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        View headView = mInflater.inflate(R.layout.shop_home_fragment_head_view, null);
        //广告
        viewPager = (ViewPager) headView.findViewById(R.id.home_fragment_head_view_pager);
        mPageViews = new ArrayList();
        rela = (RelativeLayout) headView.findViewById(R.id.forum_viewpager_rela);
        // Reuses the container's own layout params so that only the height changes.
        ViewGroup.LayoutParams listParam_1 = rela.getLayoutParams();
        /**广告栏高度设为屏幕宽度的一半**/
        listParam_1.height = screenSize.screenW / 2;
        rela.setLayoutParams(listParam_1);
        indicatorViewGroup = (LinearLayout) headView.findViewById(R.id.forum_viewpager_viewGroup);
        listView.addHeaderView(headView);
        ShopListAdapter adapter = new ShopListAdapter(context);
        listView.setAdapter(adapter);
        // setViewPager needs viewPager, indicatorViewGroup and mPageViews assigned above, so it
        // has to run last.
        setViewPager();
    }

    /**
     * The Handler binds to the looper of the thread that constructs the fragment, so messages sent
     * from the executor thread are handled there. Each message, whatever it holds, moves the pager
     * one page forward.
     */
    Handler vpHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroyView() {
        // Stops the timer thread and clears the reference. Removing all messages afterwards
        // discards any tick already queued, so no advance reaches the pager once the view is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        vpHandle.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void setViewPager() {
        // Banner image URLs; the size of this list decides the page and dot counts below.
        final ArrayList<String> listStr = new ArrayList<>();
        listStr.add("http://img1.imgtn.bdimg.com/it/u=594559231,2167829292&fm=27&gp=0.jpg");
        listStr.add("http://img1.imgtn.bdimg.com/it/u=594559231,2167829292&fm=27&gp=0.jpg");
        listStr.add("http://img1.imgtn.bdimg.com/it/u=594559231,2167829292&fm=27&gp=0.jpg");
        // An empty list gives a single placeholder page with the banner background and no click
        // handler.
        if (listStr != null && listStr.size() == 0) {
            View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
            view_01.setBackgroundResource(R.mipmap.banner_bg_img);
            mPageViews.add(view_01);
        } else {
            for (int i = 0; i < listStr.size(); i++) {
                final View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
                ImageView view_pager_item_image = (ImageView) view_01.findViewById(R.id.view_pager_item_image);
                if (listStr != null && listStr.size() != 0) {
                    // Entries that fail TextUtil.isValidate are displayed with an empty URL
                    // instead.
                    if (TextUtil.isValidate(listStr.get(i))) {
                        GlideUtils.disPlayImage(context, listStr.get(i), view_pager_item_image);
                    } else {
                        GlideUtils.disPlayImage(context, "", view_pager_item_image);
                    }
                }
                // Every banner tap opens AdvertDetailsActivity with no extras.
                view_pager_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, AdvertDetailsActivity.class));
                    }
                });
                mPageViews.add(view_01);
            }
        }
        // Only a list of exactly two URLs matches: a second copy of both pages is appended, so two
        // URLs give four pages but still two dots.
        if (listStr.size() < 3 && listStr.size() > 1) {
            for (int i = 0; i < listStr.size(); i++) {
                final View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
                ImageView view_pager_item_image = (ImageView) view_01.findViewById(R.id.view_pager_item_image);
                if (TextUtil.isValidate(listStr.get(i))) {
                    GlideUtils.disPlayImage(context, listStr.get(i), view_pager_item_image);
                } else {
                    GlideUtils.disPlayImage(context, "", view_pager_item_image);
                }
                view_pager_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, AdvertDetailsActivity.class));
                    }
                });
                mPageViews.add(view_01);
            }
        }
        // Dots track URLs, not pages. Old dots are removed first so repeated calls don't stack
        // them, and dot 0 starts selected.
        mImageViews = new ImageView[listStr.size()];
        indicatorViewGroup.removeAllViews();
        for (int i = 0; i < mImageViews.length; i++) {
            mImageView = new ImageView(context); // 实例化ImageView对象

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置组件距离
            params.setMargins(5, 0, 5, 0);
            mImageView.setLayoutParams(params);
            //设置显示图片的样式和平铺效果
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                mImageView.setBackgroundResource(R.mipmap.point_01);
            } else {
                mImageView.setBackgroundResource(R.mipmap.point_02);
            }
            mImageViews[i] = mImageView;
            indicatorViewGroup.addView(mImageViews[i]);
        }
        viewPager.setAdapter(new ViewPagerAdapters(mPageViews, getActivity()));
        viewPager.setCurrentItem(0); // 设置ViewPager起始位置

        /**viewPager的动作监听**/
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    default:
                        currentItem = arg0;
                        // Picks the dot by modulo. With two URLs there are four pages, so page 3
                        // gives 3 % 2 = 1 and dot 1 lights. With more than three URLs the modulus
                        // is the page count, which then equals the URL count. With no URLs there
                        // are no dots, so the modulo is never reached.
                        for (int i = 0; i < mImageViews.length; i++) {
                            if (listStr.size() > 3) {
                                if (i == arg0 % mPageViews.size()) {
                                    mImageViews[i].setBackgroundResource(R.mipmap.point_01);
                                } else {
                                    mImageViews[i].setBackgroundResource(R.mipmap.point_02);
                                }
                            } else {
                                if (i == arg0 % listStr.size()) {
                                    mImageViews[i].setBackgroundResource(R.mipmap.point_01);
                                } else {
                                    mImageViews[i].setBackgroundResource(R.mipmap.point_02);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The timer starts only when the adapter reports more than one page, so a single banner
        // stays still.
        if (viewPager.getAdapter().getCount() > 1) {
            // A new executor is created on every view and shut down in onDestroyView. It sends a
            // message every 3 seconds, starting after 3 seconds.
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Sent from the executor thread; the message carries no data.
                    vpHandle.sendMessage(new Message());
                }
                //设置第一次播放时间为3秒，然后每3秒播放一次
            }, 3, 3, TimeUnit.SECONDS);
        }

    }
}
