package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
    /**
     * The fields up to token have no default and may be null; the four below default to empty.
     */
    public String id;     //用户id
    public String phone;  //电话
    public String loginTime;   //登陆时间
    public String nickName;   //昵称
    public String headPath;   //头像
    public String signature;  //个性签名
    public String age;   //年龄
    public String birthday; //生日
    public String realName; //真实姓名
    public String sexType; //性别
    public String cityName; //城市名
    public String constellation; //星座
    public String mail;  //邮箱号
    public String updateTime;  //更新时间
    public String createTime;//创建时间
    public String username; //用户名
    public String idNumber; //证件号
    public String token;    //token


    public String wallet = "";
    public String rongyunToken = "";//融云token
    public String idCardFrontage = "";//身份证正面
    public String idCardContrary = "";//身份证反面
}
