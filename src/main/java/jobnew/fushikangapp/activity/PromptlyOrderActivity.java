/*
 * Books an assessment visit: the user picks a region from a three-level picker built from a
 * bundled asset, chooses a nearby franchisee, sees its details and a date, then submits. Network
 * calls go through JsonUtils, each with a request code, and come back to the shared handler, which
 * acts by msg.what: 9 stores upload credentials, 15 replaces the franchisee list, 16 fills the
 * detail rows, 17 shows the success dialog. The pingguBean passed in the intent collects
 * franchiseeId, reservaTime and imgPath, and is serialized with fastjson at submit. When imgPath
 * is set, submit uploads the image first, which needs the code-9 credentials in ossKeyBean.
 */
package jobnew.fushikangapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.OptionsPickerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.PromptlyOrderGridAdapter;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.ChooseAreaBean;
import jobnew.fushikangapp.bean.ChooseCityBean;
import jobnew.fushikangapp.bean.ChooseProvinceBean;
import jobnew.fushikangapp.bean.JiaMengshangAddBean;
import jobnew.fushikangapp.bean.OssKeyBean;
import jobnew.fushikangapp.bean.PingguBean;
import jobnew.fushikangapp.bean.ShouHuoAddressListChildBean;
import jobnew.fushikangapp.impl.MyLocationListener;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.BaseTwoDialog;
import jobnew.fushikangapp.view.CustomDatePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the location callbacks so that a position fix starts the first nearby-franchisee
 * query.
 */
public class PromptlyOrderActivity extends BaseActivity implements MyLocationListener{

    private GridView gridView;
    private PromptlyOrderGridAdapter gridAdapter;
    private TextView address; // 地址展示
    private LinearLayout jiamengshangaddress; // 加盟商显示地址
    private LinearLayout jiamengshang; // 加盟商显示

    /**
     * The date lists hold display strings with 年/月/日 suffixes; yearData is filled on a background
     * thread by getData, and dataData only by judgeDay.
     */
    private ArrayList<String> yearData = new ArrayList<String>(); // 显示年
    private ArrayList<String> monthData = new ArrayList<String>(); // 显示月
    private ArrayList<String> dataData = new ArrayList<String>(); // 显示日

    private TextView timedisplay; // 预约时间显示

    private String curYear; // 当前年
    private String curMonth; // 当前月
    private String curDay; // 当前日

    private int yeardot = 1; // 年
    private int monthdot = 1; // 月
    private int daydot = 1; // 日

    /**
     * chooseProvinceBeen is the parsed province → city → district tree; the three options lists
     * are index-aligned copies of its names, so options2Items.get(i) are province i's cities and
     * options3Items.get(i).get(c) are that city's districts.
     */
    private ArrayList<ChooseProvinceBean> chooseProvinceBeen = new ArrayList<>();
    private ArrayList<ChooseProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private PingguBean pingguBean;
    private String pisString;
    private OssKeyBean ossKeyBean;
    private ArrayList<JiaMengshangAddBean> jiaMengshangAddBeanArrayList = new ArrayList<>();
    private ArrayList<String> timedata = new ArrayList<>();
    /**
     * Index into jiaMengshangAddBeanArrayList of the checked franchisee row; -1 means no row is
     * checked.
     */
    private int merchantsAddrePosition = -1;

    /**
     * Last position fix; it stays null until getLocationSuccess runs, and the region picker then
     * sends no coordinates.
     */
    private AMapLocation alocation;
    private ShouHuoAddressListChildBean addressBean; // 地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promptly_order_activity);

        // Registers with the same ExitApplication registry whose exitLx is called from the success
        // dialog.
        ExitApplication.getInstance().addActivityLx(this);

        init();

        initStat();

        initView();

