/*
 * Base for the app's fragments. onCreate captures the host activity as context, the logged-in
 * user, an inflater and the screen size, and subclasses then call init and initStat on their
 * inflated view to bind the shared title bar. It also offers lazy loading on visibility,
 * loading-dialog and network-error helpers, and one reusable location client whose result goes to
 * a listener the subclass sets.
 */
package jobnew.fushikangapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.ScreenSize;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.impl.MyLocationListener;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 所有页面碎片的基类：公共的标题栏、用户、分页参数、加载框和定位
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
	protected Context context;
	/**
	 * Read once in onCreate; a subclass that needs the current login must read it again.
	 */
	protected UserBean userBean;
	protected LayoutInflater mInflater;
	protected ScreenSize screenSize = new ScreenSize();
	/**
	 * Paging defaults shared by list screens: pages start at 1 with 10 rows per page.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 10;
	protected boolean isFirst = true;
	protected List<String> testList = new ArrayList<String>();
	/** 是否对用户可见，由 setUserVisibleHint 设置；变为可见时调用 lazyLoad */
	protected boolean isVisible;

	protected View headStat;
	protected LinearLayout headLeft, headRight;
	protected TextView headTitle, headRightText;
	protected ImageView headRightImg;

	private AMapLocationClient mLocationClient;
	private MyLocationListener myLocationListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		userBean = UserInfoUtil.getUserBean(context);
		mInflater = LayoutInflater.from(context);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenSize.screenW = dm.widthPixels;
		screenSize.screenH = dm.heightPixels;
	}

	/**
	 * The framework can deliver the visibility hint before the fragment is created, so a lazyLoad
	 * override should not assume context or views are ready.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/** 页面可见时加载数据，需要懒加载的页面重写 */
	protected void lazyLoad() {
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}

	/** 找到公共标题栏 */
	protected void init(View view) {
		headLeft = (LinearLayout) view.findViewById(R.id.head_left);
		headTitle = (TextView) view.findViewById(R.id.head_title);
		headRight = (LinearLayout) view.findViewById(R.id.head_right);
		headRightText = (TextView) view.findViewById(R.id.head_right_text);
		headRightImg = (ImageView) view.findViewById(R.id.head_right_img);
	}

	/** 状态栏占位 */
	protected void initStat(View view) {
		headStat = view.findViewById(R.id.head_stat);
		// On API 19 and above the placeholder takes the status bar's height so content starts
		// below it; a layout without head_stat is left alone.
		if (headStat != null && Build.VERSION.SDK_INT >= 19) {
			headStat.getLayoutParams().height = getStatusBarHeight();
		}
	}

	public int getStatusBarHeight() {
		// Looks up the platform's status_bar_height dimension by name and returns 0 when the
		// resource is not found.
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	public int dp2px(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
		// + 0.5 = 8 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onClick(View v) {
	}

	public void showLoadingDialog() {
		LoadDialog.show(context, getString(R.string.loading1));
	}

	public void closeLoadingDialog() {
		LoadDialog.dismiss(context);
	}

	public void netError() {
		closeLoadingDialog();
		T.showShort(context, R.string.network_error);
	}

	/** 开始定位，结果交给 setMyLocationListener 设置的监听 */
	protected void initLocation() {
		// The client is built once and reused, so later calls only restart positioning; onDestroy
		// releases it.
		if (mLocationClient == null) {
			mLocationClient = new AMapLocationClient(context.getApplicationContext());
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setOnceLocation(true);
			mLocationClient.setLocationOption(option);
			mLocationClient.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation aMapLocation) {
					// The listener is read when the result arrives, so it may be set before or
					// after initLocation; a result arriving with no listener is dropped.
					if (myLocationListener == null) {
						return;
					}
					// Error code 0 means success; any other code, or a null location, goes to
					// getLocationFail, which may then receive null.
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
