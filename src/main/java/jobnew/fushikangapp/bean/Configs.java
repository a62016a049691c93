/*
 * Central constants: the server base address and image folder, broadcast action names, local cache
 * keys, and integer request codes that tag each server call. The request codes are plain ints
 * grouped by feature rather than by value, so they run from 1 to 169 in no fixed order.
 */
package jobnew.fushikangapp.bean;

import android.os.Environment;

/**
 * Description: 配置参数
 */

public class Configs {

    /**
     * Computed once when Configs is first loaded, from the external storage root plus an app
     * folder. It ends in a slash, so a file name can be appended directly.
     */
    public static final String IMG_FILE_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/jobnew.fushikangapp/image/";

    /**
     * Read once at class load. Setting the fushikang.host system property before Configs is first
     * used overrides the default; changing the property later has no effect.
     */
    public static final String HOST = System.getProperty("fushikang.host", "http://203.0.113.10:8080/capi");

    /**
     * Each NOTIFY_ value equals its own constant name, so the string and the name can be searched
     * for interchangeably.
     */
    public static final String NOTIFY_PAYINFO = "NOTIFY_PAYINFO";

    public static final String NOTIFY_COUPONINSERT = "NOTIFY_COUPONINSERT";

    public static final String NOTIFY_SUBMITORDERMERS = "NOTIFY_SUBMITORDERMERS";

    /**
     * Unlike its neighbours this is an int, 152, which falls in the same range as the request
     * codes below.
     */
    public static final int COMPLAINTORDERMERS = 152;

    public static final String NOTIFY_CONFIRMRECEIPT = "NOTIFY_CONFIRMRECEIPT";
    public static final String NOTIFY_CANCELORDER = "NOTIFY_CANCELORDER";

    public static final String NOTIFY_ADDCHANGEPRICE = "NOTIFY_ADDCHANGEPRICE";
    public static final String NOTIFY_ADDSALEORDER = "NOTIFY_ADDSALEORDER";
    /**
     * NOTIFY_ADDSALEORDER1 is a separate action from NOTIFY_ADDSALEORDER, not an alias, because
     * the strings differ.
     */
    public static final String NOTIFY_ADDSALEORDER1 = "NOTIFY_ADDSALEORDER1";


    //////////////////////////////上下架成功通知///////////////////////////

    public static final String NOTIFY_SHELFDOWN = "NOTIFY_SHELFDOWN";
    /**
     * Like the sale-order pair, the 1 suffix makes a separate string, so a listener for one does
     * not receive the other.
     */
    public static final String NOTIFY_SHELFDOWN1 = "NOTIFY_SHELFDOWN1";

////////////////////////////////////////////////////////////////////////


    // 本地缓存
    public static final String SETTING_INFO = "SETTING_INFO";
    public static final String OPENTAG = "OPENTAG";

    // OSS 图片服务器的 顶级域名
    public static final String OSS_HTTP = "https://oss-bucket.example/";

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The value, displayui, does not match the constant name; code comparing strings must use the
     * value.
     */
    public static final String UPONSELF = "displayui";
    // 扫码
    public static final String USE_COUPONS = "USE_COUPONS";
    // 更新首页
    public static final String UP_HOME = "up_home";
    // 品牌id
    public static final String BRANDID = "BRANDID";

    /**
     * CANCELORDER, 112, is declared apart from the order codes 110 to 117 further down, which
     * leave 112 to it.
     */
    public static final int CANCELORDER = 112;              //交易订单类-删除功能

    /**
     * Request codes 1 to 24 cover login, bank cards, user info and appraisal. 3 is also the value
     * of VIEWPAGER_TIME, which is a count, not a request code.
     */
    public static final int USER_LOGING = 1;                //个人登录
    public static final int GET_CHECKNUMBER = 2;            //个人按验证码
    public static final int REGIST = 3;                     // 注册

    public static final int BANK_LIST = 4;                  // 绑定的银行卡的列表
    public static final int CHOICE_BANK_LIST = 5;           // 绑定银行卡
    public static final int ADD_BANKCARD = 6;               // 添加银行卡
    public static final int USER_INFO = 7;                  // 获取个人信息
    public static final int CHANGE_USER_INFO = 8;           // 修改个人信息
    public static final int OSS_KEY = 9;                    // key
    public static final int DELATE_BANK = 10;               // 删除绑定银行卡
    /**
     * SEND_PINPAI, 11, has no comment, and ADVERTISEMENTLIST, 155, breaks the 1 to 24 run declared
     * around it.
     */
    public static final int SEND_PINPAI = 11;

    ////////////////////////////////
    public static final int ADVERTISEMENTLIST = 155;        //手机获取广告列表
    //////////////////////////////////

    public static final int GET_SHUXING = 12;               // 获取属性
    public static final int PING_GU_DATA = 13;              // 提交评估
    public static final int PINGGU_JIAGE = 14;              // 评估价格
    public static final int JIAMENGSHANG_ADD = 15;          // 加盟商绑定微信
    public static final int JIAMENGSHANG = 16;              // 加盟商
    public static final int YUYUE_PINGGU = 17;              // 加盟商评估
    public static final int QUANWEI_LIST = 18;              // 权威
    public static final int QUXIAO_RENZHENG = 19;           // 取消认证
    public static final int CHANGE_TIME = 20;               // 鉴定包
    public static final int DINGJIA_DISPLAY = 21;           // 定价
    public static final int SHANGJIA_PHONE = 22;            // 商家列表
    public static final int ERSHOU_SHOPLIST = 23;           // 二手商品列表
    public static final int ERSHOU_SHOP_DETAIL = 24;        // 二手商品详情

