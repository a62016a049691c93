/*
 * Shows one after-sales return request to the seller and, for pending requests, lets the seller
 * approve or reject it or open a private chat with the buyer. initView reads the flag and
 * saleOrderId extras, shows the bottom buttons only when flag is 1, and requests the details. The
 * single handler receives both the detail reply and the approve/reject reply and tells them apart
 * by msg.what. The detail reply fills the views and stores resultBean, which the chat button
 * needs. A successful approve or reject notifies observers and closes the screen.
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
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.SaleOrderSellerDetailsBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 卖家售后详情：flag 1 时可同意("2")或拒绝("3")退货，flag 2 只查看
 */
public class AfterSalesSellerDetailsActivity extends BaseActivity {
    /**
     * Read from the "flag" extra; 0 when the intent has none. Only the value 1 makes the approve
     * and reject buttons visible.
     */
    private int flag = 0;
    private String saleOrderId = "";
    /**
     * Stays null until the detail reply arrives with at least one item, so the contact button
     * cannot start a chat before then.
     */
    private SaleOrderSellerDetailsBean resultBean;

    private TextView statText, timeText, moneyText, shopNameText, goodsNameText, goodsPriText, orderNumText, applyTimeText,
            tkmoneyText, yyText, btn1, btn2, btn3;
    private ImageView goodsImg;
    private LinearLayout botLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sales_seller_details_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        // The extras are read before the views are set up because the bottom bar's visibility
        // depends on flag.
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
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
        btn2 = (TextView) findViewById(R.id.after_sales_seller_details_activity_btn2);
        btn3 = (TextView) findViewById(R.id.after_sales_seller_details_activity_btn3);
        // 待处理列表(flag 1)才有同意/拒绝
        botLinear.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);

        headLeft.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        // Requested last, after every view field is assigned, because the handler writes into
        // those views when the reply arrives.
        LoadDialog.show(context, getResources().getString(R.string.loading1));
        JsonUtils.saleOrderSellerdetil(context, userBean.id, saleOrderId, Configs.SALEORDERSELLERDETIL, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.after_sales_seller_details_activity_btn1://同意退货
                LoadDialog.show(context, getResources().getString(R.string.loading1));
                // Approve and reject send the same request and differ only in the state string,
                // "2" or "3". Both replies arrive with msg.what ADDSALEORDER.
                JsonUtils.addsaleOrder(context, userBean.id, "2", saleOrderId, Configs.ADDSALEORDER, handler);
                break;
            case R.id.after_sales_seller_details_activity_btn2://拒绝退货
                LoadDialog.show(context, getResources().getString(R.string.loading1));
                JsonUtils.addsaleOrder(context, userBean.id, "3", saleOrderId, Configs.ADDSALEORDER, handler);
                break;
            case R.id.after_sales_seller_details_activity_btn3://联系买家
                // resultBean carries the buyer id and name for the private chat. If details have
                // not loaded, or came back empty, a data error toast is shown instead.
                if (resultBean != null) {
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, resultBean.appuerId, resultBean.appuerName);
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.data_error), 0);
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is dismissed first, for every reply, so it closes whether the
            // request succeeded or failed.
            LoadDialog.dismiss(context);
            // Every reply is an array: index 0 is the payload, index 1 is the result code, and
            // index 2 is the server message shown on other failures.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case Configs.SALEORDERSELLERDETIL:
                        List<SaleOrderSellerDetailsBean> resultList = (List<SaleOrderSellerDetailsBean>) objs[0];
                        // An empty or null list leaves every view blank and resultBean null, with
                        // no toast.
                        if (resultList != null && resultList.size() > 0) {
                            resultBean = resultList.get(0);
                            statText.setText(getStat(resultBean.state));
                            timeText.setText(resultBean.returnTime);
                            moneyText.setText("￥" + resultBean.money);
                            shopNameText.setText(resultBean.storeName);
                            GlideUtils.disPlayImage(context.getApplicationContext(), resultBean.img_url, goodsImg);
                            goodsNameText.setText(resultBean.mer_name);
                            goodsPriText.setText("￥" + resultBean.mer_price);
                            orderNumText.setText(resultBean.number);
                            applyTimeText.setText(resultBean.create_time);
                            tkmoneyText.setText("￥" + resultBean.money);
                            yyText.setText(resultBean.reason);
                        }
                        break;
                    case Configs.ADDSALEORDER:
                        ToastUtil.showToast(context, getResources().getString(R.string.cz_success), 0);
                        // Observers registered for "NOTIFY_ADDSALEORDER" are told about the change
                        // before the screen closes.
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_ADDSALEORDER", "");
                        finish();
                        break;
                }
            } else if (msgCode.equals("-1")) {
                // A "-1" code is handled as a network failure by the shared netError.
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };

    /**
     * The parameter is the returned state string, not the activity's flag field it shadows. For
     * example, "2" gives completed and "3" gives rejected. Any value outside "1"–"4", or null,
     * gives an empty string, so the status view stays blank.
     */
    private String getStat(String flag) {
        String s = "";
        if ("1".equals(flag)) {
            s = "退款中";
        } else if ("2".equals(flag)) {
            s = "已完成";
        } else if ("3".equals(flag)) {
            s = "不通过";
        } else if ("4".equals(flag)) {
            s = "已取消";
        }
        return s;
    }
}
