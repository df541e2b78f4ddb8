/*
 * Shows one question, identified by the "qid" extra, with its replies fetched page by page from
 * Impl.jiedaDating in a PullDownView. Each response carries both a page of replies and the
 * question's header fields, so every load rewrites the header and appends replies to ItemArr.
 * Volley's ImageLoader with a BitmapCache fills the avatar. Tapping the answer button opens
 * MyAnswerActivity. When that returns result code 1, resultCode becomes 1 and the list reloads.
 * The back image then hands resultCode to the caller.
 */
package com.selmerix.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selmerix.Adapter.AnswerHallAdapter;
import com.selmerix.Bean.jiedaData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.BitmapCache;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class JiedaActivity extends BasicActivity implements
		PullDownView.OnPullDownListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView jieda_backbtn; // 返回键
	private TextView answer_hall_now; // 我的解答按钮

	private ListView list;
	private PullDownView mPullDownView;
	private ArrayList<HashMap<String, Object>> ItemArr;
	private jiedaData data; // 数据 模型

	private TextView answer_nickname; // 昵称
	private ImageView avatarImage; // 头像
	private TextView answer_datetime; // 时间
	private TextView answer_project_name; // 项目名称
	private TextView answer_content; // 内容
	private TextView answer_hall_review_count; // 解答数量

	private int PageIndex = 1; // 下拉加载，当前加载的页码
	private int PageCount = 20; // 每页显示的条数, 固定为20条
	private int PageTotal = 1; // 总的数据条数
	/**
	 * Starts at 0 and becomes 1 once an answer has been posted; it is returned only through the
	 * back image's handler.
	 */
	private int resultCode = 0; // 返回之前界面的标志

	private ImageLoader mImageLoader;
	private RequestQueue mQueue;

	/**
	 * Sent with every page request and passed on to MyAnswerActivity.
	 */
	private int qid; // 当前解答的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		setContentView(R.layout.anwser_hall);
		// initview must run first, because addlistener sets listeners on the views it finds.
		initview();
		addlistener();
		// 头像
		mQueue = Volley.newRequestQueue(getBaseContext());
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());

		avatarImage = (ImageView) findViewById(R.id.cover_user_photo);
		answer_nickname = (TextView) findViewById(R.id.answer_nickname);
		answer_datetime = (TextView) findViewById(R.id.answer_datetime);
		answer_project_name = (TextView) findViewById(R.id.answer_project_name);
		answer_content = (TextView) findViewById(R.id.answer_content);
		answer_hall_review_count = (TextView) findViewById(R.id.answer_hall_review_count);

		ItemArr = new ArrayList<HashMap<String, Object>>();

		// 布局
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		list = mPullDownView.getListView();
		list.setOnItemClickListener(this);
		list.setDivider(getResources().getDrawable(R.color.bg));

		Intent intent = getIntent();
		// The extras must be present; a missing "qid" reads as 0.
		qid = intent.getExtras().getInt("qid");

		// 取服务器数据
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.jiedaDating);
	}

	// =========================按钮监听====================================
	private void addlistener() {
		jieda_backbtn.setOnClickListener(this);
		answer_hall_now.setOnClickListener(this);
	}

	// ==========================初始化ui===================================
	private void initview() {
		jieda_backbtn = (ImageView) findViewById(R.id.jieda_backbtn);
		answer_hall_now = (TextView) findViewById(R.id.answer_hall_now);
	}

	// =========================ListView项点击====================================
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_hall_now: {// 我要解答
			Intent intent = new Intent();
			intent.putExtra("qid", qid);
			intent.setClass(this, MyAnswerActivity.class);
			startActivityForResult(intent, 1);
		}
			break;
		case R.id.jieda_backbtn: {// 返回
			// This intent only carries the result back to the caller; it is not started.
			Intent aintent = new Intent(this, MainActivity.class);
			setResult(resultCode, aintent);
			finish();
		}
			break;
		default:
			break;
		}
	}

	// ============================下拉刷新===============================
	@Override
	public void onRefresh() {
		PageIndex = 1;
		PageCount = 20;
		// a new list: the list view keeps the old one until the new page comes with its adapter
		ItemArr = new ArrayList<HashMap<String, Object>>();
		// 取服务器数据
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.jiedaDating);
	}

	@Override
	public void onMore() {
		// Paging stops once the rows held reach the total, for example 40 rows with a total of 40.
		if (ItemArr.size() >= PageTotal) {
			Toast.makeText(this, "没有更多解答了", Toast.LENGTH_SHORT).show();
			mPullDownView.notifyDidMore();
			return;
		}
		PageIndex++;
		PageCount = 20;
		// 取服务器数据
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.jiedaDating);
	}

	// =========================我要解答时回调刷新列表====================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Only code 1 from MyAnswerActivity counts; remembering it here makes the back image
		// report that an answer was posted.
		if (resultCode == 1) { // 解答成功后返回，刷新当前列表
			this.resultCode = 1;
			onRefresh();
		}
	}

	// ================================异步获取数据===================
	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil mHttpUtil = new HttpUtil();

				// ======================取解答数据========================================
				data = mHttpUtil.getJiedaData(params[0], qid, PageIndex,
						PageCount);
				if (data != null) {
					return new String("data");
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
					PageTotal = data.total; // 总条数
					// Each page goes after the rows already held.
					for (int i = 0; i < data.replyItem.size(); i++) {
						ItemArr.add((HashMap<String, Object>) data.replyItem.get(i));
					}
					// An adapter is bound only when rows exist, so an empty reply leaves the
					// previous adapter in place.
					if (ItemArr.size() > 0) {
						AnswerHallAdapter adapter = new AnswerHallAdapter(
								ItemArr, getApplicationContext());
						list.setAdapter(adapter);
					}

					// 异步获取头像
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							avatarImage, R.drawable.home_head,
							R.drawable.home_head);
					String url = data.avatar_image;
					// An empty URL skips loading, so the avatar keeps the image it already shows.
					if (url.length() > 0)
						mImageLoader.get(url, listener);
					answer_nickname.setText(data.nickname);
					answer_datetime
							.setText(TimeFile.getTimedate(data.datetime));
					answer_project_name.setText(data.project_name);
					answer_content.setText(data.content);
					// This shows the server's total, not the rows loaded: a total of 45 with 20
					// loaded shows 45.
					answer_hall_review_count.setText("" + PageTotal);

				} else {
					Toast.makeText(JiedaActivity.this,
							data.result.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(JiedaActivity.this, "请检查您的网络！",
						Toast.LENGTH_SHORT).show();
			}

			// Both notifications run on every outcome, so whichever gesture started the load is
			// released.
			mPullDownView.notifyDidRefresh();
			mPullDownView.notifyDidMore();
		}
	}

}
