/*
 * Pairs temporary storage credentials with a bucket name and an endpoint; all three start null.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * oss签名
 */

public class OssKeyBean implements Serializable {
    public OssKeyChildBean credentials;
    public String backetName;
    public String endPoint;
}
