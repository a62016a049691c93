/*
 * Shows one commodity's details inside GoodsDetailsActivity: an image pager with dot indicators,
 * price, freight, distance, address, parameter rows, an HTML description and a web page. initView
 * reads the activity's isNew mode, shows or hides the mode-2 sections, opens the loading dialog
 * and starts a request, directly in mode 1 or through the location callbacks and getData in mode
 * 2. Both requests reply to the same handler with what 24, which fills the views, builds the pager
 * through setViewPager and hands follow, store and seller data to resultCallback. After that, a
 * one-thread scheduler posts to vpHandle every 3 seconds to advance the pager, and onDestroyView
 * stops both.
 */
package jobnew.fushikangapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.MaxImageActivity;
import jobnew.fushikangapp.adapter.ViewPagerAdapters;
import jobnew.fushikangapp.bean.ErshouShopDetailBean;
import jobnew.fushikangapp.bean.KeyValueBean;
import jobnew.fushikangapp.impl.MyLocationListener;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.MyImageGetter;
import jobnew.fushikangapp.util.SharePreHelper;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * Needed because the fragment also has a constructor with an argument, which lint otherwise
 * reports.
 */
@SuppressLint("ValidFragment")
public class GoodsFragment extends BaseFragment  implements MyLocationListener
{
    private TextView textView1;
    private ImageView arrowImg;
    private TextView goodsFlag;
    private TextView priText;
    private TextView yPriText;
    private TextView disText;
    private TextView pzbzText;
    private TextView addrText;
    private LinearLayout disLinear;
    private LinearLayout csLinear;
    private WebView rzWebView;
    private TextView webView;
    private LinearLayout imgLinear;
    private RelativeLayout rela;
    private int currentItem = 0;
    private LinearLayout rzbgLinear;
    private LinearLayout rzContentLinear;
    private LinearLayout sqLinear;
    private String commodityId;
    /**
     * Taken from the activity in initView. 1 and 2 pick a layout; any other value keeps the
     * inflated visibilities and takes the mode-1 request path.
     */
    private int isNew = 1;
    /**
     * True while the collapsible content section is expanded; the first tap on sqLinear collapses
     * it.
     */
    private boolean isShow = true;
    private String userId;
    private TextView shopname;
    /**
     * First element of the detail response; null until that reply arrives, which is why onClick
     * checks it.
     */
    private ErshouShopDetailBean detailBean;
    private View lineView;

    /**
     * The system re-creates the fragment through the no-arg constructor; the commodity id then
     * comes back from the arguments Bundle.
     */
    public GoodsFragment() {
    }

