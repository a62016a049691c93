/*
 * Handles JPush broadcasts by action. Registration and custom messages are only logged, and a
 * received notification has its title, alert text and extras logged. An opened notification is
 * routed to an app screen: the extras string is read as JSON, and key plus the optional value1 and
 * value2 pick the activity to start and the extras it gets. Every start goes through a
 * ContextWrapper that adds FLAG_ACTIVITY_NEW_TASK, because the receiver's context is not an
 * activity.
 */
package jobnew.fushikangapp.app;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jobnew.fushikangapp.activity.AfterSalesActivity;
import jobnew.fushikangapp.activity.MyAttentionActivity;
import jobnew.fushikangapp.activity.MyCouponsActivity;
import jobnew.fushikangapp.activity.MyShopActivity;
import jobnew.fushikangapp.activity.NoAuthActivity;
import jobnew.fushikangapp.activity.NoReleaseActivity;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.activity.ShopCarActivity;
import jobnew.fushikangapp.activity.WalletActivity;

import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyJPushReceiver";
    /**
     * Looked up on the first broadcast this receiver instance gets, then kept.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (nm == null) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的自定义消息");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");

            receivingNotification(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");

            // 广播里没有 Activity，打开界面要用新任务
            openNotification(new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }, bundle);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    // 接受推送来的通知
    private void receivingNotification(Context context, Bundle bundle) {
        // These values are read from the JPush extras bundle only to be logged; nothing is shown
        // or stored.
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.d(TAG, "extras : " + extras);
    }

    // 用户点击通知以后打开
    private void openNotification(Context context, Bundle bundle) {

        String extras = bundle.getString("cn.jpush.android.EXTRA");
        // Because these default to empty, a payload without value1 passes an empty orderId to the
        // order screens.
        String key = "";
        String value1 = "";
        String value2 = "";
        try {
            // If extras is null or not valid JSON the constructor throws, the catch logs a
            // warning, and no screen is opened.
            JSONObject objdata = new JSONObject(extras);
            // optString yields an empty string when key is missing, and an empty key matches no
            // branch below, so nothing opens.
            key = objdata.optString("key");
            if (objdata.has("value1")) {
                value1 = objdata.optString("value1");
            }
            if (objdata.has("value2")) {
                value2 = objdata.optString("value2");
            }

        } catch (Exception e) {
            Log.w("", "Unexpected: extras is not a valid json");
            return;
        }

        // Keys 1, 6, 7, 9 and 16, like any unknown key, start no activity.
        if (key.equals("1")) {
            // 公告消息


        } else if (key.equals("2")) { // 关注的商品降价
            Intent intent = new Intent(context, MyAttentionActivity.class);
            context.startActivity(intent);

        } else if (key.equals("3")) { // 用户优惠券消息
            Intent intent = new Intent(context, MyCouponsActivity.class);
            intent.putExtra("flag", 1);
            context.startActivity(intent);

        } else if (key.equals("4")) { // 个人买单订单变更（确认订单成功、拒绝、申请退货、卖方同意、确认收货）
            // All order screens use one activity and are told apart by flag and userType. For
            // example, key 4 with value1 A1 opens orderId A1 with flag 1 and userType 1. Key 5
            // uses flag 4, key 11 uses flag 4 with userType 2, and key 17 uses flag 3.
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("userType", 1);
            intent.putExtra("orderId", value1);
            context.startActivity(intent);

        } else if (key.equals("5")) { // 个人退货订单变更（拒绝、卖方发货、确认退货款）
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("flag", 4);
            intent.putExtra("userType", 1);
            intent.putExtra("orderId", value1);
            context.startActivity(intent);

        } else if (key.equals("6") || key.equals("7")) { // 个人、商家钱包入账

        } else if (key.equals("8")) { // 提现成功
            Intent intent = new Intent(context, WalletActivity.class);
            context.startActivity(intent);

        } else if (key.equals("9")) { // 线下回调通知

        } else if (key.equals("10")) { // 商家点评通知
            Intent intent = new Intent(context, MyShopActivity.class);
            intent.putExtra("pos", 1);
            context.startActivity(intent);

        } else if (key.equals("11")) { // 商家端商品订单状态推送
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("flag", 4);
            intent.putExtra("userType", 2);
            intent.putExtra("orderId", value1);
            context.startActivity(intent);

        } else if (key.equals("12")) { // 商家端退货订单状态推送
            // Seller return orders pass value1 as saleOrderId rather than orderId.
            Intent intent = new Intent(context, AfterSalesActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("saleOrderId", value1);
            context.startActivity(intent);

        } else if (key.equals("13")) {
            // state is sent as a String here, 0 for key 13 and 1 for key 14, while the flag extras
            // elsewhere are ints.
            context.startActivity(new Intent(context, NoAuthActivity.class).putExtra("state", "0"));

        } else if (key.equals("14")) {
            context.startActivity(new Intent(context, NoReleaseActivity.class).putExtra("state", "1"));

        } else if (key.equals("15")) { // 商家端商品下线推送
            Intent intent = new Intent(context, ShopCarActivity.class);
            intent.putExtra("isNew", 2);
            context.startActivity(intent);

        } else if (key.equals("16")) { // 商家入住审核不通过通知
        } else if (key.equals("17")) { // 寄售订单发货通知（提醒用户提供鉴定包）
            Intent intent = new Intent(context, OrderDetailsActivity.class);
            intent.putExtra("flag", 3);
            intent.putExtra("userType", 1);
            intent.putExtra("orderId", value1);
            context.startActivity(intent);
        }

    }

}
