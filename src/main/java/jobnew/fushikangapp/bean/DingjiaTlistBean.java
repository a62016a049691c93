/*
 * Serializable tree node with id, name and testingType, whose list field holds children of the
 * same type.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DingjiaTlistBean implements Serializable {

    public String id;
    public String name;
    public String testingType;

    public ArrayList<DingjiaTlistBean> list;
}
