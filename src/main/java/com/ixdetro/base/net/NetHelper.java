/*
 * Sends the app's GET, POST and PUT calls through one AsyncHttpClient and turns replies and
 * offline failures into Android Messages posted to the Handler given at construction. Each request
 * method first checks for an active network, and when there is none it posts a failure message at
 * once instead of sending. Otherwise it adds the logged-in user's access token, plus a debug flag
 * while isDebug is true, and sends the request with a reply handler from asyncHander that carries
 * that call's request code back in the message. Headers added with addHeader stay on the shared
 * client for later calls until a method clears them with removeAllHeaders, so the order of calls
 * decides which headers a request carries.
 */
package com.ixdetro.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdetro.base.R;
import com.ixdetro.base.activity.MyApplication;
import com.ixdetro.base.bean.UserInfo;
import com.ixdetro.base.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class NetHelper {

	/**
	 * Shared by every request from this helper, including its default headers, timeouts and retry
	 * settings.
	 */
	private AsyncHttpClient asyncClient;
	Context mContext;
	Handler mHandler;
	int requestCode;
	UserInfo user;
	/**
	 * While this is true, requests carry a debug=devuser parameter. The POST and PUT variants add
	 * it only when a user token is present, because it is appended after the "?" that the token
	 * adds.
	 */
	public boolean isDebug = true;


	public NetHelper(Context mContext,Handler handler){
		this.asyncClient = new AsyncHttpClient();
		this.mContext = mContext;
		this.mHandler = handler;
		asyncClient.setLoggingEnabled(true);
		// Sets a 30000 ms connection timeout. The next line allows up to 10 retries with a 30000
		// ms retry timeout, so a failing request may be retried many times before onFailure
		// arrives.
		asyncClient.setConnectTimeout(30000);
		asyncClient.setMaxRetriesAndTimeout(10, 30000);

	}

	/** A reply handler that tags the reply with the code of the request it answers. */
	private AsyncHttpResponseHandler asyncHander(final int requestCode) {
		// The request code is captured separately for each call, so overlapping requests on one
		// helper are tagged correctly even though the requestCode field keeps only the latest
		// value.
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccess", true);
				bundle.putInt("requestCode", requestCode);
				// Decoded with the platform default charset. Message.what is left at 0, which
				// differs from the NET_FAILURE value used for offline failures.
				String content = new String(responseBody);
				bundle.putString("content", content);
				msg.setData(bundle);
				mHandler.sendMessage(msg);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("requestCode", requestCode);
				bundle.putBoolean("isSuccess", false);
				// When a failure arrives with no body, content stays an empty string rather than
				// null, so handlers can read it without a null check.
				String content = "";
				if(responseBody!=null){
					content = new String(responseBody);
				}

				bundle.putString("content", content);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		};
	}

	public void setRequestCode(int requestCode){
		this.requestCode = requestCode;
	}

	public void getRequest(RequestParams params,String url,int requestCode){
		if (!isNetWorkAvailable()) {
			sendFailMessageToHandler(requestCode);
		} else {
			this.requestCode = requestCode;
			// The user is looked up on every call, so a login or logout takes effect on the next
			// request. With no user, the request goes out without a token.
			user =  MyApplication.newInstance().getUserInfo();
			// A null params is replaced with an empty one so the debug and token entries can still
			// be added. For example, with a user whose token is t and isDebug true, the query
			// carries debug=devuser and access-token=t.
			if(params == null){
				params = new RequestParams();
			}
			if(isDebug&&params!=null){
				params.put("debug","devuser");
			}
			if(user!=null&&params!=null){
				params.put("access-token", user.getAccess_token());
			}
			asyncClient.get(url, params, asyncHander(requestCode));
		}

	}


	public void getRequestWithoutToken(RequestParams params,String url,int requestCode){
		if (!isNetWorkAvailable()) {
			sendFailMessageToHandler(requestCode);
		} else {
			this.requestCode = requestCode;
			// This header is stored on the shared client, so it also goes out on later requests
			// from this helper until a method calls removeAllHeaders.
			asyncClient.addHeader("Content-Type", "application/json;charset=utf-8");
			if(params == null){
				params = new RequestParams();
			}
			if(isDebug&&params!=null){
				params.put("debug","devuser");
			}
			asyncClient.get(url, params, asyncHander(requestCode));
		}

	}


	public void postRequest(Map map,String url,int requestCode){
		try {
			if (!isNetWorkAvailable()) {
				sendFailMessageToHandler(requestCode);
			} else {
				this.requestCode = requestCode;
				user =  MyApplication.newInstance().getUserInfo();
				// The JSON text passes through ValidateUtil.chinaToUnicode before it is turned
				// into bytes with the platform default charset.
				JSONObject jsonObject = new JSONObject(map);
				ByteArrayEntity entity = new ByteArrayEntity(ValidateUtil.chinaToUnicode(jsonObject.toString())
						.getBytes());
				asyncClient.addHeader("Content-Type", "application/json;charset=GBK");
				if(user!=null){
					// The token goes in the query string, not the body. For example, URL X with
					// token t becomes X?access-token=t, and the debug flag then makes it
					// X?access-token=t&debug=devuser.
					url = url+"?access-token=" + user.getAccess_token();
				}
				if(isDebug&&map!=null){
					if(user!=null){
						url+="&debug=devuser";
					}
				}
				asyncClient.post(mContext, url, entity,
						"application/json;charset=GBK", asyncHander(requestCode));
			}
		} catch (Exception e) {
			// Any exception here is only printed, so the handler receives no message for this
			// call.
			e.printStackTrace();
		}
	}


	public void postRequest(RequestParams params,String url,int requestCode){
		boolean netWorkAvailable = isNetWorkAvailable();
		try {
			if (!netWorkAvailable) {
				sendFailMessageToHandler(requestCode);
			} else {
				this.requestCode = requestCode;
				user = MyApplication.newInstance().getUserInfo();
				// Clearing first drops any Content-Type or other header that earlier JSON calls
				// left on the shared client, so this form post carries only the User-Agent header.
				asyncClient.removeAllHeaders();
				asyncClient.addHeader("User-Agent","android;cnjy_student;");
				if(user!=null){
					url =url +"?access-token=" + user.getAccess_token();
				}
				if(isDebug&&params!=null){
					if(user!=null){
						url+="&debug=devuser";
					}
				}
				asyncClient.post(url, params, asyncHander(requestCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setUserAvatar(File file){
		if (!isNetWorkAvailable()) {
			sendFailMessageToHandler(NetConstant.SET_USR_AVATAR);
		} else {
			try {

				// The URL below reads the user's token, so without a logged-in user this call
				// throws inside the try, the exception is printed and no message reaches the
				// handler.
				user =  MyApplication.newInstance().getUserInfo();
				if (user != null) {
					asyncClient.addHeader("Authorization",
							user.getAccess_token());

				}

				RequestParams params = new RequestParams();
				// RequestParams.put with a File throws FileNotFoundException when the file is
				// missing. That case ends the same way: the exception is printed and the handler
				// gets no message.
				params.put("image", file);
				requestCode = NetConstant.SET_USR_AVATAR;

				asyncClient.removeAllHeaders();
				asyncClient.addHeader("User-Agent","android;cnjy_student;");
				String url = NetConstant.setUserAvatar + "?access-token=" + user.getAccess_token();
				asyncClient.post(mContext, url, params, asyncHander(requestCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void putRequest(Map map,String url,int requestCode){
		if (!isNetWorkAvailable()) {
			sendFailMessageToHandler(requestCode);

		} else {
			this.requestCode = requestCode;
			user =  MyApplication.newInstance().getUserInfo();
			// Unlike the POST variants, this method has no try block, so an exception while
			// building the JSON body propagates to the caller.
			JSONObject jsonObject = new JSONObject(map);
			ByteArrayEntity entity = new ByteArrayEntity(ValidateUtil.chinaToUnicode(jsonObject.toString())
					.getBytes());
			asyncClient.addHeader("Content-Type", "application/json; charset=GBK");

			if(user!=null){
				url = url+"?access-token=" + user.getAccess_token();
			}
			if(isDebug&&map!=null){
				if(user!=null){
					url+="&debug=devuser";
				}
			}
			asyncClient.put(mContext, url, entity,
					"application/json; charset=GBK", asyncHander(requestCode));
		}
	}


	public void putRequest(RequestParams params,String url,int requestCode){
		if (!isNetWorkAvailable()) {
			sendFailMessageToHandler(requestCode);

		} else {
			this.requestCode = requestCode;
			user =  MyApplication.newInstance().getUserInfo();
			// Here the debug flag is appended only inside the token branch, which keeps the "&"
			// after the "?" that the token adds.
			if(user!=null){
				url =url +"?access-token=" + user.getAccess_token();
				if(isDebug&&params!=null){
					url+="&debug=devuser";
				}
			}
			asyncClient.addHeader("Content-Type", "application/json;charset=utf-8");
			asyncClient.put(url, params, asyncHander(requestCode));
		}
	}


	/**
	 * Posts a message with what set to NET_FAILURE and the localized net_failure text as content.
	 * The caller's Handler receives it the same way as a reply, although no request was sent.
	 */
	private void sendFailMessageToHandler(int requestCode) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSuccess", false);
		bundle.putInt("requestCode", requestCode);
		msg.what = NetConstant.NET_FAILURE;
		bundle.putString("content", mContext.getResources().getString(R.string.net_failure));
		msg.setData(bundle);
		mHandler.sendMessage(msg);

	}

	/**
	 * Returns false when there is no active network, and otherwise whatever
	 * NetworkInfo.isAvailable reports for it. It only inspects device state and sends nothing.
	 */
	private boolean isNetWorkAvailable() {
		boolean flag = true;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity.getActiveNetworkInfo()!=null) {
			flag = connectivity.getActiveNetworkInfo().isAvailable();

		} else {
			flag = false;
		}

		return flag;
	}

}
