/*
 * Serializable top-level province entry whose list holds its cities; the picker reads its label
 * through getPickerViewText, which returns areaName.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区选择：省份(第一级)，list为城市；getPickerViewText为选择器显示的文字
 */
public class ChooseProvinceBean implements Serializable {
    public String id;
    public String areaName;
    public List<ChooseCityBean> list;

    public String getId() {
        return id;
    }

    public List<ChooseCityBean> getList() {
        return list;
    }

    public String getPickerViewText() {
        return areaName;
    }
}
