/*
 * Holds one logistics tracking result: header strings plus a list of entries, each pairing a time
 * string with its text.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 物流查询实体类
 */

public class ExpressBean implements Serializable {

    public String nu = "";//订单号
    public String com = "";//快递公司名
    public String state = "";//状态
    public List<ExpressChildBean> data;

    public static class ExpressChildBean implements Serializable {
        public String time = "";
        public String context = "";
    }

}
