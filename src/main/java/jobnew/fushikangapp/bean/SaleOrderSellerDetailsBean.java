/*
 * Holds one after-sale request in detail: order state and money, store, item and price, refund
 * reason, quantity, return time, and buyer and seller ids.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 商家售后详情
 */

public class SaleOrderSellerDetailsBean implements Serializable {
    public String id = "";
    public String state = "";
    public String money = "";
    public String store_id = "";
    public String store_type = "";
    public String storeName = "";
    public String mer_id = "";
    public String mer_name = "";
    public String mer_price = "";
    public String spes = "";
    public String create_time = "";//创建时间
    public String reason = "";//退款原因
    /**
     * Kept as a string, so it must be parsed before any count is compared.
     */
    public String number = "";//申请退款数量
    public String returnTime = "";//退货时间
    public String img_url = "";
    public String appuerId = "";//用户ID
    public String appuerName = "";//用户名
    public String sellerId = "";
    public String nickName = "";
}
