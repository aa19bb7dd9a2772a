/*
 * Shows a three-wheel picker for province, city and county, read from a SQLite district table, and
 * reports the chosen three to a listener when the confirm button is tapped. onCreate loads the
 * provinces, then the cities of the first province, then the counties of the first city, and
 * builds one adapter per wheel. Changing a higher wheel queries the level below again and replaces
 * the lower adapters, resetting their selection to the first row. The citys and countys lists and
 * the three selected fields are shared by the wheel listeners and by onClick.
 */
package com.ixdetro.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.City;
import com.ixdetro.base.bean.County;
import com.ixdetro.base.bean.Province;
import com.ixdetro.base.db.DBManager;
import com.ixdetro.base.widget.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.ixdetro.base.widget.wheel.widget.views.OnWheelChangedListener;
import com.ixdetro.base.widget.wheel.widget.views.OnWheelScrollListener;
import com.ixdetro.base.widget.wheel.widget.views.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeAddressDialog extends Dialog implements
		View.OnClickListener {
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private ArrayList<String> arrProvinces = new ArrayList<String>();
	private ArrayList<String> arrCitys = new ArrayList<String>();

	private View lyChangeAddressChild;
	private WheelView wvProvince;
	WheelView wvCitys;
	WheelView mViewCountry;
	private TextView btnSure;
	private TextView btnCancel;
	private View lyChangeAddress;

	/**
	 * Set through setAddresskListener; while it is null, confirm only closes the dialog.
	 */
	private OnAddressCListener onAddressCListener;
	Context context;

	private DBManager dBManager;
	/**
	 * Opened in onCreate, closed by getCountys after each query, and opened again by any get
	 * method that finds it closed.
	 */
	private SQLiteDatabase database;

	/**
	 * The context is kept so that adapters built later, in onCreate and in the wheel listeners,
	 * all receive the same one.
	 */
	public ChangeAddressDialog(Context context) {
		super(context, R.style.ChangeAddressDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_provide_place);

		dBManager = MyApplication.newInstance().getdBManager();
		database = dBManager.openDatabase();

		wvProvince = (WheelView) findViewById(R.id.id_province);
		wvCitys = (WheelView) findViewById(R.id.id_city);
		mViewCountry = (WheelView) findViewById(R.id.id_country);
		lyChangeAddress = findViewById(R.id.ly_bottom);
		lyChangeAddressChild = findViewById(R.id.ly_address_view);

		btnSure = (TextView) findViewById(R.id.txt_addess_sure);
		btnCancel = (TextView) findViewById(R.id.txt_addess_cnl);

		lyChangeAddress.setOnClickListener(this);
		lyChangeAddressChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// Each level is loaded and selected at index 0 before the next one, because a city query
		// needs the selected province id and a county query needs the selected city id; each query
		// must return at least one row, since get(0) follows it.
		final ArrayList<Province> provinces = getProvinces();
		// maxsize and minsize are declared further down, but their initialisers run during
		// construction, so they already hold 24 and 18 here.
		provinceAdapter = new ProvinceAdapter(this, context, provinces, 0,maxsize, minsize);
		// Seven rows of each wheel are visible at once.
		wvProvince.setVisibleItems(7);
		wvProvince.setViewAdapter(provinceAdapter);
		wvProvince.setCurrentItem(0);
		selectedProvince=provinces.get(0);
		citys = getCitys(provinces.get(0).getProvinceId());
		cityAdapter = new CityAdapter(this, context, citys, 0,maxsize, minsize);
		wvCitys.setVisibleItems(7);
		wvCitys.setViewAdapter(cityAdapter);
		wvCitys.setCurrentItem(0);

		selectedCity =citys.get(0);

		countys = getCountys(citys.get(0).getCityId());
		countryAdapter = new CountryAdapter(this, context, countys, 0,maxsize, minsize);
		mViewCountry.setVisibleItems(7);
		mViewCountry.setViewAdapter(countryAdapter);
		mViewCountry.setCurrentItem(0);
		
		 selectedCounty=countys.get(0);
		

		// A new province reloads its cities, resets the city and county selection to the first
		// rows, and gives both lower wheels fresh adapters so that they show the new lists.
		wvProvince.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				String currentText = (String) provinceAdapter
						.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, provinceAdapter);

				// The wheel index also indexes provinces, because the province adapter was built
				// on this same list.
				selectedProvince =provinces.get(wheel.getCurrentItem());
				
				String province = provinces.get(wheel.getCurrentItem()).getProvinceId();
				citys = getCitys(province);

				selectedCity =citys.get(0);
				
				// A new adapter is created rather than the old one being updated, because each
				// adapter keeps the list it was built with and citys now refers to a new list.
				cityAdapter = new CityAdapter(ChangeAddressDialog.this, context, citys, 0,maxsize, minsize);
				wvCitys.setVisibleItems(7);
				wvCitys.setViewAdapter(cityAdapter);
				String city = citys.get(0).getCityId();
				countys = getCountys(city);
				selectedCounty = countys.get(0);
				countryAdapter = new CountryAdapter(ChangeAddressDialog.this, context, countys, 0,maxsize, minsize);
				mViewCountry.setVisibleItems(7);
				mViewCountry.setViewAdapter(countryAdapter);
				selectedCity=citys.get(0);
			}

		});

		// Applies the text sizing again once scrolling stops and the wheel has settled on its
		// final item.
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				
				String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, provinceAdapter);
				
			}
		});

		// A new city reloads its counties and resets the county selection to the first one,
		// leaving the province selection unchanged.
		wvCitys.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, cityAdapter);
				
				selectedCity=citys.get(wheel.getCurrentItem());
				String city = citys.get(wheel.getCurrentItem()).getCityId();
				countys = getCountys(city);
				selectedCounty = countys.get(0);
				
				countryAdapter = new CountryAdapter(ChangeAddressDialog.this, context, countys, 0,maxsize, minsize);
				mViewCountry.setVisibleItems(7);
				mViewCountry.setViewAdapter(countryAdapter);
				
				selectedCounty = countys.get(0);

			}
		});
		wvCitys.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {

				String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, cityAdapter);
			}
		});

		// A county change only resizes the text; selectedCounty follows this wheel only in
		// onScrollingFinished below.
		mViewCountry.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) countryAdapter.getItemText(wheel
						.getCurrentItem());
				setTextviewSize(currentText, countryAdapter);
			}

		});

		mViewCountry.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				String currentText = (String) countryAdapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, countryAdapter);
				// This is the only place where selectedCounty follows the county wheel; otherwise
				// it stays at the first county of the current city.
				selectedCounty=countys.get(wheel.getCurrentItem());
			}
		});
	}

	/**
	 * Text sizes for the centred item and for the other items, passed to every adapter and to
	 * setTextviewSize: for example, the selected name is drawn at 24 and its neighbours at 18.
	 */
	int maxsize = 24;
	int minsize = 18;
	ProvinceAdapter provinceAdapter;
	CityAdapter cityAdapter;
	CountryAdapter countryAdapter;
	/**
	 * The current city and county lists; listeners index into them by wheel position, so each must
	 * be replaced together with its adapter.
	 */
	ArrayList<City> citys;
	ArrayList<County> countys;
	/**
	 * The selection delivered to the listener when confirm is tapped.
	 */
	City selectedCity;
	Province  selectedProvince;
	County selectedCounty;
	/**
	 * Matches by text, not by position: every view from getTestViews is cast to TextView, and any
	 * whose text equals curriteItemText gets maxsize, so two entries with the same name would both
	 * be enlarged.
	 */
	public void setTextviewSize(String curriteItemText, AbstractWheelTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		// The selected item gets the larger text size, all others the smaller one
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	/**
	 * Confirm reports the selection and then reaches the dismiss at the end, cancel only
	 * dismisses, taps on ly_address_view return early so the dialog stays open, and any other
	 * registered view, namely ly_bottom, dismisses.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnSure) {
			if (onAddressCListener != null) {
				onAddressCListener.onClick(selectedProvince, selectedCity, selectedCounty);
			}
		} else if (v == btnCancel) {
			
		} else if (v == lyChangeAddressChild) {
			return;
		} else {
			this.dismiss();
		}
		this.dismiss();
	}

	/**
	 * Gets a fresh handle from the application's DBManager.
	 */
	protected void openDataBase() {
		this.database = this.dBManager.openDatabase();
	}

	/**
	 * Called by getCountys after every query, which is why each get method checks isOpen first.
	 */
	protected void closeDataBase() {
		if (this.database != null)
			// 关闭数据库
			this.database.close();
	}

	/**
	 * Returns the provinces in id order, an empty list when no rows match, or null if reading the
	 * cursor throws.
	 */
	protected ArrayList<Province> getProvinces() {
		if (this.database == null || !(this.database.isOpen())) {
			openDataBase();
		}

		// Rows with upid '0' form the top level; cities and counties point at their parent's id
		// through upid.
		Cursor cursor = this.database.rawQuery(
				"SELECT id, name from district where upid == '0' order BY id",
				null);

		ArrayList<Province> viewLists;
		if (cursor != null) {
			try {
				int count = cursor.getCount();
				// The list is sized to the row count, so it is filled without growing.
				viewLists = new ArrayList<Province>(count);

				if (cursor.moveToFirst()) {
					String name;
					String id;
					Province p = null;
					do {
						name = cursor.getString(cursor.getColumnIndex("name"));
						id = cursor.getString(cursor.getColumnIndex("id"));
						p = new Province();
						p.setProvinceId(id);
						p.setProvinceName(name);
						
						viewLists.add(p);
					} while (cursor.moveToNext());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				viewLists = null;
			} finally {
				cursor.close();
			}
		} else {
			cursor.close();
			viewLists = null;
		}
		return viewLists;
	}

	/**
	 * Returns every district whose upid equals the given province id, with the same rules for
	 * empty results and errors as getProvinces; a null id becomes the text "null" through
	 * String.valueOf.
	 */
	protected ArrayList<City> getCitys(String id) {
		if (this.database == null || !(this.database.isOpen())) {
			openDataBase();
		}
		// Without ORDER BY, rows arrive in the order SQLite returns them.
		String sql = "SELECT id, name from district where upid =?";
		Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(id) });

		ArrayList<City> viewLists;
		if (cursor != null) {
			try {
				int count = cursor.getCount();
				viewLists = new ArrayList<City>(count);

				if (cursor.moveToFirst()) {
					String name;
					City city = null;
					String bianhao;
					do {
						name = cursor.getString(cursor.getColumnIndex("name"));
						bianhao = cursor.getString(cursor.getColumnIndex("id"));
						city = new City();
						city.setCityId(bianhao);
						city.setCityName(name);
						
						viewLists.add(city);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
				viewLists = null;
			} finally {
				cursor.close();
			}

		} else {
			cursor.close();
			viewLists = null;
		}
		return viewLists;

	}

	/**
	 * Runs the same child query for a city id, and also closes the database once it finishes, so
	 * the next get call reopens it.
	 */
	protected ArrayList<County> getCountys(String id) {
		if (this.database == null || !(this.database.isOpen())) {
			openDataBase();
		}
		String sql = "SELECT id,name from district where upid =?";
		Cursor cursor = this.database.rawQuery(sql, new String[] { String.valueOf(id) });

		ArrayList<County> viewLists;
		if (cursor != null) {
			try {
				int count = cursor.getCount();
				viewLists = new ArrayList<County>(count);

				if (cursor.moveToFirst()) {
					String name;
					String bianhao;
					County county;
					do {
						name = cursor.getString(cursor.getColumnIndex("name"));
						bianhao = cursor.getString(cursor.getColumnIndex("id"));
						county = new County();
						county.setCountyId(bianhao);
						county.setCountyName(name);
						
						viewLists.add(county);
					} while (cursor.moveToNext());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				viewLists = null;
			} finally {
				cursor.close();
				closeDataBase();
			}
		} else {
			cursor.close();
			closeDataBase();
			viewLists = null;
		}
		return viewLists;
	}

	/**
	 * Receives the selected province, city and county when confirm is tapped.
	 */
	public interface OnAddressCListener {
		
		void onClick(Province province, City city,County country );
		
	}

}
