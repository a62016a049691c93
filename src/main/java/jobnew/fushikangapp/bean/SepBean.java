/*
 * Models product specifications as groups; each group holds a list of selectable values, and each
 * value carries its own click flag.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

public class SepBean implements Serializable {
    //specifications特殊属性
    public List<SpecificationsBean> specifications;

    public static class SpecificationsBean implements Serializable {
        public String id = "";
        public String name = "";
        /**
         * Null until assigned, unlike the group's strings.
         */
        public List<SlistBean> slist;
    }

    public static class SlistBean implements Serializable {
        public String id = "";
        public String paramValues = "";
        public boolean isClick = false;//是否被选中
    }
}
