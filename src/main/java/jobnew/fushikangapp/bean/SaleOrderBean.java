/*
 * Describes one row in a seller's order list, flattening order, store and single-item fields into
 * one object.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 商家订单列表
 */

public class SaleOrderBean implements Serializable {
    /**
     * Only nickName lacks an empty default, so it can be null while every other string here starts
     * empty.
     */
    public String nickName;//用户昵称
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
    public String sellerId = "";
    public String type = "";//1:普通订单，2:二手车订单，3:认证评估订单，4：二手车质押订单，5：置换订单
}
