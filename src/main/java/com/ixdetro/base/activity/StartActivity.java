/*
 * Entry screen that opens FirstActivity only when the app is not already running behind it, and
 * finishes itself in every case.
 */
package com.ixdetro.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needStartApp()) {
			Intent intent = new Intent(this,
					FirstActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 应用未在运行，或其任务中只有当前这一个Activity时，才需要启动应用
	 */
	private boolean needStartApp() {
		android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1024);
		if (!tasks.isEmpty()) {
			String packageName = getPackageName();
			int size = tasks.size();
			for (int i = 0; i < size; i++) {
				android.app.ActivityManager.RunningTaskInfo info = tasks.get(i);
				if (packageName.equals(info.baseActivity.getPackageName())) {
					// The first task rooted in this package decides. With numActivities 1 only
					// this screen is in it, so the app starts; with 3, nothing is started and the
					// running task is left as it was.
					return info.numActivities == 1;
				}
			}
		}
		// No running task belongs to this package, so the app is started fresh.
		return true;
	}
}
