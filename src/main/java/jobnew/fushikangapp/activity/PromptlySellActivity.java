/*
 * Runs a screen where the user picks one PinpaiBean, sets an option for each of its attribute
 * groups and attaches one picture, then opens an assessment or order screen with the collected
 * data. Pin items are requested with what 11 when the screen opens and on pull-to-refresh. Picking
 * one in a popup stores its index in pinpaiChocie and requests its attribute groups with what 12.
 * handler feeds both responses into pinPaiData, shuxingData and the list adapter. Both footer
 * buttons run the same checks on that shared state and the single picData entry, then build a
 * PingguBean for the next activity.
 */
package jobnew.fushikangapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.BaseListAdapter;
import jobnew.fushikangapp.adapter.EstimatePriceListAdapter;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.PingguBean;
import jobnew.fushikangapp.bean.PinpaiBean;
import jobnew.fushikangapp.bean.PinpaiGetShuxingBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SdCardUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.util.ViewHolder;
import jobnew.fushikangapp.view.ScoreDialog;
import jobnew.fushikangapp.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速变卖单
 */
public class PromptlySellActivity extends BaseActivity implements XListView.IXListViewListener {

    private LinearLayout progressLinear;//加载条

    /**
     * Footer area that opens the tip popup through initTsPopWindow.
     */
    private RelativeLayout tsRela;
    private TextView footText1;//立即预估
    private TextView footText2;//生成订单
    /**
     * Footer grid that shows picData through adapterPic.
     */
    private GridView picgridview;
    private LinearLayout pinpailine;//选择品牌，如apple。
    private TextView pinpainame;

    /**
     * Main list: a header with the pin picker, attribute rows from adapter, and the picture grid
     * and action buttons in the footer.
     */
    private XListView listView;
    private EstimatePriceListAdapter adapter;//品牌属性
    /**
     * Replaced as a whole by each what-11 response; pinpaiChocie is an index into this list.
     */
    private ArrayList<PinpaiBean> pinPaiData = new ArrayList<>();//品牌数据
    /**
     * Holds the last what-12 parse. The footer actions only check that it is non-empty; the actual
     * choices are read from adapter.getAll().
     */
    private ArrayList<PinpaiGetShuxingBean> shuxingData = new ArrayList<>();//品牌属性

    /**
     * Set to the tapped row position in the picker popup. The footer actions compare it with -1
     * before reading pinPaiData.
     */
    private int pinpaiChocie = -1;//品牌选择 -1是未选择
    /**
     * Always holds exactly one entry: the "addpictest" placeholder from initView, or the single
     * path written by onActivityResult. The footer actions read only index 0.
     */
    private ArrayList<String> picData = new ArrayList<>();//图片数据
    /**
     * Tip popup, rebuilt on every initTsPopWindow call so the dismiss listener always closes the
     * newest one.
     */
    private PopupWindow popupWindow;//弹窗
    /**
     * Written when the capture intent is launched and read back in onActivityResult for request
     * 213, so the same name rebuilds the output path.
     */
    private String localTempImgFileName;//拍照保存的文件名
    /**
     * setContentView must run before init and initView so that their lookups find the inflated
     * views. initView runs last because it uses headTitle, mInflater and context from the base
     * class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  //title显示之前输入法隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.promptly_sell_activity);
        ExitApplication.getInstance().addActivityLx(this);
        init();
        initStat();
        initView();
    }

    /**
     * Builds the list with its header and footer, wires the click listeners, seeds the picture
     * grid and fires the first pin request.
     */
    private void initView() {
        headTitle.setText(getResources().getString(R.string.promptly_sell));
        // Seeds the placeholder entry so the grid starts with an add tile; the footer actions
        // treat this value as "no picture yet".
        picData.add("addpictest");
        View headView = mInflater.inflate(R.layout.promptly_sell_activity_head_view, null);
        View footView = mInflater.inflate(R.layout.promptly_sell_activity_foot_view, null);
        footText1 = (TextView) footView.findViewById(R.id.promptly_sell_activity_foot_view_text1);
        footText2 = (TextView) footView.findViewById(R.id.promptly_sell_activity_foot_view_text2);
        tsRela = (RelativeLayout) footView.findViewById(R.id.promptly_sell_activity_foot_view_ts);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.promptly_sell_activity_listView);
        // Only pull-to-refresh is enabled, which calls onRefresh; load-more stays off, so
        // onLoadMore is never triggered by the list.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Header and footer are added before setAdapter, which older Android list views require.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        adapter = new EstimatePriceListAdapter(context);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        footText1.setOnClickListener(this);
        footText2.setOnClickListener(this);
        tsRela.setOnClickListener(this);

