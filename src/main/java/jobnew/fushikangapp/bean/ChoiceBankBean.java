/*
 * Serializable pair of id and name, both null until set.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class ChoiceBankBean implements Serializable {

    public String id;
    public String name;
}
