/*
 * Holds one order's full detail: trade mode, delivery contact, store, amounts, timestamps, waybill
 * and chat ids, plus a line-item list. Money and counts are strings, so any arithmetic needs
 * parsing first.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean implements Serializable {
    public String id = "";
    public String mode = "";//交易模式：1 在线下单，2 线下交易
    public String deliveryName = "";//送货人姓名
    public String address = "";//送货人地址
    public String phoneNum = "";//送货人电话
    public String store_id = "";
    public String store_type = "";//	1 自销，2 加盟商
    public String storeName = "";
    public String rongyun_token = "";
    public String number = "";
    public String state = "";
    public String freight = "";//	运费
    public String discountMoney = "";//优惠券金额
    public String money = "";//商品总价
    public String paymoney = "";//实付金额
    public String create_time = "";//创建时间
    public String deliveryTime = "";//发货时间
    public String paymentTime = "";//支付时间
    public String signTime = "";//签收时间
    public String expressType = "";//物流类型
    public String waybill = "";//快递单
    public String num = "";
    public String sellerId = "";//卖家融云用户id
    public String isExtend = "";//是否处于申请延长收货期 1处于，2没有
    public String nickName = "";
    /**
     * Reuses the line-item type nested in OrderListBean, so detail and list responses share one
     * item shape.
     */
    public List<OrderListBean.OrderDetailsBean> details;
}
