package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */

public class OrderListBean implements Serializable {
    public String storeName = "";//门店名称
    public String rongyun_token = "";
    public String id = "";//订单ID
    public String number = "";//订单号
    /**
     * state is a string code from 1 to 7, while childState below is an int, so the two are
     * compared differently.
     */
    public String state = "";//“1 待付款，2 待发货，3 待收货，4 待评论, 5已完成, 6取消订单，7退款/售后”
    /**
     * childState starts at 0, which is outside its 1 to 4 range, so 0 marks a value that was never
     * set.
     */
    public int childState = 0;//售后状态 1: 无售后 ,2:待审核 ,3:已同意 ,4:拒绝
    public String store_type = "";//1 自销，2 加盟商
    public String store_id = "";
    public String create_time = "";//创建时间
    public String freight = "";
    public String discountMoney = "";//优惠券抵扣
    public String paymoney = "";//实付金额
    public String money = "";//商品总价
    public String num = "";
    public String expressType = "";//物流名
    public String waybill = "";//快递单
    public String userId = "";//用户id
    public String nickName = "";//用户昵称

    public List<OrderDetailsBean> details;

    public static class OrderDetailsBean implements Serializable {
        public String id = "";
        public String mer_id = "";
        public String img_url = "";
        public String mer_name = "";
        public String price = "";
        public String buy_count = "";
        public String freight = "";
        public String amount = "";//商品总价
        /**
         * The codes here put 3 as refused and 4 as agreed, the reverse of childState's 3 and 4 on
         * the order.
         */
        public String order_item_status = "";//1 无售后，2待审核，3拒绝售后订单，4同意售后退款
        public ArrayList<String> spes;//商品规格
        /**
         * Both ratings start at "5", so an unrated comment is submitted as five stars.
         */
        public String star1 = "5";//服务星级
        public String star2 = "5";//配送星级
        public String content = "";//评价内容
        /**
         * imgs starts as an empty list so pictures can be added without a null check; spes has no
         * default and may be null.
         */
        public List<String> imgs = new ArrayList<>();
        public String returnamount = "";//当前订单退款金额
        public String seller_id = "";
        public String nickName = "";
    }

}
