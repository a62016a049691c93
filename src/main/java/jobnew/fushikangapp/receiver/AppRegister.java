/*
 * Whenever any broadcast reaches this receiver, it creates a WeChat API handle and registers the
 * app ID with it; it reads nothing from the intent.
 */
package jobnew.fushikangapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收到广播时向微信注册应用
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The handle is created with a null app ID, so the ID is supplied only by the registerApp
        // call that follows.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
