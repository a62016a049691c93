/*
 * Builds the order confirmation screen for either a direct purchase or a cart checkout. initView
 * turns the passed items into a per-store JSON payload, requests a location fix, and only then
 * asks the server (request 107) for store data, freight, the default address and pick-up points.
 * The user picks mail or pick-up delivery, an address and coupons; the shared fields shType,
 * addrId, money and resultBean feed both the price display and the create-order request (110). On
 * success it opens the payment screen and finishes itself when NoticeObserver broadcasts
 * NOTIFY_PAYINFO.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.SureOrderListAdapter;
import jobnew.fushikangapp.adapter.ZtOrderAddrListAdapter;
import jobnew.fushikangapp.bean.CouponsBean;
import jobnew.fushikangapp.bean.CreateOrderBean;
import jobnew.fushikangapp.bean.GoodsCarListBean1;
import jobnew.fushikangapp.bean.OrderDetailsBean;
import jobnew.fushikangapp.bean.ShouHuoAddressListChildBean;
import jobnew.fushikangapp.bean.SureOrderDataBean;
import jobnew.fushikangapp.impl.MyLocationListener;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * Implements MyLocationListener so the store-data request can wait for a location fix. Implements
 * NoticeObserver.Observer so a payment notification can close this screen.
 */
public class SureOrderActivity extends BaseActivity implements MyLocationListener,NoticeObserver.Observer{
    private TextView yfText,totalPriText,couponsFlag,couponsPri,submitText,shrNameTex,shrPhoneTex,shrAddrTex,ztAddrText,ztNameText,ztPhoneText,ztDisText,
            ztZjText,addTitle,yjText,ztText;
    private ImageView yjImg,ztImg;
    private ListView listView,ztListView;
    private SureOrderListAdapter adapter;
    private int isNew=1;//1是立即购买  2是购物车
    private String storeId="",commodityId="";//立即购买
    private int shType=1;//配送方式 1是邮寄  2是自提
    private String addrId="";//地址ID
    /**
     * Payable total shown in totalPriText and sent to SurePayActivity. It is first set from
     * totalOrderAmount on request 107, then recomputed by setTotalPri and by the coupon result in
     * onActivityResult.
     */
    private float money=0f;//总价
    /**
     * Piece count passed to the payment screen; it is filled once in initView and not changed
     * afterwards.
     */
    private int num=0;//总件数
    private LinearLayout typeLinear,couponsLinear,yjLinear,ztLinear,noaddrLinear,addrLinear,
            ztAddrLinear,yjLinear1,ztLinear1;
    private ZtOrderAddrListAdapter ztAdapter;
    private ScrollView scrollView;
    private RelativeLayout yfLinear;
    private View yfLine;
    private ShouHuoAddressListChildBean addressBean;
    /**
     * Last coupon returned by MyCouponsActivity; with isNew==1 it applies to the whole order, with
     * isNew==2 it is also stored on one store group.
     */
    private CouponsBean couponsBean;
    private List<GoodsCarListBean1> carList;
    /**
     * Stays null until request 107 returns a non-empty list, so the coupon and submit clicks check
     * it before use.
     */
    private SureOrderDataBean resultBean;
    /**
     * Grouped item payload built in initView and sent with the location in getLocationSuccess.
     */
    private String json="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_order_activity);

