/*
 * Serializable about-page record with id, title and content, all defaulting to empty strings.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class AboutBean implements Serializable {

    public String id = "";
    public String title = "";
    public String content = "";
}
