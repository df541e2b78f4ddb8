/*
 * Shows a web page whose address comes from the launching intent, and offers two actions on it:
 * toggling its favourite state on the server, and sharing its link through the IWXAPI client. The
 * favourite flow keeps the current state in issave, which MyTask flips on its background thread
 * before the request and flips back in onPostExecute when the request fails, so the label and
 * issave end up matching. Any favourite tap also sets isMake, which makes closing the screen
 * return result code 2. Sharing builds a web-page message from the intent's "webUrl" and "title"
 * extras and finishes the activity once it is sent.
 */
package com.selmerix.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Activity.share.Util;
import com.selmerix.Activity.share.util.CameraUtil;
import com.selmerix.Activity.share.util.MMAlert;
import com.selmerix.Bean.DataResult;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class HospitalActivity extends BasicActivity implements
		View.OnClickListener {
	private WebView webView;
	private ImageView backImage;
	private DataResult data; // 收藏接口返回的数据
	private TextView saveText, shareText;
	/**
	 * 1 means the page is currently favourited; any other value means not. MyTask flips it before
	 * sending, so it holds the requested new state, and flips it back when the request fails.
	 */
	int issave = 0;
	/**
	 * Item id from the "saveid" extra, sent unchanged with every favourite request.
	 */
	int saveId = 0;
	/**
	 * Becomes true on the first favourite tap, whatever the request's outcome, and is never reset.
	 */
	private Boolean isMake = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hospital);

		saveText = (TextView) findViewById(R.id.is_shoucang);
		shareText = (TextView) findViewById(R.id.is_fenxiang);
		backImage = (ImageView) findViewById(R.id.hospital_backbtn);

		webView = (WebView) findViewById(R.id.webIdp);
		webView.setBackgroundColor(0); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		// The extras bundle must be present because it is used without a null check; a missing
		// "issave" or "saveid" reads as 0, which counts as not favourited.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String url = bundle.getString("webUrl");
		issave = bundle.getInt("issave");
		saveId = bundle.getInt("saveid");
		webView.loadUrl(url);

		// 监听
		saveText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// The label names the action the next tap performs: "取消收藏" when already favourited.
		if (issave == 1) {
			saveText.setText("取消收藏");
		} else {
			saveText.setText("收藏");
		}
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed() finishes the activity, or the caller
		// never receives code 2.
		if (isMake) {
			setResult(2);
		}
		super.onBackPressed();
	}

	// =========================按钮监听====================================
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.hospital_backbtn: {// 返回
			if (isMake) {
				setResult(2);
			}
			finish();
		}
			break;
		case R.id.is_shoucang: {// 收藏
			// Set before the request runs, so even a failed toggle makes the caller receive code
			// 2.
			isMake = true;
			MyTask mTask = new MyTask();
			// The full save URL becomes params[0] in doInBackground.
			mTask.execute(Impl.SITE + Impl.save);
		}
			break;
		case R.id.is_fenxiang: {// 分享
			// A new client is created and registered on every share tap. This is the only place
			// api is assigned, and onActivityResult also uses it.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
			MMAlert.showAlert(this, getString(R.string.send_webpage),
					getResources().getStringArray(R.array.send_webpage_item),
					null, new MMAlert.OnAlertSelectId() {

						@Override
						public void onClick(int whichButton) {
							// The link and title are read again from the launching intent, not
							// from the WebView, so a page reached by following links inside the
							// view still shares the original URL.
							Intent intent = getIntent();
							Bundle bundle = intent.getExtras();
							String url = bundle.getString("webUrl");
							String title = bundle.getString("title");

							switch (whichButton) {
							case MMAlertSelect1: { // 分享到聊天页面
								// 初始化一个 WXWebpageObject，填写url
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = url;

								// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = title;
								msg.description = "爱美丽，来妙肤！";
								Bitmap thumb = BitmapFactory.decodeResource(
										getResources(), R.drawable.title);
								msg.thumbData = Util.bmpToByteArray(thumb, true);

								// 构造一个Req
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
								req.message = msg;

								api.sendReq(req);
								// The activity closes right after the request is handed to the
								// client, without waiting for any reply.
								finish();
							}
								break;
							// Identical to the chat case except that scene is set to the timeline;
							// the chat case leaves scene at its default.
							case MMAlertSelect2: { // 分享到朋友圈
								// 初始化一个 WXWebpageObject，填写url
								WXWebpageObject webpage = new WXWebpageObject();
								webpage.webpageUrl = url;

								// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
								WXMediaMessage msg = new WXMediaMessage(webpage);
								msg.title = title;
								msg.description = "爱美丽，来妙肤！";
								Bitmap thumb = BitmapFactory.decodeResource(
										getResources(), R.drawable.title);
								msg.thumbData = Util.bmpToByteArray(thumb, true);

								// 构造一个Req
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
								req.message = msg;
								req.scene = SendMessageToWX.Req.WXSceneTimeline;

								api.sendReq(req);
								finish();
							}
								break;
							default:
								break;
							}
						}
					});
		}
			break;
		default:
			break;
		}
	}

	// =====================分享================================
	// share
	private IWXAPI api;

	// =====================================
	// share
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 257 builds an app-data message from the photo path that CameraUtil resolves
		// under SDCARD_ROOT + "/tencent/", with a thumbnail of at most 150×150.
		switch (requestCode) {
		case 257: { // 发送应用消息
			WXAppExtendObject appdata = new WXAppExtendObject();

			String path = CameraUtil.getResultPhotoPath(this, data,
					SDCARD_ROOT + "/tencent/");
			appdata.filePath = path;
			appdata.extInfo = "this is ext info";

			WXMediaMessage msg = new WXMediaMessage();
			msg.setThumbImage(Util.extractThumbNail(path, 150, 150, true));
			msg.title = "this is title";
			msg.description = "this is description";
			msg.mediaObject = appdata;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("appdata");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;

			api.sendReq(req);
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the type followed by the current milliseconds, or just the milliseconds for a null
	 * type; two calls with the same type in the same millisecond return equal ids.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Resolved once, when the class is initialised.
	 */
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Sends the favourite toggle on a background thread, then updates the label and shows a toast
	 * on the UI thread.
	 */
	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// ======================保存========================================
			if (issave == 1)
				issave = 0;
			else
				issave = 1;
			try {
				HttpUtil mHttpUtil = new HttpUtil();
				// data is written here on the worker thread and read in onPostExecute. The request
				// carries saveId, 3 and the already flipped issave.
				data = mHttpUtil.getSave(params[0], saveId, 3, issave);
				// Any answer is handed on: onPostExecute shows the server's message for a code other
				// than 1. An exception or no answer returns null and shows the network toast.
				if (data != null) {
					return new String("finish");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// A non-null result implies data is non-null, so it can be dereferenced here.
				if (data.getResultCode() == 1) {
					String msg = "";
					// issave now holds the requested state, so 1 means the page was just
					// favourited.
					if (issave == 1) {
						msg = "收藏成功！";
						saveText.setText("取消收藏");
					} else {
						msg = "已取消收藏!";
						saveText.setText("收藏");
					}
					Toast.makeText(HospitalActivity.this, msg, Toast.LENGTH_LONG)
							.show();
				} else {
					issave = issave == 1 ? 0 : 1; // not changed: back to the state that the label shows
					Toast.makeText(HospitalActivity.this,
							data.getResultMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				// On a network failure the flip is undone, so the next tap requests the same
				// change again.
				issave = issave == 1 ? 0 : 1;
				Toast.makeText(HospitalActivity.this, "请检查您的网络！",
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
