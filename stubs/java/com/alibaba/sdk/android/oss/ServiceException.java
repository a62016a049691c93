/* Stand-in for the Aliyun OSS Android client: the served SDK cannot reach the local storage stand-in (see README). */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final String errorCode, requestId, hostId;

    public ServiceException(int status, String message, String requestId, String hostId) {
        super(message);
        // Holds the HTTP status here, not OSS's error code from the body.
        this.errorCode = String.valueOf(status);
        this.requestId = String.valueOf(requestId);
        this.hostId = hostId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return String.valueOf(getMessage());
    }
}
