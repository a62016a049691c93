/*
 * Describes one saved bank card; every field starts null.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class MyBankBean implements Serializable {
    public String id;
    public String bankName;
    public String number;
    public String type;
    public String imgPath;
}