    /**
     * The id also goes into the arguments Bundle, so it is still there when the system re-creates
     * the fragment.
     */
    public GoodsFragment(String commodityId) {
        this.commodityId = commodityId;
        Bundle args = new Bundle();
        args.putString("commodityId", commodityId);
        setArguments(args);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires arguments set by the one-argument constructor. The id is read from them rather
        // than the field, so it is present after re-creation too.
        commodityId = getArguments().getString("commodityId");
        View view = inflater.inflate(R.layout.goods_fragment,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The fragment must be hosted by GoodsDetailsActivity, or this cast throws
        // ClassCastException.
        isNew = ((GoodsDetailsActivity)getActivity()).getIsNew();
        goodsFlag = (TextView) view.findViewById(R.id.goods_fragment_flag);
        priText = (TextView) view.findViewById(R.id.goods_fragment_pri);
        yPriText = (TextView) view.findViewById(R.id.goods_fragment_y_pri);
        disText = (TextView) view.findViewById(R.id.goods_fragment_dis);
        addrText = (TextView) view.findViewById(R.id.goods_fragment_addr);
        lineView = view.findViewById(R.id.line);
        pzbzText = (TextView) view.findViewById(R.id.pzbz);
        disLinear = (LinearLayout) view.findViewById(R.id.goods_fragment_dis_linear);
        csLinear = (LinearLayout) view.findViewById(R.id.goods_fragment_cs_linear);

        rzWebView = (WebView) view.findViewById(R.id.goods_fragment_rz_img);
        rzWebView.getSettings().setJavaScriptEnabled(true);
        rzWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        rzWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        rzWebView.getSettings().setLoadWithOverviewMode(true);

        webView = (TextView) view.findViewById(R.id.goods_fragment_web);
        imgLinear = (LinearLayout) view.findViewById(R.id.goods_fragment_img_linear);
        rzbgLinear = (LinearLayout) view.findViewById(R.id.goods_fragment_rzbg_linear);
        rzContentLinear = (LinearLayout) view.findViewById(R.id.goods_fragment_rz_content_linear);
        sqLinear = (LinearLayout) view.findViewById(R.id.goods_fragment_sq_linear);

        arrowImg = (ImageView) view.findViewById(R.id.arrow);
        textView1 = (TextView)view.findViewById(R.id.text2);

        // Mode 1 hides the tag, distance row, report section, divider and pzbz text; mode 2 shows
        // all five.
        if(isNew == 1){
            goodsFlag.setVisibility(View.GONE);
            disLinear.setVisibility(View.GONE);
            rzbgLinear.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            pzbzText.setVisibility(View.GONE);
        }else if(isNew == 2){
            goodsFlag.setVisibility(View.VISIBLE);
            disLinear.setVisibility(View.VISIBLE);
            rzbgLinear.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            pzbzText.setVisibility(View.VISIBLE);
        }
        shopname = (TextView)view.findViewById(R.id.shopname);

        viewPager = (ViewPager)view.findViewById(R.id.home_fragment_head_view_pager);
        mPageViews = new ArrayList<>();
        rela = (RelativeLayout)view.findViewById(R.id.forum_viewpager_rela);
        ViewGroup.LayoutParams listParam_1 = rela.getLayoutParams();
        // Banner height is two thirds of the screen width, e.g. 1080 * 1f / 3 * 2 = 720 px.
        listParam_1.height = (int)(screenSize.screenW * 1f/3*2);
        rela.setLayoutParams(listParam_1);
        indicatorViewGroup = (LinearLayout)view.findViewById(R.id.forum_viewpager_viewGroup);

        // The fragment itself is the listener, so taps reach the onClick below.
        sqLinear.setOnClickListener(this);

        // Closed by the response handler on any reply code, or by getLocationFail when no fix
        // arrives.
        LoadDialog.show(context, getResources().getString(R.string.loading1));
        // Mode 2 waits for a location fix before requesting data. If getLocationFail fires, the
        // request is never sent and the loading dialog is closed.
        if(isNew == 2){
            initLocation();
            setMyLocationListener(this);
        }else{
            // Mode 1 uses userBean.id directly, so userBean must be non-null here, unlike getData,
            // which tolerates a missing user.
            JsonUtils.commodityNewDetails(context,userBean.id,commodityId,24,handler);
        }

    }

    @Override
    public void getLocationSuccess(AMapLocation location) {
        // Longitude comes first, matching getData's parameter order.
        getData(location.getLongitude(),location.getLatitude());
    }

    @Override
    public void getLocationFail(AMapLocation location) {
        LoadDialog.dismiss(context);
        ToastUtil.showToast(context, context.getResources().getString(R.string.location_fail_restart), Toast.LENGTH_SHORT);
    }

    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onDestroyView() {
        // Still null when fewer than two pages were built or no reply has arrived yet.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        // The scheduler is stopped first, so no new advance message can arrive after this purge
        // and touch the pager once its view is gone.
        vpHandle.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
    private void getData(double longitude, double latitude) {
        // The user is re-read here. A guest, or a bean without a valid id, sends a null userId.
        userBean = UserInfoUtil.getUserBean(getActivity());
        if (userBean != null && TextUtil.isValidate(userBean.id)) {
            userId = userBean.id;
        } else {
            userId = null;
        }
        // Coordinates become strings by concatenation. Request code 24 is the same as in mode 1,
        // so one handler branch serves both modes.
        JsonUtils.getShopListDetail(context, "app", userId, "" + longitude, "" + latitude, commodityId, 24, handler);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens presentationPath full-screen as a one-item list. The cast picks the
            // Serializable overload of putExtra, which ArrayList satisfies.
            case R.id.goods_fragment_rz_img:
                if(detailBean != null) {
                    List<String> list = new ArrayList<>();
                    list.add(detailBean.presentationPath);
                    Intent intent = new Intent(context, MaxImageActivity.class);
                    intent.putExtra("list", (Serializable) list);
                    startActivity(intent);
                }
                break;
            // Swaps the arrow and label and hides or shows rzContentLinear, then flips isShow, so
            // each tap reverses the last one.
            case R.id.goods_fragment_sq_linear:
                if(isShow){
                    arrowImg.setBackgroundResource(R.mipmap.bot_arrow);
                    textView1.setText("展开");
                    rzContentLinear.setVisibility(View.GONE);
                }else {
                    arrowImg.setBackgroundResource(R.mipmap.top_arrow);
                    textView1.setText("收起");
                    rzContentLinear.setVisibility(View.VISIBLE);
                }
                isShow = !isShow;
                break;
        }
    }
    /**
     * Runs on the thread that created the fragment. msg.obj is an Object array of result, reply
     * code and message text, in that order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // Dismissed before the code is checked, so the dialog closes whatever the outcome.
            LoadDialog.dismiss(context);
            // "201" means success and "-1" a network failure, handled by netError. Any other code
            // shows the server text in objs[2].
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 24:
                        List<ErshouShopDetailBean> resultList = (List<ErshouShopDetailBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            detailBean = resultList.get(0);
                            if (detailBean != null) {
                                shopname.setText(detailBean.merName);
                                // Stores the merchant name in shared preferences under
                                // "shangpinName".
                                SharePreHelper.getIns().saveShrepreValue("shangpinName",detailBean.merName);
                                // Only the first business name is shown; without any, the tag is
                                // hidden even in mode 2.
                                if(detailBean.businessName != null && detailBean.businessName.size() > 0){
                                    goodsFlag.setText(detailBean.businessName.get(0));
                                }else{
                                    goodsFlag.setVisibility(View.GONE);
                                }

                                priText.setText("¥" + detailBean.aprice);
                                yPriText.setText("运费：￥" + detailBean.freight);
                                disText.setText("距离" + detailBean.distance);
                                addrText.setText(detailBean.city + " " + detailBean.area);
                                // Adds one cs_item row per property, key on the left and value on
                                // the right, in list order.
                                if(detailBean.property != null && detailBean.property.size() > 0) {
                                    for (int i = 0; i < detailBean.property.size(); i++) {
                                        KeyValueBean propertyBean = detailBean.property.get(i);
                                        View view = mInflater.inflate(R.layout.cs_item, null);
                                        TextView keyText = (TextView) view.findViewById(R.id.cs_item_name);
                                        TextView valueText = (TextView) view.findViewById(R.id.cs_item_cc);
                                        keyText.setText(propertyBean.pname);
                                        valueText.setText(propertyBean.pVal);
                                        csLinear.addView(view);
                                    }
                                }
                                rzWebView.loadUrl(detailBean.presentationUrl);
                                // the details HTML marks images as <input>; render them as <img>
                                webView.setText(Html.fromHtml(detailBean.details.replaceAll("input", "img"), new MyImageGetter(webView, context), null));

                                // Clears the image column before adding one view per URL.
                                imgLinear.removeAllViews();
                                if (detailBean != null && TextUtil.isValidate(detailBean.img_urls)) {
                                    for (int i = 0; i < detailBean.img_urls.size(); i++) {
                                        View view_01 = mInflater.inflate(R.layout.view_pager_item1, null);
                                        ImageView view_pager_item_image = (ImageView) view_01.findViewById(R.id.view_pager_item_image);
                                        GlideUtils.disPlayImage(context, detailBean.img_urls.get(i), view_pager_item_image);
                                        // A final copy of the index is needed because the
                                        // anonymous listener captures it; each tap opens the full
                                        // list at this image.
                                        final int finalI = i;
                                        view_pager_item_image.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(context, MaxImageActivity.class);
                                                intent.putExtra("list", detailBean.img_urls);
                                                intent.putExtra("pos", finalI);
                                                startActivity(intent);
                                            }
                                        });
                                        imgLinear.addView(view_01);
                                    }
                                }
                                // The pager is built after the text and image views, and the
                                // callback runs last with the fully filled bean.
                                setViewPager();
                                if(resultCallback != null){
                                    resultCallback.aReusltCallback(detailBean.isfollow,detailBean.storeId,detailBean.sellerId,detailBean.nickName,detailBean);
                                }
                            }
                        }

                        break;

                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
    private ViewPager viewPager;
    private ImageView mImageView;
    private ImageView[] mImageViews;
    private ArrayList mPageViews;
    private LinearLayout indicatorViewGroup;
    /**
     * Builds the banner pages and one dot per image, sets the adapter and, for more than one page,
     * starts auto-advance. Without images it adds a single placeholder page.
     */
    public void setViewPager(){
        if (detailBean != null && TextUtil.isValidate(detailBean.img_urls)) {
            // Two images are added twice, as the looping pager needs its own view for each of the
            // three pages it holds.
            for(int i = 0;i < (detailBean.img_urls.size() == 2 ? 4 : detailBean.img_urls.size());i++) {
                View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
                ImageView view_pager_item_image = (ImageView) view_01.findViewById(R.id.view_pager_item_image);
                GlideUtils.disPlayImage(context, detailBean.img_urls.get(i % detailBean.img_urls.size()), view_pager_item_image);
                view_pager_item_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The index is taken modulo the image count, so both copies of a duplicated page
                // open the same image.
                final int finalI = i % detailBean.img_urls.size();
                view_pager_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MaxImageActivity.class);
                        intent.putExtra("list",detailBean.img_urls);
                        intent.putExtra("pos", finalI);
                        startActivity(intent);
                    }
                });
                mPageViews.add(view_01);
            }
            //设置选中的默认圆圈
            //imageView数组
            mImageViews = new ImageView[detailBean.img_urls.size()];
            //清除viewGroup
            indicatorViewGroup.removeAllViews();
            // Dots follow the image count, not the page count. Dot 0 starts lit to match
            // setCurrentItem(0).
            for (int i = 0; i < mImageViews.length; i++) {
                mImageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 5 px on each side of a dot.
                params.setMargins(5, 0, 5, 0);
                mImageView.setLayoutParams(params);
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
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The switch has only a default case, so every position takes the same path.
                    switch (position) {
                        default: {
                            currentItem = position;
                            for (int i = 0; i < mImageViews.length; i++) {
                                if(detailBean.img_urls.size() > 3){
                                    // With more than three images the selected dot is position
                                    // modulo the page count. Otherwise it is modulo the image
                                    // count, so with two images and four pages, page 2 lights
                                    // dot 0.
                                    if (i == position % mPageViews.size()) {
                                        mImageViews[i].setBackgroundResource(R.mipmap.point_01);
                                    } else {
                                        mImageViews[i].setBackgroundResource(R.mipmap.point_02);
                                    }
                                }else {
                                    // With three images, position 2 lights dot 2, and position 3
                                    // would wrap back to dot 0.
                                    if (i == position % detailBean.img_urls.size()) {
                                        mImageViews[i].setBackgroundResource(R.mipmap.point_01);
                                    } else {
                                        mImageViews[i].setBackgroundResource(R.mipmap.point_02);
                                    }
                                }

                            }
                        }
                        break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Auto-advance starts only when the adapter reports more than one page.
            if(viewPager.getAdapter().getCount() > 1) {
                // advance the pager every 3 seconds
                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                scheduledExecutorService.scheduleAtFixedRate(new Runnable() {

                    @Override
                    public void run() {
                        vpHandle.sendMessage(new Message());
                    }
                }, 3, 3, TimeUnit.SECONDS);
            }

        }else {
            // With no image URLs the pager gets one page showing the home_vp_bg background.
            View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
            view_01.setBackgroundResource(R.mipmap.home_vp_bg);
            mPageViews.add(view_01);
        }
    }
    /**
     * Each message moves the pager forward by exactly one page from its current item.
     */
    Handler vpHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }
    };
    /**
     * Receives follow state, store id, seller id, nickname and the whole bean after each
     * successful detail reply.
     */
    public interface AttentResultCallback{
        public void aReusltCallback(String isfollow,String storeId,String sellerId,String nickName,ErshouShopDetailBean detailBean);
    }
    public AttentResultCallback resultCallback;
    /**
     * Must be set before the reply arrives; a reply handled while it is null is not passed on
     * later.
     */
    public void setAttentResultCallback(AttentResultCallback callback){
        resultCallback = callback;
    }
}
