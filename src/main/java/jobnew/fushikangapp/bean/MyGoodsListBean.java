package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 我已下架商品列表
 */

public class MyGoodsListBean implements Serializable {
    public String mer_id = "";//商品id
    public String create_time = "";//创建时间（上架时间）
    public String mer_name = "";//商品名称
    public String img_url = "";//	string	图片
    public String mer_price = "";//说名价格
    /**
     * status is a string code, "1" listed and "2" delisted; compare it as text.
     */
    public String status = "";//1 上架，2 下架
    public String rongyun_token = "";//商家融云token
    public String storeName = "";//商家名称
    public String orderId = "";//订单id
    /**
     * price, day and appuerId apply to used-car entries, while mer_price is the ordinary item
     * price.
     */
    public String price = "";//二手车价格
    public String day = "";//二手车 上架天数
    public String appuerId = "";//二手车appuerId
}
