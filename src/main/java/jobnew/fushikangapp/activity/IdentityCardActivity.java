/*
 * Lets the user enter an ID number and attach front and back photos, then uploads both photos to
 * OSS and saves the result to the profile. Each photo comes from the image selector or the camera,
 * is compressed with Tiny, and its output path is stored in imgStr1 or imgStr2 according to
 * selectType. The header's right button validates the input, requests upload credentials with code
 * 118, and handler then builds an OSS client and calls upDataFile once per path. When every upload
 * has produced a URL, an update request with code 159 is sent; its success reply writes the number
 * and URLs into userBean, saves it and closes the screen.
 */
package jobnew.fushikangapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.FileOsBean;
import jobnew.fushikangapp.util.CheckFormatUtil;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;
import jobnew.fushikangapp.view.ScoreDialog;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

//实名认证
public class IdentityCardActivity extends BaseActivity {
    /**
     * Which slot the next picked or captured photo fills: 1 for the front, 2 for the back; it is
     * set before showSelectDialogs and read in onActivityResult.
     */
    private int selectType=0;
    private EditText editText;
    private ImageView img1;
    private ImageView img2;
    private ImageView delImg1;
    private ImageView delImg2;
    /**
     * Local paths of the compressed front and back photos; an empty value means no new photo,
     * which blocks submission even when saved profile images are on screen.
     */
    private String imgStr1="";
    private String imgStr2="";
    /**
     * Paths queued for upload, front then back, and the URLs returned so far; a path's index
     * decides which URL field its upload fills.
     */
    private List<String> filePaths= new ArrayList<>();
    private List<String> fileUrl= new ArrayList<>();
    /**
     * ID number taken at submission, plus the front and back URLs filled in by uploads; all three
     * reach userBean only on a successful 159 reply.
     */
    private String sfzStr="";
    private String idCardFrontage="";
    private String idCardContrary="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_card_activity);
        init();
        initStat();
        initView();
    }

    private void initView(){
        headTitle.setText(getResources().getString(R.string.identity_card));
        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setText(getResources().getString(R.string.complete1));
        headRightText.setTextColor(getResources().getColor(R.color.orange_F7632E));
        editText = (EditText) findViewById(R.id.edit_info_activity_edit);
        img1 = (ImageView) findViewById(R.id.identity_card_activity_img1);
        img2 = (ImageView) findViewById(R.id.identity_card_activity_img2);
        delImg1 = (ImageView) findViewById(R.id.identity_card_activity_del1);
        delImg2 = (ImageView) findViewById(R.id.identity_card_activity_del2);

        // Prefills from the saved profile; stored image URLs are only displayed and are not copied
        // into imgStr1 or imgStr2.
        editText.setText(userBean.idNumber);
        if(TextUtil.isValidate(userBean.idCardFrontage)){
            GlideUtils.disPlayImage(context.getApplicationContext(),userBean.idCardFrontage,img1);
        }
        if(TextUtil.isValidate(userBean.idCardContrary)){
            GlideUtils.disPlayImage(context.getApplicationContext(),userBean.idCardContrary,img2);
        }


        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        delImg1.setOnClickListener(this);
        delImg2.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                // Checks run in order: number present, both new photos present, then number
                // format; the first failure shows a toast and stops.
                sfzStr = editText.getText().toString().trim();
                if(TextUtil.isEmpty(sfzStr)){
                    ToastUtil.showToast(context,getResources().getString(R.string.input_sfz),0);
                    return;
                }
                if(TextUtil.isEmpty(imgStr1)||TextUtil.isEmpty(imgStr2)){
                    ToastUtil.showToast(context,getResources().getString(R.string.add_sfz_img),0);
                    return;
                }
                if(!CheckFormatUtil.IDCardValidate(sfzStr)){
                    ToastUtil.showToast(context,getResources().getString(R.string.sfz_error),0);
                    return;
                }


                // Clears any earlier attempt so the completion count in upDataFile starts from
                // zero and index 0 is the front and index 1 the back.
                filePaths.clear();
                fileUrl.clear();
                filePaths.add(imgStr1);
                filePaths.add(imgStr2);
                LoadDialog.show(context,getResources().getString(R.string.loading1));
                // The credential reply arrives in handler as message 118.
                JsonUtils.stsIns(context, 118,handler);

                break;
            case R.id.identity_card_activity_img1:
                selectType=1;
                showSelectDialogs();
                break;
            case R.id.identity_card_activity_del1:
                // Clearing the path restores the placeholder and hides the delete icon; the slot
                // must be filled again before submitting.
                imgStr1="";
                GlideUtils.disPlayImgDrawable(context.getApplicationContext(),R.mipmap.add_photo_img,img1,R.mipmap.add_photo_img);
                delImg1.setVisibility(View.GONE);
                break;
            case R.id.identity_card_activity_img2:
                selectType=2;
                showSelectDialogs();
                break;
            case R.id.identity_card_activity_del2:
                imgStr2="";
                GlideUtils.disPlayImgDrawable(context.getApplicationContext(),R.mipmap.add_photo_img,img2,R.mipmap.add_photo_img);
                delImg2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Message codes used here: 118 carries the upload credentials and 159 the profile update
     * result. The loading dialog stays open on a good 118 so it spans the following uploads and
     * closes only when the 159 reply or an error arrives.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Each message carries an array: payload at 0, status code at 1, text to show at 2;
            // "201" means success and "-1" a network error.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // For example, a 118 with "201" keeps the dialog open for the uploads, while a 118
            // with "-1" or any 159 closes it.
            if(msg.what!=118||!msgCode.equals("201")){
                LoadDialog.dismiss(context);

            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 118:    //获取上传凭证
                        List<FileOsBean> list = (List<FileOsBean>) objs[0];
                        // An empty list or missing credentials only shows a toast; the next check
                        // then skips the uploads, so no further message follows.
                        if (list == null || list.size() == 0 || list.get(0).credentials == null) {
                            LoadDialog.dismiss(context);
                            ToastUtil.showToast(context,getResources().getString(R.string.data_error),0);
                        }
                        if (list != null && list.size() > 0) {
                            FileOsBean bean = list.get(0);
                            if(bean.credentials!=null){
                                // The temporary key, secret and token from the reply sign every
                                // request of this client; one client serves both uploads.
                                OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.credentials.accessKeyId, bean.credentials.accessKeySecret,bean.credentials.securityToken);
                                OSS oss = new OSSClient(getApplicationContext(),bean.endPoint,credentialProvider);
                                // Uploads run in parallel and may finish in any order, so the
                                // index passed here, not arrival order, decides front versus back.
                                for(int i=0;i<filePaths.size();i++){
                                    upDataFile(bean,oss,filePaths.get(i),i);
                                }
                            }
                        }
                        break;
                    case 159:    //认证身份
                        // The local profile copy is changed and saved only after the server
                        // accepts the update.
                        userBean.idNumber=sfzStr;
                        userBean.idCardFrontage=idCardFrontage;
                        userBean.idCardContrary=idCardContrary;
                        UserInfoUtil.saveUserBean(context,userBean);
                        ToastUtil.showToast(context,getResources().getString(R.string.change_success),0);
                        finish();
                        break;
                }

            } else if (msgCode.equals("-1")) {
                // An upload failure also ends here, because onFailure posts a 159 message with
                // code "-1".
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2],0);
            }
        }
    };

    /**
     * The object key is the user id plus the file name, so uploading the same file name twice
     * overwrites the same object.
     */
    private void upDataFile(final FileOsBean bean, final OSS oss,final String filePath, final int i){
        // Takes the text after the last slash: "/sdcard/img/a.jpg" gives "a.jpg"; a path with no
        // slash gives the whole path, since -1 + 1 is 0.
        String fileName = filePath.substring(filePath.lastIndexOf("/")+1,filePath.length());
        final String objectKey = userBean.id+"/"+fileName;
        // Uploads the local file at filePath into the bucket named by bean.backetName under
        // objectKey.
        PutObjectRequest put = new PutObjectRequest(bean.backetName, objectKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                if(fileIsExists( filePath)){
                    BaseActivity.delFile(new File(filePath));
                }
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Builds the public URL from bucket and key without a signature; this string is
                // what gets stored in the profile.
                String url = oss.presignPublicObjectURL(bean.backetName,objectKey);
                boolean allDone;
                // Callbacks may run on different threads, so the add and the count check share one
                // lock; only the callback that adds the last URL sees allDone true, so the update
                // is sent once.
                synchronized (fileUrl) {
                    fileUrl.add(url);
                    SysPrintUtil.pt("上传的图片地址为",url);
                    SysPrintUtil.pt("upCount的值1=",fileUrl.size()+" "+filePaths.size());
                    if (i == 0) {
                        idCardFrontage = url;
                    }
                    if (i == 1) {
                        idCardContrary = url;
                    }
                    // The update request is sent only after the last upload succeeds. If any upload
                    // fails, nothing is sent and the failure is reported to the user.
                    allDone = fileUrl.size()==filePaths.size();
                }
                if(allDone){
                    String imgs = "";
                    for(int i=0;i<fileUrl.size();i++){
                        imgs=imgs+fileUrl.get(i)+",";
                    }
                    imgs = imgs.substring(0,imgs.length()-1);
                    // Sends the number and both URLs with code 159; the reply comes back to
                    // handler.
                    JsonUtils.updataInfo(context,userBean.id,sfzStr,idCardFrontage,idCardContrary,159,handler);
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Reports the failure through handler with code "-1", so the loading dialog closes
                // and netError runs on the handler's thread.
                handler.sendMessage(handler.obtainMessage(159, new Object[]{null, "-1", ""}));
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the image selector started from the dialog's camera view.
        if (requestCode == 0x02) {
            if (resultCode == RESULT_OK) {
                List<String> pathList = new ArrayList<>();
                // Copies the returned paths; only the first is used, as the selector is started
                // with a maximum of one image.
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    Iterator<String> stuIter = mSelectPath.iterator();
                    while (stuIter.hasNext()) {
                        String path = stuIter.next();
                        pathList.add(path);
                        stuIter.remove();
                    }
                }
                if (pathList.size() > 0) {

                    if(selectType==1){
                        @SuppressLint("RestrictedApi") Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                        // Compression runs asynchronously; the callback stores outfile as the
                        // front photo to upload, shows it and reveals the delete icon.
                        Tiny.getInstance().source(pathList.get(0)).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                            @Override
                            public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                                imgStr1=outfile;
                                GlideUtils.disPlayImage(context.getApplicationContext(),outfile,img1);
                                delImg1.setVisibility(View.VISIBLE);
                            }
                        });
                    }else if(selectType==2){
                        @SuppressLint("RestrictedApi") Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                        // Same as the front slot, but fills imgStr2, img2 and delImg2.
                        Tiny.getInstance().source(pathList.get(0)).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                            @Override
                            public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                                imgStr2=outfile;
                                GlideUtils.disPlayImage(context.getApplicationContext(),outfile,img2);
                                delImg2.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        }else if (requestCode == 1001 && resultCode == RESULT_OK && data == null) {
            // A capture given EXTRA_OUTPUT returns no data, so the photo is read from cameraPath,
            // which showSelectDialogs set before launching the camera; selectType picks the slot
            // as above.
            if(selectType==1){
                @SuppressLint("RestrictedApi") Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                Tiny.getInstance().source(cameraPath).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                        imgStr1=outfile;
                        GlideUtils.disPlayImage(context.getApplicationContext(),outfile,img1);
                        delImg1.setVisibility(View.VISIBLE);
                    }
                });
            }else if(selectType==2){
                @SuppressLint("RestrictedApi") Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                Tiny.getInstance().source(cameraPath).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile) {
                        imgStr2=outfile;
                        GlideUtils.disPlayImage(context.getApplicationContext(),outfile,img2);
                        delImg2.setVisibility(View.VISIBLE);
                    }
                });
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Shows a bottom dialog: the view with id camera opens the image selector with request 2, the
     * view with id album opens the system camera with request 1001, and back only closes it.
     */
    @Override
    public void showSelectDialogs(){
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_camera_dialog1, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();
        TextView camera = (TextView) dialog.findViewById(R.id.camera);
        TextView album = (TextView) dialog.findViewById(R.id.album);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int maxNum = 1;
                int selectedMode = 1;
                // Arguments are request code 2, at most one image and mode 1; the result returns
                // through onActivityResult.
                MultiImageSelectorActivity.startSelect(((Activity) context), 2, maxNum, selectedMode);
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Creates the photo directory first, since the camera cannot write into a missing
                // directory.
                File file = new File(Configs.IMG_FILE_PATH);
                if (!file.exists()) {       //如果目录不存在，就建立一个目录
                    file.mkdirs();
                }

                SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                long time = System.currentTimeMillis();
                // Names the file by the current time to the second, with no extension; two
                // captures in the same second share one name.
                String imageName = timeFormatter.format(new Date(time));
                cameraPath = Configs.IMG_FILE_PATH + imageName;
                // Uri.fromFile yields a file URI that the camera app writes the photo to.
                Uri cameraUri = Uri.fromFile(new File(cameraPath));
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(camera, 1001);
            }
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_more_style);
    }
}
