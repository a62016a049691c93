/*
 * Sends a complaint for an order, with optional pictures. Submit checks the type, description and
 * phone, then either sends the complaint at once (what 152) or runs a chain: each picture in
 * imglist is compressed with Tiny, the last compression triggers chandler, which requests upload
 * credentials (what 118), handler builds an OSS client from them and upDataFile uploads each
 * compressed file, and the last successful upload sends the complaint with the joined picture
 * URLs. The fields s, phone, tsType, orderId, filePaths and fileUrl carry the form and the
 * progress across these callbacks, and a reply of "201" to 152 shows success and closes the
 * screen.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.FileOsBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 投诉
 */
public class ComplaintActivity extends BaseActivity {

    private TextView tsfsText1;
    private TextView tsfsText2;
    private TextView tsTypeText1;
    private TextView tsTypeText2;
    private TextView tsTypeText3;
    private TextView submitText;
    private EditText editText;
    private EditText phoneEdit;
    /**
     * Intent extra "orderId", sent with the complaint.
     */
    private String orderId = "";
    private int tsType = -1;//投诉类型，-1为未选择
    /**
     * Public URLs of uploaded pictures; cleared at each submit with pictures, and also the lock
     * that upload callbacks take.
     */
    private List<String> fileUrl = new ArrayList<>();
    /**
     * Output paths of the compressed pictures, a new list per submit; its size is the target count
     * for the upload phase.
     */
    private ArrayList<String> filePaths;
    /**
     * Trimmed description kept in a field because the last upload callback sends the complaint
     * later.
     */
    private String s = "";
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {

        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
        }

        headTitle.setText(getResources().getString(R.string.complaint));
        tsfsText1 = (TextView) findViewById(R.id.complaint_activity_ts_text1);
        tsfsText2 = (TextView) findViewById(R.id.complaint_activity_ts_text2);
        tsTypeText1 = (TextView) findViewById(R.id.complaint_activity_type_text1);
        tsTypeText2 = (TextView) findViewById(R.id.complaint_activity_type_text2);
        tsTypeText3 = (TextView) findViewById(R.id.complaint_activity_type_text3);
        editText = (EditText) findViewById(R.id.complaint_activity_edit);
        phoneEdit = (EditText) findViewById(R.id.complaint_activity_phone);
        submitText = (TextView) findViewById(R.id.complaint_activity_submit);
        addImg();
        headLeft.setOnClickListener(this);
        tsfsText2.setOnClickListener(this);
        tsTypeText1.setOnClickListener(this);
        tsTypeText2.setOnClickListener(this);
        tsTypeText3.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.complaint_activity_ts_text2:
                // Builds the URI "tel:400" and opens the dialer with it; ACTION_DIAL only fills in
                // the number and places no call.
                Uri uri = Uri.parse("tel:" + 400);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.complaint_activity_type_text1:
                // Each type button stores its index (0, 1 or 2) and highlights only itself; tsType
                // is sent as the string "0", "1" or "2".
                tsType = 0;
                tsTypeText1.setBackgroundResource(R.mipmap.sort_btn_bg_press);
                tsTypeText2.setBackgroundResource(R.mipmap.sort_btn_bg);
                tsTypeText3.setBackgroundResource(R.mipmap.sort_btn_bg);
                break;
            case R.id.complaint_activity_type_text2:
                tsType = 1;
                tsTypeText1.setBackgroundResource(R.mipmap.sort_btn_bg);
                tsTypeText2.setBackgroundResource(R.mipmap.sort_btn_bg_press);
                tsTypeText3.setBackgroundResource(R.mipmap.sort_btn_bg);
                break;
            case R.id.complaint_activity_type_text3:
                tsType = 2;
                tsTypeText1.setBackgroundResource(R.mipmap.sort_btn_bg);
                tsTypeText2.setBackgroundResource(R.mipmap.sort_btn_bg);
                tsTypeText3.setBackgroundResource(R.mipmap.sort_btn_bg_press);
                break;
            case R.id.complaint_activity_submit:
                s = editText.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();

