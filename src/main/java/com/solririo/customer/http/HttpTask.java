/*
 * Runs one HTTP POST on an AsyncTask background thread and hands the parsed result to a callback
 * on the main thread. doInBackground picks one of three request shapes from the fields set
 * beforehand: image options, the multipart type string, or plain name-value pairs. It stores the
 * raw reply in response. onResponse then binds that reply to an instance of cls and replaces a
 * missing or unparsable reply with a result carrying status -2 or -4. A status -1 result logs the
 * user out and opens the login screen. Every task shares one static HttpHelper, and callback,
 * listeners, type and flag must be set before execute.
 */
package com.solririo.customer.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solririo.customer.R;
import com.solririo.customer.activity.LoginActivity;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.application.BasicApplication;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.ui.RetryLayoutView;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.LogUtils;
import com.solririo.customer.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpTask<T extends BaseResult> extends AsyncTask<Object, Integer, Void> {
	/**
	 * Shared by every task and created only by the first constructor call, so once it exists the
	 * isHttps choice of later tasks has no effect.
	 */
	private static HttpHelper httpHelper;//httpHelper
	/**
	 * Written by doInBackground and read by onResponse; it stays null when no request was sent,
	 * for example a multipart call with no url.
	 */
	protected Object response;//响应对象
	protected HttpCallBack<T> callback;//网络请求回调接口
	protected HttpProgressListener progressListener;//网络请求进度接口
	protected Class<T> cls;//泛型类class对象
	protected Context context;//环境上下文
	/**
	 * HttptATAS类型 例如:HttpMultipartMode 多媒体类型
	 */
	private String type;
	private BitmapFactory.Options options;
	/**
	 * 标志回调位置根底 比如: 0 位置
	 */
	private int flagId = -99;
	protected RetryLayoutView.IRetryListener retryListener;//网络连接异常接口

	//构造方法
	public HttpTask(Context context, boolean isHttps, Class<T> cls) {
		this.context = context;
		this.cls = cls;
		if (httpHelper == null) {
			if (isHttps) {
				httpHelper = new HttpHelper(context);
			} else {
				httpHelper = new HttpHelper();
			}
		}
	}
	/**
	 *
	 * @param context
	 * @param cls 封装Http请求数据类
	 */
	public HttpTask(Context context, Class<T> cls) {
		this(context, false, cls);
	}

	public String getJSESSIONID() {
		String jsessionid = httpHelper.getJSESSIONID();
		return jsessionid == null ? "" : jsessionid;
	}

	public HttpTask(Context context, String type, Class<T> cls) {
		this(context, false, cls);
		this.type = type;
	}

	public HttpTask(Context context, BitmapFactory.Options options, Class<T> cls) {
		this(context, false, cls);
		this.options = options;
	}

	public HttpTask(Context context, String type, boolean isHttps, Class<T> cls) {
		this(context, isHttps, cls);
		this.type = type;
	}

	public HttpTask(Context context, BitmapFactory.Options options, boolean isHttps, Class<T> cls) {
		this(context, isHttps, cls);
		this.options = options;
	}

	public void setHttpType(String type) {
		this.type = type;
	}

	public void setRetryListener(RetryLayoutView.IRetryListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * 获取回调位置
	 * @return
	 */
	public int getFlag() {
		return flagId;
	}

	public void setFlag(int flagId) {
		this.flagId = flagId;
	}

	/**
	 * 更新进度接口
	 *
	 * @param values
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (progressListener != null) {
			// Forwards only the first value; the multipart upload publishes one percentage per
			// write.
			progressListener.processed(values[0]);
		}
	}

	/**
	 * http请求结束的时候调用
	 *
	 * @param unused
	 */
	@Override
	protected void onPostExecute(Void unused) {
		// Runs on the main thread after doInBackground; a task cancelled in onPreExecute does not
		// reach here, so onResponse runs once either way.
		onResponse();
	}

	/**
	 * 设置网络回调接口
	 *
	 * @param callback
	 */
	public void setCallback(final HttpCallBack<T> callback) {
		this.callback = callback;
		// Unlike the other setCallback overloads, this one also shows the progress bar that
		// onResponse later dismisses.
		GetProgressBar.getProgressBar(context);
	}

	/**
	 * 设置网络回调接口
	 *
	 * @param callback
	 */
	public void setCallback(final HttpCallBack<T> callback, Context context) {
		this.callback = callback;
	}

	/**
	 * 设置网络回调接口 含回调位置标志
	 *
	 * @param callback
	 */
	public void setCallback(final HttpCallBack<T> callback, int flagId) {
		this.callback = callback;
		this.flagId = flagId;
	}

	/**
	 * 设置网络回调接口
	 *
	 * @param callback
	 */
	public void setCallback(final HttpCallBack<T> callback, boolean clearWorkDir) {
		this.callback = callback;
	}

	/**
	 * 设置网络进度条回调
	 *
	 * @param progressListener
	 */
	public void setProgressListener(HttpProgressListener progressListener) {
		this.progressListener = progressListener;
	}


	/**
	 * 请求前检查网络，无网络时取消请求并直接回调
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// With no network the task is cancelled before doInBackground, so onPostExecute is skipped
		// and onResponse is called here directly with response still null, which yields the status
		// -2 result.
		if (!BasicApplication.getInstance().isNetworkConnected()) {
			this.cancel(true);
			onResponse();
		}
	}

	protected void onResponse() {

		GetProgressBar.dismissMyProgressBar();
		if (callback != null) {
			T result = null;
			if (response != null){
				LogUtils.e(response.toString());
			}else {
				LogUtils.e("response == NULL");
			}
			// Status -2 is chosen only when there is no reply and the network is still down; a
			// null reply with the network up falls to the else branch, where the cast of null
			// throws, the exception is caught, and the result becomes status -4.
			if (response == null && !BasicApplication.getInstance().isNetworkConnected()) {
				//没网络的时候调用
				try {
					result = cls.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result.msg = context.getResources().getString(R.string.connection_error);
				result.status = -2;
				if (retryListener != null) {
					retryListener.onRequestCode(result.getStatus());
				}
				callback.callback(result, flagId);
			} else {
				LogUtils.e("callbackresponse"+response);
				try {
					// The reply must be a fastjson JSONObject; it is serialized again and bound to
					// cls, and a reply of another type throws and leaves result null.
					result = JSON.parseObject(((JSONObject) response).toJSONString(), cls);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//服务器返回的数据错误，把失败原因提示告诉客户
				if (result == null) {
					try {
						result = cls.newInstance();
						result.msg = context.getResources().getString(R.string.serivce_error);
						result.status = -4;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Status -1 clears the login, deletes the file or directory at the head path and
				// opens LoginActivity from the task's context; the callback below still receives
				// the same result.
				if (result.status == -1) {
					UserMgr.getInstance().logout();
					deleteFile(new File(CommonUtils.headPath()));

					Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
					context.startActivity(new Intent(context, LoginActivity.class));
				}
				// The retry listener sees the status before the callback runs.
				if (retryListener != null)
					retryListener.onRequestCode(result.getStatus());
				callback.callback(result, flagId);
			}
		}
	}

	/**
	 * 子线程网络请求
	 * @param params
	 * @return
	 */
	@Override
	protected Void doInBackground(Object... params) {
		String url = "";
		// Image options take priority over type: the first parameter must be a NameValuePair whose
		// value is the URL, and other parameters are ignored.
		if (options != null) {
			response = httpHelper.postPage(((NameValuePair) params[0]).getValue(), null, options);
		} else if (type != null && type.equals("HttpMultipartMode")) {
			// IdentityHashMap compares keys by reference, so equal key strings from different maps
			// stay as separate entries unless they are the same String object.
			Map<String, Object> param = new IdentityHashMap<>();
			for (Object object : params) {
				if (object != null) {
					// Each non-null parameter must be a Map<String, Object>; entries whose value
					// StringUtils.isNull accepts, and the url entry, are removed from the caller's
					// own map before it is merged.
					Map<String, Object> map = (Map<String, Object>) object;
					Iterator iterator = map.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						Object value = map.get(key);
						if (StringUtils.isNull(value)) {
							iterator.remove();
						}
					}
					// When several maps carry a url, the last one read wins.
					if (map.containsKey("url")) {
						url = (String) map.get("url");
						map.remove("url");
					}
					LogUtils.e("" + url);
					LogUtils.e("" + param);
					param.putAll(map);
				}
			}
			// With no url in any map nothing is sent and response stays null.
			if (!url.equals("")) {
				if (progressListener != null) {
					httpHelper.setProgressListener(new UartistMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num, long total) {
							// Converts bytes written to a whole percentage: 512 of 2048 bytes
							// gives (512 / 2048.0) * 100 = 25.
							publishProgress((int) ((num / (float) total) * 100));
						}
					});
				}
				// This lookup also matches by reference; when it finds no lng key, both lng and
				// lat are taken from the selected location.
				if (!param.containsKey("lng")) {
					param.put("lng", BasicApplication.mSelectLongitude);
					param.put("lat", BasicApplication.mSelectLatitude);
				}
				// A logged-in user's token is added here, but unlike the pair branch no memberId,
				// tokenCode or deviceType is added.
				if (UserMgr.getInstance().isLogin()) {
					param.put("token", UserMgr.getInstance().getToken());
				}
				HashMap<String, String> head = setCookie();
				response = httpHelper.postPage(url, param, head);
			}
		} else {
			// Plain branch: every non-null parameter must be a NameValuePair.
			HashMap<String, String> head = setCookie();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			boolean isMember = false;
			boolean hasLng = false;
			if (params.length > 0) {
				for (Object object : params) {
					if (object != null) {
						// Pairs whose value StringUtils.isNotNull rejects are dropped but still
						// logged; the url pair supplies the address and is not sent as a field.
						if (StringUtils.isNotNull(((NameValuePair) object).getValue())) {
							if (((NameValuePair) object).getName().equals("url")) {//获取链接地址
								url = ((NameValuePair) object).getValue();
								LogUtils.e("url: " + url);
							} else {
								if (((NameValuePair) object).getName().equals("memberId")) {
									isMember = true;
								}
								if (((NameValuePair) object).getName().equals("lng")) {
									hasLng = true;
								}
								param.add((NameValuePair) object);
							}
						}
						LogUtils.e("param: " + ((NameValuePair) object).getName() + " value: " + ((NameValuePair) object).getValue());
					}
				}
			}
			if (UserMgr.getInstance().isLogin()) {//判断是否登录
				NameValuePair token = new BasicNameValuePair("token", UserMgr.getInstance().getToken());
				param.add(token);
				LogUtils.renk("param: " + token.getName());
			}
			// memberId is added only for a logged-in user who did not pass one.
			if (!isMember && UserMgr.getInstance().isLogin()) {
				NameValuePair token = new BasicNameValuePair("memberId", UserMgr.getInstance().getMemberId());
				param.add(token);
				LogUtils.renk("param: " + token.getName() + " value: " + token.getValue());
			}
			if (!TextUtils.isEmpty(BasicApplication.mTokenCode)) {
				NameValuePair tf = new BasicNameValuePair("tokenCode", BasicApplication.mTokenCode);
				param.add(tf);
				LogUtils.renk("param: " + tf.getName() + " value: " + tf.getValue());
			}
			// Every plain request carries deviceType 3.
			NameValuePair dt = new BasicNameValuePair("deviceType", 3 + "");
			param.add(dt);
			NameValuePair mlng = new BasicNameValuePair("lng", "" + BasicApplication.mSelectLongitude);
			// Location is added only when the caller passed no lng pair of its own.
			if (!hasLng) {
				NameValuePair mlat = new BasicNameValuePair("lat", "" + BasicApplication.mSelectLatitude);
				param.add(mlng);
				param.add(mlat);
			}
			// Unlike the multipart branch, this is sent even when no url pair was given, in which
			// case url is still the empty string it started as.
			response = httpHelper.postPage(url, head, param,true);//发送请求
		}

		return null;
	}

	/**
	 * Builds request headers from the token saved in the userinfo preferences: only a token longer
	 * than 10 characters adds the JSESSIONID cookie and the X-Requested-With header, and otherwise
	 * the map is empty.
	 */
	private HashMap<String, String> setCookie() {
		SharedPreferences prefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String token = prefs.getString("token", "");
		HashMap<String, String> head = new HashMap<>();
		if (token.length() > 10) {
			head.put("Cookie", "JSESSIONID=" + token);
			head.put("X-Requested-With", "XMLHttpRequest");
		}
		return head;
	}

	/**
	 * Deletes recursively: a directory's children go first so the directory is empty when its own
	 * delete runs, and a missing path is only logged.
	 */
	public void deleteFile(File filePath) {
		if (filePath.exists()) {
			if (filePath.isFile()) {
				filePath.delete();
			} else if (filePath.isDirectory()) {
				File files[] = filePath.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			filePath.delete();
		} else {
			LogUtils.renk("文件不存在");
		}
	}
}
