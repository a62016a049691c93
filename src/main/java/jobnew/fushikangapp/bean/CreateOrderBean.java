/*
 * Serializable holder of a single payid string, empty by default.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class CreateOrderBean implements Serializable {

    public String payid = "";
}
