/*
 * Holds process-wide screen measurements and storage folders in static fields. init reads an
 * Activity's display metrics, status bar and navigation bar once. From these it derives physical
 * size, dp extents, a phone flag, a text factor and a downscale factor. initData later refreshes
 * only orientation, status height and pixel size. Lazy getters build the app folder tree under
 * external storage or the data directory and create any folder that is missing. destroy drops the
 * cached Files and preferences so that the next call rebuilds them.
 */
package com.ixdetro.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class ConfigPhone {
	/**
	 * Set by init to the VM's maximum heap in kilobytes, not bytes.
	 */
	public static int memoryCache;// 内存
	/**
	 * Starts true and only init can switch it, and only to false, so once false it stays false for
	 * the rest of the process.
	 */
	public static boolean isPhone=true;// 是否为手机
	public static boolean isSupportPdf=true;//是否支持pdf
	private static SharedPreferences sp;// 存储
	public static int orientation;// 横竖屏
	public static int screenWidth;// 屏幕宽
	public static int screenHeight;// 屏幕高
	public static int navigationHeight;// 底部导航 home 导航
	public static int statusHeight;// 顶部状态栏高度
	public static double screenInches; // 屏幕寸数
	public static int xDp;//横向dp值
	public static int yDp;//纵向dp值
	public static float density; // 像素比
	public static float textsize;//字体大小
	public static int IMAGE_W=1080;//图片压缩宽
	public static int IMAGE_H=1920;//图片压缩高
	/**
	 * Kept at most 1 by init; the derivation is traced there.
	 */
	public static float scale=1;//比例
	public static int w;//最小边
	public static final int basicWidth=800;
	public static final int referenceWidth=1600;
	
	public static final String myFolder="21cnjy"; // 我的文件
	public static final String tempFolder="TempProjects"; // 临时文件
	public static final String scanFolder="ScanProjects"; // 作品文件
	public static final String thumbFolder="Thumbnails"; // 缩略图文件
	public static final String thumbSuffix=".kd"; // 缩略图后缀名
	
	/**
	 * Recomputed on every getSdCardFile call; only the folder Files below are cached.
	 */
	private static File sdcardFile;
	private static File myFile;
	private static File tempFile; // 临时文件
	private static File scanFile; // 作品文件
	private static File thumbFile; // 缩略图文件
	private ConfigPhone() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Must run before initData and before anything reads density, textsize, scale or isPhone,
	 * since initData never sets those.
	 */
	public static void init(Activity activity) {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / (1024));// maxMemory单位：字节
		memoryCache = maxMemory;// 内存
		Out.println("memoryCache:"+memoryCache);
		orientation = activity.getResources().getConfiguration().orientation;
		statusHeight = SmallTool.getStatusHeight(activity);
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 底部导航 home 导航
		navigationHeight = 0;
		// The navigation bar height counts only when the platform defines this dimension and also
		// reports the bar as shown; otherwise it stays 0.
		int navigationHeightId = activity
				.getResources()
				.getIdentifier("navigation_bar_height", "dimen", "android");
		if (navigationHeightId > 0) {
			int showNavigationBarId = activity.getResources().getIdentifier(
					"config_showNavigationBar", "bool", "android");
			boolean isTrue = activity.getResources().getBoolean(
					showNavigationBarId);
			Out.println("isTrue:"+isTrue);
			if (isTrue) {
				navigationHeight = activity.getResources()
						.getDimensionPixelSize(navigationHeightId);
			}
		}
		Out.println("daohanglan:"+navigationHeight);
		
		screenWidth = metric.widthPixels; // 屏幕宽（像素，如：320px）
		screenHeight = metric.heightPixels; // 屏幕高（像素，如：533px）
		
		// Image compression targets follow the screen size and replace the 1080x1920 defaults.
		IMAGE_W=screenWidth;//图片压缩宽
		IMAGE_H=screenHeight;//图片压缩高
		
		density = metric.density; // 像素比
		// 像素 带小数
		double x = Math.pow(metric.widthPixels / metric.xdpi, 2);
		double y = Math.pow(metric.heightPixels / metric.ydpi, 2);
		
		  Out.println("widthPixels:"+metric.widthPixels+"  xdpi:"+metric.xdpi);
		  Out.println("heightPixels:"+metric.heightPixels+"  ydpi:"+metric.ydpi);
		  System.out.println("x:"+x+"  y:"+y);
		screenInches = Math.sqrt(x + y); // 屏幕寸数
		// For 1080x1920 at density 3 with no navigation bar, xDp = 360 and yDp = 640. The
		// navigation height is added to the height only, so yDp spans the whole panel when a bar
		// is shown.
		xDp=(int) (screenWidth/density);//横向dp值
		yDp=(int) ((screenHeight+navigationHeight)/density);//纵向dp值
		Out.println("xDp:"+xDp+"  yDp:"+yDp);
		// Both dp extents must reach 550 before the device counts as not a phone; 360x640 keeps
		// isPhone true.
		if(xDp>=550&&yDp>=550){
			isPhone=false;
		}
		w = Math.min(screenWidth, screenHeight);
		
		// For w = 1080 and density 3: 1080/800/3 = 0.45.
		textsize=w/(float)basicWidth/density;
		
		// 1600/1080 ≈ 1.48 is capped to 1, while w = 2560 gives 0.625. So scale only shrinks on
		// screens whose shorter side exceeds 1600 px.
		scale=referenceWidth/(float)w;
		if(scale>1){
			scale=1;
		}

		Out.println("ConfigPhone.init:"+screenWidth+"  :"+screenHeight+"  :"+statusHeight+"  :"+density+"  :"+screenInches+"  scale:"+scale);
	}
	/**
	 * Refreshes only orientation, status height and pixel size, for example after a rotation.
	 * Density, the dp values, IMAGE_W/H and scale keep their init values.
	 */
	public static void initData(Activity activity) {
		orientation = activity.getResources().getConfiguration().orientation;
		statusHeight = SmallTool.getStatusHeight(activity);
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽（像素，如：320px）
		screenHeight = metric.heightPixels; // 屏幕高（像素，如：533px）
		Out.println("ConfigPhone.initData:"+screenWidth+"  :"+screenHeight+"  :"+statusHeight+"  :"+density);
	}
	
	/**
	 * Opens the private "info" preferences on first call and returns that same instance until
	 * destroy clears it.
	 */
	public static synchronized SharedPreferences getSp(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences("info",Activity.MODE_PRIVATE);
		}
		return sp;
	}
	
	/**
	 * Uses external storage only when its state is MEDIA_MOUNTED; otherwise it falls back to the
	 * data directory.
	 */
	private static File getSdCardFile() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否存在sd卡
			sdcardFile = Environment.getExternalStorageDirectory();// 获得sd卡目录
		} else {// 使用跟目录
			sdcardFile = Environment.getDataDirectory();
		}
		return sdcardFile;
	}
	
	/**
	 * Caches the path once but checks for the folder on every call, so a folder deleted in the
	 * meantime is recreated. A failed mkdirs is not reported; the thumb, scan and temp getters
	 * below nest inside this folder the same way.
	 */
	public synchronized static File getMyFile() {
		if (myFile == null) {
			myFile = new File(getSdCardFile(), myFolder);
		}
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		return myFile;
	}
	
	public synchronized static File getThumbFile() {
		if (thumbFile == null) {
			thumbFile = new File(getMyFile(), thumbFolder);
		}
		if (!thumbFile.exists()) {
			thumbFile.mkdirs();
		}
		return thumbFile;
	}
	
	public synchronized static File getScanFile() {
		if (scanFile == null) {
			scanFile = new File(getMyFile(), scanFolder);
		}
		if (!scanFile.exists()) {
			scanFile.mkdirs();
		}
		return scanFile;
	}
	
	public synchronized static File getTempFile() {
		if (tempFile == null) {
			tempFile = new File(getMyFile(), tempFolder);
		}
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		return tempFile;
	}
	
	/**
	 * Clearing the cached Files makes the next getter recompute the storage root, so a storage
	 * change takes effect. The screen fields are left as they are.
	 */
	public synchronized static void destroy() {
		tempFile = null;
		scanFile = null;
		thumbFile = null;
		myFile = null;
		sdcardFile = null;
		sp = null;
	}
}
