/*
 * Carries filter options as brand, price range and scope lists; entries in the first two carry
 * their own selection flags.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选参数实体类
 */

public class QueryParameterBean implements Serializable {

    public List<BrandBean> brand;//品牌
    public List<PricesBean> prices;//价格区间，如果没有自定义，则提交二级列表价格至后台
    public List<KeyBean> newType;//筛选范围

    public static class BrandBean implements Serializable {
        public String id = "";
        public String title = "";

        public boolean isClick = false;//是否选中
    }

    public static class PricesBean implements Serializable {
        public String priceStr = "";
        public boolean isClick = false;//是否选中
    }

    /**
     * Plain key/value pair with no selection flag, unlike the other two entry types.
     */
    public static class KeyBean implements Serializable {
        public String key = "";
        public String value = "";
    }
}
