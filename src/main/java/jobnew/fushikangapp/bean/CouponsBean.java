/*
 * Serializable coupon entry with amounts, dates and ids as strings, plus a private selection flag
 * reached through isSelected and setSelected.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class CouponsBean implements Serializable {

    public String startTime = "";
    public String title = "";
    public String discountMoney = "";
    public String discountCondition = "";
    public String couponType = "";
    public String money = "";
    public String endTime = "";
    public String couponId = "";
    public String msg = "";
    public String discount = "";
    private boolean isSelected;//CheckBox状态 默认false

    /**
     * A newly built entry reports false until setSelected(true) is called.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
