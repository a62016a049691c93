package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二手车评估属性选择
 */
public class PingguDataBean implements Serializable {
    public String id;//属性ID
    public String name;//属性名称
    public String testingType;//是否可以修改类型
    public String deduction;//属性性能扣减比例
    public boolean isChoice = false;//是否选中

    public String choiceid;//属性组ID
    /**
     * The class nests itself, so a group entry carries its children in list and a leaf leaves list
     * null.
     */
    public ArrayList<PingguDataBean> list;//属性组集合
}
