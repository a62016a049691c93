/*
 * Wraps the single order string a payment call needs; it starts empty.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class ZfbPayBean implements Serializable {
    public String orderString = "";
}
