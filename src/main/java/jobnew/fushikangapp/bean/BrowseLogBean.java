/*
 * Serializable browse record with merchant, time, image, status, commodity and store data. Unlike
 * the other fields, price and storeId have no default and start null.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class BrowseLogBean implements Serializable {

    public String merName = "";
    public String time = "";
    public String imgUrl = "";
    public String status = "";
    public String price;
    public String commodityId = "";
    public String date = "";
    public String storeId;
    public String remake = "";
    public String commodityType = "";
}