        // init and initStat run first, presumably so that base fields such as headTitle and
        // context are ready before initView uses them.
        init();
        initStat();
        initView();
    }

    //初始化
    private void initView(){
        if(getIntent()!=null){
            // A missing extra yields 0, not the field default of 1, so such a screen takes the
            // else branch below and hides the coupon row.
            isNew=getIntent().getIntExtra("isNew",0);
            carList= (List<GoodsCarListBean1>) getIntent().getSerializableExtra("list");
            storeId=getIntent().getStringExtra("storeId");
            commodityId=getIntent().getStringExtra("commodityId");
            skuId=getIntent().getStringExtra("skuId");
            numS=getIntent().getStringExtra("num");
        }

        // Registered here and removed in onDestroy; update relies on this to close the screen
        // after payment.
        NoticeObserver.getInstance().addObserver(this);
        headTitle.setText(getResources().getString(R.string.sure_order));
        scrollView= (ScrollView) findViewById(R.id.scrollView);
        typeLinear=(LinearLayout)findViewById(R.id.sure_order_activity_type_linear);
        couponsLinear=(LinearLayout) findViewById(R.id.sure_order_activity_coupons_linear);

        if(isNew==1)
        {
            typeLinear.setVisibility(View.GONE);
            couponsLinear.setVisibility(View.VISIBLE);
        }
        else
        {
            couponsLinear.setVisibility(View.GONE);
        }

        yjLinear= (LinearLayout) findViewById(R.id.sure_order_activity_yj);
        yjImg=(ImageView) findViewById(R.id.sure_order_activity_yj_img);
        yjText=(TextView) findViewById(R.id.sure_order_activity_yj_text);
        ztLinear=(LinearLayout) findViewById(R.id.sure_order_activity_zt);
        ztImg=(ImageView) findViewById(R.id.sure_order_activity_zt_img);
        ztText=(TextView) findViewById(R.id.sure_order_activity_zt_text);
        yjLinear1=(LinearLayout) findViewById(R.id.sure_order_activity_yj_linear);
        ztLinear1=(LinearLayout) findViewById(R.id.sure_order_activity_zt_linear);

        noaddrLinear=(LinearLayout) findViewById(R.id.sure_order_activity_shr_addr_no_linear);
        addrLinear=(LinearLayout) findViewById(R.id.sure_order_activity_shr_addr_linear);

        shrNameTex=(TextView) findViewById(R.id.sure_order_activity_shr_name);
        shrPhoneTex=(TextView) findViewById(R.id.sure_order_activity_shr_phone);
        shrAddrTex=(TextView) findViewById(R.id.sure_order_activity_shr_addr);

        ztAddrLinear=(LinearLayout) findViewById(R.id.sure_order_activity_zt_linear);

        ztAddrText=(TextView) findViewById(R.id.sure_order_activity_zt_addr);
        ztNameText=(TextView) findViewById(R.id.sure_order_activity_zt_name);
        ztPhoneText=(TextView) findViewById(R.id.sure_order_activity_zt_phone);
        ztDisText=(TextView) findViewById(R.id.sure_order_activity_zt_dis);
        ztZjText=(TextView) findViewById(R.id.sure_order_activity_zt_zj);

        addTitle=(TextView) findViewById(R.id.addTitle);

        listView=(ListView) findViewById(R.id.sure_order_activity_listView);
        adapter=new SureOrderListAdapter(context,isNew);
        listView.setAdapter(adapter);

        ztListView=(ListView) findViewById(R.id.sure_order_activity_zl_listView);
        ztAdapter=new ZtOrderAddrListAdapter(context);
        ztListView.setAdapter(ztAdapter);
        // Keeps a single selected pick-up point: every item's isClick is cleared, then the tapped
        // row is set. Submit and request 110 read that flag later.
        ztListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                List<SureOrderDataBean.PathBean> adapterList=ztAdapter.getAll();
                if(adapterList!=null&&adapterList.size()>0)
                {
                    for(int j=0;j<adapterList.size();j++){
                        adapterList.get(j).isClick=false;
                    }
                    adapterList.get(i).isClick=true;
                    ztAdapter.notifyDataSetChanged();
                }
            }
        });

        // The two ListViews sit inside the ScrollView; they are made non-focusable and the view is
        // scrolled to the top so the page opens at its start rather than jumping to a list.
        scrollView.smoothScrollTo(0,0);
        listView.setFocusable(false);
        ztListView.setFocusable(false);

        yfLinear=(RelativeLayout)findViewById(R.id.sure_order_activity_yf_linear);
        yfLine=findViewById(R.id.yf_line);
        yfText=(TextView) findViewById(R.id.sure_order_activity_yf);

        totalPriText=(TextView) findViewById(R.id.sure_order_activity_total_pri);
        couponsFlag=(TextView) findViewById(R.id.sure_order_activity_coupons_flag);
        couponsPri=(TextView) findViewById(R.id.sure_order_activity_coupons_pri);

        submitText=(TextView) findViewById(R.id.sure_order_activity_submit);

        headLeft.setOnClickListener(this);
        submitText.setOnClickListener(this);
        yjLinear.setOnClickListener(this);
        ztLinear.setOnClickListener(this);
        yjLinear1.setOnClickListener(this);
        couponsLinear.setOnClickListener(this);

        // Consecutive items with the same store_id share one InfoBean; only adjacent items are
        // compared. For example, stores A,A,B,A give three groups: A with 2 items, B with 1 and A
        // with 1.
        List<InfoBean> infoBeanList=new ArrayList<InfoBean>();

        if(carList!=null&&carList.size()>0)
        {
            for(int i=0;i<carList.size();i++)
            {
                GoodsCarListBean1 carBean=carList.get(i);
                // number is parsed with Integer.valueOf, so a non-numeric count throws
                // NumberFormatException here. For numbers 2 and 3 the total becomes 5.
                num+=Integer.valueOf(carList.get(i).number);
                String type=carList.get(i).store_id;
                // The first item always opens a group; each later item is compared only with the
                // item before it.
                if(i>=1)
                {
                    String type1=carList.get(i-1).store_id;
                    // Items merged into an existing group carry their sku like the first one.
                    if(type.equals(type1))
                    {
                        InfoChildBean childBean=new InfoChildBean();
                        childBean.commodityId=carBean.mer_Id;
                        childBean.num=carBean.number;
                        childBean.hasSpe=isNew==1;
                        childBean.skuId=isNew==1?carBean.skuId:null;
                        infoBeanList.get(infoBeanList.size()-1).infos.add(childBean);
                    }
                    else
                    {
                        // A store change opens a new group; its first item gets hasSpe and skuId
                        // by the same rule as the very first item.
                        InfoBean infoBean=new InfoBean();
                        infoBean.storeId=carBean.store_id;
                        infoBean.infos=new ArrayList<InfoChildBean>();

                        InfoChildBean childBean=new InfoChildBean();
                        childBean.commodityId=carBean.mer_Id;
                        childBean.num=carBean.number;
                        if(isNew==1)
                        {
                            childBean.hasSpe=true;
                            childBean.skuId=carBean.skuId;
                        }
                        else if(isNew==2)
                        {
                            childBean.hasSpe=false;
                        }
                        infoBean.infos.add(childBean);

                        infoBeanList.add(infoBean);
                    }
                }
                else
                {
                    InfoBean infoBean=new InfoBean();
                    infoBean.storeId=carBean.store_id;
                    infoBean.infos=new ArrayList<InfoChildBean>();

                    InfoChildBean childBean=new InfoChildBean();
                    childBean.commodityId=carBean.mer_Id;
                    childBean.num=carBean.number;
                    if(isNew==1)
                    {
                        childBean.hasSpe=true;
                        childBean.skuId=carBean.skuId;
                    }
                    else if(isNew==2)
                    {
                        childBean.hasSpe=false;
                    }
                    infoBean.infos.add(childBean);

                    infoBeanList.add(infoBean);
                }
            }
        }
        else
        {
            // Without a list this is a single-item order: numS pieces with isNew==1, else 1.
            num=isNew==1?Integer.valueOf(numS):1;
            InfoBean infoBean=new InfoBean();
            infoBean.storeId=storeId;
            infoBean.infos=new ArrayList<InfoChildBean>();

            InfoChildBean childBean=new InfoChildBean();
            childBean.commodityId=commodityId;
            if(isNew==1)
            {
                childBean.num=numS;
                childBean.hasSpe=true;
                childBean.skuId=skuId;
            }
            else if(isNew==2)
            {
                childBean.num="1";
                childBean.hasSpe=false;
            }
            infoBean.infos.add(childBean);

            infoBeanList.add(infoBean);
        }
        // The list serializes as an array of {storeId, infos:[{commodityId, num, hasSpe, skuId}]}.
        // This string is sent as is once location succeeds.
        Gson gson=new Gson();
        json=gson.toJson(infoBeanList);

        LoadDialog.show(context,getResources().getString(R.string.loading1));

        // The store-data request depends on location. getLocationFail closes the loading dialog
        // and says so, and request 107 is only sent after a successful fix.
        initLocation();
        // The listener is set after initLocation, so a result must not arrive before this line for
        // the callbacks to run.
        setMyLocationListener(this);
    }

    /**
     * Filled only from the intent for the single-item path; numS is parsed into num when isNew==1.
     */
    private String skuId="",numS="";

    /**
     * One store group in the request payload for request 107; Gson writes its field names as JSON
     * keys.
     */
    private class InfoBean implements Serializable{
        public String storeId="";
        public List<InfoChildBean> infos;
    }

    /**
     * One item in a store group; hasSpe is true and skuId is set only for isNew==1.
     */
    private class InfoChildBean implements Serializable{
        public String commodityId="";
        public String num="";
        public boolean hasSpe=false;
        public String skuId;
    }

    //监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            // Mail delivery: shType becomes 1, which switches the highlight, shows the address
            // block and the freight row, and makes setTotalPri keep freight in the total.
            case R.id.sure_order_activity_yj:
                addTitle.setText("选择收货地址");
                shType=1;
                yjLinear.setBackgroundResource(R.drawable.orange_shape);
                ztLinear.setBackgroundResource(R.drawable.gray_shape);
                yjImg.setBackgroundResource(R.mipmap.kd_img_press);
                yjText.setTextColor(getResources().getColor(R.color.white));
                ztImg.setBackgroundResource(R.mipmap.zt_img);
                ztText.setTextColor(getResources().getColor(R.color.gray_333333));

                yjLinear1.setVisibility(View.VISIBLE);
                ztLinear1.setVisibility(View.GONE);
                yfLinear.setVisibility(View.VISIBLE);
                // The freight divider is shown only for direct purchase; for a cart checkout only
                // the freight row itself appears.
                if(isNew==1)
                {
                    yfLine.setVisibility(View.VISIBLE);
                }
                else
                {
                    yfLine.setVisibility(View.GONE);
                }
                setTotalPri();
                break;
            // Pick-up: shType becomes 2, which hides the address and freight rows, and setTotalPri
            // then subtracts each store's freight.
            case R.id.sure_order_activity_zt:
                addTitle.setText("收货地址");
                shType=2;
                yjLinear.setBackgroundResource(R.drawable.gray_shape);
                ztLinear.setBackgroundResource(R.drawable.orange_shape);
                yjImg.setBackgroundResource(R.mipmap.kd_img);
                yjText.setTextColor(getResources().getColor(R.color.gray_333333));
                ztImg.setBackgroundResource(R.mipmap.zt_img_press);
                ztText.setTextColor(getResources().getColor(R.color.white));

                yjLinear1.setVisibility(View.GONE);
                ztLinear1.setVisibility(View.VISIBLE);
                yfLinear.setVisibility(View.GONE);
                yfLine.setVisibility(View.GONE);
                setTotalPri();
                break;
            // The result comes back in onActivityResult with request code 102 and replaces addrId
            // and the displayed receiver.
            case R.id.sure_order_activity_yj_linear:
                startActivityForResult(new Intent(context,SelectAddressActivity.class),102);
                break;
            // The coupon screen needs totalOrderAmount, so it is only opened after request 107 has
            // filled resultBean. Its result arrives with request code 101.
            case R.id.sure_order_activity_coupons_linear:
                if(resultBean!=null)
                {
                    Intent intent=new Intent(context,MyCouponsActivity.class);
                    intent.putExtra("isNew",isNew);
                    intent.putExtra("flag",0);
                    intent.putExtra("orderAmount",resultBean.totalOrderAmount);
                    startActivityForResult(intent,101);
                }
                else
                {
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error),Toast.LENGTH_SHORT);
                }
                break;
            case R.id.sure_order_activity_submit:
                // Submission needs the server data from request 107. Validation checks only the
                // field that matches the chosen delivery mode.
                if(resultBean!=null)
                {
                    String store_id="";
                    // Takes the store_id of the first pick-up point marked isClick. Request 107
                    // preselects the first point, so this is empty only when there are no points.
                    List<SureOrderDataBean.PathBean> ztAdapterList=ztAdapter.getAll();
                    if(ztAdapterList!=null&&ztAdapterList.size()>0)
                    {
                        for(int i=0;i<ztAdapterList.size();i++)
                        {
                            SureOrderDataBean.PathBean ztBean=ztAdapterList.get(i);
                            if(ztBean.isClick)
                            {
                                store_id=ztBean.store_id;
                                break;
                            }
                        }
                    }

                    if(TextUtil.isEmpty(addrId)&&shType==1)
                    {
                        ToastUtil.showToast(context,getResources().getString(R.string.input_sh_addr),Toast.LENGTH_SHORT);
                        return;
                    }

                    if(TextUtil.isEmpty(store_id)&&shType==2)
                    {
                        ToastUtil.showToast(context,getResources().getString(R.string.input_zt_addr),Toast.LENGTH_SHORT);
                        return;
                    }

                    // One SureInfoBean per store group shown in the adapter, in adapter order.
                    List<SureInfoBean> sureList=new ArrayList<>();

                    List<SureOrderDataBean.SucBean> adapterList=adapter.getAll();
                    if(adapterList!=null&&adapterList.size()>0)
                    {
                        for(int i=0;i<adapterList.size();i++)
                        {
                            SureOrderDataBean.SucBean sucBean=adapterList.get(i);

                            SureInfoBean infoBean=new SureInfoBean();
                            infoBean.storeId=sucBean.storeId;
                            infoBean.storeType=sucBean.storeType;
                            // mailType "0" sends the receiving address ID; mailType "1" sends the
                            // chosen pick-up point's store_id in the same addrId field.
                            if(shType==1){
                                infoBean.mailType="0";
                                infoBean.addrId=addrId;
                            }
                            else{
                                infoBean.mailType="1";
                                infoBean.addrId=store_id;
                            }
                            // The per-store coupon set through onActivityResult with isNew==2 is
                            // sent here; with isNew==1 the whole-order coupon is sent.
                            if(sucBean.couponsBean!=null)
                            {
                                infoBean.couponId=sucBean.couponsBean.couponId;
                            }
                            else if(isNew==1&&couponsBean!=null)
                            {
                                infoBean.couponId=couponsBean.couponId;
                            }
                            infoBean.infos=sucBean.infos;
                            sureList.add(infoBean);
                        }
                        // This local json shadows the field of the same name. The field keeps the
                        // request-107 payload, while this string carries the create-order payload.
                        Gson gson=new Gson();
                        String json=gson.toJson(sureList);

                        LoadDialog.show(context,getResources().getString(R.string.loading1));
                        // The reply comes back to handler as what 110, together with the cart IDs
                        // taken from the request-107 data.
                        JsonUtils.createOrder(context,userBean.id,resultBean.carIds,json,110,handler);
                    }
                    else
                    {
                        ToastUtil.showToast(context,getResources().getString(R.string.data_error),Toast.LENGTH_SHORT);
                    }
                }
                else
                {
                    ToastUtil.showToast(context,getResources().getString(R.string.data_error),Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * One store group in the create-order payload; infos are taken unchanged from the server's
     * per-store data.
     */
    private class SureInfoBean implements Serializable{
        public String storeId,addrId,mailType,storeType,couponId;
        public List<SureOrderDataBean.InfosBean> infos;
    }

    /**
     * Rebuilds money from each store group's own couponsBean; the couponsBean field is not read
     * here. With an empty adapter, money and the displayed total stay as they were.
     */
    private void setTotalPri(){
        List<SureOrderDataBean.SucBean> adapterList=adapter.getAll();
        if(adapterList!=null&&adapterList.size()>0)
        {
            money=0;
            for(int i=0;i<adapterList.size();i++)
            {
                SureOrderDataBean.SucBean bean=adapterList.get(i);
                // Mail keeps freight in each store amount. For example, orderAmount "50" with a
                // cash coupon of "5" adds 45, and with discount "0.9" it adds 45 as well.
                if(shType==1){
                    if(bean.couponsBean!=null)
                    {
                        if(bean.couponsBean.couponType.equals("discount")){
                            money+=Float.valueOf(bean.orderAmount)*Float.valueOf(bean.couponsBean.discount);
                        }
                        else if(bean.couponsBean.couponType.equals("cash")||bean.couponsBean.couponType.equals("other"))
                        {
                            // Unlike the coupon result path in onActivityResult, this sum is not
                            // clamped at zero.
                            money+=Float.valueOf(bean.orderAmount)-Float.valueOf(bean.couponsBean.money);
                        }
                    }
                    else
                    {
                        money+=Float.valueOf(bean.orderAmount);
                    }
                }
                else if(shType==2){
                    // Pick-up removes freight before the coupon. For example, orderAmount "50",
                    // freight "10" and a cash coupon of "5" give 35, while discount "0.9" gives
                    // (50-10)*0.9 = 36.
                    if(bean.couponsBean!=null)
                    {
                        // A coupon whose couponType is none of discount, cash or other adds
                        // nothing for that store.
                        if(bean.couponsBean.couponType.equals("discount")){
                            money+=(Float.valueOf(bean.orderAmount)-Float.valueOf(bean.freight))*Float.valueOf(bean.couponsBean.discount);
                        }
                        else if(bean.couponsBean.couponType.equals("cash")||bean.couponsBean.couponType.equals("other"))
                        {
                            money+=Float.valueOf(bean.orderAmount)-Float.valueOf(bean.freight)-Float.valueOf(bean.couponsBean.money);
                        }
                    }
                    else
                    {
                        money+=Float.valueOf(bean.orderAmount)-Float.valueOf(bean.freight);
                    }
                }
            }

            // Always shows two decimals; for example 35.5 is displayed as ¥35.50.
            DecimalFormat df=new DecimalFormat("0.00");
            totalPriText.setText("¥"+df.format(money));
        }
    }

    //定位成功
    @Override
    public void getLocationSuccess(AMapLocation location) {
        // Sends the grouped item JSON plus latitude and longitude as strings; the reply is handled
        // as what 107.
        JsonUtils.commodityDetails(context,userBean.id,json,""+location.getLatitude(),""+location.getLongitude(),107,handler);
    }

    //定位失败
    @Override
    public void getLocationFail(AMapLocation location) {
        // Closes the loading dialog opened in initView. No store request is sent, so resultBean
        // stays null and submit shows a data error.
        LoadDialog.dismiss(context);
        ToastUtil.showToast(context,getResources().getString(R.string.location_fail_restart),Toast.LENGTH_SHORT);
    }

    //接口
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every reply, whether it succeeded or failed.
            LoadDialog.dismiss(context);

            // Replies arrive as Object[]: index 0 holds the parsed list, index 1 the status code
            // and, for other codes, index 2 the error text. "201" means success and "-1" means a
            // network error.
            Object[] objs= (Object[]) msg.obj;
            String msgCode= (String) objs[1];
            if(msgCode.equals("201"))
            {
                switch (msg.what)
                {
                    case 107://获取商家接口

                        List<SureOrderDataBean> resultList= (List<SureOrderDataBean>) objs[0];
                        if (resultList!=null&&resultList.size()>0)
                        {
                            // Only the first element is used; an empty or null list leaves the
                            // screen without data.
                            resultBean=resultList.get(0);
                            // checkSuc only picks the submit background colour here; onClick does
                            // not read it.
                            if(resultBean.checkSuc.equals("false"))
                            {
                                submitText.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
                            }
                            else
                            {
                                submitText.setBackgroundColor(getResources().getColor(R.color.orange_F7632E));
                            }

                            // A default address from the server fills addrId so mail orders can be
                            // submitted without opening the picker. Without one, the empty-address
                            // block is shown.
                            if(resultBean.deaddr!=null)
                            {
                                addrId=resultBean.deaddr.addrId;
                                shrNameTex.setText(resultBean.deaddr.name);
                                shrPhoneTex.setText(resultBean.deaddr.phone);
                                shrAddrTex.setText(resultBean.deaddr.detailedPath);
                            }
                            else
                            {
                                noaddrLinear.setVisibility(View.VISIBLE);
                                addrLinear.setVisibility(View.GONE);
                            }

                            yfText.setText(resultBean.totalFreight);
                            totalPriText.setText("¥"+resultBean.totalOrderAmount);
                            // Resets money to the server total, which includes freight, whatever
                            // delivery mode is currently selected.
                            money=Float.valueOf(resultBean.totalOrderAmount);

                            // Preselects the first pick-up point so submit has a store_id without
                            // a tap.
                            if(resultBean.path!=null&&resultBean.path.size()>0)
                            {
                                resultBean.path.get(0).isClick=true;
                                ztAdapter.addList(resultBean.path,false);
                                ztAdapter.notifyDataSetChanged();
                            }

                            // These per-store rows supply the amounts and freight that setTotalPri
                            // sums and the infos that submit sends.
                            adapter.addList(resultBean.suc,false);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 110:
                        // The payment screen gets the created order and the details shown to the
                        // user. The contact data comes from the displayed address texts for mail,
                        // or from the selected pick-up point for pick-up.
                        List<CreateOrderBean> resultList1= (List<CreateOrderBean>) objs[0];
                        if (resultList1!=null&&resultList1.size()>0)
                        {
                            OrderDetailsBean orderDetailsBean=new OrderDetailsBean();
                            if(shType==1){
                                orderDetailsBean.deliveryName=shrNameTex.getText().toString().trim();
                                orderDetailsBean.phoneNum=shrPhoneTex.getText().toString().trim();
                                orderDetailsBean.address=shrAddrTex.getText().toString().trim();
                                orderDetailsBean.paymoney=""+money;
                            }
                            else
                            {
                                SureOrderDataBean.PathBean pathBean=null;
                                List<SureOrderDataBean.PathBean> ztAdapterList=ztAdapter.getAll();
                                if(ztAdapterList!=null&&ztAdapterList.size()>0)
                                {
                                    for(int i=0;i<ztAdapterList.size();i++)
                                    {
                                        SureOrderDataBean.PathBean ztBean=ztAdapterList.get(i);
                                        if(ztBean.isClick)
                                        {
                                            pathBean=ztBean;
                                            break;
                                        }
                                    }
                                }

                                // If no point is marked, orderDetailsBean is still passed on, with
                                // its fields left unset.
                                if(pathBean!=null)
                                {
                                    orderDetailsBean.deliveryName=pathBean.name;
                                    orderDetailsBean.phoneNum=pathBean.phone;
                                    orderDetailsBean.address=pathBean.path;
                                    orderDetailsBean.paymoney=""+money;
                                }
                            }

                            // This local resultBean shadows the field and holds only the created
                            // order.
                            CreateOrderBean resultBean=resultList1.get(0);

                            Intent intent=new Intent(context,SurePayActivity.class);
                            // isNew is sent as a String here, while the coupon screen receives it
                            // as an int.
                            intent.putExtra("isNew",String.valueOf(isNew));
                            intent.putExtra("CreateOrderBean",resultBean);
                            intent.putExtra("OrderDetailsBean",orderDetailsBean);
                            intent.putExtra("money",""+money);
                            intent.putExtra("num",""+num);
                            startActivity(intent);
                        }
                        break;
                }
            }
            else if(msgCode.equals("-1"))
            {
                // Code "-1" goes to netError in BaseActivity; any other non-201 code shows the
                // server text from objs[2].
                netError();
            }
            else
            {
                String err_msg= (String) objs[2];
                ToastUtil.showToast(context, err_msg, Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    public <T> void update(String key, T t) {
        // Only the NOTIFY_PAYINFO key closes the screen; other keys are ignored.
        if(key.equals("NOTIFY_PAYINFO")){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both results need resultCode 200, which the called screens must set; any other code
        // changes nothing.
        if(requestCode==101&&resultCode==200){
            if(data!=null)
            {
                couponsBean= (CouponsBean) data.getSerializableExtra("CouponsBean");
                if(isNew==2){
                    // tempPos picks the store group the coupon applies to; it defaults to 0 if the
                    // extra is missing.
                    int tempPos=data.getIntExtra("tempPos",0);
                    List<SureOrderDataBean.SucBean> adapterList=adapter.getAll();
                    if(adapterList!=null&&adapterList.size()>0)
                    {
                        adapterList.get(tempPos).couponsBean=couponsBean;
                        // The same list is passed back to the adapter and refreshed so the chosen
                        // coupon shows on its row.
                        adapter.addList(adapterList,false);
                        adapter.notifyDataSetChanged();

                        // Same per-store sums as setTotalPri, but here a cash or other coupon that
                        // brings the running sum to zero or below resets the whole sum to 0, not
                        // just that store's share.
                        money=0f;
                        if(shType==1){
                            for(int i=0;i<adapterList.size();i++)
                            {
                                SureOrderDataBean.SucBean bean=adapterList.get(i);
                                if(bean.couponsBean!=null)
                                {
                                    if(bean.couponsBean.couponType.equals("discount")){
                                        money+=Float.valueOf(bean.orderAmount)*Float.valueOf(bean.couponsBean.discount);
                                    }
                                    else if(bean.couponsBean.couponType.equals("cash")||bean.couponsBean.couponType.equals("other"))
                                    {
                                        money+=Float.valueOf(bean.orderAmount)-Float.valueOf(bean.couponsBean.money);
                                        // Example: stores worth 10 and 30 with a cash coupon of 15
                                        // on the first one give -5, which is clamped to 0, and
                                        // then 30 is added, for a total of 30.
                                        if(money<=0){
                                            money=0;
                                        }
                                    }
                                }
                                else
                                {
                                    money+=Float.valueOf(bean.orderAmount);
                                }
                            }
                        }
                        else if(shType==2)
                        {
                            for(int i=0;i<adapterList.size();i++)
                            {
                                SureOrderDataBean.SucBean bean=adapterList.get(i);
                                if(bean.couponsBean!=null)
                                {
                                    if(bean.couponsBean.couponType.equals("discount")){
                                        money+=(Float.valueOf(bean.orderAmount)-Float.valueOf(bean.freight))*Float.valueOf(bean.couponsBean.discount);
                                    }
                                    else if(bean.couponsBean.couponType.equals("cash")||bean.couponsBean.couponType.equals("other"))
                                    {
                                        money+=Float.valueOf(bean.orderAmount)-Float.valueOf(bean.freight)-Float.valueOf(bean.couponsBean.money);
                                        if(money<=0){
                                            money=0;
                                        }
                                    }
                                }
                                else
                                {
                                    money+=Float.valueOf(bean.orderAmount)-Float.valueOf(bean.freight);
                                }
                            }
                        }

                        DecimalFormat df=new DecimalFormat("0.00");
                        totalPriText.setText("¥"+df.format(money));
                    }
                }
                else if(isNew==1)
                {
                    // The whole-order coupon is applied to totalOrderAmount, the server total
                    // including freight, and a label is shown. For example, 100 with discount
                    // "0.8" gives 80, and 100 with a cash coupon of 20 gives 80.
                    if(couponsBean!=null&&resultBean!=null)
                    {
                        DecimalFormat df=new DecimalFormat("0.00");
                        if(couponsBean.couponType.equals("discount"))
                        {
                            couponsPri.setText("打"+couponsBean.discount+"折");
                            // Unlike the isNew==2 branch, this result is not clamped at zero.
                            money=Float.valueOf(resultBean.totalOrderAmount)*Float.valueOf(couponsBean.discount);
                        }
                        else if(couponsBean.couponType.equals("cash")||couponsBean.couponType.equals("other"))
                        {
                            couponsPri.setText("-￥"+couponsBean.money);
                            money=Float.valueOf(resultBean.totalOrderAmount)-Float.valueOf(couponsBean.money);
                        }
                        totalPriText.setText("¥"+df.format(money));
                    }
                }
            }
        }
        else if(requestCode==102&&resultCode==200){
            if(data!=null)
            {
                // The chosen address replaces the server default and shows the address block; a
                // null bean leaves everything as it was.
                addressBean= (ShouHuoAddressListChildBean) data.getSerializableExtra("bean");
                if(addressBean!=null)
                {
                    noaddrLinear.setVisibility(View.GONE);
                    addrLinear.setVisibility(View.VISIBLE);

                    addrId=addressBean.id;
                    shrNameTex.setText(addressBean.name);
                    shrPhoneTex.setText(addressBean.appPhone);
                    shrAddrTex.setText(addressBean.detailedPath);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the observer registry from holding a finished activity.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
