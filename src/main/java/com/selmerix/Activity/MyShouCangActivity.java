/*
 * Shows the user's saved items in a pull-down list, loaded a page at a time. onCreate, onRefresh
 * and onMore set index and size and start MyTask, which fetches one page into the data field.
 * onPostExecute flattens that page's info and event items into row maps, appends them to infoItem
 * and sets a new adapter. A row tap opens the item's detail screen for a result, and a returned
 * result code of 2 reloads from the first page.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerix.Adapter.MyShouCangAdapter;
import com.selmerix.Bean.MysaveData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyShouCangActivity extends BasicActivity implements
		PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private PullDownView mPullDownView;
	private ListView list;
	private ArrayList<HashMap<String, Object>> infoItem;
	private MysaveData data;
	private MyShouCangAdapter adapter;
	/**
	 * Page number, starting at 1; index and size are read by the background task when it runs, not
	 * when it is created.
	 */
	public int index;
	public int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.field_shoucang);
		index = 1;
		// Every load asks for pages of 20 rows, so load-more follows on from the first page.
		size = 20;
		infoItem = new ArrayList<HashMap<String, Object>>();
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		list = mPullDownView.getListView();
		list.setOnItemClickListener(this);
		list.setDivider(this.getResources().getDrawable(R.color.bg));
		list.setDividerHeight(12);
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.my_field_shoucang);
	}

	public void field_shoucang_backbtn(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from the opened detail screen reloads; any other code, such as the
		// canceled code from a back press, keeps the rows.
		if (resultCode == 2) {
			onRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position indexes infoItem directly, whose maps hold the keys set in
		// onPostExecute.
		String contentUrl = infoItem.get(arg2).get("url").toString();
		int contentid = (Integer) infoItem.get(arg2).get("id");
		int issave = (Integer) infoItem.get(arg2).get("issave");
		Boolean isInfo = (Boolean) infoItem.get(arg2).get("isInfo");
		String title = infoItem.get(arg2).get("title").toString();
		Intent intent = new Intent();
		intent.putExtra("url", contentUrl);
		intent.putExtra("issave", issave);
		intent.putExtra("isInfo", isInfo);
		// Info rows open MsgContentActivity with infoId; event rows open HospitalActivity with
		// saveid and webUrl; both carry the title.
		if (isInfo) {
			intent.putExtra("infoId", contentid);
			intent.putExtra("title", title);
			intent.setClass(MyShouCangActivity.this, MsgContentActivity.class);
		} else {
			intent.putExtra("saveid", contentid);
			intent.putExtra("webUrl", contentUrl);
			intent.putExtra("title", title);
			intent.setClass(MyShouCangActivity.this, HospitalActivity.class);
		}
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onRefresh() {
		index = 1;
		size = 20;
		// A fresh list makes the reload replace the rows instead of adding to them.
		infoItem = new ArrayList<HashMap<String, Object>>();
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.my_field_shoucang);
	}

	@Override
	public void onMore() {
		// infoItem is kept, so the next page is appended: after onCreate and two onMore calls,
		// page 3 of 20 rows is requested and its rows follow those of pages 1 and 2.
		index = index + 1;
		size = 20;
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.my_field_shoucang);
	}

	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				data = util.getMysave(params[0], index, size);
				if (data != null) {
					// The string is only a non-null marker; the rows are read from data.
					return new String("infoItem:" + data.infoItem);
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
					// Info items are added before event items, so within one page every info row
					// comes before every event row.
					for (int i = 0; i < data.infoItem.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("image", data.infoItem.get(i).get("image")
								.toString());
						map.put("title", data.infoItem.get(i).get("title")
								.toString());
						map.put("url", data.infoItem.get(i).get("url")
								.toString());
						map.put("datetime", (Long) data.infoItem.get(i).get(
								"datetime"));
						map.put("id", (Integer) data.infoItem.get(i).get("id"));
						map.put("issave",
								(Integer) data.infoItem.get(i).get("issave"));
						map.put("isInfo", true);
						infoItem.add(map);
					}

					for (int j = 0; j < data.eventItem.size(); j++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("image", data.eventItem.get(j).get("image")
								.toString());
						map.put("title", data.eventItem.get(j).get("title")
								.toString());
						map.put("url",
								data.eventItem.get(j).get("webUrl").toString());
						map.put("id", (Integer) data.eventItem.get(j).get("id"));
						map.put("issave",
								(Integer) data.eventItem.get(j).get("issave"));
						map.put("datetime", 0);
						map.put("isInfo", false);
						infoItem.add(map);
					}
					// A new adapter over the whole list is set after each load, so the view shows
					// every row gathered so far.
					adapter = new MyShouCangAdapter(infoItem,
							getApplicationContext());
					list.setAdapter(adapter);
				} else {
					Toast.makeText(MyShouCangActivity.this,
							data.result.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MyShouCangActivity.this, "请检查您的网络！",
						Toast.LENGTH_SHORT).show();
				;
			}
			// Both run whatever the outcome, so whichever indicator is showing is stopped.
			mPullDownView.notifyDidRefresh();
			mPullDownView.notifyDidMore();
		}

	}

}
