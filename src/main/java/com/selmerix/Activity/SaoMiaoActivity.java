/*
 * Shows a QR card. One background fetch returns a bean with nickname, hospital, project name,
 * avatar address and a code string. On success the texts are filled, the avatar loads through
 * Volley and Create2DCode draws the code string as a QR image; a failed fetch shows a toast
 * instead.
 */
package com.selmerix.Activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selmerix.Bean.MyCodeData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.BitmapCache;
import com.selmerix.tool.HttpUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class SaoMiaoActivity extends BasicActivity {
	/**
	 * Set on the worker thread in doInBackground and read in onPostExecute on the UI thread.
	 */
	public MyCodeData data;
	private ImageView saomiao_backbtn;
	private TextView nickname, hospital, qrcode_project_name;
	private ImageView qrcodeImage, avatar_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qrcode);

		// 初始化控件
		saomiao_backbtn = (ImageView) findViewById(R.id.saomiao_backbtn);
		nickname = (TextView) findViewById(R.id.qrcode_nickname);
		hospital = (TextView) findViewById(R.id.qrcode_hospital);
		qrcode_project_name = (TextView) findViewById(R.id.qrcode_project_name);
		qrcodeImage = (ImageView) findViewById(R.id.qrcode_code);
		avatar_image = (ImageView) findViewById(R.id.qrcode_avatar_image);

		// 返回按钮事件监听
		saomiao_backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 异步加载数据
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.myqrcode);
	}

	/*
	 * 生成二维码
	 */
	public Bitmap Create2DCode(String str) {
		// Stays null if encoding throws, because the catch discards the exception; callers get
		// null rather than an error.
		Bitmap qrcodeBitmap = null;
		try {
			// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
			BitMatrix matrix = new MultiFormatWriter().encode(str,
					BarcodeFormat.QR_CODE, 300, 300);
			// The size is read back from the matrix rather than assumed to be the 300 requested.
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[width * height];
			// Row-major fill: module (x, y) goes to index y * width + x, so with width 300 the
			// point x 2, y 1 lands at 302. Set modules become opaque black, and the rest stay 0,
			// which in ARGB_8888 is fully transparent.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					}

				}
			}
			qrcodeBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			qrcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		} catch (Exception e) {
		}

		return qrcodeBitmap;
	}

	/**
	 * Only a non-null return counts as success; an exception, a null bean or a code other than 1
	 * yields null and the network toast.
	 */
	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				HttpUtil util = new HttpUtil();
				data = util.getMycode(params[0]);
				if (data != null) {
					if (data.result.getResultCode() == 1) {
						return new String("Success");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				if (data.result.getResultCode() == 1) {

					nickname.setText(data.nickname);
					hospital.setText(data.hospital);
					qrcode_project_name.setText(data.project_name);
					RequestQueue mQueue;
					ImageLoader mImageLoader;
					// A new Volley queue is built on each load, and home_head serves as both the
					// placeholder and the error image for the avatar.
					mQueue = Volley.newRequestQueue(SaoMiaoActivity.this);
					mImageLoader = new ImageLoader(mQueue, new BitmapCache());
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							avatar_image, R.drawable.home_head,
							R.drawable.home_head);
					String image_url = data.avatar_image;
					mImageLoader.get(image_url, listener);
					qrcodeImage.setImageBitmap(Create2DCode(data.code));
				} else {
					Toast.makeText(SaoMiaoActivity.this,
							data.result.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(SaoMiaoActivity.this, "请检查您的网络！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
