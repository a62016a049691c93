/*
 * Serializable coupon record. All values, amounts and dates included, are strings that start
 * empty, so any arithmetic needs parsing first.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

    public String startTime = "";       // 开始时间
    public String money = "";           // 金额
    public String id = "";              // 编号
    public String title = "";           // 标题
    public String endTime = "";         // 结束时间
    public String discountCondition = "";// 折扣条件
    public String couponType = "";      // 类型
    public String discount = "";        // 折扣
    public String msg = "";

}
