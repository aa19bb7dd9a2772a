/*
 * Sets up the app process and holds its shared state: onCreate stores this object for
 * newInstance(), opens the "cnjy_share" preferences, builds the database helpers and DAOs,
 * configures the image loader and the Baidu map and location SDKs, and fills the subject lookup
 * maps. The signed-in user is kept as JSON in preferences: setUserInfo writes it and getUserInfo
 * parses it again on each call, sending the app to sign-in when nothing parses. The query methods
 * open the DBManager database when it is needed and read channels, categories, knowledge points
 * and district rows, mostly filtered by the stored user's stage and chid. MyLocationListener
 * copies the province, city and district of each location fix into fields here. newInstance()
 * returns null until onCreate has run, so nothing should use it earlier.
 */
package com.ixdetro.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.ixdetro.R;
import com.ixdetro.base.activity.login.SignInActivity;
import com.ixdetro.base.bean.Category;
import com.ixdetro.base.bean.Channel;
import com.ixdetro.base.bean.City;
import com.ixdetro.base.bean.County;
import com.ixdetro.base.bean.CourseBean;
import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.bean.Knowledge;
import com.ixdetro.base.bean.Province;
import com.ixdetro.base.bean.SchoolBean;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.db.DBManager;
import com.ixdetro.base.db.DatabaseHelper;
import com.ixdetro.base.db.NotificationDao;
import com.ixdetro.base.db.WorkMsgDao;
import com.ixdetro.base.util.LogUtil;
import com.ixdetro.base.util.SystemTool;
import com.ixdetro.teacher.db.TasksDao;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import im.fir.sdk.FIR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Process-wide state reached through newInstance(); the lookup maps start empty and the DAO,
 * loader and location fields stay null until onCreate fills them.
 */
