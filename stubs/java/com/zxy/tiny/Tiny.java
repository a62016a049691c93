// Stands in for the Tiny image compressor (com.zxy.tiny.Tiny): decodes the source with BitmapFactory,
// scales it down to a max side, writes a JPEG (lowering quality until it fits options.size KB) and
// calls back on the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Tiny {

    private static final int MAX_SIDE = 1280;
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /**
     * Only size is read here, unlike Tiny's own options, which also carry settings such as quality
     * and an output path.
     */
    public static class FileCompressOptions {
        // 输出文件的目标大小，单位 KB；0 表示不限
        public float size;
    }

    public FileCompressBuilder source(String path) {
        return new FileCompressBuilder(path);
    }

    public static class FileCompressBuilder {
        private final String path;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompressBuilder(String path) {
            this.path = path;
        }

        public FileCompressBuilder asFile() {
            return this;
        }

        public FileCompressBuilder withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void compress(final FileWithBitmapCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            final float maxKb = options.size;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    String outfile = null;
                    boolean ok = false;
                    try {
                        bitmap = decode(path);
                        if (bitmap != null) {
                            File out = new File(System.getProperty("java.io.tmpdir"), "tiny-" + System.nanoTime() + ".jpg");
                            write(bitmap, out, maxKb);
                            outfile = out.getAbsolutePath();
                            ok = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Bitmap b = bitmap;
                    final String f = outfile;
                    final boolean success = ok;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(success, b, f);
                        }
                    });
                }
            }).start();
        }
    }

    private static Bitmap decode(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (Math.max(w, h) > MAX_SIDE) {
            float scale = (float) MAX_SIDE / Math.max(w, h);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, File out, float maxKb) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (maxKb > 0 && bos.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bos.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}
