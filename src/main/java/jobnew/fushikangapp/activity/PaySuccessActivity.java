/*
 * Shows a payment success screen built from an OrderDetailsBean passed in the intent. onCreate
 * sets the layout before initView, so the findViewById lookups resolve against it. initView then
 * fills the recipient name, phone, address and amount from the bean, and routes header-back and
 * view-order clicks to onClick. The view-order path hands off to MyOrderActivity and closes this
 * screen.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.OrderDetailsBean;

/**支付成功*/
public class PaySuccessActivity extends BaseActivity{
    //地址
    private TextView addrText;
    //姓名
    private TextView shrNameText;
    //电话
    private TextView phoneText;
    //金额
    private TextView priText;
    //查看订单
    private TextView orderText;
    private OrderDetailsBean orderDetailsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            // The bean arrives under the key "OrderDetailsBean"; if it is absent the cast yields
            // null and the four text views keep their layout text.
            orderDetailsBean = (OrderDetailsBean)getIntent().getSerializableExtra("OrderDetailsBean");
        }
        headTitle.setText(getResources().getString(R.string.pay_success));
        shrNameText = (TextView)findViewById(R.id.pay_success_activity_shr_name);
        phoneText = (TextView)findViewById(R.id.pay_success_activity_shr_phone);
        addrText = (TextView)findViewById(R.id.pay_success_activity_shr_addr);
        priText = (TextView)findViewById(R.id.pay_success_activity_shr_pri);
        if (orderDetailsBean != null){
            shrNameText.setText(orderDetailsBean.deliveryName);
            phoneText.setText(orderDetailsBean.phoneNum);
            addrText.setText(orderDetailsBean.address);
            // The amount is prefixed with a yuan sign, so a paymoney whose text is 25 shows as
            // ￥25.
            priText.setText("￥"+orderDetailsBean.paymoney);
        }
        orderText = (TextView)findViewById(R.id.pay_success_activity_order);
        headLeft.setOnClickListener(this);
        orderText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.pay_success_activity_order:
                Intent intent = new Intent(context, MyOrderActivity.class);
                // Opens the order list as a customer (userType 1) with flag 2, then finish()
                // removes this screen so Back does not return to it.
                intent.putExtra("flag",2);
                intent.putExtra("userType",1);
                startActivity(intent);
                finish();
                break;
        }
    }
}
