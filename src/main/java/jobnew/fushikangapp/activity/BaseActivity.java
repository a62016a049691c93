/*
 * Gives every screen shared setup: the context, the logged-in user read once at creation, screen
 * size, paging defaults, and registration with ExitApplication, undone in onDestroy. Subclasses
 * call init and initStat after setContentView to wire the common title bar and status-bar spacer.
 * addImg, setImglayout and the two dialogs share imglist to build an image picker grid capped at
 * nine. initLocation and setMyLocationListener run a single-shot AMap location request that
 * reports to the listener.
 */
package jobnew.fushikangapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.ScreenSize;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.impl.MyLocationListener;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;
import jobnew.fushikangapp.view.MyLayout;
import jobnew.fushikangapp.view.ScoreDialog;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 所有界面的基类：公共的标题栏、用户、分页参数、加载框和定位
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Context context;
	public UserBean userBean;
	protected LayoutInflater mInflater;
	protected ScreenSize screenSize = new ScreenSize();
	/**
	 * Paged lists start at page 1 and ask for 10 rows per page; subclasses change pageIndex while
	 * paging.
	 */
	protected int pageIndex = 1;
	protected int pagesize = 10;
	protected boolean isFirst = true;

	protected View headStat;
	protected LinearLayout headLeft, headRight;
	protected TextView headTitle, headRightText;
	protected ImageView headRightImg;

	/** 已选的图片，相机拍照的保存路径 */
	protected List<String> imglist = new ArrayList<String>();
	/**
	 * Set just before the camera opens, so it holds the path of the most recently requested photo.
	 */
	protected String cameraPath = "";
	private MyLayout imgLayout;

	private AMapLocationClient mLocationClient;
	private MyLocationListener myLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Loaded once here; screens that need fresh user data must read it again, as
		// SearchActivity does.
		userBean = UserInfoUtil.getUserBean(this);
		mInflater = LayoutInflater.from(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenSize.screenW = dm.widthPixels;
		screenSize.screenH = dm.heightPixels;
		// Every screen registers here and is removed in onDestroy, so the application object can
		// track the open activities.
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
		if (mLocationClient != null) {
			// The location client exists only if initLocation ran; destroying it here stops
			// further callbacks into a finished activity.
			mLocationClient.onDestroy();
		}
	}

	/** 找到公共标题栏 */
	protected void init() {
		headLeft = (LinearLayout) findViewById(R.id.head_left);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRight = (LinearLayout) findViewById(R.id.head_right);
		headRightText = (TextView) findViewById(R.id.head_right_text);
		headRightImg = (ImageView) findViewById(R.id.head_right_img);
	}

	/** 状态栏占位 */
	protected void initStat() {
		headStat = findViewById(R.id.head_stat);
		// On API 19 and above the spacer view is set to the status bar's height, so the title bar
		// is not drawn under a translucent status bar. Layouts without head_stat are skipped.
		if (headStat != null && Build.VERSION.SDK_INT >= 19) {
			headStat.getLayoutParams().height = getStatusBarHeight();
		}
	}

	/** 没有公共标题栏的界面只设置沉浸式状态栏 */
	protected void initStat1() {
		setImmerseLayout();
	}

	/** 沉浸式状态栏 */
	protected void setImmerseLayout() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	public int getStatusBarHeight() {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the system dimension cannot be found, which leaves the spacer with no
		// height.
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	public int dp2px(int dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
		// becomes 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.head_left) {
			finish();
		}
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void showLoadingDialog() {
		LoadDialog.show(this, getString(R.string.loading1));
	}

	public void closeLoadingDialog() {
		LoadDialog.dismiss(this);
	}

	public void netError() {
		closeLoadingDialog();
		T.showShort(this, R.string.network_error);
	}

	public boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	public static void delFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	/** 图片区域：布局里的 img_layout 显示已选图片和添加按钮 */
	protected void addImg() {
		// Requires an img_layout view in the current layout. It starts with an empty list, so only
		// the add button is drawn.
		imgLayout = (MyLayout) findViewById(R.id.img_layout);
		setImglayout(new ArrayList<String>(), 1);
	}

	/** 把 paths 加入已选图片(type 1)并重建图片区域，最多 9 张 */
	protected void setImglayout(List<String> paths, int type) {
		// paths are appended to imglist, then the whole grid is rebuilt from imglist. Passing an
		// empty list just redraws the grid.
		imglist.addAll(paths);
		float w = getWindowManager().getDefaultDisplay().getWidth() - 2.0F * getResources().getDimension(R.dimen.k_line_space);
		// Square cells of width w/4.2, where w is the screen width minus two side spaces, so about
		// four cells fit on one row.
		LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams((int) (w / 4.2), (int) (w / 4.2));
		imgLayout.removeAllViews();
		for (int i = 0; i < imglist.size(); i++) {
			View imgView = mInflater.inflate(R.layout.addimg_item_layout, null);
			GlideUtils.disPlayImage(getApplicationContext(), imglist.get(i), (ImageView) imgView.findViewById(R.id.img));
			imgView.findViewById(R.id.imglayout).setLayoutParams(parm);
			View del = imgView.findViewById(R.id.delete);
			del.setVisibility(View.VISIBLE);
			// The tag holds the image's index at the time of this rebuild. Every change rebuilds
			// the grid, so the tags stay in step with imglist.
			del.setTag(i);
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDelDialogs((Integer) v.getTag());
				}
			});
			imgLayout.addView(imgView);
		}
		View addimgView = mInflater.inflate(R.layout.addimg_item_layout, null);
		((ImageView) addimgView.findViewById(R.id.img)).setBackgroundResource(R.mipmap.add_photo_img);
		addimgView.findViewById(R.id.imglayout).setLayoutParams(parm);
		addimgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nine images already chosen, the add button shows a limit toast instead of
				// the dialog.
				if (imglist.size() > 8) {
					ToastUtil.showToast(context, getResources().getString(R.string.add_img_ts), 0);
				} else {
					showSelectDialogs();
				}
			}
		});
		imgLayout.addView(addimgView);
	}

	private void showDelDialogs(final int pos) {
		final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_del_dialog, R.style.dialog_more_style);
		dialog.setParamsBotton();
		dialog.show();
		((TextView) dialog.findViewById(R.id.camera)).setText(getResources().getString(R.string.del_img_ts));
		// In this dialog the album view confirms the deletion; the camera view only shows the
		// prompt text.
		dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				imglist.remove(pos);
				setImglayout(new ArrayList<String>(), 1);
			}
		});
		dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** 选图对话框：camera 打开相册(请求 2)，album 拍照(请求 1001，照片存到 cameraPath) */
	public void showSelectDialogs() {
		final ScoreDialog dialog = new ScoreDialog(context, R.layout.select_camera_dialog1, R.style.dialog_more_style);
		dialog.setParamsBotton();
		dialog.show();
		dialog.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Asks the selector for at most the slots left: with 3 images chosen, 9 − 3 = 6.
				// The result returns with request code 2.
				MultiImageSelectorActivity.startSelect(BaseActivity.this, 2, 9 - imglist.size(), 1);
			}
		});
		dialog.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				File dir = new File(Configs.IMG_FILE_PATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The photo is named by the current time to the second, under
				// Configs.IMG_FILE_PATH. The camera writes to that path, and the result returns
				// with request code 1001.
				cameraPath = Configs.IMG_FILE_PATH + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
				startActivityForResult(camera, 1001);
			}
		});
		dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialog_more_style);
	}

	/** 开始定位，结果交给 setMyLocationListener 设置的监听 */
	protected void initLocation() {
		// The client is built once and set to single-shot mode, so each later call only starts one
		// more fix.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getApplicationContext());
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setOnceLocation(true);
			mLocationClient.setLocationOption(option);
			mLocationClient.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation aMapLocation) {
					// Fixes that arrive before a listener is set are dropped, so call
					// setMyLocationListener before initLocation.
					if (myLocationListener == null) {
						return;
					}
					// Error code 0 means success. A null location, or any other code, goes to
					// getLocationFail, which may receive null.
					if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
						myLocationListener.getLocationSuccess(aMapLocation);
					} else {
						myLocationListener.getLocationFail(aMapLocation);
					}
				}
			});
		}
		mLocationClient.startLocation();
	}

	protected void setMyLocationListener(MyLocationListener listener) {
		myLocationListener = listener;
	}
}
