/*
 * Describes a nearby franchisee; only distances has an empty default, and the other strings start
 * null.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 附近加盟商
 */

public class JiaMengshangAddBean implements Serializable {

    public String id;
    public String distances = "";
    public String name;
    public String path;
    public String introduce;
    public String phone;


}
