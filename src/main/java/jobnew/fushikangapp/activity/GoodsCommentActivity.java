/*
 * Lets the user rate and review each item line of an order and submits all reviews in one request.
 * The order arrives as an intent extra and its lines feed a ReleaseCommentListAdapter, which
 * reports through result() and cameraPath() which line and camera file the next returned image
 * belongs to; onActivityResult then appends picked images to that line. Submitting checks both
 * star ratings, then a worker thread compresses every image and hands the built comment list to
 * handler, which requests upload credentials. mhandler takes the credential reply (118), uploads
 * each compressed file with upDataFile, and posts the reviews (137) after the last upload, or at
 * once when no image exists. The fields qiNiuBeenList, upNum, haveImg and commentBeanList carry
 * state across these threads and callbacks, so each submit resets or replaces them.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.ReleaseCommentListAdapter;
import jobnew.fushikangapp.bean.FileOsBean;
import jobnew.fushikangapp.bean.OrderDetailsBean;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.bean.ReleaseCommentBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;
import jobnew.fushikangapp.view.XListView;

/**
 * Acts as the list's listener and as the adapter's SelectPosCallback, receiving the line index and
 * camera path used for image results.
 */
public class GoodsCommentActivity extends BaseActivity implements XListView.IXListViewListener, ReleaseCommentListAdapter.SelectPosCallback {
    private XListView listView;
    private ReleaseCommentListAdapter adapter;
    /**
     * Order being reviewed; its details list is the adapter's data and its id is sent with the
     * submission.
     */
    private OrderDetailsBean orderListBean;

    /**
     * Output paths of the images compressed in the current submit; its size is the number of
     * uploads that must succeed before posting, and the list object is also the lock for the
     * upload counter.
     */
    private List<String> qiNiuBeenList;
    /**
     * Comment list built by the worker thread and stored by handler; mhandler and the upload
     * callbacks read it to build the payload.
     */
    private List<ReleaseCommentBean> commentBeanList;

