/*
 * Serializable set of public string fields for a payment order, covering buyer, amount, serial
 * number, signature, callback URLs, nonce and timestamp; all start null.
 */
package jobnew.fushikangapp.apliy;

import java.io.Serializable;

public class ApilyOrderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String timeStamp;
    public String pay;
    public String prepayId;
    public String buyerId;
    public String buyerName;
    public String money;
    public String paySerialNumber;

    public String sign;
    public String asyncUrl;
    public String syncUrl;
    public String nonceStr;
}
