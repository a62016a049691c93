/*
 * Serializable holder for brand and parameter filter data: a list of brands plus parameter groups,
 * each group (ProsBean) carrying its selectable options in li. The fields have getters but no
 * setters. MerchantFragment keeps only the first bean of a response and builds its filter grid
 * from it.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌及参数筛选数据(getBrandParameter1)：品牌列表 + 参数组(每组含选项li)
 */
public class BrandParameterBean1 implements Serializable {

    private List<BrandBean> brand;
    private List<ProsBean> pros;

    public List<BrandBean> getBrand() {
        return brand;
    }

    public List<ProsBean> getPros() {
        return pros;
    }

    public static class BrandBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ProsBean implements Serializable {
        private String id;
        private String name;
        private List<LiBean> li;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<LiBean> getLi() {
            return li;
        }
    }

    public static class LiBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
