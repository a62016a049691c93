/*
 * Carries payment request parameters: app, partner and prepay ids, a nonce, a timestamp and a
 * signature. Only packages starts with a fixed non-empty value.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class WxApplyBean implements Serializable {
    public String appid = "";
    public String noncestr = "";
    public String packages = "Sign=WXPay";
    public String partnerid = "";
    public String prepayid = "";
    public String timestamp = "";
    public String sign = "";
}
