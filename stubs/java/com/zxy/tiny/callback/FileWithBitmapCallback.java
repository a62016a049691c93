// Stands in for Tiny's com.zxy.tiny.callback.FileWithBitmapCallback: result of a compression to a file.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, String outfile);
}
