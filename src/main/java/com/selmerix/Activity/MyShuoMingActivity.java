/*
 * Shows server-provided entries in a pull-down list, fifteen per page. onCreate, onRefresh and
 * onMore set Pageindex and PageCount and start MyTask, which fetches one page into the data field.
 * onPostExecute appends that page's row maps to DataItem, sets a new adapter over them, and stops
 * both pull indicators. A row tap opens ShuoMingActivity with the row's url.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerix.Adapter.MyShuoMingAdapter;
import com.selmerix.Bean.ShiyongshouceData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyShuoMingActivity extends BasicActivity implements
		PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private PullDownView mPullDownView;
	private ListView list;
	private ArrayList<HashMap<String, Object>> DataItem;
	/**
	 * Pageindex counts pages from 1; PageCount is the number of rows asked for per page. Both are
	 * read by the task when it runs.
	 */
	public int Pageindex;
	public int PageCount;
	private ShiyongshouceData data;
	private MyShuoMingAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.field_shuoming);
		Pageindex = 1;
		PageCount = 15;
		DataItem = new ArrayList<HashMap<String, Object>>();
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		list = mPullDownView.getListView();
		list.setOnItemClickListener(this);
		list.setDivider(this.getResources().getDrawable(R.color.bg));
		list.setDividerHeight(12);
		list.setVerticalScrollBarEnabled(false);
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.my_field_shuoming);
	}

	public void field_shuoming_backbtn(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only the row's url is passed on, and the screen is started without asking for a result,
		// so returning never reloads the list.
		String contentUrl = DataItem.get(arg2).get("url").toString();
		Intent intent = new Intent();
		intent.putExtra("url", contentUrl);
		intent.setClass(MyShuoMingActivity.this, ShuoMingActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onRefresh() {
		Pageindex = 1;
		PageCount = 15;
		// A fresh list makes the reload replace the rows instead of appending to them.
		DataItem = new ArrayList<HashMap<String, Object>>();
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.my_field_shuoming);
	}

	@Override
	public void onMore() {
		// DataItem is kept: from page 1, two onMore calls fetch page 3 at 15 rows per page, and
		// its rows go after those of pages 1 and 2.
		Pageindex = Pageindex + 1;
		PageCount = 15;
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.my_field_shuoming);
	}

	private class MyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				data = util.getShiyongshouce(params[0], Pageindex, PageCount);
				// Any answer is handed on: onPostExecute shows the server's message for a code other
				// than 1.
				if (data != null && data.result != null) {
					// The string only marks that a reply with a result arrived; the rows are read
					// from data.
					return new String("DataItem:" + data.DataItem);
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
					// The rows change here on the UI thread, where the list view reads them: a later
					// page goes after the rows already held.
					for (int i = 0; i < data.DataItem.size(); i++) {
						// Each row map is added as received, without copying its keys.
						DataItem.add((HashMap<String, Object>) data.DataItem.get(i));
					}
					// A new adapter over the whole list is set after each load, so the view shows
					// every row gathered so far.
					adapter = new MyShuoMingAdapter(DataItem,
							getApplicationContext());
					list.setAdapter(adapter);
				} else {
					Toast.makeText(MyShuoMingActivity.this,
							data.result.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MyShuoMingActivity.this, "请检查您的网络！",
						Toast.LENGTH_SHORT).show();
				;
			}
			// Both run on every outcome, so whichever gesture started the load has its indicator
			// ended.
			mPullDownView.notifyDidRefresh();
			mPullDownView.notifyDidMore();
		}
	}
}
