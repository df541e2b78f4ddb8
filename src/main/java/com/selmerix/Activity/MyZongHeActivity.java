/*
 * Shows a profile page with a header of personal details and a tabbed area of three list pages.
 * onCreate wires the views, then starts two background fetches of the same address: one fills the
 * header and one the intro list, and both write the shared zData field. Each tab click swaps one
 * inflated page into the container, looks up that page's ListView and starts a fetch that ends in
 * a new adapter. Each task signals success to its onPostExecute only by returning a non-null
 * string, and then reads the bean field it stored.
 */
package com.selmerix.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selmerix.Adapter.MyJianJieAdapter;
import com.selmerix.Adapter.MyPingJiaAdapter;
import com.selmerix.Adapter.MyTuiJanAdapter;
import com.selmerix.Bean.MyzongheData;
import com.selmerix.Bean.PinglunData;
import com.selmerix.Bean.ProjectTuijianData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.BitmapCache;
import com.selmerix.tool.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyZongHeActivity extends BasicActivity implements View.OnClickListener {
	private ImageView field_zonghe_backbtn;// 返回按钮
	private TextView field_zonghe_jianjietv;// 简介
	private TextView field_zonghe_pingjiatv;// 评价
	private TextView field_zonghe_tuijiantv;// 推荐
	/**
	 * Row maps for the intro, review and recommendation lists, in that order; the empty lists made
	 * in onCreate are replaced before any adapter receives them.
	 */
	private ArrayList<HashMap<String, Object>> IntroItem;
	private ArrayList<HashMap<String, Object>> DataItem;
	private ArrayList<HashMap<String, Object>> recommendItem;
	/**
	 * Assigned on a worker thread by both MyTask and MyTaskJ and read later on the UI thread, so
	 * each onPostExecute sees whichever assignment came last before it ran.
	 */
	private MyzongheData zData;
	private LinearLayout mLinearLayout;
	/**
	 * Tab pages inflated once, without a parent; at most one is attached to mLinearLayout at a
	 * time, and onClick reattaches the same instance on each visit.
	 */
	private View view1, view2, view3;
	/**
	 * Jlist is found in onCreate because view1 is attached by then; Plist and Tlist can be found
	 * only after their pages are added, which onClick does just before each lookup.
	 */
	private ListView Jlist, Plist, Tlist;
	private TextView field_zonghe_nickname;
	private TextView field_zonghe_qualifications;
	private TextView field_zonghe_hospital;
	private TextView field_zonghe_list_project;
	private TextView field_zonghe_score_count;
	private TextView field_zonghe_like;
	private TextView field_zonghe_answer;
	private ImageView field_zonghe_avatar_image;
	private ImageView star1, star2, star3, star4, star5;

	private MyJianJieAdapter Jadapter;
	private MyPingJiaAdapter Padapter;
	private MyTuiJanAdapter Tadapter;
	/**
	 * Pdata and pData differ only by case: Pdata holds the review fetch and pData the
	 * recommendation fetch.
	 */
	private PinglunData Pdata;
	private ProjectTuijianData pData;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	/**
	 * initview must run before the Jlist lookup, because that list lives in view1 and findViewById
	 * reaches it only after initview has added view1 to the container.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.field_zonghe);
		initview();
		addlistens();
		IntroItem = new ArrayList<HashMap<String, Object>>();
		DataItem = new ArrayList<HashMap<String, Object>>();
		recommendItem = new ArrayList<HashMap<String, Object>>();
		Jlist = (ListView) findViewById(R.id.field_zonghe_jieshao_list);

		// 异步加载数据
		MyTask mTask = new MyTask();
		// The header and intro tasks are started back to back on the same address, and each makes
		// its own getMyzonghe call.
		mTask.execute(Impl.SITE + Impl.my_field);
		MyTaskJ mTaskJ = new MyTaskJ();
		mTaskJ.execute(Impl.SITE + Impl.my_field);
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		field_zonghe_backbtn = (ImageView) findViewById(R.id.field_zonghe_backbtn);
		field_zonghe_jianjietv = (TextView) findViewById(R.id.field_zonghe_jianjietv);
		field_zonghe_pingjiatv = (TextView) findViewById(R.id.field_zonghe_pingjiatv);
		field_zonghe_tuijiantv = (TextView) findViewById(R.id.field_zonghe_tuijiantv);
		mLinearLayout = (LinearLayout) findViewById(R.id.field_zonghe_fenlei);
		view1 = LayoutInflater.from(this).inflate(
				R.layout.field_zonghe_jieshao, null);
		view2 = LayoutInflater.from(this).inflate(R.layout.field_zonghe_pingjia,
				null);
		view3 = LayoutInflater.from(this).inflate(R.layout.field_zonghe_tuijian,
				null);

		// 头像等控件
		field_zonghe_avatar_image = (ImageView) findViewById(R.id.cover_user_photo);
		field_zonghe_nickname = (TextView) findViewById(R.id.field_zonghe_nickname);
		field_zonghe_qualifications = (TextView) findViewById(R.id.field_zonghe_qualifications);
		field_zonghe_hospital = (TextView) findViewById(R.id.field_zonghe_hospital);
		field_zonghe_list_project = (TextView) findViewById(R.id.field_zonghe_list_project);
		field_zonghe_score_count = (TextView) findViewById(R.id.field_zonghe_score_count);
		field_zonghe_like = (TextView) findViewById(R.id.field_zonghe_like);
		field_zonghe_answer = (TextView) findViewById(R.id.field_zonghe_answer);
		star1 = (ImageView) findViewById(R.id.star1);
		star2 = (ImageView) findViewById(R.id.star2);
		star3 = (ImageView) findViewById(R.id.star3);
		star4 = (ImageView) findViewById(R.id.star4);
		star5 = (ImageView) findViewById(R.id.star5);

		// Only the two unselected labels are set white here; the intro label keeps its layout
		// background until a click paints it with the selected color.
		field_zonghe_pingjiatv.setBackgroundResource(R.color.white);
		field_zonghe_tuijiantv.setBackgroundResource(R.color.white);
		mLinearLayout.addView(view1);

	}

	/**
	 * 监听事件
	 */
	private void addlistens() {
		// All four controls share the activity as their listener, and onClick tells them apart by
		// view id.
		field_zonghe_backbtn.setOnClickListener(this);
		field_zonghe_jianjietv.setOnClickListener(this);
		field_zonghe_pingjiatv.setOnClickListener(this);
		field_zonghe_tuijiantv.setOnClickListener(this);

	}

	/**
	 * 异步多线程加载数据,返回主界面
	 */
	private class MyTask extends AsyncTask<String, Void, String> {

		/**
		 * Fetches the profile bean on a worker thread. It returns a non-null marker only when the
		 * bean exists and its code is 1, and null for a null bean, another code or any exception;
		 * the marker's text is never read.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				zData = util.getMyzonghe(params[0]);
				if (zData != null) {
					if (zData.result.getResultCode() == 1) {
						return new String("IntroItem:" + zData);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread, so it may touch views; it reads the zData field again rather than
		 * the string it was given.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				if (zData.result.getResultCode() == 1) {

					// The avatar loads through Volley into the avatar view, with home_head shown
					// while the request runs and again if it fails.
					mQueue = Volley.newRequestQueue(getBaseContext());
					mImageLoader = new ImageLoader(mQueue, new BitmapCache());
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							field_zonghe_avatar_image, R.drawable.home_head,
							R.drawable.home_head);
					String image_url = zData.avatar_image;
					mImageLoader.get(image_url, listener);

					field_zonghe_nickname.setText(zData.nickname);
					field_zonghe_qualifications.setText(zData.qualifications);
					field_zonghe_hospital.setText(zData.hospital);
					field_zonghe_list_project.setText(zData.project);

					// The counts are ints, so String.valueOf is needed; setText with a bare int
					// would be taken as a string resource id.
					field_zonghe_score_count.setText(String.valueOf(zData.score_count));
					field_zonghe_like.setText(String.valueOf(zData.like));
					field_zonghe_answer.setText(String.valueOf(zData.answer));

					// Score 0 to 5 sets how many leading stars turn red, with the rest grey; for
					// example 3 gives star1 to star3 red and star4 and star5 grey. Any other
					// value, such as 6 or -1, matches no branch and leaves all five stars as the
					// layout drew them.
					int score = zData.score;
					if (score == 0) {
						star1.setBackgroundResource(R.drawable.star_grey);
						star2.setBackgroundResource(R.drawable.star_grey);
						star3.setBackgroundResource(R.drawable.star_grey);
						star4.setBackgroundResource(R.drawable.star_grey);
						star5.setBackgroundResource(R.drawable.star_grey);
					} else if (score == 1) {
						star1.setBackgroundResource(R.drawable.star_red);
						star2.setBackgroundResource(R.drawable.star_grey);
						star3.setBackgroundResource(R.drawable.star_grey);
						star4.setBackgroundResource(R.drawable.star_grey);
						star5.setBackgroundResource(R.drawable.star_grey);
					} else if (score == 2) {
						star1.setBackgroundResource(R.drawable.star_red);
						star2.setBackgroundResource(R.drawable.star_red);
						star3.setBackgroundResource(R.drawable.star_grey);
						star4.setBackgroundResource(R.drawable.star_grey);
						star5.setBackgroundResource(R.drawable.star_grey);
					} else if (score == 3) {
						star1.setBackgroundResource(R.drawable.star_red);
						star2.setBackgroundResource(R.drawable.star_red);
						star3.setBackgroundResource(R.drawable.star_red);
						star4.setBackgroundResource(R.drawable.star_grey);
						star5.setBackgroundResource(R.drawable.star_grey);
					} else if (score == 4) {
						star1.setBackgroundResource(R.drawable.star_red);
						star2.setBackgroundResource(R.drawable.star_red);
						star3.setBackgroundResource(R.drawable.star_red);
						star4.setBackgroundResource(R.drawable.star_red);
						star5.setBackgroundResource(R.drawable.star_grey);
					} else if (score == 5) {
						star1.setBackgroundResource(R.drawable.star_red);
						star2.setBackgroundResource(R.drawable.star_red);
						star3.setBackgroundResource(R.drawable.star_red);
						star4.setBackgroundResource(R.drawable.star_red);
						star5.setBackgroundResource(R.drawable.star_red);
					}

				} else {
					Toast.makeText(MyZongHeActivity.this,
							zData.result.getResultMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// Every null from doInBackground ends here, so a thrown exception, a null bean and
				// a code other than 1 all show this same message.
				Toast.makeText(MyZongHeActivity.this, "请检查您的网络!",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 简介异步多线程加载数据,返回主界面
	 */
	private class MyTaskJ extends AsyncTask<String, Void, String> {

		/**
		 * Same fetch as MyTask; only the marker string differs, and onPostExecute builds rows from
		 * zData.IntroItem.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				zData = util.getMyzonghe(params[0]);
				if (zData != null) {
					if (zData.result.getResultCode() == 1) {
						return new String("IntroItem:" + zData.IntroItem);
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
				if (zData.result.getResultCode() == 1) {
					// The rows are built here on the UI thread, in a new list each load, so the list
					// view never sees its rows change under it and a repeated tap adds none twice.
					// add(index, item) keeps server order because the list starts empty.
					IntroItem = new ArrayList<HashMap<String, Object>>();
					for (int intro = 0; intro < zData.IntroItem.size(); intro++)
						IntroItem.add(intro,
								zData.IntroItem.get(intro));
					Jadapter = new MyJianJieAdapter(IntroItem,
							getApplicationContext());
					// Jlist was found once in onCreate, and view1 is reused rather than
					// re-inflated, so the reference stays valid across tab switches.
					Jlist.setAdapter(Jadapter);
				} else {
					Toast.makeText(MyZongHeActivity.this,
							zData.result.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MyZongHeActivity.this, "请检查您的网络！",Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * 评价异步多线程加载数据,返回主界面
	 */
	private class MyTaskP extends AsyncTask<String, Void, String> {

		/**
		 * Loads the review list from its own address into Pdata and returns null on any failure,
		 * as MyTask does.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				Pdata = util.getPinglun(params[0]);
				if (Pdata != null) {
					if (Pdata.result.getResultCode() == 1) {
						return new String("DataItem:" + Pdata.DataItem);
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
				if (Pdata.result.getResultCode() == 1) {
					// Same rule as the intro list: a new list each load, built on the UI thread.
					DataItem = new ArrayList<HashMap<String, Object>>();
					for (int Pinglun = 0; Pinglun < Pdata.DataItem.size(); Pinglun++)
						DataItem.add(Pinglun,
								Pdata.DataItem.get(Pinglun));
					Padapter = new MyPingJiaAdapter(DataItem,
							getApplicationContext());
					// Plist is assigned in onClick before this task starts, so it is set by the
					// time this runs.
					Plist.setAdapter(Padapter);
				} else {
					Toast.makeText(MyZongHeActivity.this,
							Pdata.result.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MyZongHeActivity.this, "请检查您的网络！",Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 推荐异步多线程加载数据,返回主界面
	 */
	private class MyTaskT extends AsyncTask<String, Void, String> {

		/**
		 * Stores into the lower-case pData, so the review bean Pdata is left alone.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				pData = util.getProjectTuijian(params[0]);
				if (pData != null) {
					if (pData.result.getResultCode() == 1) {
						return new String("recommendItem:"
								+ pData.recommendItem);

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
				if (pData.result.getResultCode() == 1) {
					// Same rule as the intro list: a new list each load, built on the UI thread.
					recommendItem = new ArrayList<HashMap<String, Object>>();
					for (int Tuijian = 0; Tuijian < pData.recommendItem
							.size(); Tuijian++)
						recommendItem.add(Tuijian,
								pData.recommendItem.get(Tuijian));

					Tadapter = new MyTuiJanAdapter(recommendItem,
							getApplicationContext());
					Tlist.setAdapter(Tadapter);
				} else {
					Toast.makeText(MyZongHeActivity.this,
							pData.result.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MyZongHeActivity.this, "请检查您的网络！",Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * A tab click highlights one label, swaps in its page and refetches, so every visit reloads
	 * that tab from the server into a new list.
	 */
	@Override
	public void onClick(View v) {
		// Each tab case follows the same order: recolor the three labels, detach the page on show,
		// attach its own page, then start the fetch. The back button only finishes the activity.
		switch (v.getId()) {
		case R.id.field_zonghe_backbtn:
			finish();
			break;
		case R.id.field_zonghe_jianjietv:
			field_zonghe_jianjietv.setBackgroundResource(R.color.click);
			field_zonghe_pingjiatv.setBackgroundResource(R.color.white);
			field_zonghe_tuijiantv.setBackgroundResource(R.color.white);

			mLinearLayout.removeAllViews();
			mLinearLayout.addView(view1);
			MyTaskJ mTaskJ = new MyTaskJ();
			mTaskJ.execute(Impl.SITE + Impl.my_field);
			break;
		case R.id.field_zonghe_pingjiatv:
			field_zonghe_jianjietv.setBackgroundResource(R.color.white);
			field_zonghe_pingjiatv.setBackgroundResource(R.color.click);
			field_zonghe_tuijiantv.setBackgroundResource(R.color.white);
			mLinearLayout.removeAllViews();
			mLinearLayout.addView(view2);
			// This lookup must follow addView, because until then view2 is outside the window's
			// hierarchy and the activity's findViewById cannot reach it.
			Plist = (ListView) findViewById(R.id.field_zonghe_pingjia_list);
			// 异步加载数据
			MyTaskP mTaskP = new MyTaskP();
			mTaskP.execute(Impl.SITE + Impl.my_zonghe_pingjia);
			break;
		case R.id.field_zonghe_tuijiantv:
			field_zonghe_jianjietv.setBackgroundResource(R.color.white);
			field_zonghe_pingjiatv.setBackgroundResource(R.color.white);
			field_zonghe_tuijiantv.setBackgroundResource(R.color.click);
			mLinearLayout.removeAllViews();
			mLinearLayout.addView(view3);
			Tlist = (ListView) findViewById(R.id.field_zonghe_tuijian_list);

			MyTaskT mTaskT = new MyTaskT();
			mTaskT.execute(Impl.SITE + Impl.my_zonghe_tuijian);
			break;

		default:
			break;
		}
	}

}
