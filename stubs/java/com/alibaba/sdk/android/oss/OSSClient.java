/* Stand-in for the Aliyun OSS Android client: the served SDK cannot reach the local storage stand-in (see README). */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Uploads with an HTTP PUT of the file to endpoint/bucket/key on a worker thread, as path-style URLs. */
public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider provider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider provider) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.provider = provider;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // A bare thread per call, with no task handle to cancel or wait on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(request.getUploadFilePath());
                    HttpURLConnection c = (HttpURLConnection) new URL(presignPublicObjectURL(request.getBucketName(), request.getObjectKey())).openConnection();
                    c.setRequestMethod("PUT");
                    c.setDoOutput(true);
                    c.setFixedLengthStreamingMode(file.length());
                    // Only the STS token header is sent and no Authorization signature is
                    // computed, unlike the OSS SDK, which signs each request with the provider's
                    // keys.
                    if (provider instanceof OSSStsTokenCredentialProvider) {
                        c.setRequestProperty("x-oss-security-token", ((OSSStsTokenCredentialProvider) provider).securityToken);
                    }
                    InputStream in = new FileInputStream(file);
                    OutputStream out = c.getOutputStream();
                    byte[] b = new byte[8192];
                    long sent = 0;
                    for (int n; (n = in.read(b)) > 0; ) {
                        out.write(b, 0, n);
                        sent += n;
                        if (request.progressCallback != null) {
                            request.progressCallback.onProgress(request, sent, file.length());
                        }
                    }
                    in.close();
                    out.close();
                    int code = c.getResponseCode();
                    String requestId = c.getHeaderField("x-oss-request-id");
                    if (code / 100 == 2) {
                        callback.onSuccess(request, new PutObjectResult(c.getHeaderField("ETag"), requestId));
                    } else {
                        callback.onFailure(request, null, new ServiceException(code, c.getResponseMessage(), requestId, c.getURL().getHost()));
                    }
                    c.disconnect();
                } catch (Exception e) {
                    callback.onFailure(request, new ClientException(e), null);
                }
            }
        }).start();
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        // Bucket and key are joined without URL encoding, whereas the OSS SDK encodes the key and
        // puts the bucket in the host name.
        return endpoint + "/" + bucketName + "/" + objectKey;
    }
}
