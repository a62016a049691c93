/*
 * Shows one order's details to either a buyer or a seller and offers the actions that fit the
 * order's stage. initView reads flag, userType, afterSaleType and orderId from the launching
 * Intent and requests the details under what code 113. The shared handler fills the receiver,
 * store, goods rows and totals from that reply, then calls setBtnShow to label the four bottom
 * buttons. Button clicks, per-item links and the two popups send more requests that return to the
 * same handler under other what codes, or open other screens. The activity registers with
 * NoticeObserver in initView and unregisters in onDestroy.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.CreateOrderBean;
import jobnew.fushikangapp.bean.OrderDetailsBean;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * Implements NoticeObserver.Observer so that notices broadcast by other screens reach update while
 * this activity is registered.
 */
public class OrderDetailsActivity extends BaseActivity implements NoticeObserver.Observer{
    private TextView shrNameText,shrPhoneText,shrAddrText;//收货人名字、电话、地址
    private TextView storeNameText,orderStatText;//店铺名字、订单状态
    private LinearLayout goodsLinear;//商品信息
    private TextView totalPriText,yfPriText,sfPriText,orderNumText,timeText;//订单商品总价、运费、实付、订单编号、成交时间
    private LinearLayout botLinear;
    private TextView tkText;
    private TextView btn1,btn2,btn3,btn4;
    private PopupWindow popupWindow;//用于展示弹出框
    /**
     * Read from the Intent and defaulting to 0 when absent. The code also branches on 0, which the
     * buyer side treats like 1, and on 6. It decides the title, the button labels and what each
     * click does.
     */
    private int flag;//1:待付款，2：待发货，3：待收货，4：待评价,5:已取消
    /**
     * Defaults to 0 when absent. With 0, initView sends no details request, and every role branch
     * in onClick and setBtnShow is skipped.
     */
    private int userType;//1示买家端，2示卖家端
    private RelativeLayout tkRela;
    private String orderId="";
    /**
     * When 1, setBtnShow leaves only btn1, labelled as contact seller. onClick then sends btn1 to
     * chat before its null check and its role branches.
     */
    private int afterSaleType=0;//0不是售后订单，1是售后订单
    /**
     * Stays null until a 113 reply carries a non-empty list. Most click branches check it and show
     * the order_data_error toast when it is null.
     */
    private OrderDetailsBean detailsBean;
    /**
     * Holds the action link of each goods row, appended in display order during a 113 reply. Index
     * i matches the row's tag and the "pos" extra given to ApplyRefundActivity, so
     * onActivityResult can find the row to relabel.
     */
    private List<TextView> textViews=new ArrayList<>();
    private List<TextView> textViews1=new ArrayList<>();//商品价格
    private int tempPos; //用来临时记录改价商品的位置
    /**
     * Before the price dialog opens, this is set to the item's amount so the edit box starts with
     * it. On confirm it is overwritten with the trimmed input that is sent to the server.
     */
    private String s="";//用来记录输入的改价信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs last because its findViewById calls need the content view that
        // setContentView installs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity);
        init();
        initStat();
        initView();
    }

    /**
     * Reads the launch extras, sets the title, binds the views and hides the buttons, then starts
     * the details request whose reply drives the rest of the screen.
     */
    private void initView(){
        if (getIntent()!=null){
            flag=getIntent().getIntExtra("flag",0);
            userType=getIntent().getIntExtra("userType",0);
            afterSaleType=getIntent().getIntExtra("afterSaleType",0);
            // If the "orderId" extra is missing, this replaces the "" default with null.
            orderId=getIntent().getStringExtra("orderId");
        }
        // Any flag other than 1 to 4, including 0, 5 and 6, falls to the logistics_details title.
        if (flag==1){
            headTitle.setText(getResources().getString(R.string.dfk_details));
        }else if (flag==2){
            headTitle.setText(getResources().getString(R.string.dfh_details));
        }else if (flag==3){
            headTitle.setText(getResources().getString(R.string.dsh_details));
        }else if (flag==4){
            headTitle.setText(getResources().getString(R.string.dpj_details));
        }else {
            headTitle.setText(getResources().getString(R.string.logistics_details));
        }

        tkRela= (RelativeLayout) findViewById(R.id.order_details_activity_tk_rela);
        // The order-level refund row is visible only at flag 3.
        if (flag!=3){
            tkRela.setVisibility(View.GONE);
        }

        NoticeObserver.getInstance().addObserver(this);
        shrNameText= (TextView) findViewById(R.id.order_details_activity_shr_name);
        shrPhoneText= (TextView) findViewById(R.id.order_details_activity_shr_phone);
        shrAddrText= (TextView) findViewById(R.id.order_details_activity_shr_addr);
        storeNameText= (TextView) findViewById(R.id.order_details_activity_store_name);
        orderStatText= (TextView) findViewById(R.id.order_details_activity_store_stat);
        goodsLinear= (LinearLayout) findViewById(R.id.order_details_activity_goods_linear);
        totalPriText= (TextView) findViewById(R.id.order_details_activity_goods_total_pri);
        yfPriText= (TextView) findViewById(R.id.order_details_activity_yf);
        sfPriText= (TextView) findViewById(R.id.order_details_activity_goods_sf);
        orderNumText= (TextView) findViewById(R.id.order_details_activity_order_num);
        timeText= (TextView) findViewById(R.id.order_details_activity_time);
        botLinear= (LinearLayout) findViewById(R.id.order_details_activity_bot_linear);
        tkText= (TextView) findViewById(R.id.order_details_activity_tk);
        btn1= (TextView) findViewById(R.id.order_details_activity_btn1);
        btn2= (TextView) findViewById(R.id.order_details_activity_btn2);
        btn3= (TextView) findViewById(R.id.order_details_activity_btn3);
        btn4= (TextView) findViewById(R.id.order_details_activity_btn4);
        // All four buttons stay hidden until a non-empty details reply arrives. If the reply list
        // is empty they remain hidden, so none can be tapped.
        btn1.setVisibility(View.GONE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);

        // The activity itself listens for these views; onClick dispatches by view id.
        headLeft.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        tkText.setOnClickListener(this);

        // The handler dismisses this dialog first thing, whatever the reply code.
        LoadDialog.show(context,getResources().getString(R.string.loading1));
        // The endpoint depends on the side, but both replies come back under what code 113.
        if (userType==1){
            //买家端获取订单详情
            JsonUtils.orderdetil(context,userBean.id,orderId,113,handler);
        }else if (userType==2){
            //卖家端获取订单详情
            JsonUtils.sellerOrderdetil(context,userBean.id,orderId,113,handler);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.order_details_activity_btn1:
                // When store_type is "franchisee", the chat opens with sellerId and nickName; when
                // it is "shop", it opens with store_id and storeName. Any other value opens
                // nothing.
                if (afterSaleType==1){
                    //跟卖家端聊天
                    if (detailsBean.store_type.equals("franchisee")){
                        //加盟店
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, detailsBean.sellerId, detailsBean.nickName);
                    }else if (detailsBean.store_type.equals("shop")){
                        //实体店
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, detailsBean.store_id, detailsBean.storeName);
                    }
                    // Breaking here keeps after-sale orders out of the stage-based branches below.
                    break;
                }
                if (detailsBean!=null){
                    if (userType==1){//买家端
                        // flags 0 and 1 use the same store_type rule as the after-sale branch above.
                        if (flag==0||flag==1){//联系卖家
                            if (detailsBean.store_type.equals("franchisee")){
                                //加盟店
                                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, detailsBean.sellerId, detailsBean.nickName);
                            }else if (detailsBean.store_type.equals("shop")){
                                //实体店
                                RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, detailsBean.store_id, detailsBean.storeName);
                            }
                        }else if (flag==2){//申请退款
                            // Unlike the per-item refund path, this start passes no extras and
                            // requests no result.
                            startActivity(new Intent(context,ApplyRefundActivity.class));
                        }else if (flag==3){//延长收货
                            // Mode 3 is the extend-receipt confirmation. Its confirm sends
                            // orderExtend, and the 134 reply hides btn1.
                            initTsPopWindow(view,detailsBean,"",3);
                        }
                    }else if (userType==2){
                        if (flag==1){//联系买家
                            // The seller's chat target comes from the OrderListBean in the
                            // launching Intent rather than from detailsBean.
                            OrderListBean listBean=(OrderListBean) getIntent().getSerializableExtra("OrderListBean");
                            RongIM.getInstance().startPrivateChat(context,listBean.userId,listBean.nickName);
                        }else if (flag==2){
                            initTsPopWindow(view,detailsBean,"",3);
                        }
                    }
                }else {
                    ToastUtil.showToast(context,getResources().getString(R.string.order_data_error),0);
                }
                break;
            case R.id.order_details_activity_btn2:
                if (detailsBean!=null){
                    if (userType==1){//买家端
                        // Mode 1 is the cancel confirmation. A 112 reply returns result 200 to the
                        // caller and closes this screen.
                        if (flag==0||flag==1){//取消订单
                            initTsPopWindow(view,detailsBean,"",1);
                        }else if (flag==4||flag==3||flag==2){//查看物流
                            // The logistics screen receives the waybill as "expressId" and
                            // expressType as "company". The seller branches below pass the same
                            // extras.
                            Intent intent=new Intent(context, LogisticsDetailsActivity.class);
                            intent.putExtra("expressId", detailsBean.waybill);
                            intent.putExtra("company",detailsBean.expressType);
                            context.startActivity(intent);
                        }
                    }else if (userType==2){//卖家端
                        if (flag==3){//查看物流
                            Intent intent=new Intent(context, LogisticsDetailsActivity.class);
                            intent.putExtra("expressId", detailsBean.waybill);
                            intent.putExtra("company", detailsBean.expressType);
                            context.startActivity(intent);
                        }else if (flag==4){//待评价
                            Intent intent=new Intent(context, LogisticsDetailsActivity.class);
                            intent.putExtra("expressId", detailsBean.waybill);
                            intent.putExtra("company", detailsBean.expressType);
                            context.startActivity(intent);
                        }
                    }
                }else {
                    ToastUtil.showToast(context,getResources().getString(R.string.order_data_error),0);
                }
                break;
            case R.id.order_details_activity_btn3:
                SysPrintUtil.pt("点击的类型为",userType+" "+flag);
                if (detailsBean!=null){
                    if (userType==1){//买家端
                        // A successful merge reply (what 114) opens SurePayActivity for a result,
                        // with request code 101.
                        if (flag==0||flag==1){//合并支付
                            LoadDialog.show(context,getResources().getString(R.string.loading1));
                            JsonUtils.createOrdermerge(context,userBean.id,detailsBean.id,detailsBean.number,114,handler);
                        }else if (flag==2){//提醒发货
                            LoadDialog.show(context,getResources().getString(R.string.loading1));
                            // A 145 reply only shows a toast; the screen is not changed.
                            JsonUtils.orderRemind(context,userBean.id,detailsBean.id,145,handler);
                        }else if (flag==3){//确认收货
                            // Mode 2 is the confirm-receipt popup. A 117 reply disables btn3 and
                            // broadcasts NOTIFY_CONFIRMRECEIPT.
                            initTsPopWindow(view,detailsBean,"",2);
                        }else if (flag==4){//评价
                            // The comment screen receives the whole detailsBean. A later
                            // NOTIFY_SUBMITORDERMERS notice hides btn3 through update.
                            Intent intent=new Intent(context, GoodsCommentActivity.class);
                            intent.putExtra("OrderDetailsBean", detailsBean);
                            context.startActivity(intent);
                        }
                    }else if (userType==2){//卖家端
                        // These two seller branches only show their label as a toast; no request
                        // is sent.
                        if (flag==1){//提醒发货
                            ToastUtil.showToast(context,"提醒发货",0);
                        }else if (flag==2){//联系买家
                            ToastUtil.showToast(context,"联系买家",0);
                        }else if (flag==4){//待评价
                            context.startActivity(new Intent(context,SellerCommentActivity.class));
                        }
                    }
                }else {
                    ToastUtil.showToast(context,getResources().getString(R.string.order_data_error),0);
                }
                break;
            case R.id.order_details_activity_btn4:
                if (detailsBean!=null){
                    if (userType==1){//买家端
                        if (flag==4){//投诉
                            // The complaint screen receives only the order id.
                            Intent intent=new Intent(context, ComplaintActivity.class);
                            intent.putExtra("orderId", detailsBean.id);
                            context.startActivity(intent);
                        }
                    }else if (userType==2){//卖家端
                    }
                }else {
                    ToastUtil.showToast(context,getResources().getString(R.string.order_data_error),0);
                }
                break;
        }
    }

    @Override
    public <T> void update(String key, T t) {
        if (key.equals("NOTIFY_SUBMITORDERMERS")){
            if (flag==4){
                if (userType==1){
                    //评价完成--买家端
                    btn3.setVisibility(View.GONE);
                }
            }
        }else if (key.equals("NOTIFY_PAYINFO")){
            //代付款订单，点击支付成功后的通知--买家端
            if (flag==1){
                if (userType==1){
                    finish();
                }
            }
        }
    }


    /**
     * Created as an activity field, so it is bound to the main thread's Looper and its replies can
     * touch views. Every JsonUtils call in this class posts to it, with msg.obj holding the result
     * list, a code string and a message text.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LoadDialog.dismiss(context);
            Object[] objs= (Object[]) msg.obj;
            String msgCode= (String) objs[1];
            // Only the code "201" reaches the per-request switch. "-1" goes to netError, and any
            // other code shows objs[2] as a toast.
            if (msgCode.equals("201")){
                switch (msg.what){
                    // After a successful price change, the details are requested again under 113.
                    // Unlike initView, any userType other than 1 uses the seller endpoint here.
                    case 161:ToastUtil.showToast(context,getResources().getString(R.string.change_success),0);
                        LoadDialog.show(context,getResources().getString(R.string.loading1));
                        //买家端获取订单详情
                        if (userType==1){
                            JsonUtils.orderdetil(context,userBean.id,orderId,113,handler);
                        }else {
                            JsonUtils.sellerOrderdetil(context,userBean.id,orderId,113,handler);
                        }
                        break;//修改订单成功
                    case 113://订单详情
                        // A null or empty list leaves the screen as it was, with the buttons still
                        // hidden from initView.
                        List<OrderDetailsBean> resultList= (List<OrderDetailsBean>) objs[0];
                        if (resultList!=null&&resultList.size()>0){
                            // These are defaults for the stage rules that follow. btn4 appears
                            // only when setBtnShow shows it for a buyer at flag 4.
                            btn1.setVisibility(View.VISIBLE);
                            btn2.setVisibility(View.VISIBLE);
                            btn3.setVisibility(View.VISIBLE);
                            btn4.setVisibility(View.GONE);
                            // Only the first element of the list is shown.
                            detailsBean=resultList.get(0);
                            shrNameText.setText(detailsBean.deliveryName);
                            shrPhoneText.setText(detailsBean.phoneNum);
                            shrAddrText.setText("收货地址："+detailsBean.address);
                            storeNameText.setText(detailsBean.storeName);
                            orderStatText.setText(getStat(detailsBean.state));
                            // Clears the rows from an earlier reply, so a reload after a price
                            // change does not show them twice.
                            goodsLinear.removeAllViews();
                            if (detailsBean.details!=null&&detailsBean.details.size()>0){
                                for (int i=0;i<detailsBean.details.size();i++){
                                    final OrderListBean.OrderDetailsBean detailsBean1=detailsBean.details.get(i);
                                    // Inflated with no parent, so addView below gives the row
                                    // goodsLinear's default layout params.
                                    View view=mInflater.inflate(R.layout.goods_order_item1,null);
                                    ImageView img= (ImageView) view.findViewById(R.id.goods_order_item1_img);
                                    TextView nameText= (TextView) view.findViewById(R.id.goods_order_item1_name);
                                    TextView priText= (TextView) view.findViewById(R.id.goods_order_item1_pri);
                                    TextView numText= (TextView) view.findViewById(R.id.goods_order_item1_num);
                                    final RelativeLayout tkRela= (RelativeLayout) view.findViewById(R.id.goods_order_item1_tk_rela);
                                    TextView tkText= (TextView) view.findViewById(R.id.goods_order_item1_tk);
                                    final int pos=i;
                                    // The row index is kept in the tag and read back in the click
                                    // listener.
                                    tkText.setTag(pos);
                                    // Worked cases for the link's visibility and label: a seller
                                    // at flag 1 is first hidden by this test, then shown below as
                                    // "改价". A buyer at flag 1 stays hidden. A buyer at flag 2
                                    // shows "退款". A buyer at flag 5 is not hidden here and is
                                    // labelled "申请售后" below.
                                    if (flag==1||flag==4||userType==2){
                                        tkRela.setVisibility(View.GONE);
                                    }
                                    if (flag==1&&userType==2){
                                        tkRela.setVisibility(View.VISIBLE);
                                        tkText.setText("改价");
                                    }
                                    if (userType==1){//买家端
                                        if (flag==2){
                                            tkRela.setVisibility(View.VISIBLE);
                                            tkText.setText("退款");
                                        }else if (flag==3){
                                            tkRela.setVisibility(View.VISIBLE);
                                            tkText.setText("退款/退货");
                                        }else if (flag==4||flag==5){
                                            tkRela.setVisibility(View.VISIBLE);
                                            tkText.setText("申请售后");
                                        }
                                    }
                                    // Any item status other than "0" replaces the label with
                                    // getTkStat's text and disables the link. For example, status
                                    // "1" shows "退款中". A status outside "0" to "4" leaves the
                                    // label empty.
                                    if (!detailsBean1.order_item_status.equals("0")){
                                        tkText.setText(getTkStat(detailsBean1.order_item_status));
                                        tkText.setEnabled(false);
                                    }
                                    GlideUtils.disPlayImage(context.getApplicationContext(),detailsBean1.img_url,img);
                                    nameText.setText(detailsBean1.mer_name);
                                    priText.setText("￥"+detailsBean1.price);
                                    numText.setText("x"+detailsBean1.buy_count);
                                    // This listener picks one of three paths: a seller's
                                    // price-change popup, a buyer's after-sale popup at flags 4
                                    // and 5, or the refund screen for every other visible case.
                                    tkText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            int pos= (int) view.getTag();
                                            //跳转到申请售后界面
                                            if (flag==1&&userType==2){//改价入口
                                                s=detailsBean1.amount;
                                                // headLeft serves only as the anchor whose window
                                                // hosts the full-screen popup.
                                                initPopWindow(headLeft,orderId,detailsBean1.id,pos);
                                            }else if (userType==1&&(flag==4||flag==5)){//申请售后
                                                // Mode 4 is passed no order bean because its confirm
                                                // sends only the item id.
                                                initTsPopWindow(headLeft,null,detailsBean1.id,4);
                                            }else {
                                                Intent intent=new Intent(context, ApplyRefundActivity.class);
                                                intent.putExtra("orderId",orderId);
                                                intent.putExtra("orderItemId",detailsBean1.id);
                                                intent.putExtra("pos",pos);
                                                intent.putExtra("money",detailsBean1.returnamount);
                                                // Request code 102 brings the result back to
                                                // onActivityResult, which uses the returned "pos" to
                                                // relabel this row's link.
                                                startActivityForResult(intent,102);
                                            }
                                        }
                                    });
                                    // The link and price views are appended in row order, so list
                                    // index i refers to row i.
                                    textViews.add(tkText);
                                    textViews1.add(priText);
                                    goodsLinear.addView(view);
                                }
                            }
                            totalPriText.setText("¥"+ detailsBean.money);
                            yfPriText.setText("¥"+ detailsBean.freight);
                            sfPriText.setText("¥"+ detailsBean.paymoney);
                            orderNumText.setText(detailsBean.number);
                            timeText.setText(detailsBean.create_time);
                            // When the buyer has already extended receipt (isExtend is "true" at
                            // flag 3), btn1 is hidden; otherwise it is shown again. setBtnShow
                            // runs afterwards and can still change this.
                            if (detailsBean.isExtend.equals("true")&&flag==3&&userType==1){
                                //已延期的订单，隐去延长收货按钮
                                btn1.setVisibility(View.GONE);
                            }  else {
                                btn1.setVisibility(View.VISIBLE);
                            }
                            // Called last so the stage rules in setBtnShow override the defaults
                            // set above.
                            setBtnShow();
                        }
                        break;
                    case 114:
                        // The pay screen receives the pay bean, the paid amount, the item count as
                        // a string ("0" when details is null) and the details, under request code
                        // 101.
                        List<CreateOrderBean> resultList1= (List<CreateOrderBean>) objs[0];
                        if (resultList1!=null&&resultList1.size()>0){
                            CreateOrderBean payBean=resultList1.get(0);
                            Intent intent=new Intent(context,SurePayActivity.class);
                            intent.putExtra("CreateOrderBean",payBean);
                            intent.putExtra("money",detailsBean.paymoney);
                            if (detailsBean.details!=null){
                                intent.putExtra("num",""+detailsBean.details.size());
                            }else {
                                intent.putExtra("num","0");
                            }
                            intent.putExtra("OrderDetailsBean",detailsBean);
                            startActivityForResult(intent,101);
                        }
                        break;
                    // Returns result 200 to the caller and finishes. The notice below is still
                    // sent, because finish only schedules the close.
                    case 112:
                        ToastUtil.showToast(context,context.getResources().getString(R.string.cancel_success),0);
                        Intent intent=new Intent();
                        setResult(200,intent);
                        finish();
                        //取消订单成功通知刷新列表
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_CANCELORDER","");
                        break;
                    // Disables btn3 so receipt cannot be confirmed twice, and tells other screens
                    // to refresh their lists.
                    case 117://确认收货成功
                        btn3.setText("已确认");
                        btn3.setEnabled(false);
                        //更新待收货和待评价订单
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_CONFIRMRECEIPT","");
                        break;
                    case 145://提醒发货成功
                        ToastUtil.showToast(context,context.getResources().getString(R.string.tx_success),0);
                        break;
                    // Hides btn1 so extend receipt cannot be requested again from this screen.
                    case 134://延长收货成功
                        ToastUtil.showToast(context,getResources().getString(R.string.cz_success),0);
                        btn1.setVisibility(View.GONE);
                        break;
                    // Only after-sale buyer orders change the screen here. The label is set on the
                    // tkText field bound in initView, not on a row link, and it depends on the
                    // flag; other cases only show the toast.
                    case 164://申请售后
                        ToastUtil.showToast(context, getResources().getString(R.string.tj_success), 0);
                        if (afterSaleType==1){
                            if (userType==1){
                                if (flag==2){
                                    tkText.setText("退款中");
                                    tkText.setEnabled(false);
                                }else if (flag==3){
                                    tkText.setText("退货退款中");
                                    tkText.setEnabled(false);
                                }else if (flag==4||flag==5){
                                    tkText.setText("待处理");
                                    tkText.setEnabled(false);
                                }
                            }
                        }
                        break;
                }
            }else if (msgCode.equals("-1")){
                netError();
            }else {
                ToastUtil.showToast(context, (String) objs[2],0);
            }
        }
    };


    /**
     * Result 200 from the pay screen (101) passes 200 on to this screen's caller and closes it.
     * Result 200 from the refund screen (102) relabels one row. Example: pos 2 with type 0 sets
     * the third row's link to "退款中". Any other type, including the -1 default, sets "退货退款中". A
     * missing pos (-1) changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode==101&&resultCode==200){
            Intent intent=new Intent();
            setResult(200,intent);
            finish();
        }else if (requestCode==102&&resultCode==200){
            //买家申请售后
            if (data!=null){
                int pos=data.getIntExtra("pos",-1);
                int type=data.getIntExtra("type",-1);
                if (pos>=0){
                    if (type==0){
                        textViews.get(pos).setText("退款中");
                    }else {
                        textViews.get(pos).setText("退货退款中");
                    }
                    textViews.get(pos).setEnabled(false);
                }
            }
        }
        // super runs after this class's own handling of both request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets labels and visibility for each stage after the 113 reply has shown btn1 to btn3. A
     * seller at flag 3 keeps only btn2, labelled logistics. At flag 2 both sides lose btn1 and
     * btn2, leaving btn3 as the shipping reminder. Flag 0 matches no branch, so it keeps the
     * defaults. Flags 5 and 6 hide everything.
     */
    private void setBtnShow(){
        if (flag==1){
            if (userType==1){
                btn1.setText("联系卖家");
                btn2.setText("取消订单");
                btn3.setText("付款");
            }else if (userType==2){
                btn1.setText("联系买家");
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
            }
        }else if (flag==2){
            btn2.setVisibility(View.GONE);
            btn1.setVisibility(View.GONE);
            if (userType==2){
                btn1.setVisibility(View.GONE);
            }
            btn3.setText("提醒发货");
        }else if (flag==3){
            if (userType==1){
                btn1.setText("延长收货");
                btn2.setText("查看物流");
                btn3.setText("确认收货");
            }else if (userType==2){
                btn1.setText("延长收货");
                btn1.setVisibility(View.GONE);
                btn2.setText("查看物流");
                btn3.setVisibility(View.GONE);
            }
        }else if (flag==4){
            if (userType==1){
                btn1.setText("删除订单");
                btn2.setText("查看物流");
                btn3.setText("评价");
                btn4.setVisibility(View.VISIBLE);
                btn4.setText("投诉");
            }else if (userType==2){
                btn1.setVisibility(View.GONE);
                btn2.setVisibility(View.VISIBLE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
            }
        }else if (flag==5) {
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            btn4.setVisibility(View.GONE);
        }else if (flag==6){
            btn1.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            btn4.setVisibility(View.GONE);
        }
        // After-sale orders override every stage rule above and keep only btn1, labelled as
        // contact seller.
        if (afterSaleType==1){
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn3.setVisibility(View.GONE);
            btn4.setVisibility(View.GONE);
            btn1.setText("联系卖家");
        }
    }

    //取消订单、确认收货、延长收货、申请售后时的提示弹出框
    public void initTsPopWindow(View v, OrderDetailsBean orderDetailsBean,String orderItemId,int flag) {
        // 利用layoutInflater获得View
        View view = LayoutInflater.from(context).inflate(R.layout.del_pop_view, null);
        // The parameter flag shadows the field and selects the mode: 1 cancel, 2 confirm receipt,
        // 3 extend receipt, 4 after-sale. It sets the title here and picks the request in the
        // confirm listener.
        TextView titleText= (TextView) view.findViewById(R.id.title);
        if (flag==1){
            titleText.setText(context.getResources().getString(R.string.del_ts));
        }else if (flag==2){
            titleText.setText(context.getResources().getString(R.string.sure_sh));
        }else if (flag==3){
            titleText.setText(context.getResources().getString(R.string.sure_yc_sh));
        }else if (flag==4){
            titleText.setText(context.getResources().getString(R.string.sh_ts));
        }
        TextView sureText=(TextView) view.findViewById(R.id.del_pop_view_sure);
        TextView cancelText=(TextView) view.findViewById(R.id.del_pop_view_cancel);
        // A full-screen focusable popup. It is also stored in the popupWindow field, which
        // initPopWindow reuses.
        popupWindow= new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(location);
        view.measure(0, 0);
        int parentViewWidth  = view.getMeasuredWidth();
        int parentViewHeight = view.getMeasuredHeight();
        v.getLocationOnScreen(location);
        // 显示窗口
        popupWindow.showAtLocation(v,
                Gravity.NO_GRAVITY, 0, 0);
        view.setFocusable( true );
        view.setFocusableInTouchMode(true);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the request is sent; the loading dialog then covers the
                // wait until the handler dismisses it.
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                // Modes 1 and 2 use the id of the bean passed in, mode 3 uses the detailsBean
                // field, and mode 4 sends only orderItemId. Their replies arrive as 112, 117, 134
                // and 164.
                if (flag==1){
                    LoadDialog.show(context,context.getResources().getString(R.string.canceling));
                    //取消订单
                    JsonUtils.cancelOrder(context,userBean.id,orderDetailsBean.id,112,handler);
                }else if (flag==2){
                    LoadDialog.show(context,context.getResources().getString(R.string.canceling));
                    //确认收货
                    JsonUtils.confirmreceipt(context,userBean.id,orderDetailsBean.id,117,handler);
                }else if (flag==3){
                    //延长收货
                    LoadDialog.show(context, context.getResources().getString(R.string.loading1));
                    JsonUtils.orderExtend(context,userBean.id,detailsBean.id,134,handler);
                }else if (flag==4){
                    //申请售后
                    LoadDialog.show(context,context.getResources().getString(R.string.canceling));
                    JsonUtils.orderRepair(context,userBean.id,orderItemId,164,handler);
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Maps the order state "0" to "5" to its label. Any other value returns "". Here flag is the
     * state string, not the field.
     */
    private String getStat(String flag){
        String s="";
        if (flag.equals("0")){
            s="待付款";
        }else if (flag.equals("1")){
            s="待发货";
        }else if (flag.equals("2")){
            s="待收货";
        }else if (flag.equals("3")){
            s="待评价";
        }else if (flag.equals("4")){
            s="交易完成";
        }else if (flag.equals("5")){
            s="交易取消";
        }
        return s;
    }
    /**
     * Maps an item's after-sale status "0" to "4" to its label, and any other value to "". The
     * goods rows call it only for statuses other than "0".
     */
    private String getTkStat(String flag){
        String s="";
        if (flag.equals("0")){
            s="正常";
        }else if (flag.equals("1")){
            s="退款中";
        }else if (flag.equals("2")){
            s="退货退款中";
        }else if (flag.equals("3")){
            s="退款完成";
        }else if (flag.equals("4")){
            s="退货退款完成";
        }
        return s;
    }

    //卖家端修改订单商品价格
    public void initPopWindow(View v,String orderId,String orderItemId,int pos) {
        // Opens the seller's price popup for the item at pos, with the edit box starting from the
        // value in the s field. Confirming sends the new value for orderItemId under what code
        // 161.
        tempPos=pos;
        // 利用layoutInflater获得View
        View view = LayoutInflater.from(context).inflate(R.layout.gj_pop_view, null);
        final EditText editText= (EditText) view.findViewById(R.id.gj_pop_view_edit);
        editText.setText(s);
        TextView sureText=(TextView) view.findViewById(R.id.gj_pop_view_sure);
        TextView cancelText=(TextView) view.findViewById(R.id.gj_pop_view_cancel);
        popupWindow= new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置输入框模式
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示窗口
        popupWindow.showAtLocation(v,
                Gravity.NO_GRAVITY, 0, 0);
        view.setFocusable( true );
        view.setFocusableInTouchMode(true);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                // The trimmed text is sent as typed. A 161 reply shows a toast and reloads the
                // whole order.
                s=editText.getText().toString().trim();
                LoadDialog.show(context,getResources().getString(R.string.loading1));
                JsonUtils.orderModification(context,userBean.id,orderItemId,s,161,handler);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the singleton NoticeObserver from calling update on a destroyed
        // activity and from holding a reference to it.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
