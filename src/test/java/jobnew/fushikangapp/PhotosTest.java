/*
 * Exercises photo picking and the zoomable image viewer against a media store kept in SQLite
 * memory. Media is registered under the MediaStore authority, so photo()'s inserts, the picker's
 * queries and the camera path's entry all meet in one table. The first test writes real PNG files
 * to external storage and picks one through the sell screen's dialog and DisplayPhotoActivity,
 * handing the result back by hand. It then follows the capture intent's output URI and delivers
 * the camera result. The second test opens MaxImageActivity with two images and checks double-tap
 * zoom and the page counter.
 */
package jobnew.fushikangapp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import jobnew.fushikangapp.activity.DisplayPhotoActivity;
import jobnew.fushikangapp.activity.MaxImageActivity;
import jobnew.fushikangapp.activity.PromptlySellActivity;
import jobnew.fushikangapp.photoview.PhotoView;
import jobnew.fushikangapp.util.allphoto.PhotoUpImageItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album picker over MediaStore, the camera path, and the zoomable big image. */
public class PhotosTest extends AppTest {

    /** The device's media store: image rows as the media scanner keeps them. */
    public static class Media extends ContentProvider {
        /**
         * Set in onCreate; SQLiteDatabase.create(null) makes a database held only in memory, so
         * rows last as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Holds only the columns these tests write or read: the row id, the file path (_data),
            // the bucket id and the modification time. A query naming any other column fails in
            // SQLite.
            db.execSQL("create table images (_id integer primary key, _data text, bucket_id text, date_modified integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Ignores the uri, so every query hits the one images table, single-item URIs
            // included; that is why the camera test adds its own "_id=?" selection.
            return db.query("images", columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the passed URI with SQLite's new row id appended; db.insert gives -1 if the
            // row cannot be added.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        /** The platform enters a file it hands to the camera (file: outputs of apps before Android 11). */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Ignores method and extras: puts path in a new external-images row and returns that
            // row's content URI under Intent.EXTRA_STREAM.
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /**
     * Creates the parent folders and writes an all-black w by h PNG with javax.imageio, which runs
     * on the JVM under Robolectric. Returns f so calls can chain.
     */
    private static File png(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** A small photo on external storage, entered in the media store. */
    private String photo(String path, String album, long modified) throws Exception {
        // Each photo is a 40 by 30 PNG.
        String data = png(new File(Environment.getExternalStorageDirectory(), path), 40, 30).getPath();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, data);
        v.put(MediaStore.Images.Media.BUCKET_ID, album);
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // Goes through the app's resolver, so it reaches Media only once setupContentProvider has
        // registered it.
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return data;
    }

    private void tapPicture(GridView pics) {
        // Taps the picture view inside the grid's first child, which opens the storage check and
        // then the source dialog.
        pics.getChildAt(0).findViewById(R.id.picimageview).performClick();
    }

    private void tapCell(GridView grid, int i) {
        grid.getChildAt(i).findViewById(R.id.realayout).performClick();
        // Idles the main looper so work posted by the click runs before the test reads the check
        // mark or the toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumAndCameraGiveTheSellScreenItsPhoto() throws Exception {
        // Must come before photo(), whose inserts go through the resolver to this provider.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The camera bucket's newest time is 400 and weixin's is 300, so camera comes first and
        // lists c (400) before a (100), then b follows.
        String older = photo("DCIM/Camera/a.png", "camera", 100);
        String wechat = photo("Pictures/WeiXin/b.png", "weixin", 300);
        String newest = photo("DCIM/Camera/c.png", "camera", 400);

        PromptlySellActivity sell = start(PromptlySellActivity.class, null);
        GridView pics = view(sell, R.id.picgridview);
        // With storage reported removed, the tap only toasts the no-SD-card message; once it is
        // mounted again, the same tap opens the source dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tapPicture(pics);
        assertEquals("未检测到SD卡", toast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapPicture(pics);
        // The dialog button with id camera leads to DisplayPhotoActivity, as next() below
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();

        DisplayPhotoActivity album = next(sell, DisplayPhotoActivity.class);
        GridView grid = view(album, R.id.gridview);
        waitFor(() -> grid.getChildCount() == 3);
        // albums by their newest photo, newest first within each
        assertEquals(Arrays.asList(newest, older, wechat), Arrays.asList(path(grid, 0), path(grid, 1), path(grid, 2)));
        // Finishing with nothing picked toasts and leaves the picker open.
        click(album, R.id.head_right_text);
        assertEquals("请选择照片!", toast());
        // Picking cell 1 (older) and then cell 2 hits the limit of one, so only cell 1 shows its
        // check mark.
        tapCell(grid, 1);
        tapCell(grid, 2);
        assertEquals("亲，本次最多选择1张照片！", toast());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.ischoice).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.ischoice).getVisibility());
        click(album, R.id.head_right_text);
        assertTrue(album.isFinishing());
        // The picker's result code and data are delivered to the sell screen explicitly, through
        // the intent that started the picker.
        shadowOf(sell).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Item 0 of the sell grid's adapter is now the path string of the picked photo.
        assertEquals(older, pics.getAdapter().getItem(0));

