/*
 * Shows one after-sales request, opened with a "saleOrderId" extra. initView shows a loading
 * dialog and requests the details through JsonUtils with message code 163. The handler dismisses
 * the dialog on every reply and, on status "201", fills the views from the first bean in the
 * returned list and keeps it in resultBean. The chat button then starts a RongIM private
 * conversation using that bean, while a reply with code 149 shows a success toast, notifies
 * observers with "NOTIFY_ADDSALEORDER1" and finishes.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.SaleOrderSellerDetailsBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 申请售后卖家详情
 */
public class AfterSalesDetailsActivity extends BaseActivity {
    /**
     * getStringExtra returns null when the extra is absent, and that null then replaces this empty
     * default.
     */
    private String saleOrderId = "";//售后申请中的订单id

    /**
     * Stays null until a details reply with a non-empty list arrives; the chat button checks it
     * before use.
     */
    private SaleOrderSellerDetailsBean resultBean;

    private TextView statText, timeText, moneyText, shopNameText, goodsNameText, goodsPriText, orderNumText, applyTimeText,
            tkmoneyText,yyText,btn1;
    private ImageView goodsImg;
    private LinearLayout botLinear;
    /**
     * Here msg.obj is read as an Object[] holding the parsed bean list at index 0, the status
     * string at index 1 and, for failures, the error text at index 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadDialog.dismiss(context);
            String msgCode;
            Object[] objs = (Object[]) msg.obj;
            msgCode = (String) objs[1];

            if (msgCode.equals("201")) {//成功

                switch (msg.what) {
                    case 163://售后详情
                        List<SaleOrderSellerDetailsBean> resultList = (List<SaleOrderSellerDetailsBean>) objs[0];
                        // A null or empty list leaves every view as laid out and resultBean null.
                        if(resultList!=null && resultList.size()>0){
                            resultBean = resultList.get(0);
                            statText.setText(getStat(resultBean.state));
                            timeText.setText(resultBean.returnTime);
                            // The header amount and the refund amount both show the same money
                            // field with a ￥ prefix.
                            moneyText.setText("￥" + resultBean.money);
                            shopNameText.setText(resultBean.storeName);
                            GlideUtils.disPlayImage(context.getApplicationContext(), resultBean.img_url, goodsImg);
                            goodsNameText.setText(resultBean.mer_name);
                            goodsPriText.setText("￥" + resultBean.mer_price);
                            orderNumText.setText(resultBean.number);
                            applyTimeText.setText(resultBean.create_time);
                            tkmoneyText.setText("￥"+resultBean.money);
                            yyText.setText(resultBean.reason);
                        }

                        break;
                    case 149:

                        ToastUtil.showToast(context, getResources().getString(R.string.cz_success), 0);
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_ADDSALEORDER1", "");
                        finish();
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {//异常
                // Any status other than "201" or "-1" shows the message at index 2 of msg.obj.
                String msg1 = (String) objs[2];
                ToastUtil.showToast(context, msg1, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sales_details_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            saleOrderId = getIntent().getStringExtra("saleOrderId");
        }

        headTitle.setText(getResources().getString(R.string.sh_cl));
        statText = (TextView) findViewById(R.id.after_sales_seller_details_activity_stat);
        timeText = (TextView) findViewById(R.id.after_sales_seller_details_activity_time1);
        moneyText = (TextView) findViewById(R.id.after_sales_seller_details_activity_money);
        shopNameText = (TextView) findViewById(R.id.after_sales_seller_details_activity_shop_name);

        goodsImg = (ImageView) findViewById(R.id.goods_order_item_img);
        goodsNameText = (TextView) findViewById(R.id.goods_order_item_name);
        goodsPriText = (TextView) findViewById(R.id.goods_order_item_pri);
        orderNumText = (TextView) findViewById(R.id.order_details_activity_order_num);
        applyTimeText = (TextView) findViewById(R.id.order_details_activity_time);
        tkmoneyText = (TextView) findViewById(R.id.order_details_activity_money);
        yyText = (TextView) findViewById(R.id.order_details_activity_content);
        botLinear = (LinearLayout) findViewById(R.id.after_sales_seller_details_activity_bottom_linear);
        btn1 = (TextView) findViewById(R.id.after_sales_seller_details_activity_btn1);

        LoadDialog.show(context, getResources().getString(R.string.loading1));
        // userBean is read here without being set in this class, so it must already hold the user
        // when initView runs.
        JsonUtils.saleOrderdetil(context, userBean.id, saleOrderId, 163, handler);

        headLeft.setOnClickListener(this);
        btn1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            // Chats with the seller for "franchisee" stores and with the store itself for "shop"
            // stores; any other store_type does nothing. Before the details arrive, or if they
            // came back empty, a data-error toast is shown instead.
            case R.id.after_sales_seller_details_activity_btn1: {
                if (resultBean != null) {
                    if(resultBean.store_type.equals("franchisee")){
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, resultBean.sellerId, resultBean.nickName);
                    }else if(resultBean.store_type.equals("shop")){
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, resultBean.store_id, resultBean.storeName);
                    }
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.data_error), 0);
                }
                break;
            }
        }
    }

    /**
     * Maps the state code to a label: "1" 退款中 (refunding), "2" 已完成 (completed), "3" 不通过 (not
     * approved), "4" 已取消 (cancelled). Any other code gives an empty string, which leaves statText
     * blank.
     */
    private String getStat(String flag) {
        String s = "";

        if (flag.equals("1")) {
            s = "退款中";
        } else if (flag.equals("2")) {
            s = "已完成";
        } else if (flag.equals("3")) {
            s = "不通过";
        } else if (flag.equals("4")) {
            s = "已取消";
        }
        return s;
    }
}
