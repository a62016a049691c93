/*
 * Html.fromHtml calls getDrawable for each img tag and gets back an empty UrlDrawable at once.
 * Glide loads the bitmap in the background. When it arrives, it is sized to the TextView's content
 * width and put inside the placeholder, and the text is set again so the line layout accounts for
 * the new bounds.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html.fromHtml 的图片加载：先返回空占位，图片下载后按 TextView 宽度缩放并刷新文字
 */
public class MyImageGetter implements Html.ImageGetter {

    private TextView textView;
    private Context context;

    public MyImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A fresh placeholder for each image. Its bounds are empty until the load finishes, so it
        // takes no space and draws nothing until then.
        final UrlDrawable urlDrawable = new UrlDrawable();
        // Glide gets the application context, so the request is not tied to the activity's
        // lifecycle. If a load fails, the placeholder stays empty.
        Glide.with(context.getApplicationContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // If the TextView has not been laid out yet, the bitmap's own width is used
                // instead.
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (width <= 0) {
                    width = resource.getWidth();
                }
                // Keeps the aspect ratio by multiplying before dividing. An 800x600 bitmap at
                // width 400 gives height 300.
                int height = resource.getHeight() * width / resource.getWidth();
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // 重新设置文字，让 TextView 按图片的新尺寸排版
                textView.setText(textView.getText());
            }
        });
        // The span keeps this same object, so setting the text again later draws the loaded bitmap
        // through it.
        return urlDrawable;
    }

    /**
     * Delegates draw to the loaded drawable, and draws nothing until that is set.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
