package jobnew.fushikangapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.ScreenSize;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.impl.MyLocationListener;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 所有界面的基类：公共的标题栏、用户、分页参数、加载框和定位
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Context context;
	protected UserBean userBean;
	protected LayoutInflater mInflater;
	protected ScreenSize screenSize = new ScreenSize();
	protected int pageIndex = 1;
	protected int pageSize = 10;
	protected boolean isFirst = true;

	protected View headStat;
	protected LinearLayout headLeft, headRight;
	protected TextView headTitle, headRightText;
	protected ImageView headRightImg;

	private AMapLocationClient mLocationClient;
	private MyLocationListener myLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		userBean = UserInfoUtil.getUserBean(this);
		mInflater = LayoutInflater.from(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenSize.screenW = dm.widthPixels;
		screenSize.screenH = dm.heightPixels;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
		if (mLocationClient != null) {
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
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	public int dp2px(int dp) {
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

	/** 开始定位，结果交给 setMyLocationListener 设置的监听 */
	protected void initLocation() {
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(getApplicationContext());
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setOnceLocation(true);
			mLocationClient.setLocationOption(option);
			mLocationClient.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation aMapLocation) {
					if (myLocationListener == null) {
						return;
					}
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
