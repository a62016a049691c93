/*
 * Serializable parameter group with id, name and a li list of options. Each LiBean carries its own
 * isClick flag, and li stays null until set.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

public class BrandParameterBean implements Serializable {

    public String id = "";
    public String name = "";
    public List<LiBean> li;

    public static class LiBean implements Serializable {
        public String id = "";
        public String name = "";
        public boolean isClick = false;
    }

}
