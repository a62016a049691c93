/*
 * Lets a user price a certified item for sale. It loads the certifier's suggested price and the
 * item's attributes, then collects a title, price, description, slogan, shipping fee and at least
 * three photos. The photos are uploaded to Alibaba Cloud OSS and the listing is submitted. Every
 * network reply arrives in one Handler and is routed by the request code sent with the call: 9
 * stores the OSS credentials, 21 fills the attribute columns, and 22 confirms submission. picData
 * holds local image paths followed by the add-tile marker "addpictest", and the grid adapter
 * renders that list. Uploads run one at a time, each success starting the next, with whichone as
 * the cursor and imgPaths collecting URLs until the last image triggers submission.
 */
package jobnew.fushikangapp.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.BaseListAdapter;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.DingjiaBean;
import jobnew.fushikangapp.bean.OssKeyBean;
import jobnew.fushikangapp.bean.RenZhengBean;
import jobnew.fushikangapp.util.AndroidBug5497Workaround;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SdCardUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.util.ViewHolder;
import jobnew.fushikangapp.view.CommomDialog;
import jobnew.fushikangapp.view.ScoreDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePriceActivity extends BaseActivity{

    /**
     * Pricing detail parsed from the request-21 reply. upUi renders it, the report button and
     * submission read it, and submission is refused while it is null.
     */
    private DingjiaBean dingjiaBean;
    /**
     * Endpoint, bucket and STS credentials from the request-9 reply. upAvder reads it without a
     * check, so uploads depend on that reply having arrived first.
     */
    private OssKeyBean ossKeyBean;
    private EditText shopprice,jieshao,biaoyu,shopname,shopYfEdit;
    private TextView sysprice,newType_text;//系统价格，型号简单描述
    private LinearLayout autoReportLinear;//查看认证报告
    private LinearLayout letterline,rightline;
    /**
     * Read from the "renZhengBean" intent extra; its id keys the request-21 lookup.
     */
    private RenZhengBean renZhengBean;
    /**
     * Set just before the camera is launched (request 213), so onActivityResult can rebuild the
     * same file path under the myImage folder.
     */
    private String localTempImgFileName;//拍照
    private GridView picgridview;
    /**
     * Local image paths in display order. The marker is added first and every new image is
     * inserted at index 0, so the marker stays last and size()-1 is the image count.
     */
    private ArrayList<String>picData=new ArrayList<String>();
    /**
     * Comma-separated public URLs of the images uploaded so far in the current attempt; sent as
     * the image list on submit.
     */
    private String imgPaths="";
    /**
     * Index into picData of the image being uploaded. When it reaches size()-1 only the marker
     * remains, and the listing is submitted.
     */
    private int whichone=0;//第几张图片上传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_price_activity);
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        // Registers this activity with ExitApplication; exitLx is called on that registry after a
        // successful submission.
        ExitApplication.getInstance().addActivityLx(this);
        init();
        initStat();
        // initView runs last; it reads inherited fields such as headTitle, headLeft and context
        // and fires the network requests.
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.make_price));
        autoReportLinear=(LinearLayout)findViewById(R.id.make_price_activity_bg);
        headLeft.setOnClickListener(this);
        autoReportLinear.setOnClickListener(this);
        renZhengBean=(RenZhengBean)getIntent().getSerializableExtra("renZhengBean");
        shopprice=(EditText)findViewById(R.id.shopprice);
        TextUtil.setEditTextAccuracy(shopprice, 2);
        biaoyu=(EditText)findViewById(R.id.biaoyu);
        jieshao=(EditText)findViewById(R.id.jieshao);
        shopname=(EditText)findViewById(R.id.shopname);
        shopYfEdit=(EditText)findViewById(R.id.shopp_yf);
        sysprice=(TextView)findViewById(R.id.sysprice);
        newType_text=(TextView)findViewById(R.id.newType_text);
        letterline=(LinearLayout)findViewById(R.id.letterline);
        rightline=(LinearLayout)findViewById(R.id.rightline);
        findViewById(R.id.tijiao).setOnClickListener(this);
        // The marker entry renders as the add-photo tile, so it is placed in the list before the
        // adapter gets the data.
        picData.add("addpictest");//添加图片
        picgridview=(GridView) findViewById(R.id.picgridview);
        picgridview.setAdapter(adapterPic);
        adapterPic.setList(picData);
        userBean = UserInfoUtil.getUserBean(getApplicationContext());
        // Both replies come back through handler. Request 21 brings the pricing detail for
        // renZhengBean.id, and request 9 brings the OSS credentials.
        JsonUtils.dingJia(context,renZhengBean.id, userBean.token, 21, handler);//获取信息
        JsonUtils.getOsskey(context,9,handler);
    }

    /**
     * Each pList or tList entry inflates one dingjia_item row: title1 holds the group name plus a
     * colon, and title2 joins the item names. Rows are appended to the two columns, never
     * replaced.
     */
    private void upUi() {
        if (dingjiaBean!=null){
            // A missing franchiseeOffer shows a price of 0.00; otherwise the raw string is
            // inserted, so "12.50" makes the text end in "12.50元".
            sysprice.setText(TextUtil.isValidate(dingjiaBean.franchiseeOffer)?"认证师建议报价"+dingjiaBean.franchiseeOffer+"元":"认证师建议报价0.00元");
            newType_text.setText(TextUtil.isValidate(dingjiaBean.newType)?dingjiaBean.newType:"");
            if (TextUtil.isValidate(dingjiaBean.pList)){
                for (int i = 0; i <dingjiaBean.pList.size() ; i++) {
                    View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.dingjia_item,null);
                    TextView title1=(TextView)view.findViewById(R.id.title1);
                    TextView title2=(TextView)view.findViewById(R.id.title2);
                    //不为空显示：
                    title1.setText(TextUtil.isValidate(dingjiaBean.pList.get(i).name)?dingjiaBean.pList.get(i).name+":":"");
                    for (int j = 0; j <dingjiaBean.pList.get(i).li.size() ; j++) {
                        // pList item names are joined with no separator, and an invalid name adds
                        // nothing.
                        title2.append(TextUtil.isValidate(dingjiaBean.pList.get(i).li.get(j).name)?dingjiaBean.pList.get(i).li.get(j).name:"");
                    }
                    letterline.addView(view);
                }
            }
            if (TextUtil.isValidate(dingjiaBean.tList)){
                for (int i = 0; i <dingjiaBean.tList.size() ; i++) {
                    View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.dingjia_item,null);
                    TextView title1=(TextView)view.findViewById(R.id.title1);
                    TextView title2=(TextView)view.findViewById(R.id.title2);
                    title1.setText(TextUtil.isValidate(dingjiaBean.tList.get(i).name)?dingjiaBean.tList.get(i).name+":":"");
                    for (int j = 0; j <dingjiaBean.tList.get(i).list.size() ; j++) {
                        // Each tList item name gets a trailing space, and an invalid name still
                        // adds one space. Names A, invalid, B produce "A  B ".
                        title2.append(TextUtil.isValidate(dingjiaBean.tList.get(i).list.get(j).name)?dingjiaBean.tList.get(i).list.get(j).name+" ":" ");
                    }
                    rightline.addView(view);
                }
            }
        }
    }

    /**
     * Every reply carries msg.obj as Object[]{JSONObject, String code}. Code "201" is success and
     * is dispatched on msg.what, "-1" is a network failure, and any other code shows the server's
     * codeTxt. Both failure paths close the loading dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            if(msgCode.equals("201")){
                switch (msg.what){
                    case 9:
                        try {
                            // The data payload is mapped onto OssKeyBean with fastjson. A
                            // JSONException only prints its trace, so ossKeyBean keeps its
                            // previous value.
                            ossKeyBean = JSON.parseObject(jsonObject.getString("data"), OssKeyBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 21:
                        closeLoadingDialog();
                        try {
                            // Parsing and rendering share one try, so a missing data key skips
                            // upUi.
                            dingjiaBean = JSON.parseObject(jsonObject.getString("data"), DingjiaBean.class);
                            upUi();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 22:
                        // After a successful submission it broadcasts "up_home" with whichposition
                        // 2, opens NoReleaseActivity with state "1", then calls exitLx.
                        T.show(getApplicationContext(),"提交成功！",0);
                        Intent intent = new Intent();
                        intent.setAction("up_home");
                        intent.putExtra("whichposition", 2);
                        sendBroadcast(intent);
                        startActivity(new Intent(context,NoReleaseActivity.class).putExtra("state","1"));
                        ExitApplication.getInstance().exitLx();
                        break;
                }
            }
            else if(msgCode.equals("-1")){
                 closeLoadingDialog();
                netError();
            }
            else{
                closeLoadingDialog();
                try {
                    String msgre = jsonObject.getString("codeTxt");
                    T.showShort(getApplicationContext(),msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 逐张上传图片，全部上传完成后提交商品
     */
    private void upAvder() {
        // Builds a new OSS client from the stored STS credentials on each call, then uploads
        // picData[whichone]. On success it appends the URL and either calls itself for the next
        // index or submits; on failure the chain stops with a toast. Precondition: whichone points
        // at a real image, not the trailing marker.
        String endpoint = ossKeyBean.endPoint;
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossKeyBean.credentials.accessKeyId, ossKeyBean.credentials.accessKeySecret, ossKeyBean.credentials.securityToken);
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        UUID uuid = UUID.randomUUID();
        String fileName;
        // The object name is a random UUID plus the text from the path's last dot, so
        // "/storage/x/a.jpg" becomes "<uuid>.jpg". A path with no dot keeps the bare UUID.
        if(picData.get(whichone).indexOf(".")!=-1){
            fileName=uuid.toString()+picData.get(whichone).substring(picData.get(whichone).lastIndexOf("."));
        }
        else{
            fileName=uuid.toString();
        }
        userBean = UserInfoUtil.getUserBean(getApplicationContext());
        // Objects are grouped per user: user id 42 gives "chuangxiuke/42/<uuid>.jpg". The same key
        // builds the public URL on success.
        final String  fileNamefinal="chuangxiuke/"+userBean.id+"/"+fileName;
        PutObjectRequest put = new PutObjectRequest(ossKeyBean.backetName,fileNamefinal,picData.get(whichone));
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                final String ossPic="https://uploads.example/"+fileNamefinal;
                // The first URL starts the list and later ones are comma-prefixed, giving
                // "u1,u2,u3".
                if(TextUtil.isValidate(imgPaths)){
                    imgPaths=imgPaths+","+ossPic;
                }
                else{
                    imgPaths=ossPic;
                }
                whichone=whichone+1;
                // Example: three images plus the marker make size 4. After the third success
                // whichone is 3, equal to size-1, so the listing is submitted under code 22
                // instead of uploading the marker.
                if(whichone==picData.size()-1){
                    userBean = UserInfoUtil.getUserBean(getApplicationContext());
                     // The text fields are read here, after every upload has finished, not when
                     // the button was pressed. Only the shipping fee is trimmed.
                     JsonUtils.shangJiaphone(context,userBean.token,dingjiaBean.id,shopname.getText().toString(),shopprice.getText().toString(),jieshao.getText().toString(),biaoyu.getText().toString(),imgPaths,shopYfEdit.getText().toString().trim(),22, handler);//提交上架
                }                else{
                    // The next image starts only after the previous one succeeded, which keeps
                    // imgPaths in picData order.
                    upAvder();
                }
                Log.d("PutObject", "UploadSuccess");
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The OSS callback may run off the main thread, so the toast and dialog dismissal
                // are posted with runOnUiThread. whichone and imgPaths are left as they are; the
                // confirm dialog resets them before the next attempt.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(getApplicationContext(),"图片上传异常，请稍后重试！");
                        closeLoadingDialog();
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 客户端异常，如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Details of a server-side rejection are only logged.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.make_price_activity_bg:
                // The report opens in WebActivity with flag 3 only when presentationPath is
                // present, and the URL passed is presentationUrl.
                if(dingjiaBean!=null&&TextUtil.isValidate(dingjiaBean.presentationPath)){
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", dingjiaBean.presentationUrl);
                    intent.putExtra("flag", 3);
                    startActivity(intent);
                }
                else{
                    T.show(getApplicationContext(),"暂无认证报告",0);
                }
                break;
            case  R.id.tijiao:
                // Checks run in order and stop at the first failure: title, price, shipping fee,
                // description, images, pricing data. Only after all of them pass does the rules
                // dialog appear.
                if(!TextUtil.isValidate(shopname.getText().toString())){
                    T.show(getApplicationContext(),"请输入商品标题",0);
                    return;
                    }
                // Rejects an empty price and the zero-like strings ".", ".0", ".00", "0", "0.",
                // "0.0" and "0.00". Values such as "0.01" or "12" pass.
                if(!TextUtil.isValidate(shopprice.getText().toString())||shopprice.getText().toString().equals(".")||shopprice.getText().toString().equals(".0")||shopprice.getText().toString().equals(".00")||shopprice.getText().toString().equals("0")||shopprice.getText().toString().equals("0.")||shopprice.getText().toString().equals("0.0")||shopprice.getText().toString().equals("0.00")){
                    T.show(getApplicationContext(),"请检查商品价格是否正确输入",0);
                    return;
                }
                // Rejects an empty shipping fee and the strings ".", ".0", ".00" and "0."; any
                // other string, "0" included, passes.
                if(!TextUtil.isValidate(shopYfEdit.getText().toString())||shopYfEdit.getText().toString().equals(".")||shopYfEdit.getText().toString().equals(".0")||shopYfEdit.getText().toString().equals(".00")||shopYfEdit.getText().toString().equals("0.")){
                    T.show(getApplicationContext(),"请输入给加盟商发货的运费",0);
                    return;
                }
                if(!TextUtil.isValidate(jieshao.getText().toString())){
                    T.show(getApplicationContext(),"请输入商品描述",0);
                    return;
                }
                // A size of 1 means the list holds only the add-tile marker.
                if(!TextUtil.isValidate(picData)||picData.size()==1){
                    T.show(getApplicationContext(),"请选择上传图片",0);
                    return;
                }
                // The grid must hold at least four child views: three images plus the add tile.
                if(picgridview.getChildCount()<4){
                    T.show(getApplicationContext(),"至少上传3张图片",0);
                    return;
                }
                if(dingjiaBean==null){
                    T.show(getApplicationContext(),"商品信息获取失败，请稍后重试",0);
                    return;
                }

                // Uploading starts only when the user confirms the listing rules; closing without
                // confirming does nothing.
                CommomDialog dialogTongzhi = new CommomDialog(context, R.style.dialog,"1. 售价更改次数与幅度：不限次数，但只能在您发布价±20%之内修改；\n2. 若您的商品上架两周后未卖出，则系统自行降价5%；每两周降价一次，如果6周后仍未卖出，则系统自动将商品下架；下架后的商品您可以自行重新上架；\n3. 商品成交后，平台将收取成交价的5%作为质检认证费用。",
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Resetting the cursor and URL list here means a retry after a
                                    // failed upload starts again from the first image instead of
                                    // appending to a partial list.
                                    imgPaths="";
                                    whichone=0;
                                    showLoadingDialog();
                                    upAvder();
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("上架必看").setTitleColor("#FF0000").setPositiveButton("确定");
                dialogTongzhi.show();
                break;
        }
    }

    private BaseListAdapter<String> adapterPic=new BaseListAdapter<String>(null) {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.shengqingtuihuo_pic_item_layout, null);
            }
            final ImageView picimageview = ViewHolder.get(convertView, R.id.picimageview);
            final ImageView delatepic = ViewHolder.get(convertView, R.id.delatepic);
            if(mAdapterDatas.get(position).equals("addpictest")){
                delatepic.setVisibility(View.GONE);
                picimageview.setImageResource(R.mipmap.shengqingtuihuo_add) ;
                GlideUtils.disPlayImageDrawable(MakePriceActivity.this,"android.resource://"+mAdapterDatas.get(position),picimageview, R.mipmap.shengqingtuihuo_add);
            }else {
                delatepic.setVisibility(View.VISIBLE);
                GlideUtils.disPlayImageDrawable(MakePriceActivity.this,"file://"+mAdapterDatas.get(position),picimageview, R.color.d2d2d2);
            }
            picimageview.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(mAdapterDatas.get(position).equals("addpictest")){
                        // Fewer than 11 entries means at most nine images besides the marker, so
                        // the picker dialog may open. At 11 entries it is refused.
                        if(mAdapterDatas.size()<11){
                            showDialogsPhoto();

                        }else {
                            T.show(getApplicationContext(),"图片最多上传10张！",0);
                        }
                    }
                }
            });
            delatepic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion uses the position captured when this view was bound, then refreshes
                    // the grid. The marker's delete button is hidden, so the marker stays in the
                    // list.
                    picData.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    };

    //弹出的dialog
    private void showDialogsPhoto() {
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_camera_dialog1, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();

        // Without an SD card only a toast is shown, and none of the dialog's buttons get
        // listeners.
        if (!SdCardUtil.ExistSDCard()) {
            Toast.makeText(context, getResources().getString(R.string.null_sdcrad), Toast.LENGTH_SHORT).show();
        } else {
            dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {//打开图片选择界面
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The view with id camera opens DisplayPhotoActivity for request 214. It caps
                    // the selection at 10 minus the current list size, marker included, so two
                    // images plus the marker give 7.
                    startActivityForResult(new Intent(getApplicationContext(),DisplayPhotoActivity.class).putExtra("picNumber",10-picData.size()),214);
                }
            });
            dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The view with id album starts the system camera (request 213). The
                            // camera writes a timestamped .jpg through EXTRA_OUTPUT into the
                            // myImage folder of external storage, and the folder is created first
                            // if missing.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                DateFormat format = new DateFormat();
                                localTempImgFileName = format.format("yyyyMMdd_hhmmss",   Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                try {
                                    File dir = new File(Environment.getExternalStorageDirectory() + "/sdcard/myImage/");
                                    if (!dir.exists())
                                        dir.mkdirs();
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    File f = new File(dir, localTempImgFileName);
                                    Uri u = Uri.fromFile(f);
                                    intent.putExtra("orientation", 0);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                                    startActivityForResult(intent, 213);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "没有找到储存目录", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "没有储存卡", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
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

    /**
     * 回调处理界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are read from the "bunddler" bundle's "choicedata" list and inserted at
        // index 0 in returned order, which keeps the marker last. A null data intent is ignored.
        if (requestCode == 214 && data != null) {
            ArrayList<String> strings =  data.getBundleExtra("bunddler").getStringArrayList("choicedata");
            if(TextUtil.isValidate(strings)){
                picData.addAll(0, strings);
                adapterPic.setList(picData);
            }
        }else if (requestCode == 213 && resultCode == RESULT_OK) {
            // The camera wrote to the path chosen before launch, so the path is rebuilt from
            // localTempImgFileName. It is inserted at index 0 only on RESULT_OK, and the file's
            // existence is not checked.
            File f = new File(Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName);

            if (f != null) {
                String fileName = Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName;
                picData.add(0,fileName);
                adapterPic.setList(picData);

            }
        }
    }
}