    /**
     * Codes from 100 up are not declared in order; for example, 128, 126 and 120 sit side by side
     * here. Search this class before adding one.
     */
    public static final int LOADCHANGEPRICE = 128;          //商品变价加载数据
    public static final int APPWALLETINFO = 126;            //钱包
    public static final int GETBROWSELOGLIST = 120;         //浏览记录
    public static final int GETCOUPONLIST = 121;            //优惠券列表
    public static final int GETUSERINFOCOUNT = 144;         //个人中心数量统计
    public static final int FINDCOUPON = 146;               //获取优惠券

    /**
     * The new-product list code, 157, pairs with COMMODITYNEWDETAILS, 162, further down.
     */
    public static final int COMMODITYNEWLIST = 157;         //新品列表

    //购物车
    public static final int CARTDEL = 108;
    /**
     * Cart codes are 105, 106 and 108; 107 is COMMODITYDETAILS, declared below.
     */
    public static final int CARTINSERT = 105;
    public static final int CARTAPPLIST = 106;

    // 地址管理
    public static final int ADDRESS_LIST = 100;             // 获取地址列表
    /**
     * Address codes run from 100 to 104 but are listed out of order: list 100, add 101, modify
     * 102, default 103, delete 104.
     */
    public static final int DEFAULT_ADDRESS = 103;          // 设置默认地址
    public static final int DELETE_ADDRESS = 104;           // 删除地址
    public static final int ADD_NEW_ADDRESS = 101;          // 添加新地址
    public static final int MODIFY_ADDRESS = 102;           // 修改地址
    //商品详情
    public static final int COMMODITYDETAILS = 107;
    //优惠券的使用
    public static final int USERCOUPON = 109;
    //提交生成待支付订单
    public static final int CREATEORDER = 110;
    //订单列表
    public static final int ORDERLIST = 111;
    //订单详情
    public static final int ORDERDETIL = 113;
    //卖方订单发货
    public static final int GETKUAIDI = 116;
    /**
     * CONFIRMRECEIPT, 117, shares its word with the NOTIFY_CONFIRMRECEIPT string above, but it is
     * a separate int constant.
     */
    public static final int CONFIRMRECEIPT = 117;
    //订单批量支付
    public static final int CREATEORDERMERGE = 114;
    //支付信息
    public static final int PAYINFO = 115;
    //卖方验货通过
    public static final int STSINS = 118;
    //获取品牌参数
    public static final int GETBRANDPARAMETER = 133;
    //留言
    public static final int COMMESSAGE = 124;
    //留言列表
    public static final int LEAVINGLIST = 123;
    //优惠券领取
    public static final int COUPONINSERT = 122;
    //结算信息
    public static final int GETORDERINFOBYALIPAY = 167;
    //iOS商城首页
    public static final int GETAPPINDEX = 150;
    public static final int SYS_MESSAGE_DETAILS = 169;
    //系统公告详情评论 点赞分享
    public static final int COMMENTLIST = 168;
    public static final int INDUSTRYLEVEL = 166;
    //获取微信调起支付参数
    public static final int WEIXINAPPLY = 165;
    public static final int SALEORDERDETIL = 163;
    public static final int COMMODITYNEWDETAILS = 162;


    //收藏
    public static final int COLLECTIONINSERT = 125;
    /**
     * The collection codes are 125 and 119, far apart in value.
     */
    public static final int COLLECTIONLIST = 119;
    //提交上传商品
    public static final int ADDCHANGEPRICE = 129;
    //重置密码/修改密码
    public static final int RESETPASSWORD = 131;
    //商品查询
    public static final int GETQUERYPARAMETER = 132;
    //我的商品
    public static final int MYCOMMODITYLIST = 127;
    //下架
    public static final int SHELFDOWN = 130;
    //个人找回密码
    public static final int FINDPASSWORD = 135;
    //租赁延期
    public static final int ORDEREXTEND = 134;
    //卖方购买商品
    public static final int SALEORDER = 136;
    //提交商家订单确认
    public static final int SUBMITORDERMERS = 137;
    //查看套餐列表
    public static final int SALEORDERLIST = 138;
    //评论列表
    public static final int ORDERCOMMENTLIST = 139;
    //创建反馈评论
    public static final int ADDFEEDBACK = 140;
    //公告列表
    public static final int SYSNEWSLIST = 141;
    //更新评论已读
    public static final int SYSNEWSUPDATE = 142;
    //查看公告详情
    public static final int SYSNEWSDETAILS = 143;
    //提醒寄鉴定包
    public static final int ORDERREMIND = 145;
    //app现金订单通知提醒
    public static final int ORDERMERS = 147;
    //卖方寄卖订单列表
    public static final int SALEORDERSELLERLIST = 148;
    //卖方寄卖详情
    public static final int SALEORDERSELLERDETIL = 151;
    //系统公告查看回复
    public static final int SYSNEWSCHEAK = 153;
    //系统设置
    public static final int SYSTEMSETTINGGETONE = 154;
    //创建现金订单
    public static final int ADDSALEORDER = 149;
    //调用微信支付
    public static final int CSPAY = 156;
    //修改手机号码
    public static final int UPDATAINFO = 159;
    //绑定手机号
    public static final int BINDPHONE = 160;
    //第三方登录
    public static final int OTHERLOGIN = 158;
    //修改缩略图
    public static final int ORDERMODIFICATION = 161;
    //修复商品状态
    public static final int ORDERREPAIR = 164;

    //滚动栏预览图张数
    public static final int VIEWPAGER_TIME = 3;
}
