/*
 * Serializable record with merchant name, time, image, status, price, commodity id and type, date
 * and remark; every field starts as an empty string.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class AttentionBean implements Serializable {

    public String merName = "";
    public String time = "";
    public String imgUrl = "";
    public String status = "";
    public String price = "";
    public String commodityId = "";
    public String date = "";
    public String commodityType = "";
    public String remake = "";
}
