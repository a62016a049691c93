/*
 * Holder for one image's file path as read from MediaStore; the path is fixed at construction.
 */
package jobnew.fushikangapp.util.allphoto;

/**
 * 相册中的一张图片
 */
public class PhotoUpImageItem {

    private String imagePath;

    public PhotoUpImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
