/*
 * Serializable tree node: id, name and a li list of children of the same type.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DingjiaPlistBean implements Serializable {

    public String id;
    public String name;
    public ArrayList<DingjiaPlistBean> li;

}
