/*
 * Edits the offer for one item. On open it shows the current price from the intent and requests
 * the suggested price, slogan, freight and description with what-code 128, filling the form from
 * the first returned record. Submitting checks price, freight and description, then sends all four
 * fields with what-code 129; success shows a toast, broadcasts NOTIFY_ADDCHANGEPRICE through
 * NoticeObserver and closes the screen. The loading dialog is shown before each request and
 * dismissed at the start of every reply. changePriBean is set only by a non-empty 128 reply and
 * gates opening the report page.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.ChangePriceBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 修改报价
 */
public class ChangePriceActivity extends BaseActivity {

    private EditText priEdit;
    private EditText yfEdit;
    private TextView jyText;
    private LinearLayout bgLinear;
    private EditText byEdit;
    private EditText msEdit;
    private TextView submitText;

    /**
     * Item id and current price come from the intent extras "mer_id" and "mer_price";
     * getStringExtra returns null when an extra is missing, replacing these empty defaults.
     */
    private String mer_id = "";
    /**
     * Stays null until the 128 reply carries at least one record, which is what the report button
     * checks.
     */
    private ChangePriceBean changePriBean;
    private String mer_price = "";
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Dismissed for every reply, including errors, so neither request leaves the dialog
            // up.
            LoadDialog.dismiss(context);
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) { // 成功的操作
                switch (msg.what) {
                case 128: // 根据商品id和用户id查询认证师建议报价优惠编辑等信息
                    List<ChangePriceBean> resultList = (List<ChangePriceBean>) objs[0];
                    // Only the first record is used; an empty reply leaves the form unchanged and
                    // changePriBean null.
                    if (resultList != null && resultList.size() > 0) {
                        changePriBean = resultList.get(0);

                        // The suggested price is only displayed; it is not sent back on submit.
                        jyText.setText("认证师建议报价"
                                + changePriBean.franchiseeOffer + "元");
                        byEdit.setText(changePriBean.slogan);
                        // Server values overwrite anything already typed into the slogan, freight
                        // and description fields.
                        yfEdit.setText(changePriBean.freight);
                        msEdit.setText(changePriBean.details);
                    }

                    break;
                case 129: // 发起改价订单
                    ToastUtil.showToast(context,
                            getResources().getString(R.string.gj_success),
                            Toast.LENGTH_SHORT);
                    // Observers of NOTIFY_ADDCHANGEPRICE get an empty payload, so only the key
                    // carries meaning.
                    NoticeObserver.getInstance().notifyObservers(
                            "NOTIFY_ADDCHANGEPRICE", "");
                    finish();
                    break;

                default:
                    break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else { // 失败的操作

                ToastUtil.showToast(context, (String) objs[2],
                        Toast.LENGTH_SHORT);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_price_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            mer_id = getIntent().getStringExtra("mer_id");
            mer_price = getIntent().getStringExtra("mer_price");
        }
        headTitle.setText(getResources().getString(R.string.change_price));
        headLeft.setOnClickListener(this);
        priEdit = (EditText) findViewById(R.id.change_price_activity_pri);
        yfEdit = (EditText) findViewById(R.id.change_price_activity_yf);
        jyText = (TextView) findViewById(R.id.change_price_activity_jy);
        bgLinear = (LinearLayout) findViewById(R.id.change_price_activity_bg_linear);
        byEdit = (EditText) findViewById(R.id.change_price_activity_by);
        msEdit = (EditText) findViewById(R.id.change_price_activity_ms);
        submitText = (TextView) findViewById(R.id.change_price_activity_submit);

        // The intent price pre-fills the field only when TextUtil.isValidate accepts it.
        if (TextUtil.isValidate(mer_price)) {
            priEdit.setText(mer_price);
        }

        submitText.setOnClickListener(this);
        bgLinear.setOnClickListener(this);

        LoadDialog.show(context,
                getResources().getString(R.string.loading1));
        JsonUtils.loadChangePrice(context, userBean.id, mer_id,
                128, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.head_left:
            finish();
            break;
        case R.id.change_price_activity_bg_linear:
            // Until the 128 reply arrives with data, there is no report URL to open.
            if (changePriBean == null) {
                ToastUtil.showToast(context,
                        getResources().getString(R.string.no_bg_data),
                        Toast.LENGTH_SHORT);
            } else {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", changePriBean.presentationUrl);
                intent.putExtra("flag", 3);
                startActivity(intent);
            }
            break;
        case R.id.change_price_activity_submit:
            String pri = priEdit.getText().toString().trim();
            String yf = yfEdit.getText().toString().trim();
            String by = byEdit.getText().toString().trim();
            String ms = msEdit.getText().toString().trim();
            // Checks run in the order price, freight, description and stop at the first empty one;
            // the slogan in byEdit may be left empty.
            if (TextUtil.isEmpty(pri)) {
                ToastUtil.showToast(context,
                        getResources().getString(R.string.pri_null),
                        Toast.LENGTH_SHORT);
                return;
            } else if (TextUtil.isEmpty(yf)) {
                ToastUtil.showToast(context,
                        getResources().getString(R.string.yf_null),
                        Toast.LENGTH_SHORT);
                return;
            } else if (TextUtil.isEmpty(ms)) {
                ToastUtil.showToast(context,
                        getResources().getString(R.string.ms_null),
                        Toast.LENGTH_SHORT);
                return;
            }

            LoadDialog.show(context,
                    getResources().getString(R.string.up_data));
            // Arguments go in the order slogan, description, price, freight, which differs from
            // the order of the checks above.
            JsonUtils.addChangePrice(context, userBean.id, mer_id, by,
                    ms, pri, yf, 129, handler);
            break;
        }
    }

}