    /**
     * Count of successful uploads in the current submit, compared against the size of
     * qiNiuBeenList.
     */
    private int upNum = 0;
    /**
     * True when any line of the current submit has images; mhandler uses it to choose uploading
     * over posting directly.
     */
    private boolean haveImg = false;
    /**
     * Index of the adapter line that receives returned images; it stays -1 until result() is
     * called, and onActivityResult indexes the list with it.
     */
    public int parentPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_comment_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            // Stays null when the extra is absent, and the list is then left empty.
            orderListBean = (OrderDetailsBean) getIntent().getSerializableExtra("OrderDetailsBean");
        }

        headTitle.setText(getResources().getString(R.string.comment));
        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setText(getResources().getString(R.string.submit));
        headRightText.setTextColor(getResources().getColor(R.color.orange_F7632E));
        listView = (XListView) findViewById(R.id.comment_activity_listView);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new ReleaseCommentListAdapter(context);
        listView.setAdapter(adapter);
        adapter.setSelectImgCallback(this);
        // Each line starts with both star fields set to "5", so submitting without touching the
        // ratings passes the check in onClick.
        if (orderListBean != null && orderListBean.details != null && orderListBean.details.size() > 0) {
            for (OrderListBean.OrderDetailsBean detailsBean : orderListBean.details) {
                detailsBean.star1 = "5";
                detailsBean.star2 = "5";
            }
            adapter.addList(orderListBean.details, false);
            adapter.notifyDataSetChanged();
        }
        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                boolean isPerfect = true;
                final List<OrderListBean.OrderDetailsBean> adapterList = adapter.getAll();
                // A null or empty adapter list makes submit do nothing: no toast, no dialog, no
                // upload.
                if (adapterList != null && adapterList.size() > 0) {
                    for (int i = 0; i < adapterList.size(); i++) {
                        OrderListBean.OrderDetailsBean detailsBean = adapterList.get(i);
                        // A star field fails when it is empty or "0"; the first failing line stops
                        // the scan and one toast is shown.
                        if (TextUtil.isEmpty(detailsBean.star1) || detailsBean.star1.equals("0")) {
                            isPerfect = false;
                            break;
                        }
                        if (TextUtil.isEmpty(detailsBean.star2) || detailsBean.star2.equals("0")) {
                            isPerfect = false;
                            break;
                        }
                    }
                    if (!isPerfect) {
                        ToastUtil.showToast(context, getResources().getString(R.string.have_good_no_star), Toast.LENGTH_SHORT);
                    } else {
                        LoadDialog.show(context, getResources().getString(R.string.up_data));
                        // Compression and the wait for it run off the main thread, so the blocking
                        // acquire below does not hold up the UI.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                // This local list shadows the field; it reaches the field only
                                // through the message sent to handler.
                                List<ReleaseCommentBean> commentBeanList = new ArrayList<ReleaseCommentBean>();
                                qiNiuBeenList = new ArrayList<String>();
                                haveImg = false;
                                // 压缩在回调里完成，等全部回调后再取上传凭证
                                final Semaphore compressed = new Semaphore(0);
                                int started = 0;
                                for (int i = 0; i < adapterList.size(); i++) {
                                    // star1 maps to commodityServices, star2 to deliverySpeed and
                                    // mer_id to cid.
                                    ReleaseCommentBean commentBean = new ReleaseCommentBean();
                                    final OrderListBean.OrderDetailsBean detailsBean = adapterList.get(i);
                                    commentBean.content = detailsBean.content;
                                    commentBean.commodityServices = detailsBean.star1;
                                    commentBean.deliverySpeed = detailsBean.star2;
                                    commentBean.cid = detailsBean.mer_id;
                                    if (detailsBean.imgs != null && detailsBean.imgs.size() > 0) {
                                        haveImg = true;
                                        commentBean.imgs = new ArrayList<String>();
                                        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                                        // Every picture is compressed with the size option set to
                                        // 300 before it is uploaded.
                                        options.size = 300f;
                                        for (int j = 0; j < detailsBean.imgs.size(); j++) {
                                            String path = detailsBean.imgs.get(j);
                                            final ReleaseCommentBean finalCommentBean = commentBean;
                                            // started counts requested compressions, so a line
                                            // with 3 pictures adds 3 permits to wait for.
                                            started++;
                                            // The compression callback adds a compressed
                                            // picture's output path to both lists. The worker
                                            // thread waits for all of these callbacks before
                                            // sending the message.
                                            Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                                                @Override
                                                public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                                                    if (isSuccess) {
                                                        qiNiuBeenList.add(outfile);
                                                        finalCommentBean.imgs.add(outfile);
                                                    }
                                                    compressed.release();
                                                }
                                            });
                                        }
                                    }
                                    commentBeanList.add(commentBean);
                                }
                                // Blocks until every callback has released once; with no pictures
                                // started is 0 and this returns at once.
                                compressed.acquireUninterruptibly(started);
                                // A picture that can't be compressed stops the evaluation.
                                if (qiNiuBeenList.size() < started) {
                                    // Code "0" is neither "201" nor "-1", so mhandler closes the
                                    // dialog and shows the third element as the toast.
                                    mhandler.sendMessage(mhandler.obtainMessage(137, new Object[]{null, "0", getString(R.string.img_compress_fail)}));
                                    return;
                                }
                                msg.obj = new Object[]{commentBeanList};
                                // handler ignores msg.what and reads only the list in the first
                                // slot.
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Resetting upNum here, before credentials are requested, makes each submit count its
            // uploads from zero.
            upNum = 0;
            Object[] objs = (Object[]) msg.obj;
            commentBeanList = (List<ReleaseCommentBean>) objs[0];
            // Requests temporary upload credentials; the reply is handled in mhandler under what
            // 118 with a FileOsBean list in objs[0].
            JsonUtils.stsIns(context, 118, mhandler);
        }
    };

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message carries Object[]{data, code, text}: objs[1] is the result code and
            // objs[2] the error text.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // The loading dialog stays open after a good credential response (118) because
            // uploads and the final post are still pending. Every other response closes it.
            if (msg.what != 118 || !msgCode.equals("201")) {
                LoadDialog.dismiss(context);
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 118:
                        List<FileOsBean> list = (List<FileOsBean>) objs[0];
                        // Because a "201" reply to 118 skipped the dismiss above, missing
                        // credentials must close the dialog here; no upload or post follows.
                        if (list == null || list.size() == 0 || list.get(0).credentials == null) {
                            LoadDialog.dismiss(context);
                            ToastUtil.showToast(context, getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
                        }
                        if (list != null && list.size() > 0) {
                            FileOsBean bean = list.get(0);
                            if (bean.credentials != null) {
                                // The key id, secret and token from the first bean authenticate a
                                // new client against bean.endPoint for this submit's uploads.
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.credentials.accessKeyId,
                                        bean.credentials.accessKeySecret, bean.credentials.securityToken);
                                OSS oss = new OSSClient(getApplicationContext(), bean.endPoint, credentialProvider);
                                if (commentBeanList != null && commentBeanList.size() > 0) {
                                    if (haveImg) {
                                        // Every picture of every line starts as a separate
                                        // asynchronous upload, so completion order decides the
                                        // order of URLs in tempImgs.
                                        for (int i = 0; i < commentBeanList.size(); i++) {
                                            ReleaseCommentBean comBean = commentBeanList.get(i);
                                            if (comBean.imgs != null && comBean.imgs.size() > 0) {
                                                // tempImgs collects this line's uploaded URLs, kept
                                                // apart from the local paths in imgs.
                                                comBean.tempImgs = new ArrayList<String>();
                                                for (int j = 0; j < comBean.imgs.size(); j++) {
                                                    String imgPath = comBean.imgs.get(j);
                                                    upDataFile(bean, imgPath, oss, i, j, comBean.tempImgs);
                                                }
                                            }
                                        }
                                    } else {
                                        // Without pictures the payload is posted at once; imgs is
                                        // null, which Gson leaves out of the JSON by default.
                                        List<ReleaseCommentBean1> list1 = new ArrayList<ReleaseCommentBean1>();
                                        if (commentBeanList != null && commentBeanList.size() > 0) {
                                            for (ReleaseCommentBean commentBean : commentBeanList) {
                                                ReleaseCommentBean1 commentBean1 = new ReleaseCommentBean1();
                                                commentBean1.commodityServices = commentBean.commodityServices;
                                                commentBean1.deliverySpeed = commentBean.deliverySpeed;
                                                commentBean1.content = commentBean.content;
                                                commentBean1.cid = commentBean.cid;
                                                commentBean1.imgs = null;
                                                list1.add(commentBean1);
                                            }
                                        }
                                        String evaluatesJson = new Gson().toJson(list1);
                                        JsonUtils.submitordermers(context, userBean.id, orderListBean.id, evaluatesJson, 137, mhandler);
                                    }
                                }
                            }
                        }
                        break;
                    case 137:
                        // On a good submit reply, observers get "NOTIFY_SUBMITORDERMERS" with an
                        // empty payload and the screen closes.
                        ToastUtil.showToast(context, getResources().getString(R.string.comment_success), Toast.LENGTH_SHORT);
                        NoticeObserver.getInstance().notifyObservers("NOTIFY_SUBMITORDERMERS", "");
                        finish();
                        break;
                }
            } else if (msgCode.equals("-1")) {
                // Code "-1", also sent by a failed upload, goes to netError.
                netError();
            } else {
                // Any other code shows the message in objs[2], such as the compression failure
                // text.
                ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 returns picked paths under "select_result"; each is moved into pathList,
        // emptying the returned list, and then appended to the line at parentPos.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                List<String> pathList = new ArrayList<String>();
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    Iterator<String> stuIter = mSelectPath.iterator();
                    while (stuIter.hasNext()) {
                        String url = stuIter.next();
                        pathList.add(url);
                        stuIter.remove();
                    }
                }
                List<OrderListBean.OrderDetailsBean> adapterList = adapter.getAll();
                if (adapterList != null && adapterList.size() > 0) {
                    // Requires parentPos to have been set through result() and that line's imgs
                    // list to be non-null.
                    adapterList.get(parentPos).imgs.addAll(pathList);
                    // The same list object is handed back to the adapter and the rows are redrawn
                    // with the added pictures.
                    adapter.addList(adapterList, false);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Camera request 1001 is handled only when no Intent data comes back; the picture
                // is taken from the path stored by cameraPath().
                if (data == null) {
                    List<String> pathList = new ArrayList<String>();
                    pathList.add(cameraPath);
                    List<OrderListBean.OrderDetailsBean> adapterList = adapter.getAll();
                    if (adapterList != null && adapterList.size() > 0) {
                        adapterList.get(parentPos).imgs.addAll(pathList);
                        adapter.addList(adapterList, false);
                        adapter.notifyDataSetChanged();
                    }
                    // Clearing the path keeps a later camera result from reusing it.
                    cameraPath = "";
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one compressed file under userBean.id plus "/" plus the file name. When the last
     * expected upload succeeds, the whole evaluation batch is submitted.
     */
    private void upDataFile(final FileOsBean bean, final String filePath, final OSS oss, int i, int j, final List<String> tempImgs) {
        // The file name is the text after the last "/": "/x/y/a.jpg" gives "a.jpg", and with user
        // id 42 the object key becomes "42/a.jpg".
        final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        final String objectKey = userBean.id + "/" + fileName;
        // The upload goes from the local compressed file to the bucket named in the credential
        // reply.
        PutObjectRequest put = new PutObjectRequest(bean.backetName, objectKey, filePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Once uploaded, the compressed local copy is passed to delFile when fileIsExists
                // reports it present.
                if (fileIsExists(filePath)) {
                    delFile(new File(filePath));
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The comment stores this public, unsigned URL for the object, not the local path.
                String url = oss.presignPublicObjectURL(bean.backetName, objectKey);
                // Upload callbacks run off the main thread: the add, the count and the check are
                // taken under one lock.
                boolean allUploaded;
                synchronized (qiNiuBeenList) {
                    tempImgs.add(url);
                    upNum++;
                    // Example: lines with 2 and 1 pictures give a target of 3, and only the third
                    // success sees upNum == 3.
                    allUploaded = upNum == qiNiuBeenList.size();
                }
                SysPrintUtil.pt("上传的图片地址为", url);
                SysPrintUtil.pt("upCount的值1=", tempImgs.size() + " " + tempImgs.size() + " " + qiNiuBeenList.size());
                // Only the upload that brings upNum up to the number of compressed files triggers
                // the submit. If any upload fails, onFailure does not increment upNum, so the
                // submit never happens and the failure is reported instead.
                if (allUploaded) {
                    List<ReleaseCommentBean1> list = new ArrayList<ReleaseCommentBean1>();
                    if (commentBeanList != null && commentBeanList.size() > 0) {
                        for (ReleaseCommentBean commentBean : commentBeanList) {
                            ReleaseCommentBean1 commentBean1 = new ReleaseCommentBean1();
                            commentBean1.commodityServices = commentBean.commodityServices;
                            commentBean1.deliverySpeed = commentBean.deliverySpeed;
                            commentBean1.content = commentBean.content;
                            commentBean1.cid = commentBean.cid;
                            // The URLs are flattened into one comma-separated string. For example,
                            // "[u1, u2]" becomes "u1,u2". Removing every space also removes any
                            // spaces inside the URLs themselves. Lines without images have no
                            // tempImgs and send "".
                            String str = commentBean.tempImgs == null ? "[]" : commentBean.tempImgs.toString();
                            String ids = str.substring(1, str.length() - 1).replace(" ", "");
                            commentBean1.imgs = ids;
                            list.add(commentBean1);
                        }
                    }
                    String evaluatesJson = new Gson().toJson(list);
                    // The submit reply comes back on mhandler under what 137.
                    JsonUtils.submitordermers(context, userBean.id, orderListBean.id, evaluatesJson, 137, mhandler);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Each failed upload sends its own "-1" message on 137, which closes the dialog
                // and calls netError.
                mhandler.sendMessage(mhandler.obtainMessage(137, new Object[]{null, "-1", ""}));
            }
        });
    }

    @Override
    public void result(int parentPos) {
        // Stores the line index reported by the adapter; onActivityResult appends returned
        // pictures to that line.
        this.parentPos = parentPos;
    }

    @Override
    public void cameraPath(String path) {
        // Stores the camera output path reported by the adapter, read when request 1001 returns
        // without data.
        this.cameraPath = path;
    }

    /**
     * Submission payload for one line, serialized by Gson into the evaluates JSON; imgs is one
     * comma-joined string of URLs rather than a list.
     */
    public class ReleaseCommentBean1 {
        public String commodityServices = ""; // 商品服务
        public String deliverySpeed = ""; // 物流速度
        public String content = ""; // 评论内容
        public String cid = ""; // 商家id
        public String imgs = "";
    }
}