        pinpailine = (LinearLayout) headView.findViewById(R.id.pinpailine);
        pinpainame = (TextView) headView.findViewById(R.id.pinpainame);
        pinpailine.setOnClickListener(this);

        picgridview = (GridView) footView.findViewById(R.id.picgridview);
        picgridview.setAdapter(adapterPic);
        adapterPic.setList(picData);
        // What 11 routes the response to the branch in handler that fills pinPaiData.
        JsonUtils.sendGetPinpai(context, 11, handler);
    }

    /**
     * Receives every network reply as msg.obj = {JSONObject, String code}. It dispatches on the
     * code first and on msg.what only in the "201" branch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            // Each reply ends the refresh spinner and hides the progress bar, whatever its
            // outcome.
            listView.stopRefresh();
            listView.stopLoadMore();
            progressLinear.setVisibility(View.GONE);
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 11:
                        closeLoadingDialog();
                        try {
                            // Only the stored list changes here. The picker popup builds its
                            // adapter from pinPaiData each time it opens, so it shows the newest
                            // data.
                            pinPaiData = (ArrayList<PinpaiBean>) JSON.parseArray(jsonObject.getString("data"), PinpaiBean.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 12:
                        closeLoadingDialog();
                        try {
                            // The same "data" array is parsed three times, so shuxingData and the
                            // two lists passed to addList are separate objects. Changes the
                            // adapter makes to its lists do not touch shuxingData.
                            shuxingData = (ArrayList<PinpaiGetShuxingBean>) JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class);
                            ArrayList<PinpaiGetShuxingBean> shuxingData1 = (ArrayList<PinpaiGetShuxingBean>) JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class);
                            // Relies on pinpaiChocie still holding the index that was picked when
                            // the what-12 request was sent.
                            adapter.addList(
                                    shuxingData1, (ArrayList<PinpaiGetShuxingBean>) JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class),//自有管理data
                                    pinPaiData.get(pinpaiChocie).industryId, false);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
                closeLoadingDialog();
                netError();
            } else {
                closeLoadingDialog();
                String msgre = null;
                try {
                    msgre = jsonObject.getString("codeTxt");
                    T.showShort(getApplicationContext(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Picture grid adapter. It starts with null and receives picData through setList in initView
     * and onActivityResult.
     */
    private BaseListAdapter<String> adapterPic = new BaseListAdapter<String>(null) {
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.shengqingtuihuo_pic_item_layout, null);

            }
            final ImageView picimageview = ViewHolder.get(convertView, R.id.picimageview);
            ImageView delatepic = ViewHolder.get(convertView, R.id.delatepic);
            if (mAdapterDatas.get(position).equals("addpictest")) {
                // The delete icon is hidden in both branches, so tapping a tile is the only
                // interaction.
                delatepic.setVisibility(View.GONE);
                picimageview.setImageResource(R.mipmap.shengqingtuihuo_add);
                //  Glide 加载
                GlideUtils.disPlayImageDrawable(PromptlySellActivity.this, "android.resource://" + mAdapterDatas.get(position), picimageview, R.mipmap.shengqingtuihuo_add);
            } else {
                delatepic.setVisibility(View.GONE);
                GlideUtils.disPlayImageDrawable(PromptlySellActivity.this, "file://" + mAdapterDatas.get(position), picimageview, R.color.d2d2d2);
            }
            // Tapping either the add tile or a chosen picture opens the source dialog, so a new
            // choice replaces the current picture.
            picimageview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialogsPhoto();
                }
            });
            delatepic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }
    };

    /**
     * Click dispatch for the header, footer and title bar views registered in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.promptly_sell_activity_foot_view_ts:
                initTsPopWindow(view,"");
                break;
            // Dims the status area and shows a full-screen popup listing pinPaiData. Only a row
            // tap changes the selection.
            case R.id.pinpailine:
                headStat.setBackgroundColor(getResources().getColor(R.color.touminga0));
                View ageView = getLayoutInflater().inflate(R.layout.send_choice_pinpaipop, null);
                View outsideage = ageView.findViewById(R.id.outside);
                TextView postbtn = (TextView) ageView.findViewById(R.id.postbtn);
                // This local listView is the popup's list and shadows the activity's listView
                // field inside this case.
                ListView listView = (ListView) ageView.findViewById(R.id.pinpailistview);
                listView.setDividerHeight(1);
                final PopupWindow popupWindowage = new PopupWindow(ageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindowage.setContentView(ageView);
                popupWindowage.setFocusable(true);
                popupWindowage.setOutsideTouchable(true);
                // A background drawable is set so that the focusable, outside-touchable popup can
                // be dismissed by touches outside it.
                popupWindowage.setBackgroundDrawable(new BitmapDrawable());
                popupWindowage.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                listView.setAdapter(new BaseListAdapter<PinpaiBean>(pinPaiData) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = getLayoutInflater().inflate(R.layout.send_choicepinpai_list_item, null);
                        }
                        final TextView title = ViewHolder.get(convertView, R.id.title);
                        final PinpaiBean pinpaiBean = mAdapterDatas.get(position);
                        title.setText(TextUtil.isValidate(pinpaiBean.title) ? pinpaiBean.title : "");
                        title.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the row position before the request below, because
                                // handler reads pinPaiData.get(pinpaiChocie) when the what-12
                                // reply arrives.
                                pinpaiChocie = position;
                                if (popupWindowage != null) {
                                    popupWindowage.dismiss();
                                    headStat.setBackgroundColor(getResources().getColor(R.color.touming));
                                }
                                pinpainame.setText(pinPaiData.get(pinpaiChocie).title);
                                // Requests the attribute groups for the picked item's industryId;
                                // what 12 routes the reply to the attribute branch.
                                JsonUtils.getShuxing(context, pinPaiData.get(pinpaiChocie).industryId, null, null, 12, handler);
                            }
                        });
                        return convertView;
                    }
                });
                // The outside area and postbtn only close the popup and restore the status color;
                // the selection stays as it was.
                outsideage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindowage != null) {
                            popupWindowage.dismiss();
                            headStat.setBackgroundColor(getResources().getColor(R.color.touming));
                        }
                    }
                });
                postbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindowage != null) {
                            popupWindowage.dismiss();
                            headStat.setBackgroundColor(getResources().getColor(R.color.touming));
                        }
                    }
                });
                break;
            case R.id.head_left://返回键
                finish();
                break;
            // The checks run in a fixed order: pin chosen, user logged in, attributes loaded,
            // every group chosen, picture present. If shuxingData is empty, nothing happens and no
            // message is shown.
            case R.id.promptly_sell_activity_foot_view_text1://立即预估
                if (pinpaiChocie == -1) {
                    T.show(getApplicationContext(), "请选择品牌！", 0);
                    return;
                }
                userBean = UserInfoUtil.getUserBean(getApplicationContext());
                if (userBean != null &&TextUtil.isValidate(userBean.id)) {
                    if (TextUtil.isValidate(shuxingData)) {
                        PingguBean pinpaiBean1 = new PingguBean();
                        pinpaiBean1.brandId = pinPaiData.get(pinpaiChocie).id;
                        pinpaiBean1.appUserId = userBean.id;
                        ArrayList<String> propertiesString = new ArrayList<>();//属性集合  0：55
                        String shuxingString = "";
                        // Uses the adapter's rows, where the user's choiceid selections live, not
                        // shuxingData.
                        List<PinpaiGetShuxingBean> list = adapter.getAll();
                        boolean ischoice = true;
                        ArrayList<String> result = new ArrayList<>();
                        if (TextUtil.isValidate(list)) {
                            for (int k = 0; k < list.size(); k++) {
                                // A group with a choiceid adds "groupId:optionId" for the li
                                // option whose id equals choiceid. If no option matches, nothing
                                // is added and the group still counts as chosen.
                                if (TextUtil.isValidate(list.get(k).choiceid)) {
                                    for (int j = 0; j < list.get(k).li.size(); j++) {
                                        if (TextUtil.isValidate(list.get(k).li.get(j).id)) {
                                            if (list.get(k).li.get(j).id.equals(list.get(k).choiceid)) {
                                                // The first pair has no separator and later pairs
                                                // are joined with ";". For example, group 3 with
                                                // option 55 and group 7 with option 12 give
                                                // "3:55;7:12".
                                                if (!TextUtil.isValidate(shuxingString)) {
                                                    shuxingString = list.get(k).id + ":" + list.get(k).li.get(j).id;
                                                } else {
                                                    shuxingString = shuxingString + ";" + list.get(k).id + ":" + list.get(k).li.get(j).id;

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Each unchosen group's name is collected, but only
                                    // result.get(0) is shown, so the user is told about the first
                                    // missing group.
                                    ischoice = false;
                                    result.add(list.get(k).name);
                                }
                            }
                            pinpaiBean1.properties = shuxingString;
                        }


                        if (ischoice) {
                            if (TextUtil.isValidate(picData)) {
                                // Index 0 is the only picData entry; the placeholder value means
                                // no picture has been added yet.
                                if (!picData.get(0).equals("addpictest")) {
                                    String pisString = picData.get(0);
                                    pinpaiBean1.imgPath = pisString;
                                    // Passes the bean and the same picture path as two extras
                                    // under "pingguBean" and "pisString".
                                    startActivity(new Intent(context, AssessProjectActivity.class).putExtra("pingguBean", pinpaiBean1).putExtra("pisString", pisString));
                                } else {
                                    T.showShort(getApplicationContext(), "请上传图片！");
                                }
                            } else {
                                T.showShort(getApplicationContext(), "请上传图片！");
                            }
                        } else {
                            T.show(getApplicationContext(), "请选择" + result.get(0), 0);
                        }

                    }
                }else {
                    T.showShort(getApplicationContext(),"亲，请先登录！");
                    startActivity(LoginActivity.class);
                }
                break;
            // Same checks and properties string as the estimate button; only the target activity
            // differs.
            case R.id.promptly_sell_activity_foot_view_text2://生成订单
                if (pinpaiChocie == -1) {
                    T.show(getApplicationContext(), "请选择品牌！", 0);
                    return;
                }
                userBean = UserInfoUtil.getUserBean(getApplicationContext());
                if (userBean != null &&TextUtil.isValidate(userBean.id)) {
                    if (TextUtil.isValidate(shuxingData)) {
                        PingguBean pinpaiBean2 = new PingguBean();
                        pinpaiBean2.brandId = pinPaiData.get(pinpaiChocie).id;
                        pinpaiBean2.appUserId = userBean.id;
                        ArrayList<String> propertiesString = new ArrayList<>();//属性集合  0：55
                        String shuxingString = "";
                        List<PinpaiGetShuxingBean> list = adapter.getAll();
                        boolean ischoice = true;
                        ArrayList<String> result = new ArrayList<>();
                        if (TextUtil.isValidate(list)) {
                            for (int k = 0; k < list.size(); k++) {
                                if (TextUtil.isValidate(list.get(k).choiceid)) {
                                    for (int j = 0; j < list.get(k).li.size(); j++) {
                                        if (TextUtil.isValidate(list.get(k).li.get(j).id)) {
                                            if (list.get(k).li.get(j).id.equals(list.get(k).choiceid)) {
                                                if (!TextUtil.isValidate(shuxingString)) {
                                                    shuxingString = list.get(k).id + ":" + list.get(k).li.get(j).id;
                                                } else {
                                                    shuxingString = shuxingString + ";" + list.get(k).id + ":" + list.get(k).li.get(j).id;

                                                }
                                            }
                                        }
                                    }
                                } else {
                                    ischoice = false;
                                    result.add(list.get(k).name);
                                }
                            }
                            pinpaiBean2.properties = shuxingString;
                        }
                        if (ischoice) {
                            if (TextUtil.isValidate(picData)) {
                                if (!picData.get(0).equals("addpictest")) {
                                    String pisString = picData.get(0);
                                    pinpaiBean2.imgPath = pisString;
                                    // Same extras as the estimate path, but opens
                                    // PromptlyOrderActivity.
                                    startActivity(new Intent(context, PromptlyOrderActivity.class).putExtra("pingguBean", pinpaiBean2).putExtra("pisString", pisString));
                                } else {
                                    T.showShort(getApplicationContext(), "请上传图片！");
                                }
                            } else {
                                T.showShort(getApplicationContext(), "请上传图片！");
                            }
                        } else {
                            T.show(getApplicationContext(), "请选择" + result.get(0), 0);
                        }

                    }
                }else {
                    T.showShort(getApplicationContext(),"亲，请先登录！");
                    startActivity(LoginActivity.class);
                }
                break;
        }
    }

    /**
     * Re-requests the pin list with what 11; handler stops the refresh spinner when the reply
     * arrives.
     */
    @Override
    public void onRefresh() {
        JsonUtils.sendGetPinpai(context, 11, handler);
    }

    /**
     * Left empty because initView disables pull-load.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * The dialog is shown before the storage check. Without an SD card, a toast appears and none
     * of the three buttons gets a listener.
     */
    private void showDialogsPhoto() {
        final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_camera_dialog1, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();
        if (!SdCardUtil.ExistSDCard()) {
            Toast.makeText(context, getResources().getString(R.string.null_sdcrad), Toast.LENGTH_SHORT).show();
        } else {
            // The view with id camera opens DisplayPhotoActivity with request 214;
            // onActivityResult reads its chosen list from the returned bundle.
            dialog.findViewById(R.id.camera).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    startActivityForResult(new Intent(getApplicationContext(), DisplayPhotoActivity.class), 214);

                }
            });
            // The view with id album starts the system image capture with EXTRA_OUTPUT pointing at
            // a new file, using request 213.
            dialog.findViewById(R.id.album).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // 存放照片的文件夹
                        String saveDir = Environment.getExternalStorageDirectory() + "/sdcard/myImage/";
                        // 给新照的照片文件命名
                        localTempImgFileName = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        try {
                            // Creates the target folder on first use so that the capture app can
                            // write the output file.
                            File dir = new File(saveDir);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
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
                    // Closes the dialog whether or not the capture started.
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Applies the dialog style's animation only on the path where the buttons are wired.
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.dialog_more_style); //添加动画
        }
    }

    /**
     * Both branches replace picData's single entry and refresh adapterPic, so the placeholder is
     * dropped and the grid shows the new picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 214 does not check resultCode; it needs a non-null data intent carrying a
        // "bunddler" bundle with a "choicedata" list. Only the first path is kept.
        if (requestCode == 214 && data != null) {//返回相册传的数据
            Bundle albumBunddle = data.getBundleExtra("bunddler");
            ArrayList<String> strings = albumBunddle.getStringArrayList("choicedata");
            if (TextUtil.isValidate(strings)) {
                picData.clear();
                picData.add(strings.get(0));
                adapterPic.setList(picData);
            }
        } else if (requestCode == 213 && resultCode == -1) {
            // 拍照完成，使用保存的照片
            File f = new File(Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName);
            if (f != null) {
                String fileName = Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName;
                picData.clear();
                picData.add(fileName);
                adapterPic.setList(picData);
            }
        }
    }

    /**
     * Shows a wrap-content tip popup right below the clicked view. The popup closes when the user
     * taps its content or touches outside it.
     */
    public void initTsPopWindow(View v, String list) {
        View view = LayoutInflater.from(context).inflate(R.layout.ts_pop_view,null);
        // The last argument makes the popup focusable, so it takes input until it is dismissed.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to v, which is the tsRela area passed from onClick.
        popupWindow.showAsDropDown(v);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Tapping anywhere in the popup content closes it, and so does an outside touch.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }
}
