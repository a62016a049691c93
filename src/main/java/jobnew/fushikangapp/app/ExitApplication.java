/*
 * Process-wide singleton holding two activity registries: every registered screen, and a subset
 * belonging to one flow that can be closed on its own.
 */
package jobnew.fushikangapp.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面：exit() 关闭全部界面；addActivityLx 登记一个流程中的界面，exitLx() 只关闭这些
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();
	private final List<Activity> lxList = new ArrayList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		// Removes from both lists, so a screen already gone is not finished again by exitLx.
		activityList.remove(activity);
		lxList.remove(activity);
	}

	public void addActivityLx(Activity activity) {
		lxList.add(activity);
	}

	public void exitLx() {
		// Finishing iterates over a copy, so removeActivity calls made while screens finish cannot
		// alter the list being looped over.
		for (Activity activity : new ArrayList<Activity>(lxList)) {
			activity.finish();
		}
		lxList.clear();
	}

	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
		lxList.clear();
	}
}
