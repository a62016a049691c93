/*
 * Describes one brand with its id, owning industry id and title.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 品牌实体类
 */

public class PinpaiBean implements Serializable {
    public String id;
    public String industryId;
    public String title;
}
