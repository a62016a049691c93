// Stands in for UMeng share's com.umeng.socialize.UMShareAPI (third-party sign-in): there is no
// sign-in service, so authorisation and profile requests report onCancel, unless a test has handed
// in an identity with setTestIdentity, which onComplete then receives.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static Map<String, String> testIdentity;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** 测试用：给出登录返回的资料（如 openid、screen_name、profile_image_url），null 恢复为取消 */
    public static void setTestIdentity(Map<String, String> identity) {
        testIdentity = identity == null ? null : new HashMap<>(identity);
    }

    /** 平台的客户端是否已安装 */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Does nothing, unlike UMeng, where passing the activity result here is what completes a
     * sign-in that went through the platform's app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> identity = testIdentity == null ? null : new HashMap<>(testIdentity);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (identity != null) {
                    listener.onComplete(platform, action, identity);
                } else {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
