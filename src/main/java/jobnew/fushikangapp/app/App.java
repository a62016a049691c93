/*
 * Application entry that initialises the xUtils, preference helper, image loader and push
 * libraries in every process, and the RongIM client only in the main process, the one named after
 * the package.
 */
package jobnew.fushikangapp.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

import jobnew.fushikangapp.util.SharePreHelper;

import org.xutils.x;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		SharePreHelper.getIns().initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// 只在主进程里初始化融云
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
			RongIM.init(this);
		}
	}

	/** 当前进程的名字 */
	public static String getCurProcessName(Context context) {
		// Matches this process's pid against the running-process list and returns null when the
		// list is null or has no match; onCreate then sees a name unequal to the package and skips
		// RongIM.
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
