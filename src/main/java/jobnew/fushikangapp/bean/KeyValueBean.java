/*
 * Pairs one property name with its value, both as strings.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class KeyValueBean implements Serializable {
    public String pname;// 例如：出厂年份
    public String pVal;// 例如：2018
}
