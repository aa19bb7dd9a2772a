/*
 * Shows the signed-in user's profile (real name, user id, signature, avatar, gender and area) from
 * the UserInfo cached in MyApplication and lets each field be changed. Signature and real name are
 * edited in their own screens, opened for result with request codes 0 and 1, and onActivityResult
 * rereads the cache to refresh the labels. Gender and area changes are sent as profile PUT
 * requests and written back into the cached UserInfo as JSON in the same call, before any reply
 * arrives. A picked avatar goes through the image selector and an upload call. handleHttpMessage
 * acts on USER_LOGIN replies and on failures.
 */
package com.ixdetro.base.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.activity.ToolBarActivity;
import com.ixdetro.base.bean.BaseBean;
import com.ixdetro.base.bean.BusEvent;
import com.ixdetro.base.bean.City;
import com.ixdetro.base.bean.County;
import com.ixdetro.base.bean.DataMap;
import com.ixdetro.base.bean.EventConstant;
import com.ixdetro.base.bean.Province;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.net.NetConstant;
import com.ixdetro.base.util.AbViewUtil;
import com.ixdetro.base.util.ToastUtil;
import com.ixdetro.base.util.ValidateUtil;
import com.ixdetro.base.widget.ChangeAddressDialog;
import com.ixdetro.base.widget.CustomerSpinner;
import com.ixdetro.base.widget.imgselector.MultiImageSelectorActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends ToolBarActivity {
	/**上传照片*/
    private static final int REQUEST_IMAGE = 2;
    
	/**
	 * Gender picker holding two entries; index 0 maps to gender code 1 and index 1 to code 2, both
	 * when loading and when saving.
	 */
	CustomerSpinner spSex;
	CircleImageView tv_persion_icon;
	RelativeLayout realNameLayout;// 真实姓名
	RelativeLayout personInfo;// 用户头像
	RelativeLayout signLayout;// 个性签名
	RelativeLayout zcodeLayout;// app二维码
	RelativeLayout selectAreaLayout; //所在地区
	TextView userName;// 用户名
	TextView userPhone;// 用户编号
	TextView userSign;//个性签名
	TextView selectArea;//所在地区
	/**
	 * Index the listener treats as already saved; re-selecting this index sends nothing, and a new
	 * index overwrites it.
	 */
	int sexPosition;// 性别下拉框当前显示的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		setTopBar(R.string.personal_info);
	    initViews();
	    initData();
	}

	public void initViews() {
		
		tv_persion_icon = (CircleImageView)findViewById(R.id.tv_persion_icon);
        ViewGroup.LayoutParams params = tv_persion_icon.getLayoutParams();  
        // The value 229 goes through AbViewUtil.scale and is used for both width and height, so
        // the avatar stays square whatever the screen density.
        params.width =  AbViewUtil.scale(getApplicationContext(), 229);
        params.height =  AbViewUtil.scale(getApplicationContext(), 229);
        tv_persion_icon.setLayoutParams(params);
		
		spSex = (CustomerSpinner) findViewById(R.id.spinner_size);
		userName = (TextView) findViewById(R.id.userName);// 用户名
		userPhone = (TextView) findViewById(R.id.user_phone);
		userSign = (TextView) findViewById(R.id.sign_textview);
		selectArea = (TextView) findViewById(R.id.selectArea);
		
		zcodeLayout = (RelativeLayout) findViewById(R.id.zcode_layout);
		// The activity is the click listener for every row; onClick dispatches on the clicked
		// view's id.
		zcodeLayout.setOnClickListener(this);
		
		realNameLayout = (RelativeLayout) findViewById(R.id.real_name_layout);
		realNameLayout.setOnClickListener(this);
		personInfo = (RelativeLayout) findViewById(R.id.person_info_layout);
		personInfo.setOnClickListener(this);
		signLayout = (RelativeLayout)findViewById(R.id.sign_layout);
		signLayout.setOnClickListener(this);
		selectAreaLayout = (RelativeLayout)findViewById(R.id.select_area);
		selectAreaLayout.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	public void initData() {
		// With no cached user the labels keep their layout text, and the gender spinner gets no
		// list and no listener.
		UserInfo userInfo = MyApplication.newInstance().getUserInfo();
		if (userInfo != null) {
			// Names are cached in the form made by chinaToUnicode in the edit screens, so they are
			// decoded back for display.
			userName.setText(ValidateUtil.convertToChinese(userInfo
					.getRealname()));//真实姓名
			// Appending an empty string hands setText text, whatever type the uid has; an int
			// passed straight in would be read as a resource id.
			userPhone.setText(userInfo.getUid() + "");//用户编号
			userSign.setText(ValidateUtil.convertToChinese(userInfo
					.getSignature()));//个性签名
			MyApplication.newInstance().getImageLoader()
					.displayImage(userInfo.getAvatar().getSmall_avatar(),
							tv_persion_icon);//用户头像
			
			// Gender is compared as a string; a value other than 1 or 2 leaves the spinner on its
			// default position.
			String userProfileSex = String.valueOf(userInfo.getGender());//用户性别
			ArrayList<DataMap> sexList=new ArrayList<DataMap>();
			DataMap boy = new DataMap("1", "男");
			DataMap girl = new DataMap("2", "女");
			sexList.add(boy);
			sexList.add(girl);
			spSex.setList(sexList);
			// The spinner also fires onItemSelected for this first selection; the listener skips
			// sexPosition, so only a gender the user picks is sent and stored.
			spSex.setOnItemSelectedListener(sexItemSelectedListener);
			if ("1".equals(userProfileSex)) {
				spSex.setSelection(0);
			} else if ("2".equals(userProfileSex)) {
				spSex.setSelection(1);
			}
			// For an unknown gender this records the spinner's default index, so choosing that
			// same entry later sends no request.
			sexPosition = spSex.getSelectedItemPosition();
			// The district id is turned into a display string by MyApplication.
			selectArea.setText(MyApplication.newInstance().getAreaStr(
								userInfo.getDistrict()));//所在地区

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zcode_layout) {// 二维码
			openActivity(PersonalZcodeActivity.class);
		} else if (v.getId() == R.id.sign_layout
				|| v.getId() == R.id.sign_textview) {
			// 个性签名
			openActivityResult(PersonalSignutureActivity.class, null, 0);
		} else if (v.getId() == R.id.real_name_layout
				|| v.getId() == R.id.userName) {
			// 真实姓名
			openActivityResult(PersonalRealNameActivity.class, null, 1);
		} else if (v.getId() == R.id.person_info_layout
				|| v.getId() == R.id.tv_persion_icon) {
			// 个人头像

			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			intent.putExtra("show_camera", true);
			// 最大图片选择数量
			intent.putExtra("max_select_count", 1);
			// 设置模式：单选
			intent.putExtra("select_count_mode", 0);
			// REQUEST_IMAGE (2) is matched in onActivityResult together with RESULT_OK; request
			// codes 0 and 1 above only tell that method which label to reread.
			startActivityForResult(intent, REQUEST_IMAGE);
		}else if (v.getId() == R.id.select_area || v.getId() == R.id.selectArea) {
			//选择地区
			// 弹出选择器
			ChangeAddressDialog dialog = new ChangeAddressDialog(this);
			// The window animation is set before show(), and gravity is set after it, which pins
			// the dialog to the bottom of the screen.
			Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.popwin_anim_style); // 添加动画
			dialog.show();
			window.setGravity(Gravity.BOTTOM);
			//监听器
			dialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
				@Override
				public void onClick(Province province, City city,
						County county) {
					Map<String, Object> paramData = new HashMap<String, Object>();
					// Only the county id is sent as the district; the province and city objects
					// are used just for the label.
					paramData.put("district", county.getCountyId());
					paramData.put("uid", MyApplication.newInstance().getUserInfo().getUid());
					
					netHelper.putRequest(paramData, NetConstant.setUserProfile,
							NetConstant.SET_USR_PROFILE);
					// The names are joined with no separator, e.g. province "A", city "B", county
					// "C" gives "ABC".
					selectArea.setText(province.getProvinceName()+city.getCityName()+county.getCountyName());
					UserInfo userInfo= MyApplication.newInstance().getUserInfo();
					userInfo.setDistrict(county.getCountyId());
					// The updated user is serialized back into the cache so later reads, here and
					// in other screens, see the new district.
					String str=new Gson().toJson(userInfo);
					MyApplication.newInstance().setUserInfo(str);
				}
			});
		}

	}

	@Override
	public void handleHttpMessage(BaseBean baseBean) {
		boolean status = baseBean.isSuccess();
		int requestCode = baseBean.getRequestCode();
		String message = baseBean.getErrmsg();
		int errorCode = baseBean.getErrcode();
		if (status) { // 返回成功
			// A reply must both report success and carry errcode RESULT_OK to reach the branches
			// below; any other errcode on a successful reply does nothing.
			if (NetConstant.RESULT_OK == errorCode) {
				// Profile and avatar replies need no work, because the cache and views were
				// updated when the request was sent.
				if (NetConstant.SET_USR_PROFILE == requestCode) {
					// 无需额外处理
				} else if (NetConstant.SET_USR_AVATAR == requestCode) {
					// 无需额外处理
				} else if (NetConstant.USER_LOGIN == requestCode) {
					try {
						Gson gson = new Gson();
						JSONObject jsonData = baseBean.getJsonObject();
						// The user fields sit under "data"; if that key is missing, getJSONObject
						// throws JSONException, which is caught below and leaves the cache
						// unchanged.
						jsonData = jsonData.getJSONObject("data");
						Type type = new TypeToken<UserInfo>() {
						}.getType();
						// The fresh user JSON is decoded with convertToChinese before caching, and
						// the avatar is then reloaded from the newly cached info.
						MyApplication.newInstance().setUserInfo(
								ValidateUtil.convertToChinese(jsonData
										.toString()));
						MyApplication
								.newInstance()
								.getImageLoader()
								.displayImage(
										MyApplication
												.newInstance()
												.getUserInfo()
												.getAvatar()
												.getSmall_avatar(),
										tv_persion_icon);// 用户头像
						// ChangeUserInfo tells EventBus subscribers elsewhere to refresh their
						// copy of the user.
						EventBus.getDefault()
								.post(new BusEvent(
										EventConstant.ChangeUserInfo));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// On a failed reply the server's errmsg is shown as a toast, whatever the request was.
			ToastUtil.showToast(getApplicationContext(), message);
		}
	}
	/**
	 * 弹框
	 */
	private void showPopwindow() {
		LayoutInflater inflater = (LayoutInflater)
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated layout is passed a null parent, so its root layout params are not applied;
		// the PopupWindow size below sets full width and content height.
		final View popupViewLayout = inflater.inflate(R.layout.popup_identify, null);
		//创建弹框			
		PopupWindow popupWindow = new PopupWindow(popupViewLayout,ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
		// 让popuwindow 获取焦点
		popupWindow.setFocusable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		// The anchor view only supplies a window token; Gravity.BOTTOM with zero offsets puts the
		// popup at the bottom edge of the screen.
		popupWindow.showAtLocation(selectAreaLayout, Gravity.BOTTOM, 0, 0);
		//设置监听
		Button identifyBtn = (Button) popupViewLayout.findViewById(R.id.identifyBtn);
		identifyBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			System.out.println("第一个按钮被点击了");
		}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
		System.out.println("popWindow消失");					
		}
		});
	}

	/** 性别下拉框监听 */
	AdapterView.OnItemSelectedListener sexItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Skips the callback the spinner fires for the selection already recorded, including
			// the one from setSelection in initData.
			if (position == sexPosition) {
				return;
			}
			// Updated before the request so a repeated callback for the same index is ignored.
			sexPosition = position;
			Map<String, Object> paramData = new HashMap<String, Object>();
			UserInfo userInfo = MyApplication.newInstance().getUserInfo();
			if (position == 0) {
				paramData.put("gender", 1);
				paramData.put("uid", MyApplication.newInstance().getUserInfo().getUid());
				//重新设置UserInfo
				userInfo.setGender(1);
			} else if (position == 1) {
				paramData.put("gender", 2);
				paramData.put("uid", MyApplication.newInstance().getUserInfo().getUid());
				//重新设置UserInfo
				userInfo.setGender(2);
			}
			Gson gson =new Gson();
			String str=gson.toJson(userInfo);
			// The cache is written before the reply; on failure handleHttpMessage only shows a
			// toast and does not restore the old gender.
			MyApplication.newInstance().setUserInfo(str);
			
			netHelper.putRequest(paramData, NetConstant.setUserProfile,
					NetConstant.SET_USR_PROFILE);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/** 头像下拉框监听 */
	AdapterView.OnItemSelectedListener photoItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit screens finish with setResult(0), which equals RESULT_CANCELED, so codes 0 and
		// 1 are handled without testing resultCode; rereading the cache shows the saved value, or
		// the old one after back navigation.
		super.onActivityResult(requestCode, resultCode, data);
		UserInfo userInfo = MyApplication.newInstance().getUserInfo();
		if(userInfo!=null){
			if (requestCode == 0) {
				userSign.setText(ValidateUtil.convertToChinese(userInfo
						.getSignature()));//个性签名
			}else if(requestCode == 1){
				userName.setText(ValidateUtil.convertToChinese(userInfo
						.getRealname()));//真实姓名
			}
		}
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// 获取返回的图片列表
			List<String> path = data
			        .getStringArrayListExtra("select_result");
			
			File filePath = new File(path.get(0));
			// Uploads the picked file; its reply comes back as SET_USR_AVATAR, which
			// handleHttpMessage accepts with no further work.
			netHelper.setUserAvatar(filePath);
			userInfo.getAvatar().setSmall_avatar("file:///"+path.get(0));
			
			// Both image loader caches are cleared before the new picture is shown, so no stored
			// bitmap is reused for the avatar.
			MyApplication.newInstance().getImageLoader().clearDiskCache();
			MyApplication.newInstance().getImageLoader().clearMemoryCache();
			MyApplication.newInstance()
			.getImageLoader()
			.displayImage("file:///"+path.get(0),
			tv_persion_icon);// 用户头像
		}
	}
}
