/*
 * Opens a Umeng share board offering three platforms and shares a web link built from the URL
 * given to the constructor. The context must be an Activity, since it is cast for ShareAction. The
 * board reports each share's outcome through umShareListener, which shows a toast on success or
 * failure. The fields are set once in the constructor and read when sharing.
 */
package jobnew.fushikangapp.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jobnew.fushikangapp.R;

public class ShareUtil {
    public String img = "";
    public String name = "";
    public String url = "";
    public Context context;

    public ShareUtil(Context context, String img, String name, String url) {
        this.context = context;
        this.img = img;
        this.name = name;
        this.url = url;
    }

    /**
     * Limits the share board to WeChat, Sina Weibo and QZone, in this order.
     */
    private final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE
            };

    /**
     * Builds a web card from the URL-decoded link. It uses the app icon as the thumbnail, a fixed
     * title, and the decoded link again as the description. The img and name fields are not used
     * here.
     */
    public void share() {
        try {
            UMImage image =new UMImage(context, R.mipmap.ic_launcher);
            // url is decoded as UTF-8, so "%2F" becomes "/". UTF-8 is always supported, so the
            // catch below is not expected to run.
            UMWeb web = new UMWeb(URLDecoder.decode(url, "UTF-8"));
            web.setTitle("分享的内容");//标题
            web.setThumb(image);  //缩略图
            web.setDescription(URLDecoder.decode(url, "UTF-8"));//描述

            // ClassCastException is thrown here if context is not an Activity. open() only shows
            // the board; the actual share runs after the user picks a platform.
            new ShareAction((Activity) context).withMedia(image)
                    .withMedia(web)
                    .setDisplayList(displaylist)
                    .setCallback(umShareListener).open();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 分享面板扩展事件的回调
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            SysPrintUtil.pt("分享面板被点击了", name);
            UMImage image = null;
            image = new UMImage(context, img);
            try {
                new ShareAction((Activity) context).setPlatform(share_media)
                        .setCallback(umShareListener)
                        .withText(URLDecoder.decode(url, "UTF-8"))
                        .withMedia(image)
                        .share();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Shared by every ShareAction in this class. It toasts on the same context the share started
     * from.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error is logged only when the SDK passes a throwable. The failure toast above is
            // shown either way.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
