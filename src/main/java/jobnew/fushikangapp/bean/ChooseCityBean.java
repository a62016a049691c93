/*
 * Serializable second-level city entry in the area picker: an id and name plus its districts, with
 * public fields mirrored by getters.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区选择：城市(第二级)，list为区县
 */
public class ChooseCityBean implements Serializable {
    public String id;
    public String areaName;
    public List<ChooseAreaBean> list;

    public String getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<ChooseAreaBean> getList() {
        return list;
    }
}
