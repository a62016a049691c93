package jobnew.fushikangapp.bean;

/**
 * 未读消息bean
 */
public class NoMsgBean {
    /**
     * Each count is held as a string and defaults to empty, not "0".
     */
    public String sysNew = "";//系统消息
    public String noticeNew = "";//公告消息
    public String logisticsNew = "";//物流派单
}
