/*
 * Shows the amount and item count passed in the Intent, lets the user pick a payment method, and
 * starts an Alipay or WeChat payment for orderBean.payid. Clicks on the pay button call JsonUtils
 * with handler as the callback. Responses arrive with what code 167 (Alipay signed order string)
 * or 165 (WeChat prepay data). The Alipay result comes back from a worker thread through
 * mHandlerapliymm. The WeChat result arrives as a NoticeObserver "WXPay" notification in update.
 * Both success paths open PaySuccessActivity with request code 101 and finish this screen.
 */
package jobnew.fushikangapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.apliy.PayResult;
import jobnew.fushikangapp.bean.CreateOrderBean;
import jobnew.fushikangapp.bean.OrderDetailsBean;
import jobnew.fushikangapp.bean.WxApplyBean;
import jobnew.fushikangapp.bean.ZfbPayBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.BaseTwoDialog;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 确认支付
 */
public class SurePayActivity extends BaseActivity implements NoticeObserver.Observer {
    private TextView moneyText, numText, payText;
    private LinearLayout linear1, linear2, linear3;
    /**
     * The three check images act as a radio group: each row click shows its own image pressed and
     * resets the other two.
     */
    private ImageView checkImg1, checkImg2, checkImg3;

    /**
     * Read from the "money" extra and parsed as a float for display, so it must hold a numeric
     * string; a null or non-numeric value makes Float.valueOf throw in initView.
     */
    private String money = "";
    /**
     * Pay button dispatch: 1 requests an Alipay order string and any other value requests WeChat
     * prepay data; starts at 1, so Alipay is used unless row 2 is tapped.
     */
    private int payType = 1;
    private String num = "";
    /**
     * Only the value "2" makes the back button open the leave-confirmation dialog; null, empty or
     * any other value just finishes.
     */
    private String isNew = "";//判断哪个界面的
    private CreateOrderBean orderBean;
    private OrderDetailsBean orderDetailsBean;

