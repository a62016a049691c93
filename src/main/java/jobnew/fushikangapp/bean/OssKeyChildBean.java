/*
 * Holds a temporary access key pair, a security token and its expiration string.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

public class OssKeyChildBean implements Serializable {
    public String accessKeyId = "";
    public String accessKeySecret = "";
    public String securityToken = "";
    public String expiration = "";
}
