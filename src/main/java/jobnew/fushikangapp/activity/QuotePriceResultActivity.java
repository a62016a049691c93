/*
 * Sends the chosen assessment items to the server as Gson JSON and shows the returned price. The
 * price is written back into pingguBean, and the same bean is then forwarded, together with
 * pisString, to the booking screen. The booking button stays disabled until a price arrives.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.PingguBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;

/**
 * 评估结果：把选好的评估项(pingguBean)交给后台估价，显示价格，可继续立即预约
 */
public class QuotePriceResultActivity extends BaseActivity {
    private PingguBean pingguBean;
    private String pisString;
    private TextView priceText;
    private TextView yuyueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_price_result_activity);
        // Besides the base registration, the screen also registers through addActivityLx.
        ExitApplication.getInstance().addActivityLx(this);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.quote_price_result));
        headLeft.setOnClickListener(this);
        pingguBean = (PingguBean) getIntent().getSerializableExtra("pingguBean");
        pisString = getIntent().getStringExtra("pisString");
        priceText = (TextView) findViewById(R.id.quote_price_result_activity_price);
        yuyueText = (TextView) findViewById(R.id.quote_price_result_activity_yuyue);
        yuyueText.setOnClickListener(this);
        // Disabled until a successful price reply, so the booking screen never receives a bean
        // without userSysOffer.
        yuyueText.setEnabled(false);
        showLoadingDialog();
        JsonUtils.pingGuJiage(context, new Gson().toJson(pingguBean), Configs.PINGGU_JIAGE, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.quote_price_result_activity_yuyue://立即预约
                startActivity(new Intent(context, PromptlyOrderActivity.class)
                        .putExtra("pingguBean", pingguBean).putExtra("pisString", pisString));
                break;
        }
    }

    // pingGuJiage 走 httpPost：objs[0] 是返回的 JSONObject，data.userSysOffer 为评估价格
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // The payload is cast before the code is checked, because the failure branch also
            // reads codeTxt from it.
            JSONObject jsonObject = (JSONObject) objs[0];
            if (msgCode.equals("201")) {
                // Requires a "data" object in the success reply; the offered price is stored in
                // the bean as well as shown.
                pingguBean.userSysOffer = jsonObject.optJSONObject("data").optString("userSysOffer");
                priceText.setText("¥" + pingguBean.userSysOffer);
                yuyueText.setEnabled(true);
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                T.showShort(context, jsonObject.optString("codeTxt"));
            }
        }
    };
}
