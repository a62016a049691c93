package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 根据品牌获商品列表
 */

public class ShopershouListBean implements Serializable {
    public String id;//商品id
    /**
     * newType is "1" for a new car and "2" for a used car; isfollow uses "1" followed and "2" not
     * followed.
     */
    public String newType;//商品类型（1新车，2二手车）
    public String mer_name;//商品名称
    public String price;//商品价格
    public String img_url;//商品图片
    public String aprice;//商品原价
    public String city;//城市名字
    public String province;//省市名字
    public String businessName;//商家门店名字
    public String area;//区县
    public String fname;//品牌名字
    public String isfollow;//商品是否关注(1已关注，2未关注)
    public String rongyun_token;//商家token
    public String isCar = "";
    public String storeId = "";//店铺ID
    public String carId = "";
}
