/* Stand-in for the Aliyun OSS Android client: the served SDK cannot reach the local storage stand-in (see README). */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
