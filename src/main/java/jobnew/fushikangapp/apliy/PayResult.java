/*
 * Wraps the raw payment result map, reading only its "resultStatus" and "result" entries; a key
 * absent from the map leaves the matching getter returning null.
 */
package jobnew.fushikangapp.apliy;

import java.util.Map;

/**
 * 支付宝支付返回的结果：resultStatus 为 9000 表示成功，8000 表示处理中
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