        // the camera writes its shot to the output the screen named (entered in the media store)
        tapPicture(pics);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        // The capture intent is only recorded, not run. Its EXTRA_OUTPUT is a content URI for a
        // row that Media holds.
        Intent camera = shadowOf(sell).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Selects by _id explicitly, because Media.query ignores the URI's path.
        Cursor c = app().getContentResolver().query(out, new String[]{MediaStore.Images.Media.DATA},
                "_id=?", new String[]{out.getLastPathSegment()}, null);
        assertTrue(c.moveToFirst());
        // Writes a file at that row's _data path, as a camera would, then reports RESULT_OK with
        // no data intent; the screen takes the path from the output it named.
        File shot = png(new File(c.getString(0)), 40, 30);
        shadowOf(sell).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot.getPath(), pics.getAdapter().getItem(0));
    }

    /**
     * Picker cells are PhotoUpImageItem objects; this returns the image path they hold.
     */
    private static String path(GridView grid, int i) {
        return ((PhotoUpImageItem) grid.getAdapter().getItem(i)).getImagePath();
    }

    /**
     * Reads MSCALE_X from the view's image matrix: the horizontal zoom applied to the drawable.
     */
    private static float scale(PhotoView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void bigImageZoomsOnDoubleTap() throws Exception {
        ArrayList<String> list = new ArrayList<>();
        list.add(png(new File(app().getCacheDir(), "p1.png"), 60, 40).getPath());
        list.add(png(new File(app().getCacheDir(), "p2.png"), 60, 40).getPath());
        // as the goods screens open it: the image list and the tapped position
        MaxImageActivity max = start(MaxImageActivity.class,
                new Intent(app(), MaxImageActivity.class).putExtra("list", list).putExtra("pos", 1));
        // Opened at pos 1 of two images, the counter reads position + 1 over the list size, so
        // 2/2.
        TextView num = view(max, R.id.picture_detail_num);
        assertEquals("2/2", num.getText().toString());
        ViewPager pager = view(max, R.id.pager);
        PhotoView photo = null;
        // The page now shown is the child whose left edge equals the pager's scroll offset; if
        // several match, the loop keeps the last.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                photo = (PhotoView) pager.getChildAt(i);
            }
        }
        // Copied to an effectively final local so the lambdas can capture it.
        PhotoView shown = photo;
        // Waits until the drawable is set and fitted with a positive scale, which then serves as
        // the baseline.
        waitFor(() -> shown.getDrawable() != null && scale(shown) > 0);
        float fit = scale(shown);
        // Two taps at the view's centre, each 50 ms long and starting 150 ms apart, form a double
        // tap. That must double the fit scale; a fit of 0.5, for instance, must become 1.0.
        long t = SystemClock.uptimeMillis();
        float x = shown.getWidth() / 2f, y = shown.getHeight() / 2f;
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(2 * fit, scale(shown), 0.001);

        // Index 2 over two images wraps to image 2 % 2 = 0, so the counter shows 1/2.
        pager.setCurrentItem(2);
        assertEquals("two photos are paged round: page 3 is photo 1", "1/2", num.getText().toString());
    }
}
