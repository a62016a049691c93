/*
 * Collects a refund request for one order item: the refund type from typeGroup, a required reason
 * from reasonGroup, and an optional explanation. It submits them with the order and item ids
 * passed in the intent. On success it returns the list position it was given, so the caller can
 * update that row.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;

/**
 * 申请退款：type 0 仅退款，1 退货退款；成功后以 resultCode 200 带回 "pos" 和 "type"
 */
public class ApplyRefundActivity extends BaseActivity {
    private String orderId = "";
    private String orderItemId = "";
    /**
     * The caller's list position, passed back unchanged in the result. It stays -1 when the caller
     * sent none.
     */
    private int pos = -1;
    /**
     * Used only to display the amount; it is not sent with the request.
     */
    private String money = "";
    private RadioGroup typeGroup;
    private RadioGroup reasonGroup;
    private EditText explainEdit;
    /**
     * Set when submitting: 1 only when the type1 button is checked. Any other choice, or none,
     * gives 0.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_refund_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            orderItemId = getIntent().getStringExtra("orderItemId");
            pos = getIntent().getIntExtra("pos", -1);
            money = getIntent().getStringExtra("money");
        }
        headTitle.setText(getResources().getString(R.string.apply_refund));
        headLeft.setOnClickListener(this);
        typeGroup = (RadioGroup) findViewById(R.id.apply_refund_activity_type);
        reasonGroup = (RadioGroup) findViewById(R.id.apply_refund_activity_reason);
        explainEdit = (EditText) findViewById(R.id.apply_refund_activity_edit);
        ((TextView) findViewById(R.id.apply_refund_activity_money)).setText("￥" + money);
        findViewById(R.id.apply_refund_activity_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.apply_refund_activity_sure:
                int reasonId = reasonGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when no reason is checked, so submission
                // stops here.
                if (reasonId == -1) {
                    ToastUtil.showToast(context, getResources().getString(R.string.choose_refund_reason), 0);
                    return;
                }
                // The checked button's label text is sent as the reason, so changing the label
                // strings changes what the server receives.
                String reason = ((RadioButton) findViewById(reasonId)).getText().toString();
                type = typeGroup.getCheckedRadioButtonId() == R.id.apply_refund_activity_type1 ? 1 : 0;
                showLoadingDialog();
                // The explanation is trimmed, so input made only of spaces is sent as an empty
                // string.
                JsonUtils.saleOrder(context, userBean.id, type + "", reason, explainEdit.getText().toString().trim(),
                        null, orderId, orderItemId, Configs.SALEORDER, handler);
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                ToastUtil.showToast(context, getResources().getString(R.string.tj_success), 0);
                Intent intent = new Intent();
                // Both pos and type go back so the caller knows which row changed and which kind
                // of refund was filed.
                intent.putExtra("pos", pos);
                intent.putExtra("type", type);
                // The caller receives result code 200 only on success; pressing back leaves it
                // with the default cancelled result.
                setResult(200, intent);
                finish();
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
