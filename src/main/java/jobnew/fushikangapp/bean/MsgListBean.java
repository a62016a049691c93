/*
 * Describes one item in a message list; the read state is kept as a string code rather than a
 * number or enum.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 消息中心二级列表
 */

public class MsgListBean implements Serializable {
    public String content = "";//内容
    public String img_path = "";//路径
    public String createTime = "";//时间
    public String id = "";
    public String title = "";//标题
    public String isread = "";//是否已读: 1 未读，2已读，3删除
    public String order_id = "";//订单ID
    public String remark = "";
    public String waybill = "";
}
