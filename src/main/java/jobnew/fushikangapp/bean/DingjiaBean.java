/*
 * Serializable pricing record holding a brand name, a pList of parameter nodes and a tList of test
 * nodes. Only newType and presentationUrl default to empty; the other fields start null.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DingjiaBean implements Serializable {

    public String brandName;
    public ArrayList<DingjiaPlistBean> pList;
    public String franchiseeOffer;
    public ArrayList<DingjiaTlistBean> tList;
    public String presentationPath;
    public String id;
    public String serialNumber;

    public String newType = "";
    public String presentationUrl = "";
}