    /**
     * Message what code that apliyPay's worker thread posts to mHandlerapliymm along with the
     * Alipay result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Created in initView and used by sendPayReq to hand the PayReq to the WeChat client.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_pay_activity);

        init();
        initStat();

        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            orderBean = (CreateOrderBean) getIntent().getSerializableExtra("CreateOrderBean");
            money = getIntent().getStringExtra("money");
            num = getIntent().getStringExtra("num");
            num = getIntent().getStringExtra("num");
            isNew = getIntent().getStringExtra("isNew");
            orderDetailsBean = (OrderDetailsBean) getIntent().getSerializableExtra("OrderDetailsBean");
        }
        headTitle.setText(getResources().getString(R.string.sure_pay));
//      微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Registration lets update receive the "WXPay" notification; onDestroy removes it again.
        NoticeObserver.getInstance().addObserver(this);
        numText = (TextView) findViewById(R.id.sure_pay_activity_num);
        linear1 = (LinearLayout) findViewById(R.id.sure_pay_activity_linear1);
        linear2 = (LinearLayout) findViewById(R.id.sure_pay_activity_linear2);
        linear3 = (LinearLayout) findViewById(R.id.sure_pay_activity_linear3);
        checkImg1 = (ImageView) findViewById(R.id.sure_pay_activity_check1);
        checkImg2 = (ImageView) findViewById(R.id.sure_pay_activity_check2);
        checkImg3 = (ImageView) findViewById(R.id.sure_pay_activity_check3);
        moneyText = (TextView) findViewById(R.id.sure_pay_activity_money);
        // The "0.00" pattern always shows two decimals, e.g. money "12.5" is shown as "¥12.50" and
        // "8" as "¥8.00".
        DecimalFormat df = new DecimalFormat("0.00");
        moneyText.setText("¥" + df.format(Float.valueOf(money)));
        // With num "3" the text reads "共3件商品，"; a null extra is shown as the word null.
        numText.setText("共" + num + "件商品，");
        payText = (TextView) findViewById(R.id.sure_pay_activity_pay);

        headLeft.setOnClickListener(this);
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        linear3.setOnClickListener(this);
        payText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                // TextUtil.isValidate guards isNew before equals is called, so a missing extra
                // falls through to finish.
                if (TextUtil.isValidate(isNew)) {
                    if (isNew.equals("2")) {
                        showDialog();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.sure_pay_activity_linear1:
                payType = 1;
                checkImg1.setBackgroundResource(R.mipmap.check_img_press);
                checkImg2.setBackgroundResource(R.mipmap.check_img);
                checkImg3.setBackgroundResource(R.mipmap.check_img);
                break;
            case R.id.sure_pay_activity_linear2:
                payType = 2;
                checkImg1.setBackgroundResource(R.mipmap.check_img);
                checkImg2.setBackgroundResource(R.mipmap.check_img_press);
                checkImg3.setBackgroundResource(R.mipmap.check_img);
                break;
            case R.id.sure_pay_activity_linear3:
                checkImg1.setBackgroundResource(R.mipmap.check_img);
                checkImg2.setBackgroundResource(R.mipmap.check_img);
                checkImg3.setBackgroundResource(R.mipmap.check_img_press);
                break;
            case R.id.sure_pay_activity_pay:
                // Without the serialized CreateOrderBean extra there is no payid to pay for, so
                // only an error toast is shown. The loading dialog shown here is dismissed by
                // handler when either response arrives.
                if (orderBean != null) {
                    LoadDialog.show(context, getResources().getString(R.string.loading1));
                    if (payType == 1) {
                        JsonUtils.getOrderInfoByAliPay(context, userBean.id, orderBean.payid, 167, handler);
                    } else {
                        JsonUtils.weixinApply(context, userBean.token, orderBean.payid, 165, handler);
                    }
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.pay_data_error), 0);
                }
                break;

            default:
                break;
        }
    }

    /*----------------- 退出dialog -----------------*/
    private void showDialog() {
        final PayDialog dialog = new PayDialog(context);
        Window window = dialog.getWindow();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is sized to 90% of the screen width, e.g. 972 px on a 1080 px wide display.
        lp.width = (int) (display.getWidth() * 0.9);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // Outside taps cannot dismiss it; the user must choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setChooseSnsClickListener(new PayDialog.onChooseSnsClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.quxiao://取消
                        dialog.dismiss();
                        break;
                    case R.id.queding://确定
//                        先退到我的
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        // With CLEAR_TOP, if MyOrderActivity is already in the task, the
                        // activities above it, this one included, are removed and that instance is
                        // brought forward.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("flag", 1);
                        intent.putExtra("userType", 1);
                        startActivity(intent);
                        break;
                }
            }
        });
        dialog.show();
    }

    /*----------------- 退出dialog -----------------*/
    private static class PayDialog extends BaseTwoDialog {
        private TextView quxiao, queding;
        private onChooseSnsClickListener onChooseSnsClickListener;

        public PayDialog(Context context) {
            super(context);
            setDialogContentView(R.layout.dialog_pay);
            initView();
            initEvent();
        }

        private void initView() {
            quxiao = (TextView) findViewById(R.id.quxiao);
            queding = (TextView) findViewById(R.id.queding);
        }

        private void initEvent() {
            quxiao.setOnClickListener(this);
            queding.setOnClickListener(this);
        }

        public interface onChooseSnsClickListener {
            void onClick(View view);
        }

        public void setChooseSnsClickListener(onChooseSnsClickListener listener) {
            this.onChooseSnsClickListener = listener;
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            // The listener has to be set before the dialog is shown, because it is called without
            // a null check.
            onChooseSnsClickListener.onClick(view);
        }
    }

    /**
     * Receives JsonUtils responses. msg.obj is an Object[] holding the data list at [0] and a
     * result code string at [1]. On a server error it also holds a message at [2]. Code "201" goes
     * to the per-request branch and "-1" is treated as a network error.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            LoadDialog.dismiss(context);
            Object[] result = (Object[]) msg.obj;
            String ic = (String) result[1];
            if (ic.equals("201")) {
                switch (msg.what) {
                    case 165://微信申请支付
                        List<WxApplyBean> wxApplyBeanList = (List<WxApplyBean>) result[0];
                        // Only the first WeChat bean is used; an empty or null list gives the
                        // pay-data error toast.
                        if (wxApplyBeanList != null && wxApplyBeanList.size() > 0) {
                            sendPayReq(wxApplyBeanList.get(0));
                        } else {
                            ToastUtil.showToast(context, getResources().getString(R.string.pay_data_error), 0);
                        }
                        break;

                    case 167://支付宝获取订单签名串
                        List<ZfbPayBean> zfbApplyBeanList = (List<ZfbPayBean>) result[0];
                        // The first bean's orderString is the signed string handed to apliyPay;
                        // exceptions from starting the thread are only printed.
                        String info = zfbApplyBeanList.get(0).orderString;
                        try {
                            apliyPay(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 115://获取未支付订单详情
                        // Tells other observers to refresh their payment info before opening the
                        // success screen with the order details.
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_PAYINFO", "");
                        Intent intent = new Intent(context, PaySuccessActivity.class);
                        intent.putExtra("OrderDetailsBean", orderDetailsBean);
                        startActivityForResult(intent, 101);

                        finish();
                        break;
                }
            } else if (ic.equals("-1")) {//网络错误
                netError();
            } else { //服务器错误
                String tip = (String) result[2];
                ToastUtil.showToast(context, tip, 0);

            }
        }

        ;
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 finishing with result 200 passes 200 back to this screen's caller and
        // closes it; other results are only forwarded to super.
        if (requestCode == 101 && resultCode == 200) {
            Intent intent = new Intent();
            setResult(200, intent);

            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandlerapliymm = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        T.showShort(getApplicationContext(), "支付成功!");
                        Intent intent = new Intent(context, PaySuccessActivity.class);
                        intent.putExtra("OrderDetailsBean", orderDetailsBean);
                        startActivityForResult(intent, 101);

                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(SurePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("resultInfo:", resultInfo);
                            // 该笔订单支付失败
                            Toast.makeText(SurePayActivity.this, "支付失败!", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 支付宝支付业务
     */

    private void apliyPay(final String info) {

        // authV2 blocks while the Alipay flow runs, so it runs on a new thread; its result map is
        // then posted to mHandlerapliymm as SDK_PAY_FLAG.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(SurePayActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(info, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandlerapliymm.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Copies the server's prepay fields into a PayReq with the fixed package value "Sign=WXPay".
     * The boolean from sendReq only says whether the request was handed off and is just logged.
     * The payment outcome comes back later through update.
     */
    private void sendPayReq(WxApplyBean result) {
        PayReq req = new PayReq();
        req.appId = result.appid;
        req.partnerId = result.partnerid;
        req.prepayId = result.prepayid;
        req.nonceStr = result.noncestr;
        req.timeStamp = result.timestamp;
        req.sign = result.sign;
        req.packageValue = "Sign=WXPay";
        SysPrintUtil.pt("支付的数据为o", req.appId + " " + req.partnerId + " " + req.prepayId
                + " " + req.nonceStr + " " + req.timeStamp + " " + req.sign + " " + req.packageValue);
        System.out.println("支付签名" + req.sign);
        boolean success = api.sendReq(req);
        SysPrintUtil.pt("支付结果", "" + success);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps NoticeObserver from calling update on a destroyed activity.
        NoticeObserver.getInstance().removeObserver(this);
    }

    @Override
    public <T> void update(String key, T value) {
        // Any key other than "WXPay" is ignored. On "WXPay" it notifies "NOTIFY_PAYINFO", then
        // opens the success screen with request code 101 and finishes.
        if (key.equals("WXPay")) {
            NoticeObserver.getInstance().notifyObservers("NOTIFY_PAYINFO", "");
            Intent intent = new Intent(context, PaySuccessActivity.class);
            intent.putExtra("OrderDetailsBean", orderDetailsBean);
            startActivityForResult(intent, 101);

            finish();
        }
    }
}
