/*
 * Flattens one cart row: store fields and item fields sit side by side with several boolean state
 * flags, all of which start false.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 购物车实体类2
 */

public class GoodsCarListBean1 implements Serializable {
    public String store_id = "";
    public String rongyun_token = "";
    public String storeName = "";
    public String id = "";//用于请求的购物车的id
    public String img_url = "";
    public String mer_name = "";
    public String price = "";
    public String number = "";//数量
    public String skuId = "";
    public String mer_Id = "";
    public String totalPrice = "";
    public String commodityType = "";// 1普通商品，2二手车

    public boolean isEdit = false;//是否在编辑模式下
    public boolean isClick = false;//是否选中

    /**
     * Kept apart from isClick and childClick, so store-level and item-level selection can be
     * recorded separately on the same row.
     */
    public boolean parentClick = false;//父亲布局是否被选中
    public boolean childClick = false;//孩子布局是否被选中
    public boolean isVisible = false;//头部是否显示

    public boolean editTag = false;//标记修改前状态
}
