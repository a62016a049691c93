/*
 * Describes one model series entry with an id, a cover image URL and a name.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 车型系列
 */

public class IndustryLevelBean implements Serializable {
    public String id = "";//ID
    public String imgUrl = "";//封面图片
    public String name = "";//名字
}