        initJsonData();

    }

    private void initView(){

        initLocation();
        // headTitle and headLeft are views from BaseActivity; the back button is routed to this
        // activity's onClick.
        headTitle.setText(getResources().getString(R.string.promptly_order));

        gridView = (GridView)findViewById(R.id.promptly_order_activity_grid);
        gridAdapter = new PromptlyOrderGridAdapter(context);
        gridView.setAdapter(gridAdapter);

        headLeft.setOnClickListener(this);
        address = (TextView)findViewById(R.id.address);
        findViewById(R.id.choiceaddress).setOnClickListener(this);


        // 加盟商地址
        jiamengshangaddress = (LinearLayout)findViewById(R.id.jiamengshangaddress);
        jiamengshang = (LinearLayout)findViewById(R.id.jiamengshang);
        // The bean carries the assessment data from the previous screen; this screen only adds
        // franchiseeId, reservaTime and, through upload, the image URL.
        pingguBean = (PingguBean)getIntent().getSerializableExtra("pingguBean");
        pisString = getIntent().getStringExtra("pisString");
        timedisplay = (TextView)findViewById(R.id.timedisplay);
        findViewById(R.id.choicetime).setOnClickListener(this);
        findViewById(R.id.postinfo).setOnClickListener(this);

        // Six fixed two-hour slots from 08:00 to 20:00 fill the grid.
        timedata.add("08:00-10:00");
        timedata.add("10:00-12:00");
        timedata.add("12:00-14:00");
        timedata.add("14:00-16:00");
        timedata.add("16:00-18:00");
        timedata.add("18:00-20:00");
        gridAdapter.addList(timedata, false);
        // 日历
        Calendar now = Calendar.getInstance();
        // Suffixes match the entries in yearData, monthData and dataData, so CurYear, CurMonth and
        // CurDay can find them with equals; month is 0-based in Calendar, so March gives "3月",
        // with no leading zero.
        curYear = now.get(Calendar.YEAR) + "年";
        curMonth = (now.get(Calendar.MONTH) + 1) + "月";
        curDay = now.get(Calendar.DAY_OF_MONTH) + "日";
        // Fills yearData and monthData off the main thread.
        new getData().execute();
        // 获取ossKey
        JsonUtils.getOsskey(context, 9, handler);
        // 定位回调
        setMyLocationListener(this);

    }

    @SuppressWarnings("null")
    private void initAgeData() {
        yearData.clear();
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < 20; i++) {
            yearData.add(now.get(Calendar.YEAR) + i + "年");
        }

        monthData.clear();
        for (int i = 0; i < 12; i++) {
            monthData.add((i + 1) + "月");
        }
    }
    // 上传图片后提交预约
    private void upAvder(String upfileName){
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossKeyBean.credentials.accessKeyId, ossKeyBean.credentials.accessKeySecret, ossKeyBean.credentials.securityToken);
        OSS oss = new OSSClient(getApplicationContext(), ossKeyBean.endPoint, credentialProvider);
        // 构造上传请求
        UUID uuid = UUID.randomUUID();
        String fileName = "";// 上传OSS文件名
        // The stored name keeps only the text after the last dot, so "/sdcard/a.jpg" is stored as
        // "<uuid>.jpg"; a name with no dot gets the bare UUID.
        if(upfileName.indexOf(".") != -1){
            fileName = uuid.toString() + "." + upfileName.substring(upfileName.lastIndexOf(".") + 1);
        } else {
            fileName = uuid.toString();
        }
        userBean = UserInfoUtil.getUserBean(getApplicationContext());
        // Objects are grouped under the current user's id; userBean is reloaded here so the id is
        // current at upload time.
        final String fileNamefinal = "chuangxiuke/"+userBean.id+"/" + fileName;
        PutObjectRequest put = new PutObjectRequest(ossKeyBean.backetName, fileNamefinal, upfileName);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The upload runs asynchronously. The loading dialog opened at submit stays up until the
        // handler receives code 17 or an error, or until onFailure closes it.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String ossPic = "https://oss-bucket.example/" + fileNamefinal;
                Log.d("PutObject", "UploadSuccess");
                // The public URL stands in imgPath only while the bean is serialized; the local
                // path comes back, so a submit after a refused booking uploads the file again.
                pingguBean.imgPath = ossPic;
                String ms = JSON.toJSONString(pingguBean);
                pingguBean.imgPath = upfileName;
                // Code 17 routes the server reply to the handler, which was created with the
                // activity on the main thread, so UI work there needs no runOnUiThread.
                JsonUtils.yuyuePinggu(context,ms,17,handler);
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // On failure the loading dialog is closed on the main thread and imgPath still
                // holds the local path, so a later submit retries the upload.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        T.showShort(getApplicationContext(), "图片上传异常，请稍后重试！");
                        closeLoadingDialog();
                    }
                });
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
            }
        });

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:// 返回
                finish();
                break;
            case R.id.choiceaddress: // 选择地址
                showPickerView(); // 选择
                break;
            case R.id.choicetime: // 时间选择
                // The current minute is the earliest time the picker allows, so past dates can't
                // be chosen.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now1 = sdf1.format(new Date());
                CustomDatePicker customDatePicker = new CustomDatePicker(context, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        // The picker returns "yyyy-MM-dd HH:mm" (16 characters); dropping the
                        // 6-character " HH:mm" tail leaves just the date, which is shown and
                        // stored.
                        String s = time.substring(0,time.length() - 6);
                        timedisplay.setText(s);
                        pingguBean.reservaTime = s; // 所选日期随预约提交
                        findViewById(R.id.timeline).setVisibility(View.VISIBLE);
                    }
                }, now1, "2040-01-01 00:00");
                customDatePicker.showSpecificTime(false); // 不显示时和分
                customDatePicker.setIsLoop(true); // 允许循环滚动
                customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                break;
            case R.id.postinfo: // 提交
                // A franchisee must be chosen before anything is sent. With an image path, the
                // booking is sent from the upload's success callback; without one, it is sent at
                // once. Both paths show the loading dialog first.
                if(pingguBean != null){
                    if(!TextUtil.isValidate(pingguBean.franchiseeId)){
                        T.show(getApplicationContext(),"请选择加盟商!",0);
                    } else {
                        showLoadingDialog();
                        if(TextUtil.isValidate(pingguBean.imgPath)){
                            upAvder(pingguBean.imgPath);
                        } else {
                            String ms = JSON.toJSONString(pingguBean);
                            JsonUtils.yuyuePinggu(context,ms,17,handler);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Returns the index of curYear in yearData, or 0 when the list is empty or has no match;
     * CurMonth and CurDay below work the same way on their lists.
     */
    private int CurYear() {
        int cuyear = 0;
        if (TextUtil.isValidate(yearData)) {
            for (int i = 0; i < yearData.size(); i++) {
                if (yearData.get(i).equals(curYear)) {
                    cuyear = i;
                    return cuyear;
                }
            }
            return cuyear;
        } else {
            return cuyear;
        }
    }
    private int CurMonth() {
        int cumon = 0;
        if (TextUtil.isValidate(monthData)) {
            for (int i = 0; i < monthData.size(); i++) {
                if (monthData.get(i).equals(curMonth)) {
                    cumon = i;
                    return cumon;
                }
            }
            return cumon;
        } else {
            return cumon;
        }
    }
    private int CurDay() {
        int cumon = 0;
        if (TextUtil.isValidate(dataData)) {
            for (int i = 0; i < dataData.size(); i++) {
                if (dataData.get(i).equals(curDay)) {
                    cumon = i;
                    return cumon;
                }
            }
            return cumon;
        } else {
            return cumon;
        }
    }
    /**
     * 判断当月有多少天
     *
     */
    private void judgeDay(String year, String month) {
        int yearint = Integer.parseInt(year.split("年")[0]);
        int monthint = Integer.parseInt(month.split("月")[0]);
        Calendar c = Calendar.getInstance();
        c.set(yearint, monthint, 0);
        //获取几号
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        if (dayOfMonth != 0) {
            dataData.clear();
            for (int i = 0; i < dayOfMonth; i++) {
                dataData.add((i + 1) + "日");
            }
        }
    }
    /**
     * msg.obj is an Object[] of {reply JSONObject, status string}: "201" is success, "-1" a
     * network error, and any other status shows the reply's codeTxt. Each branch closes the
     * loading dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            final String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            if (msgCode.equals("201")) { // 获取json 成功
                switch (msg.what) {
                    case 9: // 获取ossKey
                        closeLoadingDialog();
                        try {
                            // Only the "data" member is mapped to OssKeyBean; upAvder reads its
                            // credentials, endPoint and backetName.
                            ossKeyBean = JSON.parseObject(jsonObject.getString("data"),OssKeyBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 15: // 附近加盟商加盟商地址
                        closeLoadingDialog();
                        try {
                            // The nearby-franchisee list is replaced as a whole and the rows are
                            // rebuilt. The earlier pick is dropped, as it may not be in the new list.
                            jiaMengshangAddBeanArrayList = (ArrayList<JiaMengshangAddBean>)JSON.parseArray(jsonObject.getString("data"),JiaMengshangAddBean.class);
                            merchantsAddrePosition = -1;
                            pingguBean.franchiseeId = null;
                            upMerchantAdd();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 16:  // 点击展示内容
                        closeLoadingDialog();
                        try {
                            // The detail reply's data array is drawn as one text row per element.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            upMerchant(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 17: // 上传
                        closeLoadingDialog();
                        // The booking was accepted; the dialog's button closes the activities
                        // registered with ExitApplication.
                        showDialog();
                        break;
                }
            } else if (msgCode.equals("-1")) {
                closeLoadingDialog();
                netError();
            } else {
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
    // 附近加盟商
    private void upMerchantAdd(){
        jiamengshangaddress.removeAllViews();
        if(TextUtil.isValidate(jiaMengshangAddBeanArrayList)){
            for (int i = 0; i < jiaMengshangAddBeanArrayList.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.yy_list_item,null);
                LinearLayout allline = (LinearLayout)view.findViewById(R.id.allline);
                TextView addressname = (TextView)view.findViewById(R.id.addressname);
                TextView distance = (TextView)view.findViewById(R.id.distance);
                ImageView choiceview = (ImageView)view.findViewById(R.id.choiceview);
                View bottomview = view.findViewById(R.id.bottomview);
                if(i == jiaMengshangAddBeanArrayList.size() - 1){
                    bottomview.setVisibility(View.GONE);
                } else {
                    bottomview.setVisibility(View.VISIBLE);
                }
                if(i == merchantsAddrePosition){
                    choiceview.setImageResource(R.mipmap.check_img_press);
                    addressname.setTextColor(getResources().getColor(R.color.orange_F7632E));
                } else {
                    choiceview.setImageResource(R.mipmap.check_img);
                    addressname.setTextColor(getResources().getColor(R.color.gray_666666));
                }
                addressname.setText(jiaMengshangAddBeanArrayList.get(i).name);
                distance.setText(jiaMengshangAddBeanArrayList.get(i).distances);
                // Each click listener needs its own final copy of the loop index.
                final int finalK = i;
                allline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        merchantsAddrePosition = finalK;
                        JsonUtils.jiaMengshang(context,jiaMengshangAddBeanArrayList.get(finalK).id,16,handler);
                        pingguBean.franchiseeId = jiaMengshangAddBeanArrayList.get(finalK).id;
                        upMerchantAdd();
                    }
                });
                jiamengshangaddress.addView(view);
                jiamengshangaddress.postInvalidate();
            }
        }
    }
    // 详情
    private void upMerchant(JSONArray jsonArray){
        jiamengshang.removeAllViews();
        if(jsonArray != null && jsonArray.length() > 0){
            for (int i = 0; i < jsonArray.length(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.yy_list_item1,null);
                TextView name = (TextView)view.findViewById(R.id.name);
                View bottomview = view.findViewById(R.id.bottomview);
                if(i == jsonArray.length() - 1){
                    bottomview.setVisibility(View.GONE);
                } else {
                    bottomview.setVisibility(View.VISIBLE);
                }
                try {
                    // Each element's JSON text is flattened by removing braces and double quotes,
                    // so {"a":"b"} is shown as a:b.
                    name.setText(jsonArray.get(i).toString().replaceAll("\\{","").replaceAll("\\}","").replaceAll("\"",""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jiamengshang.addView(view);
                jiamengshang.postInvalidate();
            }
        }
    }
    /**
     * A static nested dialog, so it holds no reference to the activity. A click runs
     * BaseTwoDialog's handling and then the listener, so setChooseSnsClickListener must be called
     * before the dialog can be clicked.
     */
    private static class TipDialog extends BaseTwoDialog {

        private onChooseSnsClickListener onChooseSnsClickListener;// 自定义回调函数

        private TextView tv_Iknow;

        public TipDialog(Context context) {
            super(context);

            setDialogContentView(R.layout.dialog_tip);
            initViews();
            initEvent();
        }

        private void initViews() {
            tv_Iknow = (TextView) findViewById(R.id.tv_Iknow);
        }

        private void initEvent() {
            tv_Iknow.setOnClickListener(this);
        }

        public void setChooseSnsClickListener(onChooseSnsClickListener listener) {
            this.onChooseSnsClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            onChooseSnsClickListener.onClick(v);
        }

        public interface onChooseSnsClickListener {
            void onClick(View v);
        }
    }
    /**
     * Only doInBackground is overridden, so nothing is notified when the year and month lists are
     * ready.
     */
    public class getData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            initAgeData();
            return null;
        }
    }
    // 对话框
    private void showDialog(){
        final TipDialog dialog = new TipDialog(context);
        Window window = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕宽度的95%
        window.setAttributes(p);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setChooseSnsClickListener(new TipDialog.onChooseSnsClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_Iknow: // 我知道了
                        dialog.dismiss();
                        ExitApplication.getInstance().exitLx();
                        break;
                }
            }
        });
        dialog.show();
    }
    // 获取到位置
    @Override
    public void getLocationSuccess(AMapLocation location) {
        alocation = location;
        JsonUtils.jiaMengshangAdd(context, "", ""+location.getLongitude() + "," +location.getLatitude(),  15, handler);
    }
    @Override
    public void getLocationFail(AMapLocation location) {

    }
    // 选择相关
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String text = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                address.setText(text);
                // Coordinates are sent with the region when a fix exists, and null is sent
                // otherwise.
                if(alocation != null){
                    JsonUtils.jiaMengshangAdd(context, chooseProvinceBeen.get(options1).getId() + "," +
                            chooseProvinceBeen.get(options1).getList().get(options2).getId() + "," +
                            chooseProvinceBeen.get(options1).getList().get(options2).getList().get(options3).getId(),alocation.getLongitude()+","+alocation.getLatitude(),15, handler);
                } else {
                    JsonUtils.jiaMengshangAdd(context, chooseProvinceBeen.get(options1).getId() + "," +
                            chooseProvinceBeen.get(options1).getList().get(options2).getId() + "," +
                            chooseProvinceBeen.get(options1).getList().get(options2).getList().get(options3).getId(), null, 15, handler);
                }
            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY)
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .setCancelColor(Color.parseColor("#666666"))
                .setSubmitColor(Color.parseColor("#666666"))
                .setDividerColor(Color.parseColor("#d2d2d2"))
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .build();

        // The three lists must stay index-aligned, or a selection would map to the wrong city or
        // district.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Reads the whole area3.json asset as UTF-8 and parses its data array into the province tree.
     * Any failure only prints a stack trace and leaves the lists empty, so the picker then has
     * nothing to show.
     */
    private void initJsonData() {//解析数据

        try {
            InputStreamReader isr = new InputStreamReader(getAssets().open("area3.json"), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            isr.close();
            String msResult = builder.toString();
            JSONObject jsonObject = new JSONObject(msResult);
            chooseProvinceBeen.addAll(JSON.parseArray(jsonObject.getString("data"), ChooseProvinceBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 添加省份数据
         * */
        options1Items = chooseProvinceBeen;

        // For each province, collects its city names for the second column and, per city, its
        // district names for the third, adding them in the tree's order so indices match
        // chooseProvinceBeen.
        for (int i = 0; i < chooseProvinceBeen.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < chooseProvinceBeen.get(i).getList().size(); c++) {//遍历该省份的所有城市
                String CityName = chooseProvinceBeen.get(i).getList().get(c).getAreaName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                for (int x = 0; x < chooseProvinceBeen.get(i).getList().get(c).getList().size(); x++) {
                    String AreaName = chooseProvinceBeen.get(i).getList().get(c).getList().get(x).getAreaName();
                    City_AreaList.add(AreaName);//添加该城市所有地区数据
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }



}
