/*
 * Shows a full-screen, zoomable gallery of the image URLs passed in the "list" extra, opening at
 * the "pos" extra with a page counter such as "2/5". onCreate reads the extras and calls
 * setViewPager only when the list is non-empty. setViewPager builds one PhotoView per URL, loaded
 * through GlideUtils, and keeps the counter in step with the selected page. Tapping the background
 * layout or the head back button closes the screen.
 */
package jobnew.fushikangapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.ViewPagerAdapters;
import jobnew.fushikangapp.photoview.PhotoView;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 放大的图片
 */
public class MaxImageActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<View> mPageViews;
    private TextView imgNum;
    private List<String> imgList;
    private String imageUrl = "";
    private LayoutInflater mInflater;
    /**
     * Starting page index. The counter shows it one-based, so pos 0 reads "1/n".
     */
    private int pos = 0;    //current pos
    private Context context;
    /**
     * Tracks the selected page index, which can exceed the image count when pages are duplicated.
     */
    private int currentItem = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.max_image_activity);
        context = this;
        init();
        initStat();
        headTitle.setText("详情");
        if (getIntent() != null) {
            imgList = (List<String>) getIntent().getSerializableExtra("list");
            pos = getIntent().getIntExtra("pos", 0);
            System.out.println("mmmmooo" + imageUrl);
        }
        LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        currentItem = pos;
        mInflater = LayoutInflater.from(context);
        imgNum = (TextView) findViewById(R.id.picture_detail_num);
        // With no images the pager is never filled and the counter reads "0/0".
        if (imgList != null && imgList.size() > 0) {
            imgNum.setText(pos + 1 + "/" + imgList.size());
            setViewPager();
        } else {
            imgNum.setText("0/0");
        }
        headLeft.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.head_left:
                finish();
                break;

            default:
                break;
        }
    }

    public void setViewPager() {
        List<String> list = imgList;
        mPageViews = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.pager);
        if (list != null && list.size() == 0) {
            PhotoView photoView = new PhotoView(context);
            mPageViews.add(photoView);
        } else {
            // Each URL gets its own PhotoView in list order, so page i shows image i until the
            // duplicate set below.
            for (int i = 0; i < list.size(); i++) {
                PhotoView photoView = new PhotoView(context);
                if (list != null && list.size() != 0) {
                    System.out.println("下载的图片地址为" + i + "   " + list.get(i));
                    GlideUtils.disPlayImage(context, list.get(i), photoView);
                }
                mPageViews.add(photoView);
            }
        }
        // 只有两张图片时再添加一组，页码按取模显示
        if (list.size() < 3 && list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                PhotoView photoView = new PhotoView(context);
                GlideUtils.disPlayImage(context, list.get(i), photoView);
                mPageViews.add(photoView);
            }
        }
        viewPager.setAdapter(new ViewPagerAdapters(mPageViews, this));
        // pos is used directly as a page index, so it has to be below the number of images.
        viewPager.setCurrentItem(pos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    default:
                        // The modulo maps duplicated pages back to their image: with two images,
                        // page 3 gives 3 % 2 + 1 = 2, shown as "2/2".
                        imgNum.setText(position % imgList.size() + 1 + "/"
                                + imgList.size());
                        currentItem = position;
                        break;

                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
}
