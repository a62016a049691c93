/*
 * Serializable third-level district entry in the area picker, holding an id and display name.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 地区选择：区县(assets/area3.json 第三级)
 */
public class ChooseAreaBean implements Serializable {
    public String id;
    public String areaName;

    public String getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }
}
