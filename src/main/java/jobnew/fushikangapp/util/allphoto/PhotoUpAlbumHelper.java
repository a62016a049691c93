/*
 * Background task that queries MediaStore for external images (bucket id and file path), groups
 * them into albums, and delivers the list to the GetAlbumList callback on the UI thread. Callers
 * get a new instance, call init with a context and set the callback, then execute it; without init
 * the resolver is null when the query runs.
 */
package jobnew.fushikangapp.util.allphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台从 MediaStore 读出所有相册及图片，完成后回调 GetAlbumList
 */
public class PhotoUpAlbumHelper extends AsyncTask<Boolean, Void, List<PhotoUpImageBucket>> {

    public interface GetAlbumList {
        void getAlbumList(List<PhotoUpImageBucket> list);
    }

    private ContentResolver resolver;
    private GetAlbumList getAlbumList;

    /**
     * AsyncTask 只能执行一次，所以每次返回新的实例
     */
    public static PhotoUpAlbumHelper getHelper() {
        return new PhotoUpAlbumHelper();
    }

    public void init(Context context) {
        resolver = context.getContentResolver();
    }

    public void setGetAlbumList(GetAlbumList getAlbumList) {
        this.getAlbumList = getAlbumList;
    }

    @Override
    protected List<PhotoUpImageBucket> doInBackground(Boolean... params) {
        // 按相册分组，相册及其中的图片都按修改时间从新到旧
        Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA};
        // Newest-first ordering, combined with the LinkedHashMap's insertion order, puts the
        // albums in order of their most recently modified image, and the images inside each album
        // newest first.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list.
        if (cursor != null) {
            try {
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows without a file path are skipped, so they never create an album.
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(bucketIndex);
                    // All images that share a bucket id go into the same album; a null bucket id
                    // is also a valid map key, so such images are grouped together.
                    PhotoUpImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new PhotoUpImageBucket();
                        buckets.put(bucketId, bucket);
                    }
                    bucket.imageList.add(new PhotoUpImageItem(path));
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        return new ArrayList<>(buckets.values());
    }

    @Override
    protected void onPostExecute(List<PhotoUpImageBucket> list) {
        // With no callback set, the result is dropped.
        if (getAlbumList != null) {
            getAlbumList.getAlbumList(list);
        }
    }
}
