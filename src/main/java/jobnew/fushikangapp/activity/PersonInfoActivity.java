/*
 * Shows and edits the signed-in user's profile: avatar, nickname, username, birthday and sex. On
 * creation it loads the saved user, then requests fresh user info (message 7) and an upload key
 * (message 9) through JsonUtils. Their replies arrive on the shared handler, which also receives
 * the reply to every profile change (message 8). A successful change triggers a new user-info
 * request, and that reply saves the bean, broadcasts "displayui" and redraws the fields through
 * disPlayUi. An avatar change runs from a picker or camera result, through an asynchronous OSS
 * upload using the message 9 key, to a change request carrying the uploaded image address.
 */
package jobnew.fushikangapp.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import jobnew.fushikangapp.bean.OssKeyBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.SdCardUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.ScoreDialog;
import jobnew.fushikangapp.view.WheelViewChoiceBank;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity {
	private LinearLayout headImgLinear;
	private LinearLayout userNameLinear;

	private LinearLayout sexLinear;
	private LinearLayout addressLinear;
	private LinearLayout jsLinear;
	private LinearLayout cardLinear;
	private int userType = 0;
	/**
	 * yearData holds "1900年" through "2100年" (201 entries) and monthData holds "1月" through "12月";
	 * getData fills both off the main thread, and they become the wheel items.
	 */
	private ArrayList<String> yearData = new ArrayList<String>();
	private ArrayList<String> monthData = new ArrayList<String>();
	/**
	 * Day labels ("1日" onward) for the month chosen in the wheels, rebuilt by judgeDay whenever
	 * the year or month changes.
	 */
	private ArrayList<String> dataData = new ArrayList<String>();
	/**
	 * yeardot, monthdot and daydot are plain list indexes into yearData, monthData and dataData
	 * for the current wheel choices; the save button reads all three.
	 */
	private int yeardot = 1;
	private int monthdot = 1;
	private int daydot = 1;
	/**
	 * Today's date as labels with the same suffixes as the list entries, set in initView; they
	 * preselect the wheels and bound the birthday check.
	 */
	private String curYear, curMonth, curDay;
	private TextView sexpic, birthday, nickname, username;
	private ImageView useravder;
	/**
	 * Set just before the capture intent is sent and read again in onActivityResult for request
	 * 213 to rebuild the same file path.
	 */
	private String  localTempImgFileName;
	private LinearLayout nickLinear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info_activity);
		init();
		initStat();
		initView();
	}

	private void initView() {
		if (getIntent() != null) {
			userType = getIntent().getIntExtra("userType", 0);
		}
		headTitle.setText(getResources().getString(R.string.per_info));
		headImgLinear = (LinearLayout) findViewById(R.id.person_info_activity_head_img_linear);
		userNameLinear = (LinearLayout) findViewById(R.id.person_info_activity_user_name_linear);
		nickLinear=(LinearLayout)findViewById(R.id.person_info_activity_nick_linear);
		sexLinear = (LinearLayout) findViewById(R.id.person_info_activity_sex_linear);
		addressLinear = (LinearLayout) findViewById(R.id.person_info_activity_address_linear);
		jsLinear = (LinearLayout) findViewById(R.id.person_info_activity_js_linear);
		cardLinear = (LinearLayout) findViewById(R.id.person_info_activity_card_linear);
		headLeft.setOnClickListener(this);
		headImgLinear.setOnClickListener(this);
		nickLinear.setOnClickListener(this);
		sexLinear.setOnClickListener(this);
		addressLinear.setOnClickListener(this);
		jsLinear.setOnClickListener(this);
		cardLinear.setOnClickListener(this);
		findViewById(R.id.bankline).setOnClickListener(this);
		findViewById(R.id.birthdayline).setOnClickListener(this);
		useravder = (ImageView) findViewById(R.id.useravder);
		nickname = (TextView) findViewById(R.id.nickname);
		birthday = (TextView) findViewById(R.id.birthday);
		sexpic = (TextView) findViewById(R.id.sexpic);
	        username=(TextView)findViewById(R.id.username);		
		userBean = UserInfoUtil.getUserBean(getApplicationContext());
		// Both requests go out only for a stored user with a valid id; their replies return on
		// handler with what 7 and 9.
		if (userBean != null && TextUtil.isValidate(userBean.id)) {
			JsonUtils.getUserInfo(context, userBean.id, 7, handler);
			JsonUtils.getOsskey(context, 9, handler);
			Calendar now = Calendar.getInstance();
			// Calendar.MONTH counts from 0, hence the +1; the suffixes match the list entries so
			// CurYear, CurMonth and CurDay can find these labels by equality.
			curYear = now.get(Calendar.YEAR) + "年";
			curMonth = (now.get(Calendar.MONTH) + 1) + "月";
			curDay = now.get(Calendar.DAY_OF_MONTH) + "日";
			// The year and month lists are filled in the background, so the birthday picker stays
			// closed until they are non-empty.
			new getData().execute();

		} else {
			T.showShort(getApplicationContext(), "亲，请先登录！");
			startActivity(LoginActivity.class);
		}

	}

	/**
	 * Index i holds year 1900 + i, so "1990年" sits at index 90 and the last entry is "2100年".
	 */
	private void initAgeData() {
		yearData.clear();
		for (int i = 0; i < 201; i++) {
			yearData.add((i + 1900) + "年");
		}
		monthData.clear();
		for (int i = 0; i < 12; i++) {
			monthData.add((i + 1) + "月");
		}
	}

	public class getData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			initAgeData();
			return null;
		}
	}

	/**
	 * Reads the bean back from UserInfoUtil, so it shows whatever was last saved; a missing
	 * birthday shows "无", and so does any sexType other than "woman" or "man".
	 */
	private void disPlayUi() {
		userBean = UserInfoUtil.getUserBean(getApplicationContext());
		if (userBean != null && TextUtil.isValidate(userBean.id)) {
			GlideUtils.disPlayImgAvder(getApplicationContext(), userBean.headPath, useravder);
			nickname.setText(TextUtil.isValidate(userBean.nickName) ? userBean.nickName : "");
			username.setText(TextUtil.isValidate(userBean.username) ? userBean.username : "");
			birthday.setText(TextUtil.isValidate(userBean.birthday) ? userBean.birthday : "无");
			if (TextUtil.isValidate(userBean.sexType)) {
				if (userBean.sexType.equals("woman")) {
					sexpic.setText("女");
				} else if (userBean.sexType.equals("man")) {
					sexpic.setText("男");
				} else {
					sexpic.setText("无");
				}
			} else {
				sexpic.setText("无");
			}

		} else {
			T.showShort(getApplicationContext(), "亲，请先登录！");
			startActivity(LoginActivity.class);
		}

	}

	@SuppressLint({ "InflateParams", "CutPasteId" })

	private void showDialogsPhoto() {
		final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_camera_dialog1, R.style.dialog_more_style);
		dialog.setParamsBotton();
		dialog.show();
		if (!SdCardUtil.ExistSDCard()) {
			Toast.makeText(context, getResources().getString(R.string.null_sdcrad), Toast.LENGTH_SHORT).show();
		} else {
			// The "camera" button opens DisplayPhotoActivity with request 214; its result carries
			// the chosen file paths.
			dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent firstIntent=new Intent(getApplicationContext(), DisplayPhotoActivity.class);
					startActivityForResult(firstIntent, 214);
				}
			});
			// The "album" button launches the system capture intent with request 213, which writes
			// the photo to a timestamped file under myImage in external storage.
			dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						DateFormat df = new DateFormat();
						localTempImgFileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
								+ ".jpg";
						try {
							File dir = new File(Environment.getExternalStorageDirectory() + "/sdcard/myImage/");
							if (!dir.exists()) {
								dir.mkdirs();
							}
							// 原图
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							File f = new File(dir, localTempImgFileName);
							Uri u = Uri.fromFile(f);
							intent.putExtra("orientation", 0);
							// EXTRA_OUTPUT makes the camera app write the full image to this file;
							// onActivityResult rebuilds the same path to find it.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
							startActivityForResult(intent, 213);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), "没有找到储存目录", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "没有储存卡", Toast.LENGTH_LONG).show();
					}
					// The dialog closes in every branch, including when no storage is mounted.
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

			dialogWindow.setWindowAnimations(R.style.dialog_more_style); // 添加动画

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		case R.id.person_info_activity_head_img_linear:
			// A photo can be chosen only after the upload key has arrived; until then the click
			// just requests the key again, and a later click opens the dialog.
			if (ossKeyBean == null) {
				JsonUtils.getOsskey(context, 9, handler);
			} else {
				showDialogsPhoto();
			}
			break;
		case R.id.person_info_activity_nick_linear:
			// Request 101; a result code of 200 makes onActivityResult show the new nickname.
			startActivityForResult(new Intent(context, EditInfoActivity.class),101);
			break;
		case R.id.person_info_activity_sex_linear:
			showSexDialogs();
			break;
		case R.id.birthdayline:
			// Opens only once TextUtil.isValidate accepts both lists filled by getData; before
			// that the click does nothing.
			if (TextUtil.isValidate(yearData) && TextUtil.isValidate(monthData)) {
				final View ageView = getLayoutInflater().inflate(R.layout.change_age_popwindow, null);
				View outsideage = ageView.findViewById(R.id.outside);
				TextView postbtn = (TextView) ageView.findViewById(R.id.postbtn);
				final WheelViewChoiceBank year_data = (WheelViewChoiceBank) ageView.findViewById(R.id.year_data);
				final WheelViewChoiceBank month_data = (WheelViewChoiceBank) ageView.findViewById(R.id.month_data);
				final WheelViewChoiceBank day_data = (WheelViewChoiceBank) ageView.findViewById(R.id.day_data);
				// Every wheel here gets offset 1, and every listener stores the reported index
				// minus one, so the dot fields stay plain list indexes.
				year_data.setOffset(1);
				year_data.setItems(yearData);
				// The wheels start on today: CurYear and CurMonth return the indexes of today's
				// labels.
				yeardot = CurYear();
				monthdot = CurMonth();
				year_data.setSeletion(yeardot);
				// A year change reinstalls the month wheel and its listener and rebuilds the day
				// list, because the same month can have a different day count in another year.
				year_data.setOnWheelViewListener(new WheelViewChoiceBank.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						yeardot = selectedIndex - 1;
						month_data.setOffset(1);
						month_data.setItems(monthData);
						month_data.setSeletion(monthdot);
						month_data.setOnWheelViewListener(new WheelViewChoiceBank.OnWheelViewListener() {
							@Override
							public void onSelected(int selectedIndex, String item) {
								monthdot = selectedIndex - 1;
								daydot = 1;
								judgeDay(yearData.get(yeardot), monthData.get(monthdot));
								day_data.setOffset(1);
								day_data.setItems(dataData);
								day_data.setSeletion(daydot);
								day_data.setOnWheelViewListener(new WheelViewChoiceBank.OnWheelViewListener() {
									@Override
									public void onSelected(int selectedIndex, String item) {
										daydot = selectedIndex - 1;
									}
								});
							}
						});
						judgeDay(yearData.get(yeardot), monthData.get(monthdot));
						// The new year can have fewer days in the month (29 February), so the day
						// is kept only where it still exists.
						daydot = Math.min(daydot, dataData.size() - 1);
						day_data.setOffset(1);
						day_data.setItems(dataData);
						day_data.setSeletion(daydot);
						day_data.setOnWheelViewListener(new WheelViewChoiceBank.OnWheelViewListener() {
							@Override
							public void onSelected(int selectedIndex, String item) {
								daydot = selectedIndex - 1;
							}
						});
					}
				});
				month_data.setOffset(1);
				month_data.setItems(monthData);
				month_data.setSeletion(monthdot);
				// Picking a month resets daydot to 1 (the label "2日") and rebuilds the day list
				// for the chosen year and month.
				month_data.setOnWheelViewListener(new WheelViewChoiceBank.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						monthdot = selectedIndex - 1;
						daydot = 1;
						judgeDay(yearData.get(yeardot), monthData.get(monthdot));
						day_data.setOffset(1);
						day_data.setItems(dataData);
						day_data.setSeletion(daydot);
						int nowyear = Integer.parseInt(curYear.split("年")[0]);
						int yea = Integer.parseInt(yearData.get(yeardot).split("年")[0]);
						day_data.setOnWheelViewListener(new WheelViewChoiceBank.OnWheelViewListener() {
							@Override
							public void onSelected(int selectedIndex, String item) {

								daydot = selectedIndex - 1;
							}
						});
					}
				});
				// The first day list is built for today's year and month, so CurDay can find
				// today's label in it.
				judgeDay(yearData.get(yeardot), monthData.get(monthdot));
				daydot = CurDay();
				day_data.setOffset(1);
				day_data.setItems(dataData);
				day_data.setSeletion(daydot);
				day_data.setOnWheelViewListener(new WheelViewChoiceBank.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						daydot = selectedIndex - 1;
					}
				});
				// A full-screen focusable popup; the non-null background drawable lets PopupWindow
				// close on outside touches and the back key.
				final PopupWindow popupWindowage = new PopupWindow(ageView, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, true);
				popupWindowage.setContentView(ageView);
				popupWindowage.setFocusable(true);
				popupWindowage.setOutsideTouchable(true);
				popupWindowage.setBackgroundDrawable(new BitmapDrawable());
				popupWindowage.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				// Tapping the outside area closes the picker without saving.
				outsideage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (popupWindowage != null) {
							popupWindowage.dismiss();
						}
					}
				});
				postbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Each label is turned back into a number by cutting off its suffix, for
						// example "1990年" becomes 1990.
						int a = Integer.parseInt(yearData.get(yeardot).split("年")[0]);
						int b = Integer.parseInt(monthData.get(monthdot).split("月")[0]);
						int c = Integer.parseInt(dataData.get(daydot).split("日")[0]);
						int a1 = Integer.parseInt(curYear.split("年")[0]);
						int b1 = Integer.parseInt(curMonth.split("月")[0]);
						int c1 = Integer.parseInt(curDay.split("日")[0]);

						// Month and day are zero-padded to two digits, so month 3 and day 7 give
						// "...-03-07".
						String bitthdayString = a + "-";

						if (b >= 10) {
							bitthdayString = bitthdayString + b + "-";
						} else {
							bitthdayString = bitthdayString + "0" + b + "-";
						}

						if (c >= 10) {
							bitthdayString = bitthdayString + c;
						} else {
							bitthdayString = bitthdayString + "0" + c;
						}
						// Compares year, then month, then day against today. A later date only
						// shows a toast. Today or any earlier date sends the birthday as the sole
						// non-null field through changeUserinfo (message 8) behind a loading
						// dialog. The popup closes in both cases.
						if (a > a1) {
							T.showShort(getApplicationContext(), "请选择正确的生日！");
						} else if (a == a1) {
							if (b > b1) {
								T.showShort(getApplicationContext(), "请选择正确的生日！");
							} else if (b == b1) {
								if (c > c1) {
									T.showShort(getApplicationContext(), "请选择正确的生日！");
								} else {
									showLoadingDialog();
									userBean = UserInfoUtil.getUserBean(getApplicationContext());
									JsonUtils.changeUserinfo(context, userBean.id, null, null, null, bitthdayString,
											null, null, 8, handler);
								}
							} else {
								showLoadingDialog();
								userBean = UserInfoUtil.getUserBean(getApplicationContext());
								JsonUtils.changeUserinfo(context, userBean.id, null, null, null, bitthdayString, null,
										null, 8, handler);
							}
						} else {
							showLoadingDialog();
							userBean = UserInfoUtil.getUserBean(getApplicationContext());
							JsonUtils.changeUserinfo(context, userBean.id, null, null, null, bitthdayString, null, null,
									8, handler);
						}
						if (popupWindowage != null) {
							popupWindowage.dismiss();
						}
					}
				});
			}
			break;
		case R.id.person_info_activity_address_linear:
			this.startActivity(new Intent(context, ManageAddressActivity.class));
			break;
		case R.id.person_info_activity_js_linear:
			this.startActivity(new Intent(context, PerIntroduceActivity.class));
			break;
		case R.id.person_info_activity_card_linear:
			this.startActivity(new Intent(context, IdentityCardActivity.class));
			break;
		case R.id.bankline:
			startActivity(new Intent(context, MyBankCardActivity.class));
			break;
		}
	}

	/**
	 * Returns the index of curYear in yearData, or 0 ("1900年") when the list is empty or lacks the
	 * label; CurMonth and CurDay below fall back to 0 the same way.
	 */
	private int CurYear() {
		int cuyear = 0;
		if (TextUtil.isValidate(yearData)) {
			for (int i = 0; i < yearData.size(); i++) {
				if (yearData.get(i).equals(curYear)) {
					cuyear = i;
					break;
				} else {
					continue;
				}
			}
		}
		return cuyear;
	}

	private int CurMonth() {
		int cumon = 0;
		if (TextUtil.isValidate(monthData)) {
			for (int i = 0; i < monthData.size(); i++) {
				if (monthData.get(i).equals(curMonth)) {
					cumon = i;
					break;
				} else {
					continue;
				}
			}
		}
		return cumon;
	}

	private int CurDay() {
		int cumon = 0;
		if (TextUtil.isValidate(dataData)) {
			for (int i = 0; i < dataData.size(); i++) {
				if (dataData.get(i).equals(curDay)) {
					cumon = i;
					break;
				} else {
					continue;
				}
			}
		}
		return cumon;
	}

	/**
	 * Calendar months count from 0, so setting the 1-based month number with day 0 rolls back to
	 * the last day of the chosen month; for 2月 in a leap year this lands on the 29th and the list
	 * gets 29 labels.
	 */
	private void judgeDay(String year, String month) {
		int yearint = Integer.parseInt(year.split("年")[0]);
		int monthint = Integer.parseInt(month.split("月")[0]);
		Calendar c = Calendar.getInstance();
		c.set(yearint, monthint, 0);
		int dayOfMonth = c.get(Calendar.DATE);
		if (dayOfMonth != 0) {
			dataData.clear();
			for (int i = 0; i < dayOfMonth; i++) {
				dataData.add((i + 1) + "日");
			}
		}
	}

	/**
	 * Reuses the photo dialog's button ids: "camera" sends "man" and "album" sends "woman", each
	 * as the only non-null field of a change request (message 8), then shows the loading dialog
	 * that the follow-up user-info reply closes.
	 */
	public void showSexDialogs() {
		final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_camera_dialog2, R.style.dialog_more_style);
		dialog.setParamsBotton();
		dialog.show();
		dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userBean = UserInfoUtil.getUserBean(getApplicationContext());
				JsonUtils.changeUserinfo(context, userBean.id, "man", null, null, null, null, null, 8, handler);
				dialog.dismiss();
				showLoadingDialog();
			}
		});
		dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userBean = UserInfoUtil.getUserBean(getApplicationContext());
				JsonUtils.changeUserinfo(context, userBean.id, "woman", null, null, null, null, null, 8, handler);
				dialog.dismiss();
				showLoadingDialog();
			}
		});
		dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window dialogWindow = dialog.getWindow();

		dialogWindow.setWindowAnimations(R.style.dialog_more_style); // 添加动画
	}

	/**
	 * Filled by the reply to message 9 and read by upAvder for the STS credentials, endpoint and
	 * bucket name; it stays null until that reply arrives.
	 */
	private OssKeyBean ossKeyBean;

	/**
	 * Builds an OSS client from the STS token, then stores the file under "chuangxiuke/" + user id
	 * + "/" + a random-UUID name, so every upload gets a new object key. The progress callback
	 * only logs sizes.
	 */
	private void upAvder(String upfileName) {
		OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossKeyBean.credentials.accessKeyId,
				ossKeyBean.credentials.accessKeySecret, ossKeyBean.credentials.securityToken);
		OSS oss = new OSSClient(getApplicationContext(), ossKeyBean.endPoint, credentialProvider);
		UUID uuid = UUID.randomUUID();
		String fileName = null;
		// The extension is the text after the last dot. For "a.jpg" the key ends in "<uuid>.jpg";
		// a name without a dot uses the bare UUID.
		if (upfileName.indexOf(".") != -1) {
			fileName = uuid.toString() + "." + upfileName.substring(upfileName.lastIndexOf(".") + 1);
		} else {
			fileName = uuid.toString();
		}
		userBean = UserInfoUtil.getUserBean(getApplicationContext());
		final String fileNamefinal = "chuangxiuke/" + userBean.id + "/" + fileName;
		PutObjectRequest put = new PutObjectRequest(ossKeyBean.backetName, fileNamefinal, upfileName);
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});

		// On success the public address of the stored object is sent as the new head path (message
		// 8), and the reply to that request triggers the user-info refresh.
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				String ossPic = "https://media-bucket.example/" + fileNamefinal;
				userBean = UserInfoUtil.getUserBean(getApplicationContext());
				JsonUtils.changeUserinfo(context, userBean.id, null, null, null, null, null, ossPic, 8, handler);
				Log.d("PutObject", "UploadSuccess");
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion,
					ServiceException serviceException) {
				// A failure closes the loading dialog here, on the main thread, while success leaves
				// it open until the handler's user-info reply closes it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.showShort(getApplicationContext(), "图片上传异常，请稍后重试！");
						closeLoadingDialog();
					}
				});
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
			}
		});
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,  Intent data1) {
		super.onActivityResult(requestCode, resultCode, data1);
		// The picker returns its paths in the bundle "bunddler" under "choicedata"; only the first
		// path is shown at once and uploaded.
		if (requestCode == 214 && data1!=null) {
			Bundle bundle=data1.getBundleExtra("bunddler");
			ArrayList<String> strings=bundle.getStringArrayList("choicedata");
			if (TextUtil.isValidate(strings)) {
				showLoadingDialog();
				upAvder(strings.get(0));
				GlideUtils.disPlayImage(this,"file://"+strings.get(0),useravder);
			}
		}else if (requestCode == 213 && resultCode == RESULT_OK) {
			File f = new File(Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName);
			if (f != null) {
				String  fileName=Environment.getExternalStorageDirectory() + "/sdcard/myImage/" + localTempImgFileName;
				showLoadingDialog();
				GlideUtils.disPlayImage(this,"file://"+fileName,useravder);
				upAvder(fileName);
			}
		}else if (requestCode == 101 && resultCode==200) {
			userBean=UserInfoUtil.getUserBean(context);
			nickname.setText(userBean.nickName);
	     }
	}

	/**
	 * Each reply is an Object[] holding the parsed JSONObject at 0 and the server code string at
	 * 1. "201" dispatches on what, "-1" goes to netError, and any other code shows the server's
	 * codeTxt. Every non-201 path closes the loading dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			JSONObject jsonObject = (JSONObject) objs[0];
			if (msgCode.equals("201")) {
				switch (msg.what) {
				// Saves the fresh bean, then broadcasts "displayui" so other receivers can refresh
				// before this screen redraws.
				case 7:
					closeLoadingDialog();
					try {
						userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
						UserInfoUtil.saveUserBean(getApplicationContext(), userBean);
						Intent intent = new Intent();
						intent.setAction("displayui");
						sendBroadcast(intent);
						disPlayUi();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Leaves the loading dialog open and asks for user info again; the reply to
				// message 7 closes the dialog and redraws the fields.
				case 8:
					JsonUtils.getUserInfo(context, userBean.id, 7, handler);
					T.show(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT);
					break;
				// If parsing fails, ossKeyBean keeps its old value, so while it is null each
				// avatar click only requests the key again.
				case 9:
					try {
						ossKeyBean = JSON.parseObject(jsonObject.getString("data"), OssKeyBean.class);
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
				try {
					String msgre=jsonObject.getString("codeTxt");
					T.showShort(getApplicationContext(),msgre);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
	};
}
