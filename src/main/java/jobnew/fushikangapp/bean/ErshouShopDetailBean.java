/*
 * Serializable detail record for an item: seller and store data, price and stock strings, images
 * and specification data. Specifications come in two parts. skuProperties lists each named
 * property with its option values, and merchantSku lists each priced combination with its own
 * count.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ErshouShopDetailBean implements Serializable {

    /**
     * This list stays null until set, unlike the string fields, which default to empty.
     */
    public List<SkuPropertiesBean> skuProperties;
    public String nickName = "";

    public static class OValBean implements Serializable {
        public String vid = "";
        public String vname = "";
    }

    public static class SkuPropertiesBean implements Serializable {
        public String pname = "";
        public List<OValBean> oVal;
    }

    public List<MerchantSkuBean> merchantSku;
    public ArrayList<String> businessName;

    /**
     * A priced combination: its properties string, name, id, price string, and an int count
     * starting at 0.
     */
    public static class MerchantSkuBean implements Serializable {
        public int num = 0;
        public String aprice = "";
        public String properties = "";
        public String skuName = "";
        public String id = "";
    }

    public String hasSpec = "";
    public String aprice = "";
    public String id = "";
    public String city = "";
    public String area = "";
    public String isfollow = "";
    public String details = "";
    public String freight = "";              // 运费
    public String slogan = "";
    public String distance = "";
    public String price = "";
    public String fname = "";
    public String merName = "";
    public String newType = "";
    public String presentationPath = "";
    public String province = "";
    public String sales = "";
    public String storeName = "";
    public String stock = "";                 // 库存
    public String storeId = "";
    public String sellerId = "";
    public String presentationUrl = "";

    /**
     * Image entries carry width and height as strings along with their url, and, like imgs itself,
     * they start null.
     */
    public ArrayList<ImgChiCun> imgs;

    public static class ImgChiCun implements Serializable {

        public String width;
        public String height;
        public String url;

    }

    public String img_url;
    public ArrayList<KeyValueBean> property;

    /**
     * A plain list of image URL strings, separate from imgs and img_url; all three start null.
     */
    public ArrayList<String> img_urls;
}
