/*
 * Shows a web page passed in by the launching intent and lets the user toggle it as saved or share
 * it through WeChat. onCreate loads the url and reads issave and infoId from the extras. A tap on
 * the save label starts MyTask, which posts infoId with the pending issave value on a background
 * thread and flips the label and issave on success. The share label registers the WeChat API and
 * offers two choices, each sending a webpage message built from the url, title and subtitle
 * extras, then closing the screen. isMake records that a save request was started, so leaving then
 * sets result code 2.
 */
package com.selmerix.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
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

@SuppressLint("SetJavaScriptEnabled") public class MsgContentActivity extends Activity implements View.OnClickListener {
	/**
	 * SD卡的根目录
	 */
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final int MMAlertSelect1 = 0;
	private static final int MMAlertSelect2 = 1;
	private WebView webView;
	/**
	 * Set when the save label is tapped, whatever the server later answers; on leaving it makes
	 * the caller receive result code 2.
	 */
	private Boolean isMake = false;
	private TextView saveText;
	private TextView shareText;
	private DataResult data;
	private ImageView backImage;
	/**
	 * Holds the value to send with the next save request, the opposite of the current state: 1
	 * asks to save, 0 asks to cancel.
	 */
	private int issave;
	private int infoId;
	// 微信
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_content);
		webView = (WebView) findViewById(R.id.webId);
		saveText = (TextView) findViewById(R.id.is_shoucang);
		shareText = (TextView) findViewById(R.id.is_fenxiang);
		backImage = (ImageView) findViewById(R.id.field_fankui_backbtn);
		webView.setBackgroundColor(0); // 设置背景色
		webView.getSettings().setJavaScriptEnabled(true); // 设置js有效
		webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置编码格式
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must carry url; issave and infoId read as 0 when absent.
		String url = bundle.getString("url");
		issave = bundle.getInt("issave");
		infoId = bundle.getInt("infoId");
		webView.loadUrl(url);

		saveText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// An incoming issave of 1 means the page is already saved, so the label offers cancelling
		// and 0 is queued; any other value queues 1.
		if (issave == 1) {
			saveText.setText("取消收藏");
			issave = 0;
		} else {
			issave = 1;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.msg_content, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		if (isMake) {
			MsgContentActivity.this.setResult(2);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Uses the same result rule as onBackPressed, then closes.
			case R.id.field_fankui_backbtn :
				if (isMake) {
					MsgContentActivity.this.setResult(2);
				}
				finish();
				break;
			case R.id.is_shoucang :
				// Marked before the request completes, so even a failed request yields result code
				// 2 on leaving.
				isMake = true;
				MyTask mTask = new MyTask();
				mTask.execute(Impl.SITE + Impl.save);
				break;
			case R.id.is_fenxiang :
				// The API is created and registered again on each share tap; onActivityResult also
				// sends through this field.
				api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
				// 将应用的appId注册到微信
				api.registerApp("YOUR_WECHAT_APP_ID");
				MMAlert.showAlert(this, getString(R.string.send_webpage), getResources()
						.getStringArray(R.array.send_webpage_item), null, new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// Share data is read again from the launching intent's extras, which must
						// hold url, title and subtitle.
						Intent intent = getIntent();
						Bundle bn = intent.getExtras();
						String url = bn.getString("url");
						String title = bn.getString("title");
						String subtitle = bn.getString("subtitle");
						switch (whichButton) {
						// The first item leaves the request scene unset.
						case MMAlertSelect1:

							WXWebpageObject webpage1 = new WXWebpageObject();
							webpage1.webpageUrl = url;
							WXMediaMessage msg1 = new WXMediaMessage(webpage1);
							msg1.title = title;
							msg1.description = subtitle;
							Bitmap thumb1 = BitmapFactory.decodeResource(
									getResources(), R.drawable.title);
							msg1.thumbData = Util.bmpToByteArray(thumb1, true);

							SendMessageToWX.Req req1 = new SendMessageToWX.Req();
							req1.transaction = buildTransaction("webpage");
							req1.message = msg1;
							api.sendReq(req1);
							// The screen closes right after the request is handed to WeChat.
							finish();
							break;

						case MMAlertSelect2:
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = url;
							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = title;
							msg.description = subtitle;
							Bitmap thumb = BitmapFactory.decodeResource(
									getResources(), R.drawable.title);
							msg.thumbData = Util.bmpToByteArray(thumb, true);

							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("webpage");
							req.message = msg;
							// Differs from the first item only in targeting the timeline scene.
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
							api.sendReq(req);
							finish();
							break;
						default:
							break;
						}
					}

				});
				break;
			default :
				break;
		}
	}

	/**
	 * Sends infoId and the pending issave value; returns "finish" for any answer.
	 */
	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil userHttpUtil = new HttpUtil();
				// Sends to the save endpoint with infoId, a fixed 5 and the pending issave value.
				data = userHttpUtil.getSave(params[0], infoId, 5,
						issave);
				if (data != null) {
					return new String("finish");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// An exception or no answer ends here and shows the network toast; onPostExecute shows
			// the server's message for a code other than 1.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Code 1 means the toggle worked; issave still holds the value just sent, so 0
				// means the page was unsaved and 1 means it was saved, and each branch then queues
				// the opposite.
				if (data.getResultCode() == 1) {
					String msg;
					if (issave == 0) {
						issave = 1;
						msg = "已取消收藏!";
						saveText.setText("收藏");
					} else {
						issave = 0;
						msg = "收藏成功！";
						saveText.setText("取消收藏");
					}
					Toast.makeText(MsgContentActivity.this, msg,
							Toast.LENGTH_LONG).show();
				} else {
					// Any other code leaves issave unchanged, so the next tap repeats the same
					// request.
					Toast.makeText(MsgContentActivity.this,
							data.getResultMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(MsgContentActivity.this, "请检查您的网络！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// 分享
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 257 builds an app-data message from the returned photo path, with a 150
			// by 150 thumbnail, and sends it to the timeline.
			case 257 :
				WXAppExtendObject appdata = new WXAppExtendObject();
				appdata.filePath =
						CameraUtil.getResultPhotoPath(this,data, SDCARD_ROOT +
								 "/tencent/");
				appdata.extInfo = "this is ext info";
				 
				WXMediaMessage msg = new WXMediaMessage();
				msg.setThumbImage(Util.extractThumbNail(appdata.filePath,
					 150, 150, true));
				msg.title = "this is title";
				msg.description= "this is description";
				msg.mediaObject = appdata;
				
				 SendMessageToWX.Req req = new SendMessageToWX.Req();
				 req.transaction = buildTransaction("appdata");
				 req.message = msg;
				 req.scene = SendMessageToWX.Req.WXSceneTimeline;
				 api.sendReq(req);
				 finish();
				break;
			default :
				break;
		}
	}

	/**
	 * Appends the current millisecond time to the type, e.g. "webpage" at 12345 ms gives
	 * "webpage12345"; a null type yields the time alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
}