                // Checks run in order type, description, phone; the first that fails shows its
                // toast and nothing is sent.
                if (tsType == -1) {
                    ToastUtil.showToast(context, getResources().getString(R.string.choose_type), 0);
                } else if (TextUtil.isEmpty(s)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.input_ts_sm), 0);
                } else if (TextUtil.isEmpty(phone)) {
                    ToastUtil.showToast(context, getResources().getString(R.string.input_lx_phone), 0);
                } else {
                    // The dialog is dismissed later by handler or by a compression failure, not
                    // here.
                    LoadDialog.show(context, getResources().getString(R.string.up_data));
                    if (imglist != null && imglist.size() > 0) {
                        // Fresh lists each submit so results of an earlier try are not counted
                        // again.
                        filePaths = new ArrayList<String>();
                        fileUrl.clear();

                        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                        // Compression results arrive through a callback, so the end of the set is
                        // found by counting outputs rather than by the end of this loop.
                        for (String path : imglist) {
                            Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileWithBitmapCallback() {

                                @Override
                                public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                                    // A picture that can't be compressed stops the complaint, so
                                    // the count never reaches imglist.size().
                                    if (!isSuccess) {
                                        LoadDialog.dismiss(context);
                                        ToastUtil.showToast(context, getResources().getString(R.string.img_compress_fail), 0);
                                        return;
                                    }
                                    filePaths.add(outfile);
                                    // Example: with 3 pictures, the third successful callback
                                    // posts an empty message to chandler to fetch credentials.
                                    if (filePaths.size() == imglist.size()) {
                                        chandler.sendMessage(new Message());
                                    }
                                }
                            });
                        }

                    } else {
                        // Without pictures the complaint goes out directly with "" as the image
                        // list.
                        JsonUtils.complaintordermers(context, userBean.id,
                                tsType + "", s, phone, "", orderId, 152, handler);
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 returns picked paths under "select_result"; each is copied into pathList and
        // removed from the source list through the iterator, which allows removal during the walk.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                List<String> pathList = new ArrayList<String>();
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    for (Iterator<String> stuIter = mSelectPath.iterator(); stuIter.hasNext(); ) {
                        String url = stuIter.next();
                        pathList.add(url);
                        stuIter.remove();
                    }
                }
                setImglayout(pathList, 1);
            }
        } else if (requestCode == 1001) {
            // Request 1001 counts as a camera shot only when the result is OK and no Intent came
            // back; the picture is then taken from cameraPath.
            if (resultCode == RESULT_OK && data == null) {
                List<String> pathList = new ArrayList<String>();
                pathList.add(cameraPath);
                setImglayout(pathList, 1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, so the credential
     * request is started from there whatever thread ran the compression callback.
     */
    private Handler chandler = new Handler() {

        public void handleMessage(Message msg) {

            JsonUtils.stsIns(context, 118, handler);
        }
    };

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            // Same reply layout as elsewhere: [0] data, [1] code, [2] message.
            String msgCode = (String) objs[1];
            // The loading dialog stays up across a good credential reply (118), because the
            // uploads and the complaint request are still to come.
            if (msg.what != 118 || !msgCode.equals("201")) {
                LoadDialog.dismiss(context);
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 118:
                        List<FileOsBean> list_file1 = (List<FileOsBean>) objs[0];
                        // A reply with no bean or no credentials shows data_error and starts no
                        // upload, since the block below needs both.
                        if (list_file1 == null || list_file1.size() == 0 || list_file1.get(0).credentials == null) {
                            LoadDialog.dismiss(context);
                            ToastUtil.showToast(context, getResources().getString(R.string.data_error), 0);
                        }
                        if (list_file1 != null && list_file1.size() > 0) {
                            FileOsBean bean = list_file1.get(0);
                            if (bean.credentials != null) {
                                // Temporary STS keys and token from the reply, with the bucket
                                // endpoint, build the OSS client shared by every upload of this
                                // submit.
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.credentials.accessKeyId, bean.credentials.accessKeySecret, bean.credentials.securityToken);
                                final OSS oss = new OSSClient(getApplicationContext(), bean.endPoint, credentialProvider);
                                // All uploads start at once; each reports back on its own in
                                // upDataFile.
                                for (String filePath : filePaths) {
                                    upDataFile(bean, oss, filePath);
                                }
                            }
                        }
                        break;
                    // Success of the complaint itself; an upload failure also arrives under 152
                    // but with code "-1", so it takes the netError branch instead.
                    case 152:

                        ToastUtil.showToast(context, getResources().getString(R.string.ts_success), 0);
                        finish();
                        break;

                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {

                // Any other code shows the server message.
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };

    private void upDataFile(final FileOsBean bean, final OSS oss, final String filePath) {

        // Takes the name after the last slash, e.g. "/a/b/c.jpg" gives "c.jpg"; a path with no
        // slash gives the whole path, since -1 + 1 is 0.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

        // Object key is the user id, a slash and the file name, e.g. "12/c.jpg".
        final String objectKey = userBean.id + "/" + fileName;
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
                // The compressed file is deleted once uploaded; the picture it came from is left
                // alone.
                if (fileIsExists(filePath)) {
                    delFile(new File(filePath));
                }
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // presignPublicObjectURL builds the public URL of the object, without a signature.
                String url = oss.presignPublicObjectURL(bean.backetName, objectKey);
                // Upload callbacks run off the main thread: the add and the count are taken under
                // one lock, so only the last success sends the complaint.
                boolean allUploaded;
                synchronized (fileUrl) {
                    fileUrl.add(url);
                    allUploaded = fileUrl.size() == filePaths.size();
                }
                SysPrintUtil.pt("上传的图片地址为", url);
                SysPrintUtil.pt("upCount的值1=", fileUrl.size() + " " + filePaths.size());
                if (allUploaded) {
                    // Joins the URLs with commas, e.g. "a,b", and sends them as the images.
                    String fileUrl_str = "";
                    for (int i = 0; i < fileUrl.size(); i++) {
                        fileUrl_str = fileUrl_str + fileUrl.get(i) + ",";
                    }
                    // Drops the trailing comma; there is always at least one URL here because this
                    // branch needs fileUrl to match a non-empty filePaths.
                    fileUrl_str = fileUrl_str.substring(0, fileUrl_str.length() - 1);

                    JsonUtils.complaintordermers(context, userBean.id,
                            tsType + "", s, phone, fileUrl_str, orderId, 152, handler);

                }


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                }
                // Failure posts a 152 message with code "-1" and an empty message, so handler
                // dismisses the dialog and calls netError.
                handler.sendMessage(handler.obtainMessage(152, new Object[]{null, "-1", ""}));
            }
        });
    }
}
