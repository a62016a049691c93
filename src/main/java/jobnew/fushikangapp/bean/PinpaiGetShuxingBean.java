/*
 * Models a brand attribute as a recursive tree: each node can hold optional choices and
 * sub-attributes of the same type, alongside its own id, name and ratio.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 品牌属性实体类
 */

public class PinpaiGetShuxingBean implements Serializable {
    public String id;
    public boolean changeType = false;//是否可以编辑
    public String hedgeRatio;//扣减比例
    public String name;
    public String choiceid;//属性组ID

    public ArrayList<PinpaiGetShuxingBean> choice;//选填属性开始
    public ArrayList<PinpaiGetShuxingBean> li;//子集选择属性,如果为空则无该属性组，如果不为空，则获取所有的Li的属性id，组合成字符串
}
