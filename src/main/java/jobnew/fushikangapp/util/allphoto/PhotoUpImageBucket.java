/*
 * Holds the images of one album, in the order the loader added them.
 */
package jobnew.fushikangapp.util.allphoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（MediaStore 的一个 bucket）及其图片
 */
public class PhotoUpImageBucket {

    public List<PhotoUpImageItem> imageList = new ArrayList<>();
}
