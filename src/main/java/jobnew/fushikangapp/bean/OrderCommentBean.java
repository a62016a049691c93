package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 评价列表或者他人展示
 */
public class OrderCommentBean implements Serializable {
    public String id = "";
    /**
     * Every field defaults to an empty string, so a missing value shows as blank text rather than
     * null.
     */
    public String commodity_services = "";//	商品评价服务
    public String content = "";//	内容
    public String create_time = "";//评价时间
    public String nick_name = "";//评价用户
    public String img_url = "";//商品图片
    public String mer_name = "";//商品名字
    public String aprice = "";//商品价格
    public String storeName = "";//店铺名称
    public String waybill = "";//物流单号
    public String expressType = "";//物流类型
}
