/* Stand-in for the Aliyun OSS Android client: the served SDK cannot reach the local storage stand-in (see README). */
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
