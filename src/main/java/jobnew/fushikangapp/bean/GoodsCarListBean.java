/*
 * Groups cart items by store: each instance holds one store's id, name and chat token, plus a list
 * of that store's goods.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表
 */

public class GoodsCarListBean implements Serializable {
    public String store_id = "";
    public String rongyun_token = "";
    public String storeName = "";
    /**
     * Has no default, unlike the string fields, so it stays null until assigned.
     */
    public List<GoodsBean> list;

    public static class GoodsBean implements Serializable {
        public String id = "";//用于请求的购物车的id
        public String img_url = "";
        public String mer_name = "";
        public String price = "";
        public String number = "";//数量
        public String skuId = "";
        public String mer_Id = "";
        public String totalPrice = "";
        public String commodityType = "";// 1普通商品，2二手车

        /**
         * Client-side flag that starts false, so every item begins outside edit mode.
         */
        public boolean isEdit = false;//是否在编辑模式下
    }
}
