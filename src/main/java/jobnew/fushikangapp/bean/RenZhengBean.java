/*
 * Describes one certification appraisal record: offers, image and report paths, booking time,
 * state, brand and franchisee. All fields are strings that start null.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 认证评估Bean
 */

public class RenZhengBean implements Serializable {
    public String franchiseeOffer;
    public String imgPath;  //未认证图片
    public String presentationPath;    //已成功检查认证路径
    public String propertiesName;
    public String reservaTime;  //时间
    public String state;  //状态
    public String brName;   //品牌名
    public String id;
    public String fName;
    public String franchiseeId;
    public String userSysOffer;

    public String presentationUrl;
}
