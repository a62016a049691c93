/*
 * Holds order counts for several trailing periods plus a total, each kept as a string.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

// 商家订单数量
public class OrdermersBean implements Serializable {
    public String lastWeek = "";
    public String lastMonth = "";
    public String lastSixMonths = "";
    public String lastYear = "";
    public String count = "";
}
