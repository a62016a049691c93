/*
 * One shared set of Universal Image Loader display options.
 */
package jobnew.fushikangapp.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import jobnew.fushikangapp.R;

/**
 * Universal Image Loader 的显示参数
 */
public class ImageLoaderUtils {

    public static DisplayImageOptions getDefaultOtherOptions() {
        // One placeholder is used while loading, for empty URIs and on failure. Images are cached
        // in memory and on disk, and decoded as RGB_565, which takes 2 bytes per pixel and drops
        // alpha.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_img)
                .showImageForEmptyUri(R.mipmap.default_img)
                .showImageOnFail(R.mipmap.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