public class MyApplication extends MultiDexApplication{
	ImageLoader imageLoader = ImageLoader.getInstance();
	SharedPreferences preference;
	/**
	 * Read by getCourseBeanByXd with the user's stage as the key; this class never writes to it.
	 */
	public Map<String,JSONObject> xdSubjects = new HashMap<String,JSONObject>();
	/**
	 * Stage code to stage name, for codes "1" to "3".
	 */
	public Map<String,String> xds = new HashMap<String,String>();
	/**
	 * Subject code to icon resource; "20" and "21" share one icon.
	 */
	public Map<String, Integer> imgs = new HashMap<String,Integer>();
	public static Map<String,View> treeNodeMap= new HashMap<String, View>();
	/**
	 * A second icon set keyed by the same subject codes; "5" and "20" share an icon.
	 */
	public Map<String, Integer>  taskImgs= new HashMap<String,Integer>();
	/**
	 * Subject code to subject name; unlike the icon maps it has no "21" entry.
	 */
	public Map<String,String> xuekes = new HashMap<String,String>();
	private DatabaseHelper dbHelper;
	private DBManager dBManager;
	/**
	 * Null until openDataBase runs, which the query methods do on first use, so getDatabase()
	 * returns null before any query.
	 */
	private SQLiteDatabase database;
	public int preWidth = 0;
	public static boolean isShowInvalidateDialog = false;
	public int preHeight = 0;
	private static   MyApplication instance;
	public WorkMsgDao workMsgDao;
	public NotificationDao notificationDao;
	public TasksDao taskDao;
	/**
	 * Holds the most recent parse from getUserInfo or setUserInfo; getUserInfo still reads
	 * preferences again on every call.
	 */
	UserInfo userInfo = null;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Replaced by each getAllCategorys call, keyed by parent id (upid).
	 */
	public Map<String,ArrayList<Category>> categorys;
	/**
	 * Replaced by each getAllKnowledges call, keyed by parent id (upid).
	 */
	public Map<String,ArrayList<Knowledge>> knowledges;
	/**
	 * This field and the next two stay null until a location fix carries an address.
	 */
	public String province;
	public String city;
	public String district;
	public  static ArrayList<DataMap> listVersions= new ArrayList<DataMap>();
	/**
	 * Returns the object stored in onCreate, or null before it.
	 */
	public static MyApplication newInstance(){
		return instance;
	}
	public void onCreate() {
		super.onCreate();
		FIR.init(this);
		 // Stored first so that code reached from later steps through newInstance() finds this
		 // object.
		 instance = this;
		 // Holds the "userInfo" JSON and the "isLogin" flag used below.
		 preference = getSharedPreferences("cnjy_share", Context.MODE_PRIVATE);
		 dbHelper = DatabaseHelper.getHelper(getApplicationContext());
		 dBManager = new DBManager(getApplicationContext());
		 workMsgDao = new WorkMsgDao(getApplicationContext());
		 notificationDao = new NotificationDao(getApplicationContext());
		 taskDao = new TasksDao(getApplicationContext());
		FIR.init(this);
		// Decodes at most 480x800 for the memory cache and uses 3 threads. LIFO loads the newest
		// request first. Memory cache is 2 MB; disk cache is 50 MB and 100 files. Connect and read
		// timeouts are 5 s and 30 s.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.
				Builder(this).memoryCacheExtraOptions(480, 800) // default = device screen dimensions
						.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You can pass your own memory cache implementation
						.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
						.discCacheFileCount(100) // 缓存的文件数量
						.defaultDisplayImageOptions(getImageOptions())
						.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
						.build();
		// The imageLoader field took the same singleton at construction, so this init is what
		// configures it.
		ImageLoader.getInstance().init(config);
		SDKInitializer.initialize(getApplicationContext());
		//地图定位
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		// Must follow the LocationClient constructor, since it sets options on that client; this
		// method never starts the client, so fixes come only after something calls start on
		// mLocationClient.
		initLocation();  //设置选项
		mMyLocationListener =new MyLocationListener();
		mLocationClient.registerLocationListener( mMyLocationListener );    //注册监听函数

		// Stage names keyed by the stage code that user.getXd() supplies to the queries.
		xds.put("1", "小学");
		xds.put("2", "初中");
		xds.put("3", "高中");
		imgs.put("2", R.mipmap.ico_chinese);
		imgs.put("3",R.mipmap.ico_math);
		imgs.put("4",R.mipmap.ico_english);
		imgs.put("5",R.mipmap.ico_science);
		imgs.put("6",R.mipmap.ico_physics);
		imgs.put("7",R.mipmap.ico_chemistry);
		imgs.put("8",R.mipmap.ico_history);
		imgs.put("9",R.mipmap.ico_politics);
		imgs.put("10",R.mipmap.ico_geographical);
		imgs.put("11",R.mipmap.ico_living);
		imgs.put("20",R.mipmap.ico_society);
		imgs.put("21",R.mipmap.ico_society);

		xuekes.put("2","语文");
		xuekes.put("3", "数学");
		xuekes.put("4", "英语");
		xuekes.put("5", "科学");
		xuekes.put("6", "物理");
		xuekes.put("7", "化学");
		xuekes.put("8", "历史");
		xuekes.put("9", "政治思品");
		xuekes.put("10", "地理");
		xuekes.put("11", "生物");
		xuekes.put("20", "社会");


		taskImgs.put("2",R.mipmap.icon_chs);
		taskImgs.put("3",R.mipmap.icon_math);
		taskImgs.put("4",R.mipmap.english);
		taskImgs.put("5",R.mipmap.science);
		taskImgs.put("6",R.mipmap.physics);
		taskImgs.put("7",R.mipmap.chemistry);
		taskImgs.put("8",R.mipmap.history);
		taskImgs.put("9",R.mipmap.political);
		taskImgs.put("10",R.mipmap.geography);
		taskImgs.put("11",R.mipmap.biology);
		taskImgs.put("20",R.mipmap.science);
		taskImgs.put("21",R.mipmap.history_and_society);
	}  
	/**
	 * Same loading icon for loading, empty URI and failure; onCreate uses these options as the
	 * loader default, so they apply wherever a display call passes none.
	 */
	public DisplayImageOptions getImageOptions(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_loading) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.icon_loading)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.icon_loading) //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) //设置图片可以解码
				.build();
		return options;
	}
	public  SharedPreferences getPreference() {
		return preference;
	}
	/**
	 * commit() writes synchronously on the calling thread before returning.
	 */
	public void savePreference(String key,String value){
		preference.edit().putString(key, value).commit();
	}
	/**
	 * Draws the drawable at its intrinsic size into a new bitmap, using ARGB_8888 when it has any
	 * transparency and the smaller RGB_565 when it is opaque.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap.Config config =
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);

		return bitmap;
	}
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	public  DBManager getdBManager() {
		return dBManager;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
	public DatabaseHelper getDbHelper() {
		return dbHelper;
	}

	public UserInfo getUserInfo(){
		try {
			// An empty default reaches Gson.fromJson, which returns null for empty input and so
			// leads to the sign-in branch below.
			String user = preference.getString("userInfo", "");
			LogUtil.e("getuserinfo",user);
		// If parsing throws, userInfo keeps whatever the previous call or setUserInfo left in it.
		userInfo = new Gson().fromJson(user, UserInfo.class);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Clears the login flag, finishes tracked activities and opens sign-in; NEW_TASK is needed
		// because the start comes from the application context, not an activity. The method still
		// returns null, so every caller must check.
		if(userInfo==null){
			newInstance().setLogin(false);
			ActivityManager.newInstance().destoryAllActivity();
			Intent intent = new Intent(this,SignInActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
		}
		return userInfo;
	}
	/**
	 * Null or empty input is ignored. A missing school_inf is replaced by an empty SchoolBean and
	 * the JSON is rebuilt, so stored JSON always has that field. Parse errors are caught and
	 * nothing is stored.
	 */
	public void setUserInfo(String jsonData){
		LogUtil.e("setuserinfo",jsonData);
		try {
		if(!TextUtils.isEmpty(jsonData)) {
			Gson gson= new Gson();
			userInfo = gson.fromJson(jsonData, UserInfo.class);
			if(userInfo.getSchool_inf()==null)
			{
				SchoolBean school = new SchoolBean();
				userInfo.setSchool_inf(school);
				jsonData =gson.toJson(userInfo);
			}
			preference.edit().putString("userInfo", jsonData).commit();
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	public void setLogin(boolean isLogin){
		preference.edit().putBoolean("isLogin",isLogin).commit();
	}
	/**
	 * Returns false when preferences are not yet open, as before onCreate.
	 */
	public boolean islogin(){
		if(preference!=null){
		return	preference.getBoolean("isLogin",false);
		}
		return false;
	}
	/**
	 * 在5秒后执行，之后每隔1200秒重复执行一次
	 */
	private void executeFixedRate(){
		// A Handler built with no Looper argument binds to the creating thread's looper, so the
		// background check and exit run there, not on the scheduler thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				//应用处于后台时退出
				if( SystemTool.isBackground(getApplicationContext()))
					ExitApp();
			}
		};
		// One worker thread is enough; each tick only posts a message.
		ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
		service.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				try {
					// The message content is unused; any message triggers the check in
					// handleMessage.
					handler.sendEmptyMessage(0);

				} catch (Exception e) {
				}
			}
		}, 5, 1200, TimeUnit.SECONDS);
	}
	/**
	 * Finishes every activity tracked by ActivityManager, then kills this process by its own pid.
	 */
	public void ExitApp() {
// 清除所有Activity
		ActivityManager.newInstance().destoryAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		System.gc();
	}
	/**
	 * 初始化定位选项
	 */
	private void initLocation() {
		// Battery-saving mode with network priority and bd09ll coordinates. A 10000 ms scan span
		// makes the client repeat fixes every 10 s once started. The address is requested so
		// MyLocationListener can read province, city and district.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.setCoorType("bd09ll");               	//返回的定位结果是百度经纬度,默认值gcj02
		option.setAddrType("all");
		option.setPriority(LocationClientOption.NetWorkFirst);         //设置网络优先
		option.setScanSpan(10000);							 //设置发起定位请求的间隔时间为10000ms
		option.setIsNeedAddress(true);  		//返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}


	/**
	 * Replaces the field with DBManager's database; after closeDataBase the field stays set but
	 * closed, so the isOpen checks in the query methods reopen it.
	 */
	protected void openDataBase() {
		database = dBManager.openDatabase();
	}
	protected void closeDataBase() {
		if (database != null)
			database.close();
	}
    /**获取频道信息*/
	public  Channel getChannel(String chid){
		if (database == null || !database.isOpen()) {
			openDataBase();
		}
		String sql = "SELECT chid, chanme from channels where chid = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(chid)});
		Channel channel = new Channel();
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String chaname = cursor.getString(cursor.getColumnIndex("chanme"));
				int id =cursor.getInt(cursor.getColumnIndex("chid"));
				channel.setChid(id);
				channel.setChanme(chaname);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}		}
		return channel;
	}
	/**
	 * Child categories of upid within one chid, filtered by the current user's stage. Returns an
	 * empty list on no rows, on a read error or with no user stored.
	 */
	public  ArrayList<DataMap> getCategorys(String upid,String chid){
			if (database == null || !database.isOpen()) {
				openDataBase();
			}
			// The three placeholders take upid, the user's stage and chid in that order.
			String sql = "SELECT catid, catname from category where upid = ? and xueduanid = ? and chid = ? order by displayorder asc";
			// getUserInfo() returns null after starting the sign-in redirect; the list is then empty.
			UserInfo user = MyApplication.newInstance().getUserInfo();
			if (user == null) {
				return new ArrayList<>();
			}
			Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(upid), String.valueOf(user.getXd()), String.valueOf(chid)});
			ArrayList<DataMap> list = new ArrayList<>();
			try {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							String label = cursor.getString(cursor.getColumnIndex("catname"));
							int code = cursor.getInt(cursor.getColumnIndex("catid"));
							// Each row becomes DataMap(catid as text, catname), kept in
							// displayorder.
							list.add(new DataMap(code + "", label));
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		return list;
	}
	/**
	 * Loads every category for the user's stage and own chid, grouped by upid. Rows (catid 10,
	 * upid 0), (11, 0), (20, 10) give {"0": [10, 11], "10": [20]}, so a node's children are
	 * map.get(its id). Each list keeps displayorder because rows arrive sorted.
	 */
	public  Map<String,ArrayList<Category>> getAllCategorys(){
		if (database == null || !database.isOpen()) {
			openDataBase();
		}
		UserInfo user = MyApplication.newInstance().getUserInfo();
		if (user == null) {
			return new HashMap<>();
		}
		String chid = user.getChid();
		String sql = "SELECT catid,upid, catname from category where xueduanid = ? and chid = ?  order by displayorder asc";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(user.getXd()), String.valueOf(chid)});
		Map<String,ArrayList<Category>> map = new HashMap();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String label = cursor.getString(cursor.getColumnIndex("catname"));
						 String code = cursor.getInt(cursor.getColumnIndex("catid"))+"";
						String upid = cursor.getInt(cursor.getColumnIndex("upid"))+"";
						ArrayList<Category>  list = map.get(upid);
						// First row for a parent creates its list; later rows append to it.
						if(list==null)
						{
							list = new ArrayList<>();
							map.put(upid,list);
						}
						Category cat = new Category(code, upid, label);
						list.add(cat);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		categorys = map;
		return map;
	}
	/**
	 * Same grouping as getAllCategorys over the knowledge table, whose stage column is "xueduan",
	 * not "xueduanid".
	 */
	public  Map<String, ArrayList<Knowledge>> getAllKnowledges(){
		if (database == null || !database.isOpen()) {
			openDataBase();
		}
		UserInfo user = MyApplication.newInstance().getUserInfo();
		if (user == null) {
			return new HashMap<>();
		}
		String chid = user.getChid();
		String sql = "SELECT kid, name,upid from knowledge where xueduan = ? and chid = ?  order by displayorder asc";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(user.getXd()), String.valueOf(chid)});
		Map<String,ArrayList<Knowledge>> map = new HashMap();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String label = cursor.getString(cursor.getColumnIndex("name"));
						String code = cursor.getInt(cursor.getColumnIndex("kid"))+"";
						String upid = cursor.getInt(cursor.getColumnIndex("upid"))+"";
						ArrayList<Knowledge>  list = map.get(upid);
						if(list==null)
						{
							list = new ArrayList<>();
							map.put(upid,list);
						}
						// Knowledge takes (id, name, upid), while Category above takes (id, upid,
						// name).
						Knowledge cat = new Knowledge(code, label,upid);
						list.add(cat);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		knowledges = map;
		return map;
	}
	/**
	 * Direct children of upid in the knowledge table for the user's stage and the given chid, as
	 * DataMap(kid, name) in displayorder; empty on no rows, errors or no stored user.
	 */
	public  ArrayList<DataMap> getKnowledges(String upid,String chid){
		if (database == null || !database.isOpen()) {
			openDataBase();
		}
		String sql = "SELECT kid, name from knowledge where upid = ? and xueduan = ? and chid = ?  order by displayorder asc";
		UserInfo user = MyApplication.newInstance().getUserInfo();
		if (user == null) {
			return new ArrayList<>();
		}
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(upid), String.valueOf(user.getXd()), String.valueOf(chid)});
		ArrayList<DataMap> list = new ArrayList<>();
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String label = cursor.getString(cursor.getColumnIndex("name"));
						int code = cursor.getInt(cursor.getColumnIndex("kid"));
						list.add(new DataMap(code + "", label));
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Exact name match on district; with duplicate names only the first row's id is returned, and
	 * "" when nothing matches or the read fails.
	 */
	public  String getCode(String name){
		if (database == null || !database.isOpen()) {
			openDataBase();
		}
		String sql = "SELECT id, name,upid from district where name = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(name)});
		String id = "";
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getString(cursor.getColumnIndex("id"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}
	/**
	 * Walks up three district levels: the row for districtId, then its upid as a city id, then the
	 * city's upid as a province id. The result is province, city and county names joined with no
	 * separator, and a level whose name stays empty is skipped.
	 */
	public  String getAreaStr(String districtId){
		if (database == null || !database.isOpen()) {
			openDataBase();
		}
		String sql = "SELECT id, name,upid from district where id = ?";
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(districtId)});
		Province province = new Province();
		City city = new City();
		County county = new County();
		try {
			if (cursor!=null&& cursor.moveToFirst() ) {
				// If several rows share the id, the loop leaves the last row's values.
				do{
					String label = cursor.getString(cursor.getColumnIndex("name"));
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String upid = cursor.getString(cursor.getColumnIndex("upid"));
					county.setCountyId(id);
					county.setCountyName(label);
					county.setCidyCode(upid);
				}while (cursor.moveToNext());

			}
			// Binds whatever city code the first step left, so a missing county row gives no
			// usable city id here.
			cursor = database.rawQuery(sql, new String[]{String.valueOf(county.getCityCode())});
			if (cursor!=null&& cursor.moveToFirst() ) {
				do{
					String label = cursor.getString(cursor.getColumnIndex("name"));
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String upid = cursor.getString(cursor.getColumnIndex("upid"));
					city.setCityId(id);
					city.setCityName(label);
					city.setProvinceId(upid);
				}while (cursor.moveToNext());
			}
			// Province lookup uses the provinceId set from the city row's upid.
			cursor = database.rawQuery(sql, new String[]{String.valueOf(city.getProvinceId())});
			if (cursor!=null&& cursor.moveToFirst() ) {
				do{
					String label = cursor.getString(cursor.getColumnIndex("name"));
					String id = cursor.getString(cursor.getColumnIndex("id"));
					province.setProvinceName(label);
					province.setProvinceId(id);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		String str = "";
		if(!TextUtils.isEmpty(province.getProvinceName()))
		 str+=province.getProvinceName();
		if(!TextUtils.isEmpty(city.getCityName()))
			str+=city.getCityName();
		if(!TextUtils.isEmpty(county.getCountyName()))
			str+=county.getCountyName();
		return str;
	}
	public  List<Province> getProvinces(){
		if (database == null || !database.isOpen()) {
			openDataBase();
		}
		// level = 1 selects the top tier of the district table.
		String sql = "SELECT id, name,upid from district where level =1 ";
		Cursor cursor = database.rawQuery(sql, null);
		List<Province> list = new ArrayList<>();
		// A synthetic first entry with id "0" meaning all regions always comes before the real
		// rows.
		Province pros= new Province();
		pros.setProvinceId("0");
		pros.setProvinceName("全部地区");
		list.add(pros);
		try {
			if (cursor!=null&& cursor.moveToFirst() ) {
				do{
					String label = cursor.getString(cursor.getColumnIndex("name"));
					String id = cursor.getString(cursor.getColumnIndex("id"));
					 	Province province = new Province();
					province.setProvinceId(id);
					province.setProvinceName(label);
					list.add(province);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}
	/**
	 * Finds the entry in xdSubjects for the user's stage whose chid matches the user's chid,
	 * ignoring case. Returns null when no user is stored, the map has no entry for the stage,
	 * nothing matches, or the JSON is malformed.
	 */
	public  CourseBean getCourseBeanByXd(){
		UserInfo user = MyApplication.newInstance().getUserInfo();
		JSONObject json = user == null ? null : MyApplication.newInstance().xdSubjects.get(user.getXd());
      if(json!=null)
	try {
		// Each value under the stage object must have chid, chname and versions; a missing key
		// throws, which the catch turns into null. The first match in iteration order wins.
		for(Iterator iterator = json.keys(); iterator.hasNext();){
			Object	key = iterator.next();
			JSONObject item = json.getJSONObject(key.toString());
			String chid = item.getString("chid");
			if(chid.equalsIgnoreCase(user.getChid())){
				String chname = item.getString("chname");
				JSONObject vers = item.getJSONObject("versions");
				return new CourseBean(chid,chname,vers);

			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
		return null;
	}

	/**
	 * Non-static inner class so it can write the outer province, city and district fields.
	 */
	public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The text built here is only logged; the one other effect is the address copy below.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            Address address = location.getAddress();
          // All three fields are replaced together, even when some of the address's own values are
          // null.
          if(address!=null)
          {
              MyApplication.this.province = address.province;
              MyApplication.this.city = address.city;
              MyApplication.this.district = address.district;
          }
            // Only GPS and network fixes add an address line; error types add a describe text, and
            // any other type adds nothing here.
            if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            // POIs are listed only when the fix carries them, each as id, name and rank.
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " "
                            + p.getRank());
                }
            }
            // Logged at error level under the "BaiduLocation" tag on every fix.
            LogUtil.e("BaiduLocation", sb.toString());
        }

	}
}
