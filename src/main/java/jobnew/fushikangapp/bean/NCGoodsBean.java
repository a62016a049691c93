package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 猜你喜欢商品列表
 */

public class NCGoodsBean implements Serializable {
    public String id = "";
    public String mer_name = "";//商品名标题
    public String img_url = "";//	string	图片
    public String price = "";//说名价格
    /**
     * isfollow and iscar are string codes where "1" means yes and "2" means no, not booleans.
     */
    public String isfollow = "";//是否关注该商品：1 已关注，2未关注
    public String iscar = "";//是否已加入购物车 1 已添加，2 未添加
    public String sales = "";//销量
}
