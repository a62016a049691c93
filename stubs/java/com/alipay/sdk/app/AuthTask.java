// Stands in for the Alipay SDK's com.alipay.sdk.app.AuthTask: there is no payment service, so it
// answers unpaid (resultStatus 6001, user cancelled); only a test's own setTestResultStatus call
// may change that, e.g. to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static String testResultStatus = "6001";

    public AuthTask(Activity activity) {
    }

    /** 测试用：设定下一次起的 resultStatus，如 "9000" 表示已付 */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Ignores authInfo and isShowLoading, unlike Alipay's authV2, which runs the real
     * authorisation and blocks until it ends.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(testResultStatus) ? "" : "用户取消");
        return result;
    }
}
