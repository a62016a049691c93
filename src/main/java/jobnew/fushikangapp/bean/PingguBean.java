package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 二手车评估Bean
 */
public class PingguBean implements Serializable {
    public String imgPath;//未检查认证图片
    public String reservaTime;//预约评估时间
    public String brandId;
    public String franchiseeId;   //加盟商id
    public String serialNumber;  //车型系列id
    public String userSysOffer; //用户系统评估价格
    public String appUserId;  //用户id
    /**
     * list and properties each hold a set of ids in a single string, not a collection.
     */
    public String list; //已选评估属性id


    public String properties;   //未选门店属性
}
