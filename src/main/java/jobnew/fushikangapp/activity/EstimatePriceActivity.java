/*
 * Collects the inputs for a price assessment: a brand picked from a popup list, one option for
 * each property of that brand's industry, and one photo. It then starts AssessProjectActivity with
 * them packed in a PingguBean. Brands load at start and on pull-to-refresh (tag 11). Picking a
 * brand stores its index in pinpaiChocie and requests the property list (tag 12), which the
 * handler hands to the list adapter. The photo grid shows picData, whose single entry is either
 * the add marker or a file path set in onActivityResult.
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
 * 我要评估页面
 *
 */
@SuppressWarnings("static-access")
public class EstimatePriceActivity extends BaseActivity implements
	XListView.IXListViewListener
{

	/**
	 * 品牌选择控件
	 */
	private LinearLayout pinpailine;
	/**
	 * 品牌名称控件
	 */
	private TextView pinpainame;

	/**
	 * 品牌列表数据
	 */
	private ArrayList<PinpaiBean> pinPaiData = new ArrayList<PinpaiBean>();
	/**
	 * 属性列表数据
	 */
	private ArrayList<PinpaiGetShuxingBean> shuxingData = new ArrayList<PinpaiGetShuxingBean>();


	/**
	 * 品牌列表选择下面那个位置
	 */
	private int pinpaiChocie = -1;

	private EstimatePriceListAdapter adapter;
	private TextView nextText;

	private GridView picgridview;

	private LinearLayout progressLinear;

	private XListView listView;

	private RelativeLayout tsRela;

	/**
	 * Kept as a field so the tip's click listener in initTsPopWindow can dismiss the window most
	 * recently shown.
	 */
	private   PopupWindow popupWindow;

	/**
	 * 文件名字
	 */
	private String localTempImgFileName;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//默认开始隐藏输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.estimate_price_activity);
		ExitApplication.getInstance().addActivityLx(this);
		init();
		initStat();
		initView();
	}
	
	private void initView() {
		headTitle.setText(getResources().getString(R.string.estimate_price));

		// The marker entry makes the grid draw one add-photo tile before any photo is chosen;
		// submission rejects the list while the marker is still first.
		picData.add("addpictest");
		View headView = mInflater.inflate
				(R.layout.estimate_price_head_view, null);
		View footView = mInflater.inflate
				(R.layout.estimate_price_foot_view, null);
		nextText = (TextView) footView
				.findViewById(R.id.estimate_price_activity_next);


		progressLinear =(LinearLayout)findViewById(R.id.progress_linear);
		listView = (XListView) findViewById(R.id.estimate_price_activity_listView);

		tsRela = (RelativeLayout)footView.findViewById(R.id.promptly_sell_activity_foot_view_ts);

		listView.setPullRefreshEnable(true);//能刷新
		listView.setPullLoadEnable(false);//不能加载更多
		listView.setXListViewListener(this);
		listView.addHeaderView(headView);// 添加头
		listView.addFooterView(footView);// 添加尾
		adapter = new EstimatePriceListAdapter(context);
		listView.setAdapter(adapter);
		headLeft.setOnClickListener(this);
		nextText.setOnClickListener(this);

		tsRela.setOnClickListener(this);

		//品牌click
		pinpailine = (LinearLayout) headView.findViewById(R.id.pinpailine);
		pinpainame = (TextView) headView.findViewById(R.id.pinpainame);
		pinpailine.setOnClickListener(this);
		picgridview = (GridView)footView.findViewById(R.id.picgridview);
		picgridview.setAdapter(adapterPic);
		adapterPic.setList(picData);
		// The reply comes back to the handler as tag 11 and only fills pinPaiData; the brand popup
		// reads that list when it is opened.
		JsonUtils.sendGetPinpai(context, 11, handler);
	}
	/**
	 * Never holds more than one entry: it starts with the marker, and onActivityResult clears it
	 * before adding a chosen path.
	 */
	private ArrayList<String> picData = new ArrayList<String>();
	/**
	 * 选择照片方式对话框
	 */
	private void showDialogsPhoto() {
		final ScoreDialog dialog = new ScoreDialog(context,
				R.layout.select_camera_dialog1, R.style.dialog_more_style);
		dialog.setParamsBotton();
		dialog.show();
		// Without external storage the dialog is still shown, but none of its buttons get a
		// listener.
		if (!SdCardUtil.ExistSDCard()) {
			Toast.makeText(context, getResources().getString(R.string.null_sdcrad), Toast.LENGTH_SHORT).show();
		} else {
			dialog.findViewById(R.id.camera).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Request 214 is read in onActivityResult, which expects a bundle
							// extra "bunddler" holding a "choicedata" string list.
							startActivityForResult(new Intent(getApplicationContext(), DisplayPhotoActivity.class), 214);
						}
					}
			);
			dialog.findViewById(R.id.album).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//有存储的SDCard
								// The timestamp becomes the file name and is kept in a field,
								// because the capture result arrives later and onActivityResult
								// rebuilds the same path from it.
								String date = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)).toString();
								localTempImgFileName=date+".jpg";
								try {
									File dir = new File(Environment.getExternalStorageDirectory() + "/sdcard/myImage/");
									if (!dir.exists()) {
										dir.mkdirs();
									}
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									File f = new File(dir, localTempImgFileName);

									Uri u = Uri.fromFile(f);
									intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
									// EXTRA_OUTPUT makes the camera app write the full image to
									// this file instead of returning it in the result intent.
									intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
									startActivityForResult(intent, 213);

								} catch (ActivityNotFoundException e) {
									// startActivityForResult throws this when no installed app can
									// handle the capture intent.
									Toast.makeText(getApplicationContext(), "没有找到储存目录", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), "没有储存卡", Toast.LENGTH_LONG).show();
							}


							dialog.dismiss();
						}
					});
			dialog.findViewById(R.id.back).setOnClickListener(
					new View.OnClickListener() {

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
	 * Grid adapter over picData. The marker entry is drawn from the add resource and any other
	 * entry is loaded as a local file path; tapping either kind of image opens the photo source
	 * dialog.
	 */
	private BaseListAdapter<String> adapterPic = new BaseListAdapter<String>
			(null) {
		@Override
		public View getView(final int position1, View convertView, ViewGroup parent) {
			if (convertView ==null){
				convertView =(View) getLayoutInflater().inflate(
						R.layout.shengqingtuihuo_pic_item_layout, null);
			}
			ImageView picimageview =(ImageView) ViewHolder.
					get(convertView , R.id.picimageview);
			ImageView delatepic =(ImageView) ViewHolder.
					get(convertView , R.id.delatepic);
			if (mAdapterDatas.get
					(position1).equals("addpictest")){
				delatepic.setVisibility(View.GONE);
				picimageview.setImageResource(R.mipmap.shengqingtuihuo_add);
				GlideUtils.disPlayImageDrawable(EstimatePriceActivity.this,"android.resource://" + mAdapterDatas.get(position1),picimageview,R.mipmap.shengqingtuihuo_add);
			}else {
				delatepic.setVisibility(View.GONE);
				GlideUtils.disPlayImageDrawable(EstimatePriceActivity.this,"file://" + mAdapterDatas.get(position1),picimageview,R.color.d2d2d2);
			}
			picimageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialogsPhoto();
				}
			});
			delatepic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}
	};

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.promptly_sell_activity_foot_view_ts:
			initTsPopWindow(view, "");
			break;
		//下一步 评估项目页面
		case R.id.estimate_price_activity_next:

			if (pinpaiChocie==-1){
				T.show(getApplicationContext(),"请选择品牌！",0);
				return;
			}
			userBean = UserInfoUtil.getUserBean(getApplicationContext());
			// Submission needs a stored user with a valid id; otherwise the user is sent to login.
			// If no property data has loaded, the inner check below does nothing and shows no
			// message.
			if(userBean!=null&& TextUtil.isValidate(userBean.id)){
				if (TextUtil.isValidate(shuxingData)){
					PingguBean pinpaiBean = new PingguBean();
					pinpaiBean.brandId = pinPaiData.get
							(pinpaiChocie).id;
					pinpaiBean.appUserId = userBean.id;
					List<PinpaiGetShuxingBean> pinpaiGetShuxingBean =new ArrayList<>();

					// The user's picks are read back from the adapter: each property's choiceid is
					// compared with the ids of its li options.
					pinpaiGetShuxingBean = adapter.getAll();
					boolean ischoice=true;
					ArrayList<String> result =new ArrayList<>();
					String shuxingString ="";
					if (TextUtil.isValidate(pinpaiGetShuxingBean)){

						for (int k = 0; k <pinpaiGetShuxingBean.size() ; k++) {

							// A property with no choiceid marks the form incomplete, and its name
							// is queued; only the first queued name is shown in the prompt.
							if (!TextUtil.isValidate(pinpaiGetShuxingBean.get(k).choiceid)){
								ischoice  =false;
								result.add(pinpaiGetShuxingBean.get(k).name);
							}else {
								for (int j = 0; j < pinpaiGetShuxingBean.get(k).li.size(); j++) {
									// Each matched option appends propertyId:optionId, joined by
									// semicolons. For example, property 3 with option 7 and
									// property 5 with option 9 give "3:7;5:9".
									if(TextUtil.isValidate(pinpaiGetShuxingBean.get(k).li.get(j).id)&&pinpaiGetShuxingBean.get(k).li.get(j).id.equals(pinpaiGetShuxingBean.get(k).choiceid)){
										if (!TextUtil.isValidate(shuxingString)) {
											shuxingString = pinpaiGetShuxingBean.get(k).id + ":" + pinpaiGetShuxingBean.get(k).li.get(j).id;
										} else {
											shuxingString += ";" + pinpaiGetShuxingBean.get(k).id + ":" + pinpaiGetShuxingBean.get(k).li.get(j).id;
										}
									}
								}
							}

						}
						pinpaiBean.properties =shuxingString;
					}

					if (ischoice){
						if (TextUtil.isValidate(picData)){
							// Only the first picture is passed on; if it is still the marker, no
							// photo has been chosen yet.
							if (!picData.get(0).equals("addpictest")){
								String pisString=picData.get(0);
								pinpaiBean.imgPath=pisString;
								// The bean and the image path go to AssessProjectActivity as
								// extras, and this activity stays open beneath it.
								startActivity(new Intent(context, AssessProjectActivity.class)
										.putExtra("pingguBean", pinpaiBean)
										.putExtra("pisString", pisString));
							}else {
								T.showShort(getApplicationContext(),"请上传图片！");
							}
						}else {
							T.showShort(getApplicationContext(),"请上传图片！");
						}

					}else {
						T.show(getApplicationContext(),"请选择"+result.get(0),0);
						return;
					}
				}
			}else{
				T.showShort(getApplicationContext(),"亲，请先登录！");
				startActivity(LoginActivity.class);
			}
			break;
		//品牌选择
		case R.id.pinpailine:
			// The status bar is tinted while the brand popup is open; the three click handlers
			// that dismiss the popup restore it.
			headStat.setBackgroundColor(getResources().
					getColor(R.color.touminga0));
			View ageView =getLayoutInflater().inflate
					(R.layout.send_choice_pinpaipop,null);

			View outsideage =ageView.findViewById(R.id.outside);
			TextView postbtn =(TextView)ageView.findViewById(R.id.postbtn);
			final ListView listView=(ListView) ageView.findViewById(R.id.pinpailistview);
			listView.setDividerHeight(1);
			final PopupWindow popupWindowage =new PopupWindow(ageView,ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT,true);
			popupWindowage.setContentView(ageView);
			popupWindowage.setFocusable(true);
			popupWindowage.setOutsideTouchable(true);
			popupWindowage.setBackgroundDrawable(new BitmapDrawable ());
			popupWindowage.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			listView.setAdapter(new BaseListAdapter<PinpaiBean>(pinPaiData) {

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					if(convertView==null){
						convertView=(View) getLayoutInflater().inflate
								(R.layout.send_choicepinpai_list_item, null);
					}
					TextView title = (TextView)ViewHolder.get(convertView, R.id.title);
					PinpaiBean pinpaiBean=mAdapterDatas.get(position);
					title.setText(TextUtil.isValidate(pinpaiBean.title) ? pinpaiBean.title : "");
					title.setOnClickListener
							(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The row position is stored as the brand index, so pinPaiData
									// must be in the same order as the list the popup shows.
									pinpaiChocie = position;
									if (popupWindowage != null) {
										popupWindowage.dismiss();
										headStat.setBackgroundColor(getResources().getColor(R.color.touming));
									}
									pinpainame.setText(pinPaiData.get(pinpaiChocie).title);
									// Properties are requested by the chosen brand's industryId,
									// and the reply arrives as tag 12.
									JsonUtils.getShuxing(context, pinPaiData.get(pinpaiChocie).industryId, null, null, 12, handler);
								}
							});
					return convertView;
				}
			});

			outsideage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindowage!=null){
						popupWindowage.dismiss();
						headStat.setBackgroundColor(getResources().getColor(R.color.touming));
					}
				}
			});
			postbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindowage!=null){
						popupWindowage.dismiss();
						headStat.setBackgroundColor(getResources().getColor(R.color.touming));
					}
				}
			});
			break;
		case R.id.head_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles both network replies. objs[0] is the parsed JSON body and objs[1] is the result
	 * code.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Object[] objs = (Object[]) msg.obj;
			
			// 返回码 -1 ：网络错误； 201 ：成功
			String msgCode = (String) objs[1];
			JSONObject jsonObject = (JSONObject) objs[0];
			// The refresh and load-more indicators and the progress view are stopped on every
			// reply, whatever the code.
			listView.stopRefresh();
			listView.stopLoadMore();
			progressLinear.setVisibility(View.GONE);
			// JSON 解析正常
			if (msgCode.equals("201"))
			{
				switch (msg.what)
				{
					case 11:

						closeLoadingDialog();
						try {
							// Replaces the brand list outright, so an index chosen earlier now
							// points into the new list.
							pinPaiData = (ArrayList<PinpaiBean>)JSON.parseArray(jsonObject.getString("data"),PinpaiBean.class);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 12:
						closeLoadingDialog();
						try {

							ArrayList<PinpaiGetShuxingBean> shuxingData1 = (ArrayList<PinpaiGetShuxingBean>)
									JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class);

							shuxingData = (ArrayList<PinpaiGetShuxingBean>)
									JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class);
							
							// The adapter gets two separately parsed copies of the data plus the
							// chosen brand's industryId. shuxingData keeps a third copy, which
							// only the submit check tests for emptiness.
							adapter.addList(shuxingData1,(ArrayList<PinpaiGetShuxingBean>)
									JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class),pinPaiData.get(pinpaiChocie).industryId, false);
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;
					default:
						break;
				}
			} 
			else if (msgCode.equals("-1"))
			{
				closeLoadingDialog();
				netError();
			} else
			{
					closeLoadingDialog();
					try {
						// Other codes show the server's codeTxt message.
						String msgre = jsonObject.getString("codeTxt");
						T.showShort(getApplicationContext(),msgre);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		};
	};


	@Override
	public void onRefresh()
	{
		// Pull-to-refresh reloads only the brands; the chosen brand and the property list stay as
		// they were.
		JsonUtils.sendGetPinpai(context, 11, handler);
	}

	/**
	 * Load-more is turned off in initView, so this callback has nothing to do.
	 */
	@Override
	public void onLoadMore()
	{
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Result from DisplayPhotoActivity: only the first chosen path is kept, and it replaces
		// any earlier picture.
		if(requestCode==214&&data!=null){
			Bundle bundle =data.getBundleExtra("bunddler");
			ArrayList<String> strings  =bundle.getStringArrayList("choicedata");
			if (TextUtil.isValidate(strings)){
				picData.clear();
				picData.add(strings.get(0));
				adapterPic.setList(picData);
			}
		}else if (requestCode == 213 && resultCode == -1) {
			File f = new File(Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName);
			if (f != null) {

				String fileName =Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName;

				picData.clear();
				picData.add(fileName);
				adapterPic.setList(picData);

			}
		}
	};

	/**
	 * Shows the ts_pop_view tip as a dropdown under v, sized to its content; tapping the tip or
	 * outside it closes the tip.
	 */
	public void initTsPopWindow(View v,final String list) {
		// 获取自定义布局文件的视图
		View view = LayoutInflater.from(context).inflate(
				R.layout.ts_pop_view, null);
		// 创建PopupWindow实例，宽高均随内容自适应
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);

		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 以v为锚点显示PopupWindow
		popupWindow.showAsDropDown(v);

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击弹窗内容时关闭
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				return;
			}
		});
	}
}
