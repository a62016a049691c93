/*
 * Serializable base record: a count, a name, and selected and edit flags, starting at zero, empty
 * and false.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    public int num = 0;
    public String name = "";
    public boolean isClick = false;
    public boolean isEdit = false;
}
