/*
 * Holds profile basics and per-category counters for a user page, with separate buyer and seller
 * order counts, all as strings that default to empty.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 我的界面数据
 */

public class UserInfoCountBean implements Serializable {

    public String id = "";
    public String nickName = "";
    public String loginTime = "";
    public String phone = "";
    public String headPath = "";
    public String collectionCount = "";//收藏
    public String browselogCount = "";//足迹
    public String coupobCount = "";//优惠券
    public String payingCount = "";//待付款
    public String deliveryCount = "";//待发货
    public String takeDeliveryCount = "";//待收货
    public String sevaluateCount = "";//待评价
    public String afterSaleCount = "";//售后
    /**
     * Seller counterparts of the buyer counters above, one for each order stage from payment to
     * review.
     */
    public String sellerpayingCount = "";//待付款--商家
    public String sellerdeliveryCount = "";//待发货--商家
    public String sellertakeDeliveryCount = "";//待收货--商家
    public String sellersevaluateCount = "";//待评价--商家
    public String authenticationCount = "";//待认证
    public String releaseCount = "";//待发布
}
