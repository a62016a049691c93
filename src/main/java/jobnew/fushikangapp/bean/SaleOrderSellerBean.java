/*
 * Describes one row in a seller's after-sale list; it matches the sales order row but names the
 * buyer by appuerId instead of a seller id and nickname.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 商家售后列表
 */

public class SaleOrderSellerBean implements Serializable {
    public String id = "";//订单ID
    public String storeName = "";//门店名称
    public String rongyun_token = "";
    public String store_id = "";
    public String store_type = "";//1 自销，2 加盟商
    public String mer_id = "";
    public String mer_name = "";
    public String img_url = "";
    public String spes = "";
    public String money = "";
    public String state = "";
    public String create_time = "";//创建时间
    public String appuerId = "";//用户id
}
