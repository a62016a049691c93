package jobnew.fushikangapp.bean;

import java.util.List;

/**
 * 发布评论参数
 */

public class ReleaseCommentBean {
    public String cid = "";//评论id
    public String commodityServices = "";//服务星级
    public String deliverySpeed = "";//配送星级
    public String content = "";//内容
    /**
     * imgs holds the uploaded OSS addresses, while tempImgs holds the pictures chosen for display;
     * both start null.
     */
    public List<String> imgs;//文件OSS地址，只提交
    public List<String> tempImgs;//晒图，提交至后台
}
