package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 钱包列表
 */

public class WalletListBean implements Serializable {
    //    1  微信支付，2 支付宝支付，3 银行卡支付，4 定金抵扣，5 钱包余额支付
    public String id = "";
    public String time = "";
    public String money = "";
    public String orderId = "";//订单ID
    public String name = "";//标题
    /**
     * The type codes here differ from the payment-method list in the comment above the class,
     * where 4 and 5 mean different things.
     */
    public String type = "";//1微信2支付宝3银行卡:4：钱包充值，5:定金冲正，6:转账提现
}
