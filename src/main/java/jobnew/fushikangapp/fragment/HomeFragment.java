/*
 * Builds the home tab as a pull-to-refresh XListView whose only content is one large header: an
 * advert ViewPager with dot indicators, service shortcuts, a brand grid, three recommended goods,
 * a feature strip and a list of second-hand posts. initView wires the views, replays the cached
 * "HomeData" JSON, then requests adverts; a location fix requests fresh index data. Both replies
 * reach handler as Messages tagged 150 (index) or 155 (adverts), carrying an Object[] whose slot 1
 * is a status code and slot 0 the parsed list. Taps either start activities directly or pass a
 * type and id to an outside ClickCallback. setViewPager starts a scheduled executor that turns the
 * pager every three seconds, and onDestroyView stops it.
 */
package jobnew.fushikangapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.BannerInformationDetailsAty;
import jobnew.fushikangapp.activity.CityChooseActivity;
import jobnew.fushikangapp.activity.EstimatePriceActivity;
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.PromptlySellActivity;
import jobnew.fushikangapp.activity.SearchActivity;
import jobnew.fushikangapp.activity.WebActivity;
import jobnew.fushikangapp.adapter.BaseListAdapter;
import jobnew.fushikangapp.adapter.NullListAdapter;
import jobnew.fushikangapp.adapter.TypeGridAdapter;
import jobnew.fushikangapp.adapter.ViewPagerAdapters;
import jobnew.fushikangapp.bean.AdvertiseBean;
import jobnew.fushikangapp.bean.IndexBean;
import jobnew.fushikangapp.impl.MyLocationListener;
import jobnew.fushikangapp.util.ACache;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.util.ViewHolder;
import jobnew.fushikangapp.view.HorizontalListView;
import jobnew.fushikangapp.view.XListView;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements XListView.IXListViewListener, MyLocationListener {

    /**
     * Spinner shown until the first reply of any kind reaches handler, which hides it on every
     * message.
     */
    private LinearLayout progressLinear;
    /**
     * Holds no rows of its own: after the first good index reply it gets headView as a header and
     * a NullListAdapter, so everything on screen scrolls as that one header.
     */
    private XListView listView;
    /**
     * Inflated with no parent and filled in as data arrives, but attached to listView only once,
     * on the first non-empty index reply (see the isFirst check in handler).
     */
    private View headView;
    private ImageView action_right_right;
    /**
     * Shows the chosen city; tapping it opens the city chooser with request code 101, and
     * onActivityResult writes the returned "addressName" here.
     */
    private TextView acbar_back_on;

    private ViewPager viewPager;//HeadView图片
    /**
     * Raw list of page Views handed to ViewPagerAdapters; setViewPager appends one page per
     * advert, plus copies when there are exactly two adverts.
     */
    private ArrayList mPageViews;
    private LinearLayout indicatorViewGroup;
    private ImageView mImageView;
    /**
     * One dot per advert, not per page, so with two adverts there are two dots for four pages.
     */
    private ImageView[] mImageViews;
    //圆点指示器
    private int currentItem = 0;
    private LinearLayout tsLinear;//特色
    private LinearLayout xdLinear,cxLinear;//在线下单，订单查询

    /**
     * These three use the same view ids as sfLinear1..3, so they hold the same views, and the
     * listeners set on them here are replaced when three recommendations arrive.
     */
    private LinearLayout goodsLinear1, goodsLinear2, goodsLinear3;
    private ImageView sfImg1, sfImg2, sfImg3;
    private TextView sfNameText1, sfNameText2, sfNameText3;
    private TextView sfMoneyText1, sfMoneyText2, sfMoneyText3;

    private LinearLayout sfLinear1, sfLinear2, sfLinear3;
    private LinearLayout chooseLinear, ssLinear;
    private GridView gridView;
    /**
     * Receives bean.brands from each index reply; the grid click listener installed in handler
     * reads it back by position to get the brand id.
     */
    private TypeGridAdapter gridAdapter;
    /**
     * Back-to-top button, shown only while the list is scrolled past its first row.
     */
    private ImageView iv_zhiding;


    private HorizontalListView horlist;
    private RelativeLayout rela;


    //首页布局
    private LinearLayout linkMore,weixiu_more,link_1,link_2,link_3,link_4,link_5,link_6,link_7,link_8,link_9,link_10,link_11,link_12,link_13;
    /**
     * Second to fourth rows of repair shortcuts, shown and hidden together by the weixiu_fw_more
     * toggle.
     */
    private LinearLayout ll_dierpai,ll_disanpai,ll_disipai;
    private LinearLayout yugubaojia,lijishoumai,weixiufuwu,ershouyouping,chushouxianzhi;
    private ImageView weixiu_arrow,liaotian;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init and initStat run before initView because initView reads headLeft, headTitle,
        // mInflater, screenSize and context, which this class does not declare and so inherits.
        View view = inflater.inflate(R.layout.home_fragment, null);
        init(view);
        initStat(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Starts a location request; its result comes back through getLocationSuccess or
        // getLocationFail once this fragment is registered as the listener.
        initLocation();
        setMyLocationListener(this);

        headLeft.setVisibility(View.GONE);
        headTitle.setText(getResources().getString(R.string.index));
        iv_zhiding = (ImageView) view.findViewById(R.id.iv_zhiding);
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.home_fragment_listView);
        // Pull-to-refresh is on and load-more is off, so onRefresh is the only list callback that
        // does anything.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        acbar_back_on = (TextView) view.findViewById(R.id.acbar_back_on);
        acbar_back_on.setOnClickListener(this);
        liaotian = (ImageView) view.findViewById(R.id.liaotian);
        liaotian.setOnClickListener(this);

        action_right_right = (ImageView) view.findViewById(R.id.action_right_right);
        action_right_right.setOnClickListener(this);

        headView = mInflater.inflate(R.layout.home_fragment_head_view, null);
        viewPager = (ViewPager) headView.findViewById(R.id.home_fragment_head_view_pager);
        mPageViews = new ArrayList();
        rela = (RelativeLayout) headView.findViewById(R.id.forum_viewpager_rela);
        ViewGroup.LayoutParams listParam_1 = rela.getLayoutParams();
        // Banner height is half the screen width, a 2:1 area; on a 1080-pixel-wide screen that is
        // 540 pixels.
        listParam_1.height = screenSize.screenW / 2;
        rela.setLayoutParams(listParam_1);
        indicatorViewGroup = (LinearLayout) headView.findViewById(R.id.forum_viewpager_viewGroup);

        horlist = (HorizontalListView) headView.findViewById(R.id.horlist);

        tsLinear = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_ts_linear);

        xdLinear = (LinearLayout) headView.findViewById(R.id.home_fragment_online_xd);
        cxLinear = (LinearLayout) headView.findViewById(R.id.home_fragment_order_cx);
        weixiu_arrow=(ImageView) headView.findViewById(R.id.weixiu_arrow);
        ll_dierpai=(LinearLayout) headView.findViewById(R.id.ll_dierpai);
        ll_disanpai=(LinearLayout) headView.findViewById(R.id.ll_disanpai);
        ll_disipai=(LinearLayout) headView.findViewById(R.id.ll_disipai);
        yugubaojia= (LinearLayout) headView.findViewById(R.id.yugubaojia);
        yugubaojia.setOnClickListener(this);
        lijishoumai= (LinearLayout) headView.findViewById(R.id.lijishoumai);
        lijishoumai.setOnClickListener(this);
        weixiu_more= (LinearLayout) headView.findViewById(R.id.weixiu_more);
        weixiu_more.setOnClickListener(this);
        ershouyouping= (LinearLayout) headView.findViewById(R.id.ershouyouping);
        ershouyouping.setOnClickListener(this);
        chushouxianzhi= (LinearLayout) headView.findViewById(R.id.chushouxianzhi);
        chushouxianzhi.setOnClickListener(this);
        weixiufuwu= (LinearLayout) headView.findViewById(R.id.weixiufuwu);
        weixiufuwu.setOnClickListener(this);

        gridView = (GridView) headView.findViewById(R.id.home_fragment_head_view_grid);
        gridAdapter = new TypeGridAdapter(context);
        gridView.setAdapter(gridAdapter);

        sfLinear1 = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_goods_linear1);
        sfLinear2 = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_goods_linear2);
        sfLinear3 = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_goods_linear3);

        sfNameText1 = (TextView) headView.findViewById(R.id.home_fragment_head_view_sf_name1);
        sfNameText2 = (TextView) headView.findViewById(R.id.home_fragment_head_view_sf_name2);
        sfNameText3 = (TextView) headView.findViewById(R.id.home_fragment_head_view_sf_name3);

        sfMoneyText1 = (TextView) headView.findViewById(R.id.home_fragment_head_view_sf_money1);
        sfMoneyText2 = (TextView) headView.findViewById(R.id.home_fragment_head_view_sf_money2);
        sfMoneyText3 = (TextView) headView.findViewById(R.id.home_fragment_head_view_sf_money3);
        linkMore = (LinearLayout) headView.findViewById(R.id.weixiu_fw_more);

        link_1 = (LinearLayout) headView.findViewById(R.id.link_1);
        link_2 = (LinearLayout) headView.findViewById(R.id.link_2);
        link_3 = (LinearLayout) headView.findViewById(R.id.link_3);
        link_4 = (LinearLayout) headView.findViewById(R.id.link_4);
        link_5 = (LinearLayout) headView.findViewById(R.id.link_5);
        link_6 = (LinearLayout) headView.findViewById(R.id.link_6);
        link_7 = (LinearLayout) headView.findViewById(R.id.link_7);
        link_8 = (LinearLayout) headView.findViewById(R.id.link_8);
        link_9 = (LinearLayout) headView.findViewById(R.id.link_9);
        link_10 = (LinearLayout) headView.findViewById(R.id.link_10);
        link_11 = (LinearLayout) headView.findViewById(R.id.link_11);
        link_12 = (LinearLayout) headView.findViewById(R.id.link_12);
        link_13 = (LinearLayout) headView.findViewById(R.id.link_13);

        sfImg1 = (ImageView) headView.findViewById(R.id.home_fragment_head_view_sf_img1);
        sfImg2 = (ImageView) headView.findViewById(R.id.home_fragment_head_view_sf_img2);
        sfImg3 = (ImageView) headView.findViewById(R.id.home_fragment_head_view_sf_img3);

        chooseLinear = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_choose_linear);
        ssLinear = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_ss_linear);

        goodsLinear1 = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_goods_linear1);
        goodsLinear2 = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_goods_linear2);
        goodsLinear3 = (LinearLayout) headView.findViewById(R.id.home_fragment_head_view_goods_linear3);

        chooseLinear.setOnClickListener(this);
        ssLinear.setOnClickListener(this);
        goodsLinear1.setOnClickListener(this);
        goodsLinear2.setOnClickListener(this);
        goodsLinear3.setOnClickListener(this);

        xdLinear.setOnClickListener(this);
        cxLinear.setOnClickListener(this);

        linkMore.setOnClickListener(this);
        link_1.setOnClickListener(this);
        link_2.setOnClickListener(this);
        link_3.setOnClickListener(this);
        link_4.setOnClickListener(this);
        link_5.setOnClickListener(this);
        link_6.setOnClickListener(this);
        link_7.setOnClickListener(this);
        link_8.setOnClickListener(this);
        link_9.setOnClickListener(this);
        link_10.setOnClickListener(this);
        link_11.setOnClickListener(this);
        link_12.setOnClickListener(this);
        link_13.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickCallback != null) {
                    clickCallback.clickType(1, "");
                }
            }
        });
        listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hides the button while the first row is at the top. The click listener is set
                // again on each scroll callback; each one only scrolls smoothly back to position
                // 0.
                if (firstVisibleItem == 0) {
                    iv_zhiding.setVisibility(View.GONE);
                } else {
                    iv_zhiding.setVisibility(View.VISIBLE);
                    iv_zhiding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.smoothScrollToPosition(0);
                        }
                    });

                }
            }
        });

        // Replays the last saved index JSON so the page fills before the network answers; a
        // missing entry becomes "" so the contains check below cannot throw.
        String result = ACache.get(context).getAsString("HomeData");
        if (result == null) {
            result = "";
        }
        Message msg = new Message();
        msg.what = 150;
        // A "reCode":"302" in the cached text clears the stored user and shows the remote-login
        // toast. No message is sent in that case, so the spinner stays until a network reply
        // arrives.
        if (result.contains("\"reCode\":\"302\"")) {
            UserInfoUtil.clearUserBean(context);
            T.showShort(context, context.getResources().getString(R.string.remote_login));
        } else {
            try {
                // The parsed result must be an Object[] in the same shape as the network replies,
                // because handler casts msg.obj to Object[] and reads slot 1 as the status code.
                msg.obj = JsonUtils.getJsonList1(result, IndexBean.class);
            } catch (Exception e) {
                SysPrintUtil.pt("数据解析异常", e.toString());
                // A parse failure is wrapped as {null, "-1", error text} so handler can still cast
                // it and read the code; handler does nothing for "-1" beyond hiding the spinner
                // and stopping refresh.
                Object[] obj = new Object[3];
                obj[0] = null;
                obj[1] = "-1";
                obj[2] = e.toString();
                msg.obj = obj;
            }
            handler.sendMessage(msg);
        }
        // Asks for adverts with type argument "3"; the reply reaches handler with what 155, which
        // builds the banner pager.
        JsonUtils.advertisementList(context, "3", 155, handler);

    }

    @Override
    public void onClick(View view) {
        // All header and title-bar views registered with setOnClickListener(this) come through
        // here, matched by view id.
        switch (view.getId()) {
            case R.id.acbar_back_on:
                startActivityForResult(new Intent(context, CityChooseActivity.class), 101);
                break;
            case R.id.action_right_right:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.liaotian:
                // Opens a customer-service chat in the RongIM kit with a fixed nickname and title.
                CSCustomServiceInfo csInfo = new CSCustomServiceInfo.Builder().nickName("融云").build();
                RongIM.getInstance().startCustomerServiceChat(getActivity(),"YOUR_CUSTOMER_SERVICE_ID","在线客服",csInfo);
                break;
            case R.id.weixiufuwu:
                // Type 3 goes to the host through the callback; it is skipped when no callback is
                // set.
                if (clickCallback != null) {
                    clickCallback.clickType(3, "");
                }
                break;
            case R.id.ershouyouping:
                if (clickCallback != null) {
                    clickCallback.clickType(1, "");
                }
                break;
            case R.id.chushouxianzhi:
                if (clickCallback != null) {
                    clickCallback.clickType(2, "");
                }
                break;
            case R.id.weixiu_fw_more:
                // ll_disipai's visibility decides the direction: gone shows all three rows with
                // the up arrow, visible hides them with the down arrow. Any other visibility
                // leaves everything unchanged.
                if(ll_disipai.getVisibility()==View.GONE){
                    weixiu_arrow.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.top_arrow));
                    ll_dierpai.setVisibility(View.VISIBLE);
                    ll_disanpai.setVisibility(View.VISIBLE);
                    ll_disipai.setVisibility(View.VISIBLE);
                }else if(ll_disipai.getVisibility()==View.VISIBLE){
                    weixiu_arrow.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.bot_arrow));
                    ll_dierpai.setVisibility(View.GONE);
                    ll_disanpai.setVisibility(View.GONE);
                    ll_disipai.setVisibility(View.GONE);
                }

                break;
            // Each link_n opens WebActivity on the same repair page, with only the Repair_Type
            // query value differing, and passes flag n + 6, so link_1 to link_13 use flags 7 to
            // 19.
            case R.id.link_1://手机
                Intent link1 = new Intent(context, WebActivity.class);
                link1.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E6%2589%258B%25E6%259C%25BA");
                link1.putExtra("flag", 7);
                startActivity(link1);
                break;
            case R.id.link_2://平板
                Intent link2 = new Intent(context, WebActivity.class);
                link2.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E5%25B9%25B3%25E6%259D%25BF");
                link2.putExtra("flag", 8);
                startActivity(link2);
                break;
            case R.id.link_3://电脑
                Intent link3 = new Intent(context, WebActivity.class);
                link3.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E7%2594%25B5%25E8%2584%2591");
                link3.putExtra("flag", 9);
                startActivity(link3);
                break;
            case R.id.link_4://彩电
                Intent link4 = new Intent(context, WebActivity.class);
                link4.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E5%25BD%25A9%25E7%2594%25B5");
                link4.putExtra("flag", 10);
                startActivity(link4);
                break;
            case R.id.link_5://冰箱
                Intent link5 = new Intent(context, WebActivity.class);
                link5.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E5%2586%25B0%25E7%25AE%25B1");
                link5.putExtra("flag", 11);
                startActivity(link5);
                break;
            case R.id.link_6://洗衣机
                Intent link6 = new Intent(context, WebActivity.class);
                link6.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E6%25B4%2597%25E8%25A1%25A3%25E6%259C%25BA");
                link6.putExtra("flag", 12);
                startActivity(link6);
                break;
            case R.id.link_7://空调
                Intent link7 = new Intent(context, WebActivity.class);
                link7.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E7%25A9%25BA%25E8%25B0%2583");
                link7.putExtra("flag", 13);
                startActivity(link7);
                break;
            case R.id.link_8://抽油烟机
                Intent link8 = new Intent(context, WebActivity.class);
                link8.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E6%258A%25BD%25E6%25B2%25B9%25E7%2583%259F%25E6%259C%25BA");
                link8.putExtra("flag", 14);
                startActivity(link8);
                break;
            case R.id.link_9://电磁炉
                Intent link9 = new Intent(context, WebActivity.class);
                link9.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E7%2594%25B5%25E7%25A3%2581%25E7%2582%2589");
                link9.putExtra("flag", 15);
                startActivity(link9);
                break;
            case R.id.link_10://电饭锅
                Intent link10 = new Intent(context, WebActivity.class);
                link10.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E7%2594%25B5%25E9%25A5%25AD%25E9%2594%2585");
                link10.putExtra("flag", 16);
                startActivity(link10);
                break;
            case R.id.link_11://电压力锅
                Intent link11 = new Intent(context, WebActivity.class);
                link11.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E7%2594%25B5%25E5%258E%258B%25E5%258A%259B%25E9%2594%2585");
                link11.putExtra("flag", 17);
                startActivity(link11);
                break;
            case R.id.link_12://豆浆机
                Intent link12 = new Intent(context, WebActivity.class);
                link12.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E8%25B1%2586%25E6%25B5%2586%25E6%259C%25BA");
                link12.putExtra("flag", 18);
                startActivity(link12);
                break;
            case R.id.link_13://微波炉
                Intent link13 = new Intent(context, WebActivity.class);
                link13.putExtra("url", "https://www.repair-service.example/WeChatPortal/Home/Repair?Repair_Type=%25E5%25BE%25AE%25E6%25B3%25A2%25E7%2582%2589");
                link13.putExtra("flag", 19);
                startActivity(link13);
                break;
            // Online-order page with flag 4; the order-query case below uses flag 5. Banner links
            // use 6 and the repair links 7 to 19.
            case R.id.home_fragment_online_xd://在线下单
                Intent intentxd = new Intent(context, WebActivity.class);
                intentxd.putExtra("url", "https://www.repair-service.example/WeChatPortal?code=YOUR_AUTH_CODE&state=");
                intentxd.putExtra("flag", 4);
                startActivity(intentxd);
                break;
            case R.id.home_fragment_order_cx://订单查询
                Intent intentcx = new Intent(context, WebActivity.class);
                intentcx.putExtra("url", "https://www.repair-service.example/WeChatPortal/Login/Index");
                intentcx.putExtra("flag", 5);
                startActivity(intentcx);
                break;
            case R.id.yugubaojia:
                // Reloads the stored user on every tap so a login made elsewhere is seen. A
                // non-null user with a valid id opens the price estimate; otherwise a toast
                // appears and LoginActivity opens.
                userBean = UserInfoUtil.getUserBean(getActivity());
                if (userBean != null && TextUtil.isValidate(userBean.id)) {
                    startActivity(new Intent(context, EstimatePriceActivity.class));
                }else{
                    T.showShort(getActivity(), "亲，请先登录！");
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.lijishoumai:
                // Same login check as the estimate shortcut, leading to the sell screen instead.
                userBean = UserInfoUtil.getUserBean(getActivity());
                if (userBean != null && TextUtil.isValidate(userBean.id)) {
                    startActivity(new Intent(context, PromptlySellActivity.class));
                }else{
                    T.showShort(getActivity(), "亲，请先登录！");
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.weixiu_more:
                if (clickCallback != null) {
                    clickCallback.clickType(3, "");
                }
                break;
            case R.id.home_fragment_head_view_choose_linear:
                if (clickCallback != null) {
                    clickCallback.clickType(1, "");
                }
                break;
            // Until three recommendations arrive these open goods details with isNew 2 and no
            // commodityId; handler then sets new listeners on the same views.
            case R.id.home_fragment_head_view_goods_linear1:
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("isNew", 2);
                startActivity(intent);
                break;
            case R.id.home_fragment_head_view_goods_linear2:
                Intent intent1 = new Intent(context, GoodsDetailsActivity.class);
                intent1.putExtra("isNew", 2);
                startActivity(intent1);
                break;
            case R.id.home_fragment_head_view_goods_linear3:
                Intent intent2 = new Intent(context, GoodsDetailsActivity.class);
                intent2.putExtra("isNew", 2);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the city chooser's reply (request 101) with RESULT_OK and a data Intent updates the
        // title; a cancel leaves the old city.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            String addressName = data.getStringExtra("addressName");
            acbar_back_on.setText(addressName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getLocationSuccess(AMapLocation location) {
        // Longitude goes first, then latitude, each turned into text by string concatenation (e.g.
        // 113.26 becomes "113.26"). The reply uses what 150, the same branch that handles the
        // cached data.
        JsonUtils.getAppIndex(context, location.getLongitude() + "", location.getLatitude() + "", 150, handler);
    }

    @Override
    public void getLocationFail(AMapLocation location) {
        // Only a toast appears here; no message reaches handler, so a running pull-to-refresh is
        // not stopped by this path.
        ToastUtil.showToast(context, context.getResources().getString(R.string.location_fail_restart), Toast.LENGTH_SHORT);
    }

    @Override
    public void onRefresh() {
        // A pull starts a new location fix, and the index reload follows from getLocationSuccess;
        // the refresh indicator stops when handler receives a reply.
        initLocation();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 特色列表适配器
     */
    private BaseListAdapter<String> adapter = new BaseListAdapter<String>(null) {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses convertView when the list passes one back; ViewHolder.get then looks up
                // the child views on that row.
                convertView = LayoutInflater.from(context).inflate(R.layout.tese_list_item, null);
            }
            LinearLayout countline = (LinearLayout) ViewHolder.get(convertView, R.id.countline);
            ImageView picimageview = (ImageView) ViewHolder.get(convertView, R.id.picimageview);

            TextView view = (TextView) ViewHolder.get(convertView, R.id.name);
            if (position == 0) {
                picimageview.setImageResource(R.mipmap.tese1);
            } else if (position == 1) {
                picimageview.setImageResource(R.mipmap.tese2);
            } else {
                picimageview.setImageResource(R.mipmap.tese3);
            }
            countline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.clickType(1, "");
                    }
                }
            });
            return convertView;
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every reply, success or not, so the spinner hides and both list indicators
            // stop even when the data is unusable.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // "201" is the only status that updates the UI; within it, what 155 feeds the banner
            // and what 150 rebuilds the index sections.
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 155:
                        List<AdvertiseBean> advertiseBeanList = (List<AdvertiseBean>) objs[0];
                        // An empty or null advert list leaves the current banner untouched.
                        if (advertiseBeanList != null && advertiseBeanList.size() > 0) {
                            setViewPager(advertiseBeanList);
                        }
                        break;
                    case 150:
                        List<IndexBean> resultList = (List<IndexBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // Only the first IndexBean in the list is used; all sections are read
                            // from it.
                            IndexBean bean = resultList.get(0);
                            if (bean != null) {
                                ssLinear.removeAllViews();// 缓存的和刷新的数据都走这里，先清掉上次的行
                                tsLinear.removeAllViews();

                                // Each news entry becomes one inflated row with avatar, name,
                                // price, time, distance and details, appended to ssLinear in list
                                // order.
                                if (bean.news != null && bean.news.size() > 0) {
                                    for (int i = 0; i < bean.news.size(); i++) {
                                        final IndexBean.NewsBean newsBean = bean.news.get(i);
                                        View view = mInflater.inflate(R.layout.home_good_view_item, null);
                                        ImageView img = (ImageView) view.findViewById(R.id.home_good_view_item_img);
                                        TextView nameText = (TextView) view.findViewById(R.id.home_good_view_item_name);
                                        TextView moneyText = (TextView) view.findViewById(R.id.home_good_view_item_money);
                                        TextView timeText = (TextView) view.findViewById(R.id.home_good_view_item_time);
                                        TextView disText = (TextView) view.findViewById(R.id.home_good_view_item_dis);
                                        LinearLayout imgLinear = (LinearLayout) view.findViewById(R.id.home_good_view_item_imgs_linear);
                                        TextView content = (TextView) view.findViewById(R.id.home_good_view_item_content);

                                        GlideUtils.disPlayImage(context.getApplicationContext(), newsBean.head_path, img);
                                        nameText.setText(newsBean.nick_name);
                                        moneyText.setText("￥" + newsBean.aprice);
                                        timeText.setText(newsBean.create_time);
                                        disText.setText("距我(" + newsBean.distance + ")");
                                        content.setText(newsBean.details);

                                        if (newsBean.imgs != null && newsBean.imgs.size() > 0) {
                                            for (int j = 0; j < newsBean.imgs.size(); j++) {
                                                View view1 = mInflater.inflate(R.layout.home_img_item, null);
                                                LinearLayout linear = (LinearLayout) view1.findViewById(R.id.home_img_item_linear);
                                                ImageView itemImg = (ImageView) view1.findViewById(R.id.home_img_item_img);
                                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
                                                // Four thumbnails share the screen width minus 56dp;
                                                // on a 1080-pixel screen at density 3 that is (1080
                                                // - 168) / 4 = 228 pixels, and the height is made
                                                // equal to the width.
                                                params.width = (int) ((screenSize.screenW - dp2px(56) * 1.0f) / 4);
                                                params.height = params.width;
                                                linear.setLayoutParams(params);
                                                GlideUtils.disPlayImage(context.getApplicationContext(), newsBean.imgs.get(j), itemImg);
                                                imgLinear.addView(view1);
                                                // The break comes after the add, so indexes 0, 1 and
                                                // 2 are shown and the loop stops: at most three
                                                // thumbnails per post.
                                                if (j > 1) {
                                                    break;
                                                }
                                            }
                                        }

                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // News rows always open as second-hand goods (isNew
                                                // 2), passing the entry's id as commodityId.
                                                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                                intent.putExtra("isNew", 2);
                                                intent.putExtra("commodityId", newsBean.id);
                                                startActivity(intent);
                                            }
                                        });

                                        ssLinear.addView(view);
                                    }
                                }

                                gridAdapter.addList(bean.brands, false);
                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        List<IndexBean.BrandsBean> gridAdapterList = gridAdapter.getAll();
                                        if (gridAdapterList != null && gridAdapterList.size() > 0 && clickCallback != null) {
                                            clickCallback.clickType(1, gridAdapterList.get(position).id);
                                        }
                                    }
                                });

                                // Recommendations are shown only when exactly three arrive; any
                                // other count leaves the earlier names, prices, images and
                                // listeners in place.
                                if (bean.recommends != null && bean.recommends.size() == 3) {
                                    final IndexBean.RecommendsBean recommendsBean1 = bean.recommends.get(0);
                                    final IndexBean.RecommendsBean recommendsBean2 = bean.recommends.get(1);
                                    final IndexBean.RecommendsBean recommendsBean3 = bean.recommends.get(2);

                                    sfNameText1.setText(recommendsBean1.merName);
                                    sfNameText2.setText(recommendsBean2.merName);
                                    sfNameText3.setText(recommendsBean3.merName);

                                    sfMoneyText1.setText("￥" + recommendsBean1.price);
                                    sfMoneyText2.setText("￥" + recommendsBean2.price);
                                    sfMoneyText3.setText("￥" + recommendsBean3.price);

                                    GlideUtils.disPlayImage(context.getApplicationContext(), recommendsBean1.imgUrl, sfImg1);
                                    GlideUtils.disPlayImage(context.getApplicationContext(), recommendsBean2.imgUrl, sfImg2);
                                    GlideUtils.disPlayImage(context.getApplicationContext(), recommendsBean3.imgUrl, sfImg3);

                                    sfLinear1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                            // "second" maps to isNew 2 and "news" to isNew 1; any
                                            // other type sends no isNew extra, and
                                            // GoodsDetailsActivity gets only the commodityId.
                                            if (recommendsBean1.commodityType.equals("second")) {
                                                intent.putExtra("isNew", 2);
                                            } else if (recommendsBean1.commodityType.equals("news")) {
                                                intent.putExtra("isNew", 1);
                                            }
                                            intent.putExtra("commodityId", recommendsBean1.id);
                                            startActivity(intent);
                                        }
                                    });

                                    sfLinear2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                            if (recommendsBean2.commodityType.equals("second")) {
                                                intent.putExtra("isNew", 2);
                                            } else if (recommendsBean2.commodityType.equals("news")) {
                                                intent.putExtra("isNew", 1);
                                            }
                                            intent.putExtra("commodityId", recommendsBean2.id);
                                            startActivity(intent);
                                        }
                                    });

                                    sfLinear3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                                            if (recommendsBean3.commodityType.equals("second")) {
                                                intent.putExtra("isNew", 2);
                                            } else if (recommendsBean3.commodityType.equals("news")) {
                                                intent.putExtra("isNew", 1);
                                            }
                                            intent.putExtra("commodityId", recommendsBean3.id);
                                            startActivity(intent);
                                        }
                                    });

                                }

                                // Each business entry becomes one feature tile in tsLinear, which
                                // was cleared above, so a refresh replaces the tiles rather than
                                // adding to them.
                                if (bean.business != null) {
                                    for (int i = 0; i < bean.business.size(); i++) {
                                        IndexBean.BusinessBean businessBean = bean.business.get(i);
                                        View view = mInflater.inflate(R.layout.tese_list_item, null);
                                        LinearLayout linear = (LinearLayout) view.findViewById(R.id.countline);
                                        ImageView img = (ImageView) view.findViewById(R.id.picimageview);
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
                                        // Tile width is the screen width minus 30dp divided by
                                        // 2.5, so about two and a half tiles fit across; on a
                                        // 1080-pixel screen at density 3 that is (1080 - 90) / 2.5
                                        // = 396 pixels, square.
                                        params.width = (int) ((screenSize.screenW - dp2px(30) * 1.0f) / 2.5f);
                                        params.height = params.width;
                                        img.setLayoutParams(params);

                                        TextView nameText = (TextView) view.findViewById(R.id.name);

                                        GlideUtils.disPlayImage(context.getApplicationContext(), businessBean.img_path, img);
                                        nameText.setText(businessBean.name);

                                        linear.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (clickCallback != null) {
                                                    clickCallback.clickType(1, "");
                                                }
                                            }
                                        });

                                        tsLinear.addView(view);
                                    }
                                }
                            }

                            // isFirst, an inherited flag, makes sure the header is attached once.
                            // addHeaderView comes before setAdapter because older ListView
                            // versions accept headers only before an adapter is set.
                            if (isFirst) {
                                isFirst = false;
                                listView.addHeaderView(headView);
                                NullListAdapter adapter = new NullListAdapter(context);
                                listView.setAdapter(adapter);
                            }
                        }

                        break;
                }
            } else if (msgCode.equals("-1")) {

            }
        }
    };


    /**
     * Set by the host through setClickCallback and may be null; every use here checks for null
     * first. Type 1 carries a brand id or "", while types 2 and 3 always carry "".
     */
    public ClickCallback clickCallback;

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void clickType(int type, String id);
    }

    /**
     * Builds one page per advert, plus duplicates when there are exactly two, then creates the
     * dots, installs the adapter, and restarts auto-advance. It expects a non-null list; handler
     * calls it only with a non-empty one.
     */
    public void setViewPager(final List<AdvertiseBean> list) {
        ImageView view_pager_item_image;
        // For an empty list a single page with the default background is added instead of advert
        // pages.
        if (list != null && list.size() == 0) {
            View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
            view_01.setBackgroundResource(R.mipmap.home_vp_bg);
            mPageViews.add(view_01);
        } else {
            for (int i = 0; i < list.size(); i++) {
                View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
                view_pager_item_image = (ImageView) view_01.findViewById(R.id.view_pager_item_image);
                // An advert with no valid image path still loads through GlideUtils with "" so
                // every page gets an image view request.
                if (TextUtil.isValidate(list.get(i).img_path)) {
                    GlideUtils.disPlayImage(context, list.get(i).img_path, view_pager_item_image);
                } else {
                    GlideUtils.disPlayImage(context, "", view_pager_item_image);
                }
                final AdvertiseBean bean = list.get(i);
                view_pager_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The advert's adver_type picks the target: "hosProducts" opens goods
                        // details using remake for isNew and resource_id as the id, "information"
                        // passes the whole bean, and "link" opens its url in WebActivity with flag
                        // 6. Any other type does nothing.
                        if (bean.adver_type.equals("hosProducts")) {
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            if (bean.remake.equals("second")) {
                                intent.putExtra("isNew", 2);
                            } else if (bean.remake.equals("news")) {
                                intent.putExtra("isNew", 1);
                            }
                            intent.putExtra("commodityId", bean.resource_id);
                            startActivity(intent);
                        } else if (bean.adver_type.equals("information")) {
                            Intent intent = new Intent(context, BannerInformationDetailsAty.class);
                            // putExtra accepts an object only as Serializable or Parcelable, so
                            // AdvertiseBean must be one of them for this line to compile.
                            intent.putExtra("bean", bean);
                            startActivity(intent);
                        } else if (bean.adver_type.equals("link")) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", bean.url);
                            intent.putExtra("flag", 6);
                            startActivity(intent);
                        }
                    }
                });
                mPageViews.add(view_01);
            }
        }
        // With two adverts, the pages are duplicated to give four, while only two dots are
        // created. A duplicate opens what its first page opens.
        if (list.size() < 3 && list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                View view_01 = mInflater.inflate(R.layout.view_pager_item, null);
                view_pager_item_image = (ImageView) view_01.findViewById(R.id.view_pager_item_image);
                if (TextUtil.isValidate(list.get(i).img_path)) {
                    GlideUtils.disPlayImage(context, list.get(i).img_path, view_pager_item_image);
                } else {
                    GlideUtils.disPlayImage(context, "", view_pager_item_image);
                }
                // The copy's click calls performClick on the matching first-pass image, so it
                // reuses that image's listener instead of repeating the routing logic.
                final View first = ((View) mPageViews.get(i)).findViewById(R.id.view_pager_item_image);
                view_pager_item_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        first.performClick();
                    }
                });
                mPageViews.add(view_01);

            }
        }

        // Dots are rebuilt from scratch on each call; the first is lit with point_01 and the rest
        // use point_02.
        mImageViews = new ImageView[list.size()];
        indicatorViewGroup.removeAllViews();

        for (int i = 0; i < mImageViews.length; i++) {
            mImageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 5 on the left and right of each dot.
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
            public void onPageSelected(int arg0) {
                // The switch has only a default branch, so every selected page runs the same dot
                // update.
                switch (arg0) {
                    default:

                        currentItem = arg0;
                        for (int i = 0; i < mImageViews.length; i++) {
                            // The lit dot is the page index modulo a count. With two adverts there
                            // are four pages, and page 3 gives 3 % 2 = 1, lighting the second dot.
                            // With more than three adverts the modulus is the page count.
                            if (list.size() > 3) {
                                if (i == arg0 % mPageViews.size()) {
                                    mImageViews[i].setBackgroundResource(R.mipmap.point_01);
                                } else {
                                    mImageViews[i].setBackgroundResource(R.mipmap.point_02);
                                }
                            } else {
                                if (i == arg0 % list.size()) {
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
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Auto-advance starts only when there is more than one page. Each call to setViewPager
        // replaces any earlier executor with its own single-thread one, ticking every 3 seconds
        // after a 3-second delay.
        if (scheduledExecutorService != null) {
            // Stops the previous timer before a new one starts, so two timers never advance the
            // pager at once.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        // A single page gets no timer, since advancing would have nowhere to go.
        if (viewPager.getAdapter().getCount() > 1) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The executor thread only posts an empty message; the page change itself runs
                    // in vpHandle.handleMessage on the handler's looper thread.
                    vpHandle.sendMessage(new Message());
                }
            }, 3, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Created by setViewPager only when the pager has more than one page, replaced on each later
     * call, and shut down in onDestroyView.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void onDestroyView() {
        // The timer is shut down first so it posts no new ticks, then ticks already queued are
        // removed, so nothing turns a pager whose view is gone.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        vpHandle.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    Handler vpHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick moves one page forward from wherever the pager is now, including pages the
            // user swiped to.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    };
}
