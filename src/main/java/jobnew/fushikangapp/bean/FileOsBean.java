/*
 * Carries an upload storage setup: temporary credentials from the nested type, together with
 * bucket name and endpoint strings.
 */
package jobnew.fushikangapp.bean;

import java.io.Serializable;

/**
 * 阿里云OSS返回
 */

public class FileOsBean {
    public CredentialsBean credentials;
    public String backetName = "";
    public String endPoint = "";

    public static class CredentialsBean implements Serializable {
        public String securityToken = "";
        public String accessKeySecret = "";
        public String accessKeyId = "";
        public String expiration = "";
    }
}
