/*
 * Static helpers that load images into views with Glide 3, differing in the context used, the disk
 * cache policy, the fallback image and how the result is shaped. Most of them add the same
 * constant signature and cache both source and transformed images on disk. Two of them turn the
 * bitmap into a rounded or circular drawable by overriding setResource. Two return Bitmaps instead
 * of filling a view: one as an unfinished request builder and one as a blocking fetch. No state is
 * kept between calls.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;

import java.util.concurrent.ExecutionException;

import org.xutils.common.util.DensityUtil;

import jobnew.fushikangapp.R;

public class GlideUtils {

    /**
     * Loads with the caller's context, so the request follows that component's lifecycle. It falls
     * back to the default head image when loading fails.
     */
    public static void disPlayImgAvder(Context context, String path, ImageView mImageView) {
        // When TextUtil.isValidate rejects the path, an empty string is loaded instead of the raw
        // value. The signature is the same constant on every call, so it does not tell one URL's
        // cache entries from another's.
        Glide.with(context).load(!TextUtil.isValidate(path) ? "" : path).signature(new StringSignature("jobnew")).error(R.mipmap.default_head_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
    }

    /**
     * Uses the application context, so the request is not tied to the calling screen's lifecycle
     * and is not cancelled when that screen stops.
     */
    public static void disPlayImage(Context context, String path, ImageView mImageView) {
        Glide.with(context.getApplicationContext()).load(!TextUtil.isValidate(path) ? "" : path).signature(new StringSignature("jobnew")).error(R.mipmap.default_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
    }

    /**
     * Like disPlayImage, but the caller picks the error drawable and the request follows the
     * caller's lifecycle.
     */
    public static void disPlayImageDrawable(Context context, String path, ImageView mImageView, int drawa) {
        // Glide must attach to an ImageView on the main thread. Calls from any other thread return
        // without loading anything.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(!TextUtil.isValidate(path) ? "" : path).signature(new StringSignature("jobnew")).error(drawa).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
        }
    }

    /**
     * Same as disPlayImage except DiskCacheStrategy.NONE, so every call fetches the image again
     * rather than reusing a disk copy.
     */
    public static void disPlayNoSaveImage(Context context, String path, ImageView mImageView) {
        Glide.with(context.getApplicationContext()).load(!TextUtil.isValidate(path) ? "" : path).signature(new StringSignature("jobnew"))
                .error(R.mipmap.default_img).diskCacheStrategy(DiskCacheStrategy.NONE).into(mImageView);
    }

    /**
     * 显示圆角图片
     *
     * @param context
     * @param path
     * @param imageView
     * @param redius    圆角角度
     */
    public static void disPlayRoundeImage(final Context context, String path, final ImageView imageView, final int redius) {
        // The placeholder shows while loading. The bitmap is scaled with fitCenter before the
        // corners are rounded, so the rounding follows the scaled image.
        Glide.with(context)
                .load(path)
                .asBitmap()
                .signature(new StringSignature("jobnew"))
                .fitCenter()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        //设置图片圆角的度数
                        circularBitmapDrawable.setCornerRadius(DensityUtil.dip2px(redius));
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 显示圆形图片
     *
     * @param context
     * @param path
     * @param imageView
     */
    public static void disPlayCircleImage(final Context context, String path, final ImageView imageView) {
        // The same request as disPlayRoundeImage but without fitCenter. setCircular clips the
        // bitmap to a circle sized by its shorter side.
        Glide.with(context)
                .load(path)
                .asBitmap()
                .signature(new StringSignature("jobnew"))
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        //设置图片为圆形
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Here path is a resource ID. Boxing it to Integer makes Glide treat it as a resource to load,
     * not as a URL string.
     */
    public static void disPlayImgDrawable(Context context, int path, ImageView mImageView, int uridrawable) {
        Glide.with(context).load(Integer.valueOf(path)).signature(new StringSignature("jobnew")).error(uridrawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
    }

    /**
     * Returns the configured bitmap request without starting it. The caller must attach a target
     * or size to run it.
     */
    public static BitmapRequestBuilder<String, Bitmap> getBitmapCache(Context context, String path) {
        return Glide.with(context).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Fetches the full-size bitmap and blocks the calling thread until Glide finishes, so it must
     * run off the main thread. It returns null if the wait is interrupted or the load fails.
     */
    public static Bitmap downBitmap(Context context, String path) {
        Bitmap target = null;
        try {
            target = Glide.with(context).load(path).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return target;
    }
}
