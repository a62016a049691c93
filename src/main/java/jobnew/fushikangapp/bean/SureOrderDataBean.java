package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单获取数据
 */
public class SureOrderDataBean implements Serializable {
    public DeaddrBean deaddr;//收货人地址
    /**
     * An entry whose number is -1 marks the selected total; in that case the display index is its
     * position plus one.
     */
    public List<SucBean> suc;//商品信息,number=-1时，代表是选中的，即商品总数 (具体商品展示下标+1)
    public List<PathBean> path;//最近发货门店
    public String carIds = "";//购物车集合
    /**
     * A checkSuc of "0" means the response carries no data, and the page shows that the server
     * cannot be reached.
     */
    public String checkSuc = "";//check_suc等于0时，数据为空 页面提示: 无法连接服务器
    public String totalFreight = "";
    public String totalOrderAmount = "";

    /**
     * 最近发货门店
     */
    public static class PathBean implements Serializable {
        public String store_id = "";
        public String name = "";//门店名字
        public String path = "";//地址
        public String phone = "";//电话
        public String distance = "";

        /**
         * isClick marks the store the user picked and defaults to false.
         */
        public boolean isClick = false;
    }

    /**
     * 商品信息
     */
    public static class SucBean implements Serializable {
        //SucBean---多个商店，对应Bean为每一个店铺的数据
        public List<InfosBean> infos;//infosBean--对应店铺下的多条购物车
        public String storeType = "";//店铺类型：1 自销，2 加盟商
        public String storeId = "";//店铺ID
        public String storeName = "";//店铺名字
        public String orderAmount = "";//订单总金额
        public String freight = "";//运费
        /**
         * couponsBean has no default and stays null when the store offers no coupon.
         */
        public CouponsBean couponsBean;//优惠券数据


    }

    /**
     * 店铺下的多条购物车数据
     */
    public static class InfosBean implements Serializable {
        public String commodityId = "";//商品id
        public String commodityName = "";//商品名字
        public String num = "";//商品数量
        /**
         * hasSpe is "1" to show the specification and "2" to hide it.
         */
        public String hasSpe = "";//是否显示规格   1：显示   2：不显示
        public String skuId = "";//商品规格
        public List<String> spesl;//商品规格
        public String imgUrl = "";//商品图片
        public String price = "";//商品单价
        public String totalPrice = "";//商品总价
        /**
         * Each store's freight comes from the backend per store, not from the individual items.
         */
        public String freight = "";//从后台获取此店的商品运费（每一家店铺都有运费）
        public String spes = "";
    }

    /**
     * 收货人地址
     */
    public static class DeaddrBean implements Serializable {
        public String addrId = "";//地址id
        public String provincialCity = "";
        public String zipcode = "";//邮政编码
        public String name = "";//收货人姓名
        public String phone = "";//收货人电话
        public String detailedPath = "";//收货人详细地址
    }

}
